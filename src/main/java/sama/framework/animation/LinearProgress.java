/*
 * Maps time elapsed since construction linearly onto 0..max; callers must call update repeatedly,
 * and running turns false once progress is clamped at max.
 */
package sama.framework.animation;

/**
 * Progress value that grows linearly with elapsed time until it reaches max.
 */
public class LinearProgress {

  public int progress = 0;
  public int max = 0;
  public boolean running = false;

  private int duration = 0;
  private long startTime;

  public LinearProgress(int duration, int max) {
    this.max = max;
    progress = 0;
    this.duration = duration;
    startTime = System.currentTimeMillis();
    running = true;
  }

  public void update() {
    // Example: duration 1000, max 100 and 250 ms elapsed give 250 * 100 / 1000 = 25.
    progress = (int) ((System.currentTimeMillis() - startTime) * max / duration);
    if (progress >= max) {
      progress = max;
      running = false;
    }
  }
}
