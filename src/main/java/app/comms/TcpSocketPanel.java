/*
 * Builds a form with a host text field and a port spinner for editing a SocketSettings. loadFrom
 * copies the settings into the fields, isModified compares the fields with the settings, and
 * saveTo writes the fields back and fires the settings' listeners. isValid requires both fields to
 * be valid. Field changes from both fields are reported to one SettingsWriteListener built for
 * this panel.
 */
package app.comms;

import java.awt.event.KeyEvent;

import events.ChangeNotifier;
import events.ChangeListener;
import threads.ThreadCheck;

import app.actions.FormPanel;
import app.actions.TextField;
import app.actions.SpinnerField;
import app.actions.FormItem;
import app.actions.StatusPanel;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * TcpSocketPanel is a SettingsPanel to edit a SocketSettings.
 *
 */
public final class TcpSocketPanel implements SettingsPanel
  {
  private FormItem hostField;
  private FormItem portField;
  private FormPanel panel;
  /**
   * Filled through addListener; the field is package-visible, so other classes in this package can
   * fire it.
   */
  final ChangeNotifier listeners = new ChangeNotifier();

  /**
   * Creates a new TcpSocketPanel.
   * @param config the editor context (not used)
   * @param usesPort not used
   * @param dialogs the owning StatusPanel
   */
  public TcpSocketPanel(EditorContext config, boolean usesPort,
    final StatusPanel dialogs)
    {
    panel = new FormPanel();

    // Notified of changes to the validity of the fields
    SettingsWriteListener validator =
      new SettingsWriteListener(this);

    hostField = new TextField(dialogs, "Host", false);
    hostField.setToolTip("<html>Host name or IP address " +
      "of slave" + "</html>");
    hostField.setMnemonic(KeyEvent.VK_O);
    hostField.setMinWidth(25);
    // Both fields report to the same validator, so a change in either one reaches it.
    hostField.addListener(validator);
    panel.addField(hostField);

    // The bounds 1 and 65535 match the port range TcpSettingsNode accepts when loading config.
    portField = new SpinnerField(dialogs, "Port", 1, 65535, 1);
    portField.setToolTip(
      "Port number " + "of slave");
    portField.setMnemonic(KeyEvent.VK_P);
    portField.setMinWidth(25);
    portField.addListener(validator);
    panel.addField(portField);

    panel.addGlue();
    panel.setBorder(BorderFactory.createEmptyBorder(5, 20, 0, 20));
    }

  // Inherit JavaDoc
  @Override
  public final JPanel getPanel()
    {
    return panel;
    }

  // Inherit JavaDoc
  @Override
  public final boolean isValid()
    {
    return hostField.isValid() && portField.isValid();
    }

  // Inherit JavaDoc
  @Override
  public final void loadFrom(Object obj)
    {
    SocketSettings settings = (SocketSettings)obj;
    hostField.setValue(settings.getHost());
    portField.setValue(settings.getPort());
    }

  // Inherit JavaDoc
  @Override
  public final void saveTo(Object obj)
    {
    SocketSettings settings = (SocketSettings)obj;
    // The host text is trimmed before storing, so surrounding spaces never reach the settings;
    // setHost then skips a value equal to the current one.
    settings.setHost(((String)hostField.getValue()).trim());
    settings.setPort((Integer)portField.getValue());
    // Fires on every save, even when nothing changed, because the SocketSettings setters do not
    // notify anyone themselves.
    settings.fireChanged();
    }

  // Inherit JavaDoc
  @Override
  public final boolean isModified(Object obj)
    {
    SocketSettings settings = (SocketSettings)obj;
    return hostField.isDifferentFrom(settings.getHost())
      || portField.isDifferentFrom(settings.getPort());
    }

  // Inherit JavaDoc
  @Override
  public final String getName()
    {
    return "TCP Socket";
    }

  // Inherit JavaDoc
  @Override
  public final void setControlsEnabled(boolean connected,
    ConnectionState state)
    {
    ThreadCheck.checkEventThread();
    // Both fields are enabled only when connected is true and the state allows editing. state is
    // read only when connected is true, so a null state is tolerated when connected is false.
    portField.setEnabled(connected && state.editable);
    hostField.setEnabled(connected && state.editable);
    }

  // Inherit JavaDoc
  @Override
  public final void addListener(ChangeListener listener)
    {
    listeners.addListener(listener);
    }
  }
