/*
 * Builds a form for serial port settings with six fields: port, speed, parity, data bits, stop
 * bits and RTS control. The label and value arrays are paired by index, so each field shows a
 * label and returns the matching value. Every field sends its changes to one ConfigChangeForwarder
 * that is given this panel. loadFrom copies a SerialSettings into the fields, saveTo writes them
 * back and fires one change notification, and isModified compares the two.
 */
package app.comms;

import app.actions.ChoiceField;
import app.actions.FormItem;
import app.actions.FormPanel;
import app.actions.RadioChoiceField;
import app.actions.StatusPanel;
import events.ChangeListener;
import events.ChangeNotifier;
import threads.ThreadCheck;

import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Panel for configuring the serial pane.
 */
public final class SerialSettingsPanel implements SettingsPanel {

    /** Baud rate labels. */
    private static final String[] BAUD_LABELS =
            { "1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200" };

    /** Baud rates. */
    private static final Integer[] BAUD_VALUES =
            { 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200 };

    /** Parities. */
    private static final String[] PARITY_LABELS = { "None", "Odd", "Even" };

    /** Parity values. */
    private static final String[] PARITY_VALUES = { "none", "odd", "even" };

    /** Data bit labels. */
    private static final String[] DATA_BITS_LABELS = { "7", "8" };

    /** Data bit values. */
    private static final Integer[] DATA_BITS_VALUES = { 7, 8 };

    /** Stop bit labels. */
    private static final String[] STOP_BITS_LABELS = { "1", "2" };

    /** Stop bit values. */
    private static final Integer[] STOP_BITS_VALUES = { 1, 2 };

    /** RTS control labels. */
    private static final String[] RTS_LABELS = { "High", "Flow control", "RS485" };

    /** RTS control values. */
    private static final String[] RTS_VALUES = { "high", "flow", "rs485" };

    /** Port chooser. */
    private ChoiceField portChooser;

    /** Baud rate chooser. */
    private FormItem speedChooser;

    /** Parity chooser. */
    private FormItem parityChooser;

    /** Data bits chooser. */
    private FormItem dataBitsChooser;

    /** Stop bits chooser. */
    private FormItem stopBitsChooser;

    /** RTS control chooser. */
    private FormItem rtsChooser;

    /** Panel. */
    private FormPanel panel;

    /** Change listeners. */
    final ChangeNotifier listeners;

    /**
     * Create the panel.
     * 
     * @param parent parent context
     * @param ports list of available ports
     * @param context form context
     */
    public SerialSettingsPanel(EditorContext parent, String[] ports, StatusPanel context) {

        // Construction must run on the event dispatch thread, and ThreadCheck checks that it does.
        ThreadCheck.checkEventThread();
        // The notifier is created before the ConfigChangeForwarder is given this panel and before
        // any field registers it.
        listeners = new ChangeNotifier();

        panel = new FormPanel();
        ChangeListener formListener = new ConfigChangeForwarder(this);

        String tip;

        // The port names serve as both values and labels, so the field's value is the port name
        // string that saveTo and getPortName cast back.
        portChooser = new ChoiceField("Port", ports, ports);
        portChooser.setMinWidth(6);
        tip = "Name of serial port";
        portChooser.setToolTip(tip);
        portChooser.setMnemonic(KeyEvent.VK_P);
        portChooser.addListener(formListener);
        panel.addField(portChooser);

        // Choosing the label "9600" gives the Integer 9600 at the same index, which saveTo casts
        // to Integer.
        speedChooser = new ChoiceField("Speed", BAUD_VALUES, BAUD_LABELS);
        speedChooser.setMinWidth(7);
        speedChooser.setAlignment(SwingConstants.RIGHT);
        tip = "Speed in bits/second";
        speedChooser.setToolTip(tip);
        speedChooser.setMnemonic(KeyEvent.VK_S);
        speedChooser.addListener(formListener);
        panel.addField(speedChooser);

        // Each radio field starts on the first entry of its value array: parity "none", then 7
        // data bits, 1 stop bit and RTS "high".
        parityChooser =
                new RadioChoiceField("Parity", PARITY_VALUES, PARITY_LABELS,
                        PARITY_VALUES[0], false);
        tip = "Parity";
        parityChooser.setToolTip(tip);
        parityChooser.setMnemonic(KeyEvent.VK_Y);
        parityChooser.addListener(formListener);
        panel.addField(parityChooser);

        dataBitsChooser =
                new RadioChoiceField("Data Bits", DATA_BITS_VALUES, DATA_BITS_LABELS,
                        DATA_BITS_VALUES[0], false);
        tip = "Number of data bits";
        dataBitsChooser.setToolTip(tip);
        dataBitsChooser.setMnemonic(KeyEvent.VK_D);
        dataBitsChooser.addListener(formListener);
        panel.addField(dataBitsChooser);

        stopBitsChooser =
                new RadioChoiceField("Stop Bits", STOP_BITS_VALUES, STOP_BITS_LABELS,
                        STOP_BITS_VALUES[0], false);
        tip = "Number of stop bits";
        stopBitsChooser.setToolTip(tip);
        stopBitsChooser.setMnemonic(KeyEvent.VK_O);
        stopBitsChooser.addListener(formListener);
        panel.addField(stopBitsChooser);

        rtsChooser =
                new RadioChoiceField("RTS Control", RTS_VALUES, RTS_LABELS, RTS_VALUES[0], false);
        tip = "What to do with RTS control line";
        rtsChooser.setToolTip(tip);
        // The three descriptions match RTS_VALUES in order: high, flow and rs485.
        rtsChooser.setItems(new String[] { "Leave high - OK for most purposes",
                "Use for RTS/CTS hardware handshaking", "Use for RS485 converter control" });
        rtsChooser.setMnemonic(KeyEvent.VK_C);
        rtsChooser.addListener(formListener);
        panel.addField(rtsChooser);

        panel.addGlue();
        // The empty border gives 5 pixels at the top, 20 on the left and right, and none at the
        // bottom.
        Border border = BorderFactory.createEmptyBorder(5, 20, 0, 20);
        panel.setBorder(border);
    }

