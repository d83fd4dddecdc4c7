package app.comms;

/**
 * ConnectionState tells the receiver whether the sender is connected and
 * whether its settings may be edited.
 *
 */
public final class ConnectionState
  {
  /**
   * <code>true</code> if connected
   */
  public final boolean running;
  /**
   * <code>true</code> if editable
   */
  public final boolean editable;


  /**
   * Creates a ConnectionState.
   * @param connected <code>true</code> if connected
   * @param editable <code>true</code> if editable
   * @param x not used
   * @param y not used
   */
  public ConnectionState(boolean connected, boolean editable, boolean x,
    boolean y)
    {
    // Immutable once built; the x and y arguments are not stored.
    this.running = connected;
    this.editable = editable;
    }
  }
