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
  public void update(ChangeEvent e) {
    owner.form.trace("ra2");
    RegisterType newType = (RegisterType)owner.registerTypeField.get();

    // For coil and discrete registers a Float data type is switched to OctetString.
    if ((newType == RegisterType.Coil || newType == RegisterType.Discrete)
      && owner.dataTypeField.get() == SnmpType.Float) {
      owner.dataTypeField.set(SnmpType.OctetString);
      owner.registerField.select(SnmpType.OctetString);
    }
    owner.registerField.select(newType);
    // The writable default is true only for holding and coil registers.
    owner.writableField.set(
      newType == RegisterType.Holding || newType == RegisterType.Coil);
    owner.updateEnabled();
  }
}
