package events;

/**
 * The event every change, state and value listener receives: who changed, and whether more
 * changes of the same adjustment follow.
 */
public class ChangeEvent {
  private final Object source;
  private final boolean adjusting;

  public ChangeEvent(Object source, boolean adjusting) {
    this.source = source;
    this.adjusting = adjusting;
  }

  public Object getSource() {
    return source;
  }

  public boolean isAdjusting() {
    return adjusting;
  }
}
