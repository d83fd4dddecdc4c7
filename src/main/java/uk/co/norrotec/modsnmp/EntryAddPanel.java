/*
 * Builds the Add Modbus OID Entry row: a description field, then SNMP, Modbus and Access groups,
 * with Add, Reset and a registered action button below. Changes to the form, the type fields and
 * the interface go through EntryAddEnabler and RegisterKindListener to updateEnabled. That method
 * keeps the size field's SNMP type current, enables fields by the session's editable state and
 * then notifies this row's listeners. resetFields loads the values of a newly built default
 * mapping. As a form row it always reports itself not dirty, and valid when the edit form is
 * ready.
 */
package uk.co.norrotec.modsnmp;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.snmp4j.smi.OID;

import app.actions.ButtonPanel;
import app.actions.FormItem;
import app.actions.FormPanel;
import app.actions.FormRow;
import app.actions.ListChoiceField;
import app.actions.TextField;
import app.comms.EditorContext;
import events.ChangeListener;
import events.ChangeNotifier;
import events.UiSetup;
import gui.BooleanField;
import gui.EditForm;
import gui.IntRangeField;
import gui.Widgets;
import snmp.agent.SnmpType;

/**
 * Form row that adds an OID mapping to the entry table, with the fields of OidEntryEditor.
 */
public final class EntryAddPanel implements FormRow
{
    /**
     * Supplies the editable flag and the registered actions.
     */
    private final EditorContext session;
    final EntryTable store;
    /**
     * Offered as the interface choices; its first element is the default interface.
     */
    final AgentListModel agents;

    /**
     * Placed at the bottom of the panel; isValid asks it whether it is ready, and resetFields
     * clears it.
     */
    final EditForm form;
    final FormItem oidField;
    final FormItem descriptionField;
    final FormItem firstInstanceField;
    final FormItem numberField;
    final FormItem dataTypeField;
    final FormItem interfaceField;
    final FormItem slaveIdField;
    final FormItem registerTypeField;
    /**
     * Given both the SNMP type and the register type, and kept in step by resetFields and
     * updateEnabled.
     */
    final RegisterSizeField registerField;
    final FormItem addressField;
    final FormItem writableField;

    private final JButton addButton;
    private final JPanel panel;
    /**
     * Fired at the end of each full updateEnabled pass; addListener registers here.
     */
    private final ChangeNotifier changeSupport;

