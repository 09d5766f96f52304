// Stands in for android-wheel's OnWheelChangedListener (kankan.wheel.widget), under its ProGuard name.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
