// Stands in for android-wheel's OnWheelScrollListener (kankan.wheel.widget), under its ProGuard name.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