    public EntryAddPanel (EditorContext session, EntryTable store, AgentListModel agents)
    {
        // Runs before any component is created.
        UiSetup.apply();
        this.session = session;
        this.store = store;
        this.agents = agents;

        changeSupport = new ChangeNotifier ();
        form = new EditForm("entryadd", session.getActionRegistry());

        // Title at the top, edit form at the bottom, fields and buttons in the centre.
        panel = new JPanel (new BorderLayout ());
        panel.add (Widgets.createLabel("Add Modbus OID Entry"), BorderLayout.NORTH);
        panel.add (form, BorderLayout.SOUTH);

        JPanel centerPanel = new JPanel (new BorderLayout ());
        panel.add (centerPanel, BorderLayout.CENTER);
        ButtonPanel buttonPanel = new ButtonPanel ();
        centerPanel.add (buttonPanel, BorderLayout.SOUTH);
        FormPanel formPanel = new FormPanel ();
        centerPanel.add (formPanel, BorderLayout.CENTER);

        descriptionField = new TextField(form, "Description");
        descriptionField.setToolTip("Description - for information only");
        descriptionField.setMnemonic(KeyEvent.VK_D);
        descriptionField.setMinWidth(20);
        formPanel.addField (descriptionField);

        FormPanel snmpPanel = addGroup(formPanel, "SNMP:");

        oidField = new OidItem(form, "OID");
        oidField.setToolTip("SNMP OID to be mapped");
        oidField.setMnemonic(KeyEvent.VK_O);
        oidField.setMinWidth(12);
        snmpPanel.addField(oidField);

        // Ranges: first instance 0 to Integer.MAX_VALUE, number 1 to 65536, slave ID 1 to 255,
        // address 0 to 65535.
        firstInstanceField = new IntRangeField(form, "First Instance", 0, Integer.MAX_VALUE, 0);
        firstInstanceField.setToolTip("SNMP identifier of first instance");
        firstInstanceField.setMnemonic(KeyEvent.VK_F);
        firstInstanceField.setMinWidth(10);
        snmpPanel.addField(firstInstanceField);

        numberField = new IntRangeField(form, "Number", 1, 65536, 1);
        numberField.setToolTip("Number of SNMP instances");
        numberField.setMnemonic(KeyEvent.VK_N);
        numberField.setMinWidth(10);
        snmpPanel.addField(numberField);

        dataTypeField = new SnmpTypeField();
        snmpPanel.addField(dataTypeField);

        FormPanel modbusPanel = addGroup(formPanel, "Modbus:");

        interfaceField = new ListChoiceField("Interface", agents);
        interfaceField.setToolTip("Name of interface");
        interfaceField.setMnemonic(KeyEvent.VK_I);
        interfaceField.setMinWidth(20);
        modbusPanel.addField(interfaceField);

        slaveIdField = new IntRangeField(form, "Slave ID", 1, 255, 1);
        slaveIdField.setToolTip("Modbus slave identifier");
        slaveIdField.setMnemonic(KeyEvent.VK_S);
        slaveIdField.setMinWidth(10);
        modbusPanel.addField(slaveIdField);

        registerTypeField = new ModbusTypeField();
        modbusPanel.addField(registerTypeField);

        // Built from the current values of the two type fields, so both must be created first.
        registerField = new RegisterSizeField(form, (SnmpType)dataTypeField.getValue(),
            (RegisterType)registerTypeField.getValue());
        modbusPanel.addField(registerField);

        addressField = new IntRangeField(form, "Address", 0, 65535, 0);
        addressField.setToolTip("Address of Modbus register");
        addressField.setMnemonic(KeyEvent.VK_A);
        addressField.setMinWidth(10);
        modbusPanel.addField(addressField);

        FormPanel accessPanel = addGroup(formPanel, "Access:");

        writableField = new BooleanField("Writable", true);
        writableField.setToolTip("Whether the values may be modified");
        writableField.setMnemonic(KeyEvent.VK_W);
        accessPanel.addField(writableField);

        // Add runs AddEntryAction and Reset runs EntryAddResetListener; the registered add action
        // gets its own button.
        addButton = buttonPanel.addButton("Add", "Add entry", new AddEntryAction(this));
        JButton resetButton = buttonPanel.addButton("Reset", null, new EntryAddResetListener(this));
        resetButton.setMnemonic(KeyEvent.VK_R);
        buttonPanel.addActionButton(getAction());

        // One listener serves the form, the SNMP type and the interface; register type changes go
        // through RegisterKindListener.
        EntryAddEnabler refresh = new EntryAddEnabler(this);
        form.addListener(refresh);
        dataTypeField.addListener(refresh);
        interfaceField.addListener(refresh);
        registerTypeField.addListener(new RegisterKindListener(this));

        // Defaults are loaded before the first enabled pass, so Add starts disabled when no
        // interface could be chosen.
        resetFields();
        updateEnabled();
    }

    /**
     * Adds a heading and the form of a group of fields.
     */
    private static FormPanel addGroup (FormPanel formPanel, String title)
    {
        // The heading spans both columns, with 10 pixels above to set groups apart.
        GridBagConstraints labelConstraints = formPanel.nextConstraints();
        labelConstraints.gridwidth = 2;
        labelConstraints.insets = new Insets(10, 5, 3, 5);
        formPanel.add(new JLabel(title), labelConstraints);

        // The group's fields go in the next row, indented 20 pixels and not stretched.
        FormPanel group = new FormPanel();
        GridBagConstraints constraints = formPanel.nextConstraints();
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(3, 20, 3, 0);
        formPanel.add(group, constraints);
        return group;
    }

