package app.actions;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * SpinnerChangeForwarder tells a SpinnerField of each new value of its spinner.
 */
final class SpinnerChangeForwarder implements ChangeListener
  {
  private SpinnerField owner;

  SpinnerChangeForwarder(SpinnerField owner)
    {
    this.owner = owner;
    }

  @Override
  public void stateChanged(ChangeEvent e)
    {
    owner.changed();
    }
  }
