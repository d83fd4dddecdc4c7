/*
 * Builds a Swing form for entering a new SNMP user: a name, an authentication protocol and
 * passphrase, a privacy protocol and passphrase, and a write-permission checkbox, with Add and
 * Reset buttons. The constructor lays out the widgets and hands this panel to helper listeners for
 * the Add and Reset buttons and the protocol selectors. updateEnabled keeps the passphrase and
 * privacy widgets consistent with the chosen protocols and with whether the configuration is
 * editable. checkFields validates the entries before a user is added, and clearFields returns the
 * form to its defaults. Errors are shown through the shared status panel.
 */
package uk.co.norrotec.modsnmp;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.actions.ButtonPanel;
import app.actions.CheckBoxField;
import app.actions.FormItem;
import app.actions.FormPanel;
import app.actions.FormRow;
import app.actions.StatusPanel;
import app.actions.TextField;
import app.actions.Widgets;
import app.comms.EditorContext;
import events.ChangeListener;
import events.ChangeNotifier;
import threads.ThreadCheck;
import snmp.agent.AuthProtocol;
import snmp.agent.PrivacyProtocol;

public final class AddUserPanel implements FormRow {
  private final JPanel panel;
  final FormItem nameField;
  final FormItem authField;
  final TextField authPassphrase;
  final FormItem privacyField;
  final TextField privacyPassphrase;
  final FormItem allowWrite;
  /**
   * Status panel that shows errors from checkFields and from the passphrase validators; its own
   * change events are forwarded through AddUserChangeForwarder.
   */
  final StatusPanel form;
  final JButton addButton;
  private final JButton resetButton;
  /**
   * Listeners registered through addListener; fireChanged notifies them with this panel as the
   * source.
   */
  final ChangeNotifier listeners;

  final EditorContext config;
  final SnmpSettings owner;

  /**
   * Creates a panel for adding a user, with Add and Reset buttons.
   * 
   * @param config
   *          the current edited configuration
   * @param owner
   *          the current SNMP settings
   */
  public AddUserPanel(EditorContext config, SnmpSettings owner) {
    // Construction creates and adds Swing components, so it is checked to run on the event thread.
    ThreadCheck.checkEventThread();
    this.config = config;
    this.owner = owner;
    listeners = new ChangeNotifier();

    /* Define the form */
    form = new StatusPanel("useradd", config.getActionRegistry());
    form.addListener(new AddUserChangeForwarder(this));

    /* Generic form layout */
    panel = new JPanel();
    // The title label goes north, the status panel south, and the fields with their button row
    // fill the centre.
    panel.setLayout(new BorderLayout());

    final JLabel label = Widgets.label("Add User");
    panel.add(label, BorderLayout.NORTH);
    panel.add(form, BorderLayout.SOUTH);

    final JPanel mainPanel = new JPanel();
    panel.add(mainPanel, BorderLayout.CENTER);
    mainPanel.setLayout(new BorderLayout());

    /* Row of buttons */
    final ButtonPanel buttonPanel = new ButtonPanel();
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

    /* Form fields */
    final FormPanel formPanel = new FormPanel();

    mainPanel.add(formPanel, BorderLayout.CENTER);

    nameField = new TextField(form, "Name", false);
    nameField.setToolTip(
        "User name or community string");
    nameField.setMnemonic(KeyEvent.VK_N);
    nameField.setMinWidth(20);
    formPanel.addField(nameField);

    authField = new AuthProtocolOption();
    formPanel.addField(authField);

    authPassphrase = new TextField(form,
        "Authentication Passphrase");
    // Each passphrase has a validator that reports through the status panel; checkFields runs it
    // through checkValue before making its own empty-text checks.
    authPassphrase.setValidator(new PasswordValidator(
        "Authentication Passphrase", form));
    authPassphrase.setToolTip(
        "Authentication key - at least 8 characters");
    authPassphrase.setMinWidth(20);
    formPanel.addField(authPassphrase);

    privacyField = new PrivacyProtocolSelector();
    formPanel.addField(privacyField);

    privacyPassphrase = new TextField(form,
        "Privacy Passphrase");
    privacyPassphrase.setValidator(new PasswordValidator(
        "Privacy Passphrase", form));
    privacyPassphrase.setToolTip(
        "Privacy key - at least 8 characters");
    privacyPassphrase.setMinWidth(20);
    formPanel.addField(privacyPassphrase);

    allowWrite = new CheckBoxField("Authorization", "Allow Write",
        false);
    allowWrite.setMnemonicIndex(KeyEvent.VK_W, 20);
    formPanel.addField(allowWrite);

    // Buttons

    addButton = buttonPanel.addButton("Add", "Add user",
        new AddUserAction(this));
    // Reset gets its own listener holding this panel, and the shared add-user action from
    // getAction is added as one more button.
    resetButton = buttonPanel.addButton("Reset", null, new AddUserResetListener(this));
    resetButton.setMnemonic(KeyEvent.VK_R);
    buttonPanel.addActionButton(getAction());

    // A single enabler instance listens to both protocol selectors, so a change to either one
    // reaches the same handler.
    final AddUserEnabler refreshButtons = new AddUserEnabler(this);
    authField.addListener(refreshButtons);
    privacyField.addListener(refreshButtons);
    config.bindTo(new ReloadHandler(this));
  }

