package app.comms;

import events.ChangeEvent;
import events.ChangeListener;
import threads.ThreadCheck;

/**
 * ConfigChangeForwarder listens to settings and then fires an event to the
 * listeners belonging to the panel.
 *
 */
final class ConfigChangeForwarder implements ChangeListener
  {
  private SerialSettingsPanel owner;

  /**
   * @param owner the SettingsPanel
   */
  ConfigChangeForwarder(SerialSettingsPanel owner)
    {
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final void stateChanged(ChangeEvent event)
    {
    ThreadCheck.checkEventThread();
    // Checked before the same event object is re-fired to the panel's listeners.
    owner.listeners.fire(event);
    }
  }