    public JPanel getPanel() {
        return panel;
    }

    /**
     * The panel is valid only if all six fields are valid, and the check stops at the first
     * invalid one.
     */
    public boolean isValid() {
        return portChooser.isValid()
                && speedChooser.isValid()
                && parityChooser.isValid()
                && dataBitsChooser.isValid()
                && stopBitsChooser.isValid()
                && rtsChooser.isValid();
    }

    public void loadFrom(Object settings) {
        // The argument must be a SerialSettings, or the cast throws ClassCastException; saveTo and
        // isModified follow the same rule.
        SerialSettings serial = (SerialSettings) settings;
        portChooser.setValue(serial.getPort());
        speedChooser.setValue(serial.getSpeed());
        parityChooser.setValue(serial.getParity());
        dataBitsChooser.setValue(serial.getDataBits());
        stopBitsChooser.setValue(serial.getStopBits());
        rtsChooser.setValue(serial.getFlowControl());
    }

    public void saveTo(Object settings) {
        SerialSettings serial = (SerialSettings) settings;
        serial.setPort((String) portChooser.getValue());
        serial.setSpeed((Integer) speedChooser.getValue());
        serial.setParity((String) parityChooser.getValue());
        serial.setDataBits((Integer) dataBitsChooser.getValue());
        serial.setStopBits((Integer) stopBitsChooser.getValue());
        serial.setFlowControl((String) rtsChooser.getValue());
        // All six setters run before fireChanged, so listeners are told once, after the whole set
        // of values is in place.
        serial.fireChanged();
    }

    public boolean isModified(Object settings) {
        SerialSettings serial = (SerialSettings) settings;
        String port = (String) portChooser.getValue();
        String savedPort = serial.getPort();
        // The port is compared in a way that handles null: a null saved port with a null field
        // counts as unchanged, and a null saved port with a set field counts as modified.
        if (savedPort == null) {
            if (port != null)
                return true;
        } else if (!savedPort.equals(port)) {
            return true;
        }
        // This returns true if any remaining field differs. Parity and flow control are compared
        // with equals on the saved strings, so those getters must not return null.
        return serial.getSpeed() != (Integer) speedChooser.getValue()
                || !serial.getParity().equals(parityChooser.getValue())
                || serial.getDataBits() != (Integer) dataBitsChooser.getValue()
                || serial.getStopBits() != (Integer) stopBitsChooser.getValue()
                || !serial.getFlowControl().equals(rtsChooser.getValue());
    }

    public String getName() {
        return "Serial";
    }

    /**
     * Enable or disable the panel's controls.
     * 
     * @param enable true if panel should be enabled
     * @param state connection state
     */
    public void setControlsEnabled(boolean enable, ConnectionState state) {
        ThreadCheck.checkEventThread();
        // Only the port also needs state.editable, so a state that is enabled but not editable
        // locks the port while the other five fields stay usable.
        portChooser.setEnabled(enable && state.editable);
        speedChooser.setEnabled(enable);
        parityChooser.setEnabled(enable);
        dataBitsChooser.setEnabled(enable);
        stopBitsChooser.setEnabled(enable);
        rtsChooser.setEnabled(enable);
    }

    public void addListener(ChangeListener listener) {
        listeners.addListener(listener);
    }

    public String getPortName() {
        // This returns the port currently selected in the form, not the saved setting.
        return (String) portChooser.getValue();
    }
}
