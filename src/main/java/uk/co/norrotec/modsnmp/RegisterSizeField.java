/*
 * Form item for the Modbus register size in bits, wrapping an editable combo box that offers 1,
 * 16, 32 and 64 and starts at 16. setType and setDataType record the new type and call adjustSize,
 * which clamps or resets the size to a value that fits both types. The other FormItem calls
 * forward to the combo box. The static helpers turn entered text into a number.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JLabel;

import app.actions.EditableComboBox;
import app.actions.FormItem;
import app.actions.StatusPanel;
import threads.ThreadCheck;
import events.ChangeListener;
import snmp.agent.SnmpType;

public final class RegisterSizeField implements FormItem {

	final EditableComboBox field;
	/**
	 * Last size accepted by setSize, from 1 to 2000; the combo text can differ while it is being
	 * edited.
	 */
	int size;
	final StatusPanel parent;
	private final SizeValidator sizeListener;
	RegisterType type;
	SnmpType dataType;

	public RegisterSizeField(StatusPanel context, SnmpType snmpType,
			RegisterType registerType) {

		super();
		ThreadCheck.checkEventThread();
		parent = context;
		dataType = snmpType;
		type = registerType;

		sizeListener = new SizeValidator(this);

		field = new EditableComboBox(context, "Size");
		field.setItems(Arrays.asList(new String[] { "1", "16", "32", "64" }));
		// setSize writes to the field, so it must run after the combo box is created.
		setSize(16);
		field.setValidator(sizeListener);
		field.addListener(new ValueRefreshListener(this));
		setToolTip("Modbus register size in bits");
		setMnemonic(KeyEvent.VK_Z);
	}

	private void adjustSize() {

		// For coils and discrete inputs the size is a bit count. String, OID and IP address types
		// keep any size, Counter64 caps at 64 and the rest at 32; for example, 48 becomes 32 for
		// Integer32.
		if (type == RegisterType.Coil || type == RegisterType.Discrete)
			switch (dataType) {
				case OctetString :
					return;

				case OID :
				case IPAddress :
					return;

				case Counter64 :
					if (size > 64)
						setSize(64);
					break;

				default :
					if (size > 32)
						setSize(32);
					break;
			}
		else {
			// Registers take only whole-register sizes. Float keeps 32 or 64 and otherwise resets
			// to 32; any other type keeps 16, 32 or 64 and otherwise resets to 16, so 1 becomes
			// 16.
			if (dataType == SnmpType.Float) {
				if (size != 32 && size != 64)
					setSize(32);
			}
			else if (size != 16
					&& size != 32
					&& size != 64) {
				setSize(16);
			}
		}
	}

	public final void setType(RegisterType registerType) {

		// The same type returns early, so neither the tooltip nor the size changes.
		if (registerType == type)
			return;

		type = registerType;

		switch (registerType) {
			case Holding :
			case Input :
				setToolTip("Size of Modbus register in bits");
				break;

			case Coil :
				setToolTip("Number of coils in each SNMP instance");
				break;

			case Discrete :
				setToolTip("Number of discrete inputs in each SNMP instance");
				break;

			default :
				break;
		}

		// Runs after the type is stored, so the clamp uses the new register type.
		adjustSize();
	}

	public final void setDataType(SnmpType snmpType) {

		if (snmpType == dataType)
			return;

		dataType = snmpType;
		adjustSize();
	}

	public final Integer getSize() {

		// The stored size is returned, not a parse of the current text.
		return size;
	}

	public final void setSize(Integer value) {

		ThreadCheck.checkEventThread();

		// A size outside 1 to 2000, such as 0 or 2001, throws before anything changes.
		if (value <= 0 || value > 2000)
			throw new IllegalArgumentException("Value out of range: " + value);

		size = value;
		field.setText(Integer.toString(size));
	}

	public final boolean differs(Integer value) {

		// True when the combo has unsaved edits or the stored size is not the given value; a null
		// value throws NullPointerException.
		return field.isModified() || value.equals(size) == false;
	}

	public final boolean isValid() {

		return field.isValid();
	}

	public final void setAlignment(int i) {

		field.setAlignment(i);
	}

	public final void reset() {

		field.reset();
	}

	public final void setToolTip(String s) {

		field.setToolTip(s);
	}

	public final void setOptions(String[] ss) {

		field.setOptions(ss);
	}

	public final void setMnemonic(int i) {

		field.setMnemonic(i);
	}

	public final void setMnemonicIndex(int i, int i1) {

		field.setMnemonicIndex(i, i1);
	}

	public final void setEnabled(boolean z) {

		field.setEnabled(z);
	}

	@Override
	public final void setMinWidth(int i) {

		field.setMinWidth(i);
	}

	public final JComponent getComponent() {

		return field.getComponent();
	}

	public final JLabel getLabel() {

		return field.getLabel();
	}

	public final void addListener(ChangeListener listener) {

		field.addListener(listener);
	}

	@Override
	public final boolean isDifferentFrom(Object value) {

		return differs((Integer) value);
	}

	@Override
	public final void setValue(Object value) {

		setSize((Integer) value);
	}

	@Override
	public final Object getValue() {

		return getSize();
	}

	// The size of the text entered, or the last size while the text is no number
	static int computeSize(RegisterSizeField field, Object text) {

		// A non-String value fails the cast, and that failure is not caught here.
		try {
			return parseSize((String) text);
		} catch (NumberFormatException ex) {
			return field.size;
		}
	}

	// Parses the text entered in the size field
	static int parseSize(String s) {

		// Surrounding whitespace is trimmed but no range is checked, so "0" or "-5" parse as they
		// are; null text throws.
		return Integer.parseInt(s.trim());
	}
}
