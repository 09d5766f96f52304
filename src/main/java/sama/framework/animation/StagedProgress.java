package sama.framework.animation;

/**
 * Progress value that either closes half of the remaining distance on every update,
 * or, when a timer is present, takes its values from a lookup table.
 */
public class StagedProgress {

  private LinearProgress timer;
  private int[] table;
  private int scale;
  public int progress = 0;
  public int max = 0;
  public boolean running = false;

  public StagedProgress(int max) {
    this.max = max;
    progress = 0;
    running = true;
  }

  public void update() {

    if (timer == null) {
      // Move by half of the remaining distance plus one
      progress += (max - progress) / 2 + 1;
      if (progress >= max) {
        progress = max;
        running = false;
      }
    } else {
      timer.update();
      if (!timer.running) {
        progress = max;
        running = false;
      } else {
        // Reached only while the timer runs, so timer.progress < timer.max and the index stays
        // below scale. The table needs scale entries.
        progress = table[timer.progress * scale / timer.max];
        if (progress >= max) {
          progress = max;
          running = false;
        }
      }
    }
  }
}
