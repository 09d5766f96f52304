// Stands in for android-wheel's OnWheelChangedListener (kankan.wheel.widget), under its ProGuard name.
package kankan.wheel.widget;

public interface b_2 {
    void a(WheelView wheel, int oldValue, int newValue);
}
