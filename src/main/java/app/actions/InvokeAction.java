package app.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import threads.ThreadCheck;

/**
 * InvokeAction invokes a {@link ActionRegistry}.
 */
final class InvokeAction extends AbstractAction
  {
  private StatusPanel owner;
  private ActionRegistry callback;

  /**
   * Creates the InvokeAction.
   * @param owner the owning StatusPanel
   * @param title the text to be displayed on the button
   * @param callback the action to be performed when the
   * button is pressed
   */
  InvokeAction(StatusPanel owner, String title,
    ActionRegistry callback)
    {
    super(title);
    this.owner = owner;
    this.callback = callback;
    }

  // Inherit JavaDoc
  @Override
  public final void actionPerformed(ActionEvent event)
    {
    // Checked before the callback or the selection is touched.
    ThreadCheck.checkEventThread();
    // Nothing happens without a callback or with no current selection; the callback always gets
    // the owner's selection, never null.
    if (callback != null)
      {
      if (owner.selection != null)
        callback.perform(owner.selection);
      }
    }
  }
