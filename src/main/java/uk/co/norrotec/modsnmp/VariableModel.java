package uk.co.norrotec.modsnmp;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.snmp4j.smi.Variable;

import app.actions.FormItem;
import app.actions.StatusPanel;
import app.actions.TextField;
import app.actions.TextFormatter;
import events.ChangeEvent;
import events.ChangeListener;
import events.ChangeNotifier;
import snmp.agent.SnmpType;
import uk.co.norrotec.util.CodedException;
import uk.co.norrotec.util.ExceptionUtil;

/**
 * Form field for an SNMP value of a given type, edited as text. The value is the last text
 * that was valid for the type; a text the type can't parse is reported to the form as an error.
 */
final class VariableModel implements FormItem {
  final TextField binding;
  SnmpType syntax;
  Variable value;
  private final ValueUpdater updater;
  private final ChangeNotifier listeners;

  VariableModel(StatusPanel host, String label, SnmpType syntax) {
    binding = new TextField(host, label);
    this.syntax = syntax;
    listeners = new ChangeNotifier();
    updater = new ValueUpdater(this);
    TextCheck check = new TextCheck(this, host, label);
    binding.setValidator((TextFormatter) check);
    binding.addListener(check);
  }

  /** Stores nothing more: tells the listeners the value or its text changed. */
  void fireChanged(Object source) {
    listeners.fire(source, false);
  }

  /** @param type the type of the values, which the text is now read as */
  void setSnmpType(SnmpType type) {
    syntax = type;
    textChanged(new ChangeEvent(binding, false));
  }

  /** The value is taken from the text only when the type can parse it. */
  private void textChanged(ChangeEvent event) {
    try {
      syntax.parseValue(binding.getText());
    } catch (CodedException ex) {
      fireChanged(event.getSource());
      return;
    }
    updater.stateChanged(event);
  }

  @Override
  public Variable getValue() {
    return value;
  }

  @Override
  public void setValue(Object v) {
    value = (Variable) v;
    binding.setText(syntax.format(value));
  }

  /** An edit the type can't parse counts as different. */
  @Override
  public boolean isDifferentFrom(Object v) {
    try {
      syntax.parseValue(binding.getText());
    } catch (CodedException ex) {
      return true;
    }
    return value == null ? v != null : !value.equals(v);
  }

  @Override
  public boolean isValid() {
    return binding.isValid();
  }

  @Override
  public JLabel getLabel() {
    return binding.getLabel();
  }

  @Override
  public JComponent getComponent() {
    return binding.getComponent();
  }

  @Override
  public void setToolTip(String text) {
    binding.setToolTip(text);
  }

  @Override
  public void setMnemonic(int key) {
    binding.setMnemonic(key);
  }

  @Override
  public void setMnemonicIndex(int key, int index) {
    binding.setMnemonicIndex(key, index);
  }

  @Override
  public void setMinWidth(int columns) {
    binding.setMinWidth(columns);
  }

  @Override
  public void setAlignment(int alignment) {
    binding.setAlignment(alignment);
  }

  @Override
  public void setEnabled(boolean enabled) {
    binding.setEnabled(enabled);
  }

  @Override
  public void addListener(ChangeListener listener) {
    listeners.addListener(listener);
  }

  /** Checks the text against the type, and follows its edits. */
  private static final class TextCheck implements TextFormatter, ChangeListener {
    private final VariableModel owner;
    private final StatusPanel host;
    private final String label;

    TextCheck(VariableModel owner, StatusPanel host, String label) {
      this.owner = owner;
      this.host = host;
      this.label = label;
    }

    @Override
    public String format(String text, boolean empty) {
      try {
        return owner.syntax.format(owner.syntax.parseValue(text));
      } catch (CodedException ex) {
        host.showError(label + ": " + ExceptionUtil.getMessage(ex));
        return null;
      }
    }

    @Override
    public void stateChanged(ChangeEvent event) {
      owner.textChanged(event);
    }
  }
}
