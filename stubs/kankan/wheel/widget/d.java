// Stands in for android-wheel's OnWheelScrollListener (kankan.wheel.widget), under its ProGuard name.
package kankan.wheel.widget;

public interface d {
    void a(WheelView wheel);

    void b(WheelView wheel);
}
