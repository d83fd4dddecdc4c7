/*
 * Form item whose value is an snmp4j OID shown in a TextField. The text is set from the committed
 * OID, an OidEditorConverter validates what is typed and an OidUpdater listens for edits. Every
 * widget call is passed straight to the text field.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.snmp4j.smi.OID;

import app.actions.StatusPanel;
import app.actions.TextField;
import app.actions.FormItem;
import events.ChangeListener;
import threads.ThreadCheck;

public final class OidItem implements FormItem {
	private final OidEditorConverter listener;
	final StatusPanel parent;
	final TextField input;
	final String name;
	OID oid;

	public OidItem(StatusPanel parent, String name) {
		ThreadCheck.checkEventThread();
		this.parent = parent;
		this.name = name;
		listener = new OidEditorConverter(this);
		input = new TextField(parent, name);
		// setOid runs before the validator and OidUpdater are attached, so the initial empty OID's
		// text is set with neither in place.
		setOid(new OID());
		input.setValidator(listener);
		input.addListener(new OidUpdater(this));
	}

	/**
	 * Keeps the committed OID and the shown text in step; the OID is stored first, then rendered
	 * with toString.
	 */
	private void setOid(OID oid) {
		ThreadCheck.checkEventThread();
		this.oid = oid;
		input.setText(oid.toString());
	}

	@Override
	public boolean isValid() {
		return input.isValid();
	}

	@Override
	public void setAlignment(int alignment) {
		input.setAlignment(alignment);
	}

	@Override
	public void requestFocus() {
		input.requestFocus();
	}

	@Override
	public void setToolTip(String toolTip) {
		input.setToolTip(toolTip);
	}

	@Override
	public void setItems(String[] items) {
		input.setItems(items);
	}

	@Override
	public void setMnemonic(int mnemonic) {
		input.setMnemonic(mnemonic);
	}

	@Override
	public void setMnemonicIndex(int offset, int index) {
		input.setMnemonicIndex(offset, index);
	}

	@Override
	public void setEnabled(boolean enabled) {
		input.setEnabled(enabled);
	}

	@Override
	public void setMinWidth(int digits) {
		input.setMinWidth(digits);
	}

	@Override
	public JComponent getComponent() {
		return input.getComponent();
	}

	@Override
	public JLabel getLabel() {
		return input.getLabel();
	}

	@Override
	public void addListener(ChangeListener l) {
		input.addListener(l);
	}

	/**
	 * True if the field has unsaved edits or the committed OID differs; a value that is not an OID
	 * throws ClassCastException, and null throws NullPointerException on the equals call.
	 */
	@Override
	public boolean isDifferentFrom(Object value) {
		OID oid = (OID) value;

		return input.isModified() || !oid.equals(this.oid);
	}

	@Override
	public void setValue(Object value) {
		setOid((OID) value);
	}

	@Override
	public Object getValue() {
		// Returns the last committed OID, not a parse of whatever text is currently typed.
		return oid;
	}
}
