/*
 * Edits one selected Modbus OID mapping as a Swing form row. The constructor lays out grouped
 * SNMP, Modbus and access fields and wires them to the entry table's selection and to change
 * listeners. When the selection changes, updateFromSelection loads the mapping into the fields,
 * and hasChanges compares field edits against it to enable Apply and Reset. checkRangeOverlap and
 * fieldsValid vet the input, and applyEdits writes every field except the OID and instance range
 * back into the same mapping object.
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

import app.comms.EditorContext;
import events.ChangeListener;
import events.ChangeNotifier;
import events.UiSetup;
import gui.BooleanField;
import app.actions.ButtonPanel;
import gui.EditForm;
import app.actions.FormItem;
import app.actions.FormPanel;
import app.actions.FormRow;
import gui.IntRangeField;
import app.actions.ListChoiceField;
import app.actions.TextField;
import gui.Widgets;
import snmp.agent.SnmpType;
import uk.co.norrotec.util.ValueHolder;

public final class OidEntryEditor implements FormRow
{
    /**
     * Keys passed to the edit form's clear calls: KEY_RE1 goes through the listener registered on
     * the entry table, and KEY_RE2 is used when an entry is loaded.
     */
    static private final String KEY_RE1 = "re1";
    static private final String KEY_RE2 = "re2";

    private final EditorContext session;
    /**
     * Table of all mappings; it also supplies the selection model and is scanned for overlaps.
     */
    final EntryTable entries;

    private final FormItem selectEntry;
    final FormItem oid;
    final FormItem description;
    final FormItem firstInstance;
    final FormItem instanceCount;
    final FormItem snmpType;
    final FormItem interfaceName;
    final FormItem slaveId;
    final FormItem modbusType;
    /**
     * Kept as its concrete type because the size is read and compared through getSize and differs
     * rather than the generic value calls.
     */
    final RegisterSizeField modbusSize;
    final FormItem address;
    final FormItem writable;
    private JLabel snmpLabel;
    private JLabel modbusLabel;
    private JLabel accessLabel;

    private final JButton applyButton;
    private final JButton resetButton;
    private final JPanel panel;

    /**
     * Form that reports readiness through isReady and displays problems through showError.
     */
    final EditForm entryEditor;
    /**
     * Selection model of the entry table; its value is the selected ModbusObjectMapping, or null
     * when nothing is selected.
     */
    private final ValueHolder selection;

    /**
     * Mapping currently loaded into the fields; it is compared by reference with the selection, so
     * reselecting the same object does nothing.
     */
    ModbusObjectMapping currentEntry;
    private final ChangeNotifier changeSupport;

    public OidEntryEditor (EditorContext session, EntryTable entries, AgentListModel agents)
    {
        UiSetup.apply();
        this.session = session;
        this.entries = entries;

        changeSupport = new ChangeNotifier ();
        entryEditor = new EditForm("entryedit", session.getActionRegistry());
        entryEditor.addListener(new ReadyListener(this));

        panel = new JPanel ();
        panel.setLayout (new BorderLayout ());

        JLabel title = Widgets.createLabel("Edit Modbus OID Entry");
        panel.add (title, BorderLayout.NORTH);

        // The edit form sits at the bottom of the panel, below the fields and buttons in the
        // center area.
        panel.add (entryEditor, BorderLayout.SOUTH);

        JPanel centerPanel = new JPanel ();
        panel.add (centerPanel, BorderLayout.CENTER);
        centerPanel.setLayout (new BorderLayout ());

        ButtonPanel buttonPanel = new ButtonPanel ();
        centerPanel.add (buttonPanel, BorderLayout.SOUTH);

        selection = entries.getSelectionModel ();
        currentEntry = null;

        FormPanel formPanel = new FormPanel ();
        centerPanel.add (formPanel, BorderLayout.CENTER);

        // The selector lists the table's entries and writes choices to the same selection model
        // that drives updateFromSelection.
        selectEntry = new ListChoiceField("Select Entry", entries,
            entries.getSelectionModel());
        selectEntry.setToolTip("Select OID and first instance");
        // Index 7 underlines the 'E' of "Entry" in the label "Select Entry" (S is 0, the space is
        // 6, E is 7).
        selectEntry.setMnemonicIndex(KeyEvent.VK_E, 7);
        selectEntry.setMinWidth(20);
        // Starts disabled; updateEnabled turns it on once the session is editable and the table is
        // non-empty.
        selectEntry.setEnabled(false);
        formPanel.addField(selectEntry);

        description = new TextField(entryEditor, "Description");
        description.setToolTip("Description - for information only");
        description.setMnemonic(KeyEvent.VK_D);
        description.setMinWidth(20);
        formPanel.addField (description);

        // Each group gets a header label spanning both grid columns, then an indented sub-panel
        // with its own fields; the same pattern repeats for the Modbus and Access groups.
        GridBagConstraints labelConstraints = formPanel.nextConstraints();
        labelConstraints.gridwidth = 2;
        labelConstraints.insets = new Insets(10, 5, 3, 5);
        snmpLabel = new JLabel("SNMP:");
        formPanel.add(snmpLabel, labelConstraints);

        FormPanel snmpPanel = new FormPanel();
        GridBagConstraints snmpConstraints = formPanel.nextConstraints();
        snmpConstraints.gridwidth = 2;
        snmpConstraints.fill = GridBagConstraints.NONE;
        snmpConstraints.insets = new Insets (3, 20, 3, 0);
        formPanel.add(snmpPanel, snmpConstraints);

        oid = new OidItem(entryEditor, "OID");
        oid.setToolTip("SNMP OID to be mapped");
        oid.setMnemonic(KeyEvent.VK_O);
        oid.setMinWidth(12);
        snmpPanel.addField(oid);

        firstInstance = new IntRangeField(entryEditor, "First Instance", 0,
            Integer.MAX_VALUE, 0);
        firstInstance.setToolTip("SNMP identifier of first instance");
        firstInstance.setMnemonic(KeyEvent.VK_F);
        firstInstance.setMinWidth(10);
        snmpPanel.addField(firstInstance);

        instanceCount = new IntRangeField(entryEditor, "Number", 1, 65536, 1);
        instanceCount.setToolTip("Number of SNMP instances");
        instanceCount.setMnemonic(KeyEvent.VK_N);
        instanceCount.setMinWidth(10);
        snmpPanel.addField(instanceCount);

        snmpType = new SnmpTypeField();
        snmpPanel.addField(snmpType);

        labelConstraints = formPanel.nextConstraints();
        labelConstraints.gridwidth = 2;
        labelConstraints.insets = new Insets(10, 5, 3, 5);
        modbusLabel = new JLabel("Modbus:");
        formPanel.add(modbusLabel, labelConstraints);

        FormPanel modbusPanel = new FormPanel();
        GridBagConstraints modbusConstraints = formPanel.nextConstraints();
        modbusConstraints.gridwidth = 2;
        modbusConstraints.fill = GridBagConstraints.NONE;
        modbusConstraints.insets = new Insets(3, 20, 3, 0);
        formPanel.add(modbusPanel, modbusConstraints);

        // Unlike the text and number fields, the interface, type and writable fields are created
        // without the edit form.
        interfaceName = new ListChoiceField("Interface", agents);
        interfaceName.setToolTip("Name of interface");
        interfaceName.setMnemonic(KeyEvent.VK_I);
        interfaceName.setMinWidth(20);
        modbusPanel.addField(interfaceName);

        slaveId = new IntRangeField(entryEditor, "Slave ID", 1, 255, 1);
        slaveId.setToolTip("Modbus slave identifier");
        slaveId.setMnemonic(KeyEvent.VK_S);
        slaveId.setMinWidth(10);
        modbusPanel.addField(slaveId);

        modbusType = new ModbusTypeField();
        modbusPanel.addField(modbusType);

        // The size field starts from whatever the two type fields hold at this point, so it has to
        // be built after them.
        SnmpType dataType = (SnmpType)snmpType.getValue();
        RegisterType type = (RegisterType)modbusType.getValue();
        modbusSize = new RegisterSizeField(entryEditor, dataType, type);
        modbusPanel.addField(modbusSize);

        address = new IntRangeField(entryEditor, "Address", 0, 65535, 0);
        address.setToolTip("Address of Modbus register");
        address.setMnemonic(KeyEvent.VK_A);
        address.setMinWidth(10);
        modbusPanel.addField(address);

        labelConstraints = formPanel.nextConstraints();
        labelConstraints.gridwidth = 2;
        labelConstraints.insets = new Insets(10, 5, 3, 5);
        accessLabel = new JLabel("Access:");
        formPanel.add(accessLabel, labelConstraints);

        FormPanel accessPanel = new FormPanel();
        GridBagConstraints accessConstraints = formPanel.nextConstraints();
        accessConstraints.gridwidth = 2;
        accessConstraints.fill = GridBagConstraints.NONE;
        accessConstraints.insets = new Insets(3, 20, 3, 0);
        formPanel.add(accessPanel, accessConstraints);

        writable = new BooleanField("Writable", true);
        writable.setToolTip("Whether the values may be modified");
        writable.setMnemonic(KeyEvent.VK_W);
        accessPanel.addField(writable);

        // Apply and Reset are stored so setActionsEnabled can toggle them; the shared edit action
        // is added as a third button.
        applyButton = buttonPanel.addButton("Apply", null, new ApplyListener(this));

        resetButton = buttonPanel.addButton("Reset",
            null, new EditorResetListener(this));
        resetButton.setMnemonic(KeyEvent.VK_R);

        buttonPanel.addActionButton(getAction());

        // One listener is shared by every editable field except the entry selector.
        EditorFormListener listener = new EditorFormListener(this);
        oid.addListener(listener);
        description.addListener(listener);
        writable.addListener(listener);

        firstInstance.addListener(listener);
        instanceCount.addListener(listener);
        snmpType.addListener(listener);

        interfaceName.addListener(listener);
        slaveId.addListener(listener);
        modbusType.addListener(listener);
        modbusSize.addListener(listener);
        address.addListener(listener);

        snmpType.addListener(new FloatTypeFixer(this));
        modbusType.addListener(new TypeChangeHandler(this));

        new EditorRefreshListener(this);
        this.selection.addListener(new EditorSelectionListener(this));

        session.bindTo(new UpdateListener(this));
        entries.addChangeListener(entryEditor.createClearListener(KEY_RE1));
    }

    public String getName()
    {
        return "entry.edit";
    }

    public String getLabel()
    {
        return "Edit Entry";
    }

    public Action getAction()
    {
        return session.getAction("modbusoids#modbusoid_edit");
    }

    public JButton getButton()
    {
        return applyButton;
    }

    public String getHelpText()
    {
        return null;
    }

    /**
     * Reloads only when the selected object differs from currentEntry. A null selection skips
     * loading and leaves the previous values in the fields, which updateEnabled then disables.
     */
    final void updateFromSelection()
    {
        ModbusObjectMapping mapping =
            (ModbusObjectMapping)selection.getValue();

        if (mapping != currentEntry)
        {
            currentEntry = mapping;

            if (currentEntry != null)
            {
                loadEntry ();
            }

            updateEnabled ();
        }
    }

    /**
     * Editing the fields needs a current entry and an editable session, and the writable box is
     * further limited to coils and holding registers. Example: an Input register entry shows
     * writable greyed out.
     */
    final void updateEnabled ()
    {
        boolean enabled = currentEntry != null && session.isEditable();
        RegisterType modbusTypeVal = (RegisterType)modbusType.getValue();
        boolean coil = (modbusTypeVal == RegisterType.Coil);
        // The selector needs a non-empty table instead of a selected entry.
        selectEntry.setEnabled(session.isEditable() && entries.getSize() != 0);
        oid.setEnabled(enabled);
        description.setEnabled(enabled);
        firstInstance.setEnabled(enabled);
        instanceCount.setEnabled(enabled);
        snmpType.setEnabled(enabled);
        interfaceName.setEnabled(enabled);
        slaveId.setEnabled(enabled);
        modbusType.setEnabled(enabled);
        modbusSize.setEnabled(enabled);
        address.setEnabled(enabled);
        writable.setEnabled(enabled && (coil || modbusTypeVal == RegisterType.Holding));
        snmpLabel.setEnabled(enabled);
        modbusLabel.setEnabled(enabled);
        accessLabel.setEnabled(enabled);
    }

    /**
     * When the selection has not changed, no reload happens, so Apply and Reset follow whether the
     * fields still differ from the entry.
     */
    public void reset ()
    {
        updateFromSelection ();
        setActionsEnabled(hasChanges());
    }

    /**
     * Same test as hasChanges, so it is false whenever no entry is selected.
     */
    public boolean isDirty()
    {
        return hasChanges();
    }

    /**
     * Valid means the edit form reports ready; it does not run checkRangeOverlap.
     */
    public boolean isValid()
    {
        return entryEditor.isReady();
    }

    /**
     * A read-only session forces both buttons off whatever is asked; listeners are notified on
     * every call, not only on a change.
     */
    void setActionsEnabled (boolean enabled)
    {
        if (!session.isEditable())
        {
            enabled = false;
        }

        Widgets.setEnabled(applyButton, enabled);
        Widgets.setEnabled(resetButton, enabled);
        notifyListeners();
    }

    final void loadEntry()
    {
        // KEY_RE2 is cleared on every load, even when there is no current entry.
        entryEditor.clear(KEY_RE2);

        if (currentEntry != null)
        {
            oid.setValue(currentEntry.getOid());
            description.setValue(currentEntry.getDescription());

            firstInstance.setValue(currentEntry.getFirst());
            instanceCount.setValue(currentEntry.getNumber());
            snmpType.setValue(currentEntry.getSnmpType());

            interfaceName.setValue(currentEntry.getModbusInterface());
            slaveId.setValue(currentEntry.getSlaveId());
            modbusType.setValue(currentEntry.getModbusType());
            // After the types, whose change handlers set a default.
            writable.setValue(currentEntry.isWritable());

            // The size is set after its data type and register type, both taken from the entry
            // rather than from the fields.
            modbusSize.setDataType(currentEntry.getSnmpType());
            modbusSize.setType(currentEntry.getModbusType());
            modbusSize.setSize(currentEntry.getModbusSize());

            address.setValue(currentEntry.getAddress());
        }

        // Freshly loaded fields match the entry, so Apply and Reset start disabled.
        setActionsEnabled (false);
    }

    /**
     * Returns false with no current entry; otherwise it returns true as soon as any field differs
     * from the stored mapping, checked in order with short-circuit.
     */
    final boolean hasChanges ()
    {
        boolean changed;

        if (currentEntry == null)
        {
            changed = false;
        }

        else if (oid.isDifferentFrom(currentEntry.getOid()) ||
            description.isDifferentFrom(currentEntry.getDescription()) ||
            writable.isDifferentFrom(currentEntry.isWritable()) ||

            firstInstance.isDifferentFrom(currentEntry.getFirst()) ||
            instanceCount.isDifferentFrom(currentEntry.getNumber()) ||
            snmpType.isDifferentFrom(currentEntry.getSnmpType()) ||

            interfaceName.isDifferentFrom(currentEntry.getModbusInterface()) ||
            slaveId.isDifferentFrom(currentEntry.getSlaveId()) ||
            modbusType.isDifferentFrom(currentEntry.getModbusType()) ||
            modbusSize.differs(currentEntry.getModbusSize()) ||
            address.isDifferentFrom(currentEntry.getAddress()))
        {
            changed = true;
        }

        else
        {
            changed = false;
        }

        return changed;
    }

    final void notifyListeners ()
    {
        // Fires to the registered change listeners with this editor as the source and false as the
        // flag.
        changeSupport.fire(this, false);
    }

    public void addListener(ChangeListener listener)
    {
        changeSupport.addListener(listener);
    }

    public JComponent getComponent()
    {
        return panel;
    }

    /**
     * Checks the fields, and that the edited OID and instance range overlap no entry other than
     * the current one, showing the first problem found.
     */
    final boolean checkRangeOverlap ()
    {
        // Validation comes first so the casts below read values their fields accepted.
        if (!fieldsValid (this))
        {
            return false;
        }

        // Builds a probe mapping from the edited OID, first instance and count purely for the
        // overlap test.
        ModbusObjectMapping range = new ModbusObjectMapping ((OID)oid.getValue (),
            ((Integer)firstInstance.getValue ()).intValue (),
            ((Integer)instanceCount.getValue ()).intValue ());
        for (int i = 0; i < entries.getSize (); ++i)
        {
            ModbusObjectMapping other = entries.getElementAt (i);
            // The current entry is skipped by reference, so editing an entry never clashes with
            // itself; the first clash found is reported and ends the scan.
            if (other != currentEntry && other.overlaps (range))
            {
                entryEditor.showError ("This entry would overlap the existing entry for OID "
                    + other.getOid (), new Action[0]);
                return false;
            }
        }

        return true;
    }

    // The interface and writable fields are not part of this check.
    static boolean fieldsValid (OidEntryEditor editor)
    {
        // Every listed field must report valid; the && chain stops at the first failure.
        return editor.oid.isValid() &&
            editor.description.isValid() &&
            editor.firstInstance.isValid() &&
            editor.instanceCount.isValid() &&
            editor.snmpType.isValid() &&
            editor.slaveId.isValid() &&
            editor.modbusType.isValid() &&
            editor.modbusSize.isValid() &&
            editor.address.isValid();
    }

    // Copies the edited values into the current entry; OID, first instance
    // and number of instances are left unchanged.
    static void applyEdits (OidEntryEditor editor)
    {
        // With no current entry nothing is written, yet the buttons are still disabled below.
        if (editor.currentEntry != null)
        {
            editor.currentEntry.setDescription((String)editor.description.getValue());
            editor.currentEntry.setWritable(((Boolean)editor.writable.getValue()).booleanValue());
            editor.currentEntry.setSnmpType((SnmpType)editor.snmpType.getValue());
            editor.currentEntry.setModbusInterface((ModbusAgent)editor.interfaceName.getValue());
            editor.currentEntry.setSlaveId(((Integer)editor.slaveId.getValue()).intValue());
            editor.currentEntry.setModbusType((RegisterType)editor.modbusType.getValue());
            // The size is read through the size field's own getter rather than getValue.
            editor.currentEntry.setModbusSize(editor.modbusSize.getSize().intValue());
            editor.currentEntry.setAddress(((Integer)editor.address.getValue()).intValue());
        }

        // The fields now match the entry, so Apply and Reset are turned off.
        editor.setActionsEnabled (false);
    }
}
