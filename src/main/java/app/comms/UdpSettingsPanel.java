/*
 * Builds a form for UDP settings with a host text field and a port spinner. Both fields send their
 * changes to a ModelChangeForwarder that is given this panel. loadFrom copies a UdpSettings into
 * the fields, saveTo writes them back and notifies its listeners, and isModified compares the
 * fields with the saved host and port.
 */
package app.comms;

import app.actions.FormItem;
import app.actions.FormPanel;
import app.actions.SpinnerField;
import app.actions.StatusPanel;
import app.actions.TextField;
import events.ChangeListener;
import events.ChangeNotifier;
import threads.ThreadCheck;

import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Panel for configuring the UDP socket settings.
 */
public final class UdpSettingsPanel implements SettingsPanel {

    /** Host name chooser. */
    private FormItem hostField;

    /** Port chooser. */
    private FormItem portField;

    /** Panel. */
    private FormPanel panel;

    /** Change listeners. */
    final ChangeNotifier listeners;

    /**
     * Create the panel.
     * 
     * @param parent parent context
     * @param isMaster whether in master mode
     * @param context form context
     */
    public UdpSettingsPanel(EditorContext parent, boolean isMaster, StatusPanel context) {
        
        listeners = new ChangeNotifier();
        panel = new FormPanel();
        ChangeListener formListener = new ModelChangeForwarder(this);

        String tip;

        hostField = new TextField(context, "Host", false);
        tip = "<html>Host name or IP address " + "of slave" + "</html>";
        hostField.setToolTip(tip);
        hostField.setMnemonic(KeyEvent.VK_O);
        hostField.setMinWidth(25);
        hostField.addListener(formListener);
        panel.addField(hostField);

        tip = "Port number " + "of slave";
        // The spinner limits the port to the range 1 to 65535 in steps of 1.
        portField = new SpinnerField(context, "Port", 1, 65535, 1);
        portField.setToolTip(tip);
        portField.setMnemonic(KeyEvent.VK_P);
        portField.setMinWidth(25);
        portField.addListener(formListener);
        panel.addField(portField);

        panel.addGlue();
        Border border = BorderFactory.createEmptyBorder(5, 20, 0, 20);
        panel.setBorder(border);
    }

    public JPanel getPanel() {
        return panel;
    }

    public boolean isValid() {
        return hostField.isValid()
                && portField.isValid();
    }

    public void loadFrom(Object settings) {
        UdpSettings udp = (UdpSettings) settings;
        hostField.setValue(udp.getHost());
        portField.setValue(udp.getPort());
    }

    public void saveTo(Object settings) {
        UdpSettings udp = (UdpSettings) settings;
        // The host value must be a non-null String, and it is trimmed before saving, so " plc1 "
        // is saved as "plc1".
        String host = ((String) hostField.getValue()).trim();
        udp.setHost(host);
        udp.setPort((Integer) portField.getValue());
        // UdpSettings.notifyListeners fires without checking for changes, so listeners are told
        // once per save even when the host and port are unchanged.
        udp.notifyListeners();
    }

    public boolean isModified(Object settings) {
        UdpSettings udp = (UdpSettings) settings;
        // The panel counts as modified if either field's isDifferentFrom reports a difference from
        // the saved value.
        return hostField.isDifferentFrom(udp.getHost())
                || portField.isDifferentFrom(udp.getPort());
    }

    public String getName() {
        return "UDP Socket";
    }

    /**
     * Enable or disable the panel's controls.
     * 
     * @param enable true if panel should be enabled
     * @param state connection state
     */
    public void setControlsEnabled(boolean enable, ConnectionState state) {
        ThreadCheck.checkEventThread();
        // Both fields need enable and state.editable, so a state that is not editable locks the
        // host and the port together.
        portField.setEnabled(enable && state.editable);
        hostField.setEnabled(enable && state.editable);
    }

    public void addListener(ChangeListener listener) {
        listeners.addListener(listener);
    }
}
