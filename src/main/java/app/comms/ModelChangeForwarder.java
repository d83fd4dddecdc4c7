package app.comms;

import events.ChangeEvent;
import events.ChangeListener;
import threads.ThreadCheck;

/**
 * ModelChangeForwarder listens to settings and then fires an event to the
 * listeners belonging to the panel.
 */
final class ModelChangeForwarder implements ChangeListener
  {
  private UdpSettingsPanel owner;

  /**
   * @param owner the SettingsPanel
   */
  ModelChangeForwarder(UdpSettingsPanel owner)
    {
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final void stateChanged(ChangeEvent event)
    {
    // Checked before the same event object is re-fired to the panel's own listeners.
    ThreadCheck.checkEventThread();
    owner.listeners.fire(event);
    }
  }
