/*
 * Keeps the add-entry form consistent when the Modbus register kind changes: the data type,
 * register field and writable flag follow the new kind.
 */
package uk.co.norrotec.modsnmp;

import snmp.agent.SnmpType;
import events.ChangeEvent;
import events.ChangeListener;

final class RegisterKindListener implements ChangeListener {
  private EntryAddPanel owner;

  RegisterKindListener(EntryAddPanel outerValue) {
    owner = outerValue;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    owner.form.trace("ra2");
    RegisterType newType = (RegisterType)owner.registerTypeField.getValue();

    // Coil and Discrete kinds do not keep Float; the data type is switched to OctetString in both
    // fields before setType is applied.
    if ((newType == RegisterType.Coil || newType == RegisterType.Discrete)
      && owner.dataTypeField.getValue() == SnmpType.Float) {
      owner.dataTypeField.setValue(SnmpType.OctetString);
      owner.registerField.setDataType(SnmpType.OctetString);
    }
    owner.registerField.setType(newType);
    // Writable becomes true only for Holding and Coil, false for every other kind.
    owner.writableField.setValue(
      newType == RegisterType.Holding || newType == RegisterType.Coil);
    owner.updateEnabled();
  }
}
