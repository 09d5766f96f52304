package sama.framework.animation;

/**
 * Time-based progress value that moves from 0 towards max within the given duration.
 * It advances linearly for most of the time and slows down over the last part.
 */
public class SmoothProgress {

  public int progress = 0;
  public int max = 0;
  public boolean running = false;

  private int duration = 0;
  private long startTime;
  private int direction;

  public SmoothProgress(int duration, int max) {
    // The sign goes into direction and max is kept positive. Max 0 stops on the first update with
    // progress 0.
    this.direction = max > 0 ? 1 : -1;
    this.max = Math.abs(max);
    progress = 0;
    this.duration = duration;
    startTime = System.currentTimeMillis();
    running = true;
  }

  public static void pause(int millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
    }
  }

  public static void waitUntil(int duration, CancelCheck checker) {

    // Returns at once for zero, because update divides by duration.
    if (duration == 0) return;

    SmoothProgress progress = new SmoothProgress(duration, 100);
    while (progress.running) {
      progress.update();
      if (checker.check()) return;
      SmoothProgress.pause(10);
    }
  }

  public void update() {

    // Elapsed time scaled to 0..90; beyond 80 it moves at a fifth of the speed,
    // so the ratio reaches 82 (and progress reaches max) when the duration is over.

    double t = (System.currentTimeMillis() - startTime) * 90 / duration;
    double ratio = t <= 80 ? t : 80d + (t - 80d) / 5d;
    // Example: duration 1000 ms and 900 ms elapsed give t 81 and ratio 80.2, so max 100 gives 97.
    progress = (int) (ratio * max / 82d);
    if (progress >= max) {
      progress = max;
      running = false;
    }
    // The sign is applied after clamping, so a negative max ends at -|max|.
    progress = direction * progress;
  }
}
