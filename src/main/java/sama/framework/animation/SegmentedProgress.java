package sama.framework.animation;

/**
 * SegmentedProgress runs four smooth progress segments in turn: it moves past width by the
 * segment length, then swings back and forth over shorter distances until it rests at width.
 */
public class SegmentedProgress {

  public int progress;
  private SmoothProgress current;
  private int stage = 0;
  private int firstDuration;
  private int secondDuration;
  private int thirdDuration;
  private int fourthDuration;
  private int total;
  private int secondStart;
  private int thirdStart;
  private int fourthStart;
  public float width;
  public boolean active;

  /**
   * Example: width 100 and segment 50 give total 150, so the legs run 0→150, 150→70, 70→120 and
   * 120→100.
   */
  public SegmentedProgress(int duration, int width, int segment) {

    this.firstDuration = duration;
    this.secondDuration = duration;
    this.thirdDuration = duration;
    this.fourthDuration = duration;
    this.total = width + segment;

    this.secondStart = segment * 3 / 5 + segment;
    this.thirdStart = segment * 3 / 5 + segment * 2 / 5;
    this.fourthStart = segment * 2 / 5;

    this.width = width;
    this.active = true;

    this.stage = 0;
  }

  public void advance() {

    // The first leg is created on the first call, so timing starts at the first advance, not in
    // the constructor.
    if (current == null) current = new SmoothProgress(firstDuration, total);

    // A finished leg is replaced in the same call. The new leg is running, so the later checks in
    // this call do not chain.
    if (stage == 0 && !current.running) {
      current = new SmoothProgress(secondDuration, secondStart);
      stage = 1;
    }
    if (stage == 1 && !current.running) {
      current = new SmoothProgress(thirdDuration, thirdStart);
      stage = 2;
    }
    if (stage == 2 && !current.running) {
      current = new SmoothProgress(fourthDuration, fourthStart);
      stage = 3;
    }
    // Only the last leg can arrive here finished. Progress then stays at width.
    if (!current.running) {
      active = false;
    }

    current.update();
    progress = current.progress;

    // Map the current segment onto the overall position
    if (stage == 1) progress = total - progress;
    if (stage == 2) progress = total - secondStart + progress;
    if (stage == 3) progress = total - secondStart + thirdStart - progress;
  }
}
