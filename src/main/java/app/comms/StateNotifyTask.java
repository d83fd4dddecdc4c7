package app.comms;

/**
 * StateNotifyTask notifies a ConnectionStateListener of a ConnectionState when run.
 */
final class StateNotifyTask implements Runnable
  {
  private ConnectionStateListener target;
  private ConnectionState status;

  /**
   * @param owner the owning EventBroadcaster
   * @param target the ConnectionStateListener to be notified of the connection
   * @param status the ConnectionState to be notified of
   */
  StateNotifyTask(EventBroadcaster owner, ConnectionStateListener target,
    ConnectionState status)
    {
    // The owner argument is not kept; only the target and the state are needed to deliver the
    // notification when run.
    this.target = target;
    this.status = status;
    }

  // Inherit JavaDoc
  @Override
  public final void run()
    {
    target.onEvent(status);
    }
  }