    /**
     * Puts the fields back to the values of a new entry.
     */
    final void resetFields ()
    {
        // Every default is taken from a newly built mapping, so these fields start as that class's
        // defaults.
        ModbusObjectMapping defaults = new ModbusObjectMapping(new OID(), 0, 1);
        oidField.setValue(defaults.getOid());
        descriptionField.setValue(defaults.getDescription());
        firstInstanceField.setValue(defaults.getFirst());
        numberField.setValue(defaults.getNumber());
        registerTypeField.setValue(defaults.getModbusType());
        dataTypeField.setValue(defaults.getSnmpType());
        // A chosen interface is kept; otherwise the first listed one is picked. With an empty list
        // it stays null, and updateEnabled then leaves Add disabled.
        if (interfaceField.getValue() == null && agents.getSize() != 0)
            interfaceField.setValue(agents.getElementAt(0));
        slaveIdField.setValue(defaults.getSlaveId());
        // The size field gets both types before its size is set.
        registerField.setDataType(defaults.getSnmpType());
        registerField.setType(defaults.getModbusType());
        registerField.setSize(defaults.getModbusSize());
        addressField.setValue(defaults.getAddress());
        writableField.setValue(defaults.isWritable());
        form.clear();
    }

    /**
     * Keeps the size field's SNMP type in step, moves a Float off coils and discrete inputs, and
     * enables the fields while the settings are editable; Add also needs an interface, Writable a
     * coil or holding register.
     */
    final void updateEnabled ()
    {
        SnmpType dataType = (SnmpType)dataTypeField.getValue();
        RegisterType type = (RegisterType)registerTypeField.getValue();
        // For example, choosing Float while Coil is selected switches the register type to Holding
        // and ends this pass without firing listeners.
        if (dataType == SnmpType.Float && (type == RegisterType.Coil || type == RegisterType.Discrete))
        {
            // RegisterKindListener runs updateEnabled again with the new type.
            registerTypeField.setValue(RegisterType.Holding);
            return;
        }
        registerField.setDataType(dataType);

        // Every field follows the session's editable flag.
        boolean enabled = session.isEditable();
        oidField.setEnabled(enabled);
        descriptionField.setEnabled(enabled);
        firstInstanceField.setEnabled(enabled);
        numberField.setEnabled(enabled);
        dataTypeField.setEnabled(enabled);
        interfaceField.setEnabled(enabled);
        slaveIdField.setEnabled(enabled);
        registerTypeField.setEnabled(enabled);
        registerField.setEnabled(enabled);
        addressField.setEnabled(enabled);
        // Writable is enabled only for Coil and Holding; any other register type leaves it
        // disabled.
        writableField.setEnabled(enabled && (type == RegisterType.Coil || type == RegisterType.Holding));
        // Add also needs an interface, so with none chosen it stays disabled even when editable.
        Widgets.setEnabled(addButton, enabled && interfaceField.getValue() != null);
        // Reached only on a full pass, never after the Float early return.
        changeSupport.fire(this, false);
    }

    public String getName()
    {
        return "entry.add";
    }

    public String getLabel()
    {
        return "Add Entry";
    }

    /**
     * Looks the action up by its registered id; the constructor also adds it as a button.
     */
    public Action getAction()
    {
        return session.getAction("modbusoids#modbusoid_add");
    }

    public JButton getButton()
    {
        return addButton;
    }

    public String getHelpText()
    {
        return null;
    }

    /**
     * Only recomputes enabled states; field values stay as they are.
     */
    public void reset ()
    {
        updateEnabled();
    }

    /**
     * Always false, whatever the fields hold.
     */
    public boolean isDirty()
    {
        return false;
    }

    /**
     * Valid exactly when the edit form reports ready.
     */
    public boolean isValid()
    {
        return form.isReady();
    }

    public void addListener(ChangeListener listener)
    {
        changeSupport.addListener(listener);
    }

    public JComponent getComponent()
    {
        return panel;
    }
}