  @Override
  public String getName() {
    return "user.add";
  }

  @Override
  public String getLabel() {
    return "Add User";
  }

  @Override
  public Action getAction() {
    return config.getAction("snmp#snmp_add_user");
  }

  @Override
  public boolean isDirty() {
    // The panel keeps no pending edits of its own, so it never reports itself dirty and reset has
    // nothing to restore.
    return false;
  }

  @Override
  public JButton getButton() {
    return addButton;
  }

  @Override
  public boolean isValid() {
    return form.isValid();
  }

  @Override
  public void reset() {
    // Nothing to do
  }

  @Override
  public String getHelpText() {
    return null;
  }

  @Override
  public void addListener(ChangeListener c_) {
    listeners.addListener(c_);
  }

  public JComponent getComponent() {
    return panel;
  }

  void fireChanged() {
    listeners.fire(this, false);
  }

  /* Clears all the fields */
  void clearFields() {
    // Returns every field to its default: empty text, both protocols None and write access
    // unchecked.
    nameField.setValue("");
    authField.setValue(AuthProtocol.None);
    authPassphrase.setValue("");
    privacyField.setValue(PrivacyProtocol.None);
    privacyPassphrase.setValue("");
    allowWrite.setValue(Boolean.valueOf(false));
  }

  /* Enables the fields according to the editability and the selected protocols */
  void updateEnabled() {
    // When the configuration is not editable, every widget, including the Add button, is disabled
    // whatever protocols are chosen.
    boolean enabled = config.isEditable();
    Widgets.setButtonEnabled(addButton, enabled);
    nameField.setEnabled(enabled);
    authField.setEnabled(enabled);
    // No authentication also means no privacy: the auth passphrase is cleared, privacy is forced
    // to None and both privacy widgets are disabled, so no passphrase stays behind a disabled
    // field.
    if (authField.getValue() == AuthProtocol.None) {
      authPassphrase.setValue("");
      authPassphrase.setEnabled(false);
      privacyField.setValue(PrivacyProtocol.None);
      privacyField.setEnabled(false);
      privacyPassphrase.setEnabled(false);
    } else {
      authPassphrase.setEnabled(enabled);
      privacyField.setEnabled(enabled);
      // Example: with an authentication protocol chosen, privacy set to None and an editable
      // configuration, the auth passphrase and privacy selector are enabled, while the privacy
      // passphrase is cleared and disabled.
      if (privacyField.getValue() == PrivacyProtocol.None) {
        privacyPassphrase.setValue("");
        privacyPassphrase.setEnabled(false);
      } else {
        privacyPassphrase.setEnabled(enabled);
      }
    }
    allowWrite.setEnabled(enabled);
  }

  /* Checks the entered values, reporting the first problem found */
  boolean checkFields() {
    // The field validators run first and short-circuit, so only the first failing field reports
    // its problem, and this method then returns false without a message of its own.
    if (nameField.checkValue() && authPassphrase.checkValue()
        && privacyPassphrase.checkValue()) {
      // A name made only of spaces counts as empty because of trim. The name is checked before
      // either passphrase, so its error is the one shown first.
      if (((String) nameField.getValue()).trim().equals("")) {
        form.showError("You must enter a name", new Action[0]);
        nameField.requestFocus();
        return false;
      }
      // A passphrase is required only when its protocol is not None; each failure shows one
      // message, moves focus to the offending field and stops.
      if (authField.getValue() != AuthProtocol.None
          && authPassphrase.getText().trim().equals("")) {
        form.showError("Authentication Passphrase must be entered", new Action[0]);
        authPassphrase.requestFocus();
        return false;
      }
      if (privacyField.getValue() != PrivacyProtocol.None
          && privacyPassphrase.getText().trim().equals("")) {
        form.showError("Privacy Passphrase must be entered", new Action[0]);
        privacyPassphrase.requestFocus();
        return false;
      }
      return true;
    }
    return false;
  }
}
