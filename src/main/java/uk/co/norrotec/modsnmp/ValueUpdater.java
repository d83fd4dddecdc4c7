package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;
import uk.co.norrotec.util.CodedException;

/**
 * Update the value of the model object from its text
 */
final class ValueUpdater implements ChangeListener {
  private VariableModel owner;

  ValueUpdater(VariableModel w) {
    owner = w;
  }

  @Override
  public final void stateChanged(ChangeEvent change) {

    /*
     * Parsing the text cannot fail here.
     */
    try {
      // Any CodedException becomes an AssertionError here, so the text must already be valid for
      // the syntax.
      owner.value = owner.syntax.parseValue(owner.binding.getText());
    } catch (CodedException ex) {
      throw new AssertionError("Unreachable");
    }

    owner.fireChanged(change.getSource());
  }
}
