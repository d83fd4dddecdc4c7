/*
 * Builds and runs a Swing form that either adds a new Modbus interface or edits the one selected
 * in the agent list. The constructor lays out the fields and attaches small listener objects that
 * call back into this panel's refreshSource, updateTypeSelection and updateButtons. In add mode
 * iface is a fresh ModbusAgent made up front; in edit mode it follows the list selection and may
 * be null. Form values are compared with iface to decide dirtiness and button state, and are
 * written back only through saveToInterface, with fieldsValid and checkPortFree available as
 * checks. The interface type picks one of three settings panels, tracked as activePanel and
 * activeSettings.
 */
package uk.co.norrotec.modsnmp;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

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
import app.actions.ListChoiceField;
import app.actions.RadioChoiceField;
import app.actions.SpinnerField;
import app.actions.StatusPanel;
import app.actions.TextField;
import app.actions.Widgets;
import app.comms.ConnectionState;
import app.comms.SerialPortFactory;
import app.comms.SerialSettingsPanel;
import app.comms.SettingsPanel;
import app.comms.TcpSocketPanel;
import app.comms.UdpSettingsPanel;
import core.ProtocolOptions;
import events.ChangeListener;
import events.ChangeNotifier;
import uk.co.norrotec.util.Logger;
import uk.co.norrotec.util.ValueHolder;

