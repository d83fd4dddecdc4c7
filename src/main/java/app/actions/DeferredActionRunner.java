package app.actions;

import javax.swing.Action;

/**
 * DeferredActionRunner calls {@link StatusPanel#showErrorDetails} when run.
 */
final class DeferredActionRunner implements Runnable
  {
  private StatusPanel owner;
  private String msg;
  private String explanation;
  private Action[] actions;

  /**
   * @param owner the owning StatusPanel
   * @param msg the message
   * @param explain the longer description of the error
   * @param actions the actions to be offered
   */
  DeferredActionRunner(StatusPanel owner, String msg, String explain,
    Action[] actions)
    {
    this.owner = owner;
    this.msg = msg;
    this.explanation = explain;
    this.actions = actions;
    }

  // Inherit JavaDoc
  @Override
  public final void run()
    {
    // The arguments are captured at construction, so the error details can be shown later,
    // whenever this Runnable is run.
    owner.showErrorDetails(msg, explanation, actions);
    }
  }