public class ModbusInterfacePanel
  implements FormRow
{
  
  /**
   * Stored values of the packet type radio; their order matches the "TCP", "RTU", "ASCII" labels
   * given when the field is built.
   */
  private final static String[] packetTypes = {"tcp", "rtu", "ascii"};
  
  private final ListChoiceField selectField;
  private final ChangeNotifier changeSupport;
  /**
   * True in edit mode, where iface tracks the list selection; false in add mode, where iface is
   * the agent being built.
   */
  final boolean editing;
  /**
   * The agent list's selection holder; refreshSource reads the edited interface from it.
   */
  private final ValueHolder observers;
  final AgentListModel table;
  ModbusAgent iface; // if not editing, the interface being added
  
  private final JButton applyButton;
  private final JButton resetButton;
  
  /**
   * Read once at construction: null means the serial package is missing, an empty array means no
   * ports. updateTypeSelection shows a different error for each.
   */
  private final String[] serialPorts;

  private final TcpSocketPanel tcpPanel;
  private final UdpSettingsPanel udpPanel;
  final SerialSettingsPanel serialPanel;
  
  /**
   * Settings panel for the current type and the iface settings object of the same kind, or null
   * with no iface; assigned together, and used together by differsFromInterface and
   * saveToInterface.
   */
  SettingsPanel activePanel;
  Object activeSettings;
  
  final FormItem nameField;
  final FormItem typeField;
  final FormItem packetField;
  final FormItem timeoutField;
  final FormItem alwaysRespondsField;
  final FormItem retriesField;
  final FormItem responseTimeoutField;
  final FormItem littleEndianField;
  final FormItem wordRegistersField;
  final FormItem wordCountField;
  
  private final JPanel cardPanel;
  private final JLabel addressLabel;
  private final JLabel responseLabel;
  private final JLabel valuesLabel;
  
  private final JPanel mainPanel;
  
  final StatusPanel messages;
  
  final MainFrame context;
  final Logger logger;

  
  public ModbusInterfacePanel (MainFrame context,
                               Logger logger,
                               AgentListModel table,
                               boolean editInterface)
  {
    this.context = context;
    this.logger = logger;
    this.table = table;
    editing = editInterface;
    observers = table.getSelection ();
    // Add mode needs an agent at once so the form can be compared with it and saved into it; edit
    // mode starts with none and refreshSource takes it from the selection.
    iface = editInterface
            ? null
            : new ModbusAgent (context.getAppInfo (), logger);
    assert (editInterface || iface != null);

    changeSupport = new ChangeNotifier ();

    messages = new StatusPanel ("modbus-interface",
                                   context.getActionRegistry ());
    messages.addListener (new InterfaceChangeListener (this));

    mainPanel = new JPanel ();
    mainPanel.setLayout (new BorderLayout ());
    
    JLabel titleLabel = Widgets.label ((editInterface
        ? "Edit" : "Add") + " Modbus Interface");
    mainPanel.add (titleLabel, BorderLayout.NORTH);
    
    mainPanel.add (messages, BorderLayout.SOUTH);
    
    JPanel contentPanel = new JPanel ();
    mainPanel.add (contentPanel, BorderLayout.CENTER);
    contentPanel.setLayout (new BorderLayout ());
    
    ButtonPanel buttonPanel = new ButtonPanel ();
    contentPanel.add (buttonPanel, BorderLayout.SOUTH);
    
    final FormPanel formPanel = new FormPanel ();
    contentPanel.add (formPanel, BorderLayout.CENTER);
    
    // One shared listener for fields whose changes only need the dirty state recalculated; the
    // type field gets its own listener because a change there swaps the settings panel.
    FieldChangeListener refresher = new FieldChangeListener (this); 

    // === Name
    if (editInterface)
    {
      // Shows and sets the list's selection directly; it starts disabled and updateFieldStates
      // enables it when the context is editable and the list is not empty.
      selectField = new ListChoiceField ("Select Interface", table,
          table.getSelection ());
      selectField.setToolTip ("Name of interface");
      selectField.setMnemonicIndex ('N', 7);
      selectField.setMinWidth (20);
      selectField.setEnabled (false);
      formPanel.addField (selectField);
    }
    else
    { selectField = null; }
    
    nameField = new TextField (messages, "Name");
    nameField.setToolTip ("Name of interface");
    nameField.setMnemonic ('N');
    nameField.setMinWidth (20);
    formPanel.addField (nameField);
    nameField.addListener (refresher);

    // === Panels for host, port and connection-specific settings
    serialPorts = SerialPortFactory.getAvailablePorts ();

    tcpPanel = new TcpSocketPanel (context, false, messages);
    udpPanel = new UdpSettingsPanel (context, false, messages);
    // A null port list is replaced by an empty array so the serial panel can still be built.
    serialPanel = new SerialSettingsPanel (context,
        serialPorts != null ? serialPorts : new String[0], messages);

    // At this point iface may be null; updateTypeSelection()
    // loads the correct settings later.
 
    activePanel = tcpPanel;
    // TCP is the default type, so the TCP panel and settings are active until updateTypeSelection
    // chooses otherwise.
    activeSettings = iface == null ? null : iface.getTcpSocket ();

    String[] typeValues = new String[3];
    typeValues[0] = "tcp";
    typeValues[1] = "udp";
    typeValues[2] = "serial";

    String[] typeDescriptions = new String[3];
    typeDescriptions[0] = "TCP Socket";
    typeDescriptions[1] = "UDP Socket";
    typeDescriptions[2] = serialPanel.getName ();

    // Values are the card names used in cardPanel, so a selected value can be shown as a card
    // directly.
    typeField = new RadioChoiceField ("Interface Type",
                                      typeValues,
                                      typeDescriptions,
                                      "tcp", false);
    typeField.setToolTip ("Type of interface to device");
    typeField.setMnemonic ('I');
    typeField.addListener (new TypeSelectionUpdater (this));

    packetField = new RadioChoiceField ("Packet Type",
                                        packetTypes,
                                        new String []{"TCP", "RTU", "ASCII"},
                                        "tcp", false);
    packetField.setToolTip ("Type of packet");
    packetField.setMnemonic ('T');
    // Index 7 of "Packet Type" is the capital T, so the underline falls on "Type" rather than the
    // lower-case t at index 5.
    packetField.getLabel ().setDisplayedMnemonicIndex (7);
    packetField.addListener (refresher);
    
    timeoutField = new SpinnerField (messages,
                                     "EOM Timeout",
                                     1, 10000, 1);
    timeoutField.setToolTip ("Timeout for end-of-message (in milliseconds)");
    timeoutField.setMnemonic ('E');
    timeoutField.setMinWidth (10);
    timeoutField.addListener (refresher);
    
    alwaysRespondsField = new CheckBoxField ("Always Responds", true);
    alwaysRespondsField.setToolTip
            ("Whether slave sends response to broadcast requests, "
             + "and uses exceptions 10/11");
    alwaysRespondsField.setMnemonicIndex ('A', 10);
    alwaysRespondsField.addListener (refresher);
    
    retriesField = new SpinnerField (messages, "Number of Retries", 0, 100, 2);
    retriesField.setToolTip ("Number of retries after request failure");
    retriesField.setMnemonic ('N');
    retriesField.setMinWidth (10);
    retriesField.addListener (refresher);
    
    responseTimeoutField = new SpinnerField (messages, "Response Timeout",
                                             0, Integer.MAX_VALUE,
                                             1000);
    responseTimeoutField.setToolTip ("Response timeout in milliseconds");
    responseTimeoutField.setMnemonic ('T');
    responseTimeoutField.setMinWidth (10);
    responseTimeoutField.addListener (refresher);

    littleEndianField = new CheckBoxField ("Little-endian", false);
    littleEndianField.setToolTip
      ("<html>Whether least-significant word (16 bit)<br>"
       + "of 32 and 64 bit values is sent first</html>");
    littleEndianField.setMnemonic ('L');
    littleEndianField.addListener (refresher);
    
    wordRegistersField = new CheckBoxField ("Word Registers", false);
    wordRegistersField.setToolTip
      ("<html>Whether each 16-bit word of a value has its own address "
       + "(selected)<br>"
       + "or a single address is used for the whole value "
       + "(unselected)</html>");
    wordRegistersField.setMnemonic ('W');
    wordRegistersField.addListener (refresher);

    wordCountField = new CheckBoxField ("Word Count", false);
    wordCountField.setToolTip
      ("<html>Whether count in packet is number of 16-bit words (selected)<br>"
       + "or values (unselected)</html>");
    wordCountField.setMnemonic ('C');
    wordCountField.addListener (refresher);

    addressLabel = new JLabel ("");

    // Cards are keyed by "tcp", "udp" and "serial", the same strings the type field yields, which
    // lets updateTypeSelection call show with the field value.
    cardPanel = new JPanel ();
    cardPanel.setLayout (new CardLayout ());
    cardPanel.add (tcpPanel.getPanel (), "tcp");
    tcpPanel.addListener (refresher);
    cardPanel.add (udpPanel.getPanel (), "udp");
    udpPanel.addListener (refresher);
    cardPanel.add (serialPanel.getPanel (), "serial");
    serialPanel.addListener (refresher);

    formPanel.addField (typeField);
    formPanel.addField (packetField);
    
    // The EOM timeout is placed by hand: its label in the first column and its component at gridx
    // 1 of the same row.
    GridBagConstraints constraints = formPanel.nextConstraints ();
    formPanel.add (timeoutField.getLabel (), constraints);
    constraints.gridx = 1;
    formPanel.add (timeoutField.getComponent (), constraints);

    constraints = formPanel.nextConstraints ();
    constraints.gridwidth = 2;
    constraints.insets = new Insets (10, 5, 3, 5);
    responseLabel = new JLabel ("Response Handling:");
    formPanel.add (responseLabel, constraints);
    
    // The response and value option groups are nested FormPanels spanning both columns, indented
    // 20 pixels on the left and not stretched.
    FormPanel responsePanel = new FormPanel ();

    constraints = formPanel.nextConstraints ();
    constraints.gridwidth = 2;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets (3, 20, 3, 0);
    formPanel.add (responsePanel, constraints);
    
    responsePanel.addField (alwaysRespondsField);
    responsePanel.addField (retriesField);
    responsePanel.addField (responseTimeoutField);
    
    constraints = formPanel.nextConstraints ();
    constraints.gridwidth = 2;
    constraints.insets = new Insets (10, 5, 3, 5);
    valuesLabel = new JLabel ("32/64-bit Values:");
    formPanel.add (valuesLabel, constraints);
    
    FormPanel valuesPanel = new FormPanel ();

    constraints = formPanel.nextConstraints ();
    constraints.gridwidth = 2;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets (3, 20, 3, 0);
    formPanel.add (valuesPanel, constraints);
    
    // The three check boxes sit side by side in one row; the post-increment gives columns 0, 1 and
    // 2.
    int valuesPanelCol = 0;
    constraints = FormPanel.createConstraints (valuesPanelCol++, 0);
    valuesPanel.add (littleEndianField.getComponent (), constraints);

    constraints = FormPanel.createConstraints (valuesPanelCol++, 0);
    valuesPanel.add (wordRegistersField.getComponent (), constraints);

    constraints = FormPanel.createConstraints (valuesPanelCol++, 0);
    valuesPanel.add (wordCountField.getComponent (), constraints);
    // Row heading for the settings card below; updateTypeSelection sets its text to the active
    // panel's name.
    formPanel.addRow (addressLabel, new JLabel ());

    constraints = formPanel.nextConstraints ();
    constraints.gridwidth = 2;
    constraints.insets = new Insets (0, 0, 0, 0);
    formPanel.add (cardPanel, constraints);

    applyButton = buttonPanel.addButton (editInterface ? "Apply" : "Add",
                                         null,
                                         new SaveInterfaceListener (this));

    resetButton = buttonPanel.addButton ("Reset",
                                         null,
                                         new InterfaceResetListener (this,
                                                             editInterface,
                                                             context,
                                                             logger));
    resetButton.setMnemonic ('R');

    buttonPanel.addActionButton (getAction ());

    // Selection changes, context changes and list changes are hooked up before the first load so
    // the panel tracks them from the start.
    observers.addListener (new RecalcListener (this));
    context.bindTo (new RefreshOnChangeListener (this));
    table.addListener (messages.createListener ("mi1"));
    // refreshSource returns at once in add mode and in edit mode takes up the current selection;
    // loadFromInterface then fills the form from iface (the new agent in add mode) and sets the
    // buttons.
    refreshSource ();
    loadFromInterface ();
  }

  
  
  public final String getName ()
  { return editing ? "edit_modbus_interface" : "add_modbus_interface"; }
  
  
  public final String getLabel ()
  { return (editing ? "Edit" : "Add") + " Interface"; }


  public final Action getAction ()
  {
    String actionIndex = editing
                         ? "#modbus_interface_edit"
                         : "#modbus_interface_add";
    // For example an edit panel looks up "modbus_interfaces#modbus_interface_edit".
    return context.getAction ("modbus_interfaces" + actionIndex);
  }


  public final JButton getButton ()
  { return applyButton; }


  public final String getHelpText ()
  { return null; }


  final void refreshSource ()
  {
    assert (editing || iface != null);

    // Add mode keeps its own new agent whatever the list selection is.
    if (! editing) return;

    ModbusAgent _iface = (ModbusAgent) observers.getValue ();
    // Compared by identity, so the form is reloaded only when the selection moves to another
    // object, and edits survive repeated notices for the same agent. When the selection becomes
    // null the fields keep their values but are disabled.
    if (_iface != iface)
    {
      iface = _iface;
      if (iface != null) loadFromInterface ();
      updateFieldStates ();
    }
    assert (editing || iface != null);
  }

  
  public final void reset ()
  {
    refreshSource ();
    updateButtons ();
  }


  public final boolean isDirty ()
  {
    return differsFromInterface ();
  }


  public final boolean isValid ()
  { return messages.isValid (); }


  /**
   * Enables/disables input fields depending on the Editable status.
   */
  final void updateFieldStates ()
  {
    assert (editing || iface != null);

    // With no interface or a read-only context every field but the selector is disabled.
    boolean enabled = iface != null && context.isEditable ();

    // The selector is enabled independently of iface, so an interface can be picked while none is
    // selected.
    if (editing)
    { selectField.setEnabled (context.isEditable () && table.getSize () != 0); }

    nameField.setEnabled (enabled);

    typeField.setEnabled (enabled);
    packetField.setEnabled (enabled);
    timeoutField.setEnabled (enabled);
    
    responseLabel.setEnabled (enabled);
    alwaysRespondsField.setEnabled (enabled);
    retriesField.setEnabled (enabled);
    responseTimeoutField.setEnabled (enabled);

    valuesLabel.setEnabled (enabled);
    littleEndianField.setEnabled (enabled);
    wordRegistersField.setEnabled (enabled);
    wordCountField.setEnabled (enabled);

    addressLabel.setEnabled (enabled);
    
    // The connection state is passed on so each settings panel can enable its own controls with
    // it.
    ConnectionState state = context.getController ().getState ();
    tcpPanel.setControlsEnabled (enabled, state);
    udpPanel.setControlsEnabled (enabled, state);
    serialPanel.setControlsEnabled (enabled, state);
  }


  /**
   * Shows the settings panel for the selected interface type.
   */
  final void updateTypeSelection ()
  {
    assert (editing || iface != null);

    String type = (String) typeField.getValue ();
    
    messages.clear ();
    // Serial needs both the serial package and at least one port; otherwise the radio reverts to
    // iface's tag, or to "tcp" when there is no iface or its tag is serial too. For example,
    // editing a serial interface with no ports switches the radio to "tcp". The early return
    // leaves the card and active panel as they were.
    if (type.equals ("serial"))
    {
      String[] portIds = serialPorts;
      
      if (portIds == null)
      {
        messages.showError
                ("Serial comms package not installed",
                 new Action[]{});
        
        if (iface != null)
        { type = iface.getInterfaceTag (); }
        if (type.equals ("serial")) type = "tcp";
        typeField.setValue (type);
        return;
      }
      else if (portIds.length == 0)
      {
        messages.showError ("No serial ports available", new Action[]{});
        
        if (iface != null)
        { type = iface.getInterfaceTag (); }
        if (type.equals ("serial")) type = "tcp";
        typeField.setValue (type);
        return;
      }
    }
    
    CardLayout layout = (CardLayout) cardPanel.getLayout ();
    layout.show (cardPanel, type);
    
    // Each type forces default response settings: TCP and UDP set always-respond on and "tcp"
    // packets, serial sets it off and "rtu". Changing the type therefore overwrites those two
    // fields.
    if (type.equals ("tcp"))
    {
      activePanel = tcpPanel;
      activeSettings = iface == null ? null : iface.getTcpSocket ();
      alwaysRespondsField.setValue (Boolean.valueOf (true));
      packetField.setValue ("tcp");
    }
    else if (type.equals ("udp"))
    {
      activePanel = udpPanel;
      activeSettings = iface == null ? null : iface.getUdpSocket ();
      alwaysRespondsField.setValue (Boolean.valueOf (true));
      packetField.setValue ("tcp");
    }
    else
    {
      activePanel = serialPanel;
      activeSettings = iface == null ? null : iface.getSerialSettings ();
      alwaysRespondsField.setValue (Boolean.valueOf (false));
      packetField.setValue ("rtu");
    }

    addressLabel.setText (activePanel.getName () + ":");

    // With no iface the newly shown panel keeps whatever it already held.
    if (activeSettings != null) activePanel.loadFrom (activeSettings);
  }
  
  
  /**
   * Updates the states of the buttons in the panel and notifies the
   * change listeners.
   */
  final void updateButtons ()
  {
    // In add mode the buttons are on whenever the context is editable; in edit mode only when the
    // form differs from the interface.
    boolean enabled = context.isEditable ()
                      && (! editing
                             || differsFromInterface ());
    
    Widgets.setButtonEnabled (applyButton, enabled);
    Widgets.setButtonEnabled (resetButton, enabled);
    fireChanged ();
  }


  /**
   * Load the form details from the interface object.
   */
  final void loadFromInterface ()
  {
    assert (editing || iface != null);

    messages.clear ();
    if (iface != null)
    {
      nameField.setValue (iface.getName ());

      // The type is loaded and applied before the packet type and always-respond values, because
      // updateTypeSelection overwrites those two with type defaults; the other order would lose
      // the stored values.
      typeField.setValue (iface.getInterfaceTag ());
      updateTypeSelection ();

      packetField.setValue (iface.getPacketType ());
      timeoutField.setValue (Integer.valueOf (iface.getEomTimeout ()));
      
      alwaysRespondsField.setValue
              (Boolean.valueOf (iface.isAlwaysRespond ()));
      retriesField.setValue (Integer.valueOf (iface.getRetries ()));
      responseTimeoutField.setValue
              (Integer.valueOf (iface.getReplyTimeout ()));
      
      ProtocolOptions format = iface.getValueFormat ().getFormat ();
      littleEndianField.setValue (Boolean.valueOf (format.isLittleEndian ()));
      wordRegistersField.setValue (Boolean.valueOf (format.isWordRegisters ()));
      wordCountField.setValue (Boolean.valueOf (format.isWordCount ()));
    }
    
    updateButtons ();
  }

  
  /**
   * Builds the options from the three check boxes in constructor order: little-endian, word
   * registers, word count.
   */
  final ProtocolOptions getValueFormat ()
  {
    return new ProtocolOptions (((Boolean) littleEndianField.getValue ())
                                .booleanValue (),
                            ((Boolean) wordRegistersField.getValue ())
                                .booleanValue (),
                            ((Boolean) wordCountField.getValue ())
                                .booleanValue ());
  }

  
  /**
   * Checks whether details have been changed in the interface being added
   * to or edited.
   *
   * @return <code>true</code> if the interface is being added to or edited,
   * and the dialogue's fields differ from the interface's values
   */
  private boolean differsFromInterface ()
  {
    assert (editing || iface != null);
    // With no interface there is nothing to compare against, so the form counts as unchanged and
    // edit buttons stay off.
    if (iface == null) return false;
    
    if (nameField.isDifferentFrom (iface.getName ()))
    { return true; }
    
    // A type change alone makes the form dirty and returns here.
    if (! iface.getInterfaceTag ().equals (typeField.getValue ()))
    { return true; }
    
    if (! iface.getPacketType ().equals (packetField.getValue ()))
    { return true; }
    
    if (timeoutField.isDifferentFrom (Integer.valueOf (iface.getEomTimeout ())))
    { return true; }
    
    if (alwaysRespondsField.isDifferentFrom
          (Boolean.valueOf (iface.isAlwaysRespond ())))
    { return true; }
    
    if (retriesField.isDifferentFrom (Integer.valueOf (iface.getRetries ())))
    { return true; }
    
    if (responseTimeoutField.isDifferentFrom
          (Integer.valueOf (iface.getReplyTimeout ())))
    { return true; }
    
    ProtocolOptions format = getValueFormat ();
    if (! format.equals (iface.getValueFormat ().getFormat ()))
    { return true; }
    
    // Reached only when the type matches iface's tag, so the active panel is compared with the
    // settings of that same type.
    if (activePanel.isModified (activeSettings))
    { return true; }
        
    return false;
  }
  
  
  final void fireChanged ()
  { changeSupport.fire (this, false); }

  
  public final void addListener (ChangeListener listener)
  { changeSupport.addListener (listener); }

  
  public final JComponent getComponent ()
  { return mainPanel; }


  /**
   * Checks that all the fields and the active settings panel hold
   * valid input.
   */
  static boolean fieldsValid (ModbusInterfacePanel panel)
  {
    // Only the active settings panel is checked, so invalid input on a hidden card does not block
    // saving.
    if (panel.nameField.isValid ()
        && panel.typeField.isValid ()
        && panel.packetField.isValid ()
        && panel.timeoutField.isValid ()
        && panel.alwaysRespondsField.isValid ()
        && panel.retriesField.isValid ()
        && panel.responseTimeoutField.isValid ()
        && panel.littleEndianField.isValid ()
        && panel.wordRegistersField.isValid ()
        && panel.wordCountField.isValid ())
    {
      if (! panel.activePanel.isValid ()) return false;
      return true;
    }
    return false;
  }


  /**
   * Checks that the selected serial port is not used by another interface.
   */
  static boolean checkPortFree (ModbusInterfacePanel panel)
  {
    // Only serial interfaces are checked; every other agent using serial on the same port is a
    // conflict, while the interface being edited is skipped so it does not clash with itself. The
    // first conflict shows a warning and returns false.
    if (((String) panel.typeField.getValue ()).equals ("serial"))
    {
      String port = panel.serialPanel.getPortName ();
      ModbusAgent[] agents = panel.table.getAgents ();
      int length = agents.length;
      for (int i = 0; i < length; i++)
      {
        ModbusAgent agent = agents[i];
        if (agent != panel.iface
            && agent.getInterfaceTag ().equals ("serial")
            && agent.getSerialPort ().equals (port))
        {
          panel.messages.showWarning ("Port '" + port
              + "' is already used by interface '" + agent.getName () + "'",
              new Action[0]);
          return false;
        }
      }
    }
    return true;
  }


  /**
   * Stores the field values in the interface.
   */
  static void saveToInterface (ModbusInterfacePanel panel)
  {
    assert (panel.editing || panel.iface != null);

    // Edit mode with no selection saves nothing and only refreshes the buttons.
    if (panel.iface != null)
    {
      panel.iface.setName ((String) panel.nameField.getValue ());
      panel.iface.setInterfaceTag ((String) panel.typeField.getValue ());
      panel.iface.setPacketType ((String) panel.packetField.getValue ());
      panel.iface.setEomTimeout
              (((Integer) panel.timeoutField.getValue ()).intValue ());
      panel.iface.setAlwaysRespond
              (((Boolean) panel.alwaysRespondsField.getValue ()).booleanValue ());
      panel.iface.setRetries
              (((Integer) panel.retriesField.getValue ()).intValue ());
      panel.iface.setReplyTimeout
              (((Integer) panel.responseTimeoutField.getValue ()).intValue ());
      panel.iface.getValueFormat ().setFormat (panel.getValueFormat ());
      // Writes only the active panel into the settings object of the chosen type; settings of the
      // other types are left as they were.
      panel.activePanel.saveTo (panel.activeSettings);
      // Notified after every setter has run, so listeners see the complete update.
      panel.iface.notifyChanged ();
    }
    // After a save the form matches iface, so in edit mode the Apply and Reset buttons turn off.
    panel.updateButtons ();
  }
}
