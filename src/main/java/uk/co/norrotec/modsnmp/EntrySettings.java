/*
 * Builds one SNMP-to-Modbus mapping from a configuration element. createChild returns a bounded
 * parser for each known child name, and each parser writes its value back into this object's
 * fields. setValue is reached with the element's own text; it validates the collected fields and
 * hands a finished ModbusObjectMapping to the listener. Fields with no child element keep the
 * constructor defaults.
 */
package uk.co.norrotec.modsnmp;

import org.snmp4j.smi.OID;

import xml.config.BooleanOption;
import xml.config.ChoiceOption;
import xml.config.ConfigElement;
import xml.config.EnumOption;
import xml.config.IntRangeOption;
import xml.config.ValueSetter;
import snmp.agent.SnmpType;
import uk.co.norrotec.util.CodedException;

final class EntrySettings extends ConfigElement {
    AgentListModel profile;
    private ValueSetter listener;

    OID oid;
    int firstInstance;
    int instanceCount;
    String description;
    SnmpType snmpType;
    ModbusAgent modbusInterface;
    int slaveId;
    RegisterType modbusType;
    int modbusSize;
    int address;
    boolean writable;

    /**
     * With these defaults, an element giving only an OID yields one Integer32 instance at instance
     * 0, mapped to a writable 16-bit holding register at address 0 on slave 1.
     */
    EntrySettings(AgentListModel profile, ValueSetter listener) {
        this.profile = profile;
        this.listener = listener;
        oid = null;
        firstInstance = 0;
        instanceCount = 1;
        description = "";
        snmpType = SnmpType.Integer32;
        modbusInterface = null;
        slaveId = 1;
        modbusType = RegisterType.Holding;
        modbusSize = 16;
        address = 0;
        writable = true;
    }

    @Override
    public ConfigElement createChild(String name) {
        // Names are matched exactly; any other child name returns null.
        if (name.equals("oid")) {
            return new ChoiceOption(new OidValueSetter(this));
        }
        if (name.equals("first")) {
            return new IntRangeOption(0, Integer.MAX_VALUE, new IntegerSettingSetter(this));
        }
        if (name.equals("number")) {
            return new IntRangeOption(1, 65536, new InstanceCountSetter(this));
        }
        if (name.equals("description")) {
            return new ChoiceOption(new StringValueListener(this));
        }
        if (name.equals("snmpType")) {
            return new EnumOption(SnmpType.class, new SnmpTypeSetter(this));
        }
        if (name.equals("modbusInterface")) {
            return new ChoiceOption(new InterfaceNameSetter(this));
        }
        if (name.equals("slaveId")) {
            return new IntRangeOption(1, 255, new SlaveIdSetter(this));
        }
        if (name.equals("modbusType")) {
            return new EnumOption(RegisterType.class, new RegisterTypeSetter(this));
        }
        if (name.equals("modbusSize")) {
            return new IntRangeOption(1, 2000, new ModbusSizeSetter(this));
        }
        if (name.equals("address")) {
            return new IntRangeOption(0, 65535, new AddressSetter(this));
        }
        if (name.equals("writable")) {
            return new BooleanOption(new BooleanSettingListener(this));
        } else {
            return null;
        }
    }

    @Override
    public void setValue(String value) throws CodedException {
        // The element must carry no text of its own; its data comes only from child elements.
        if (!value.equals("")) {
            throw new CodedException("Value not allowed");
        }
        if (oid == null) {
            throw new CodedException("OID missing");
        }
        // With no interface named, the agent called "default" is looked up from the profile; if
        // that also fails, the entry is rejected.
        if (modbusInterface == null) {
            modbusInterface = profile.getAgentByName("default");
        }
        if (this.modbusInterface == null) {
            throw new CodedException("Modbus interface missing");
        }
        // Register types only allow 16, 32 or 64 bit sizes
        if ((this.modbusType == RegisterType.Holding || this.modbusType == RegisterType.Input)
                && this.modbusSize != 16 && this.modbusSize != 32 && this.modbusSize != 64) {
            throw new CodedException("Invalid Modbus size: " + this.modbusSize);
        }
        // Discrete inputs and input registers are forced read-only whatever the writable child
        // said, while coils and holding registers keep it. Example: modbusType Input with size 32
        // passes the size check and ends with writable false.
        if (modbusType == RegisterType.Discrete || modbusType == RegisterType.Input) {
            writable = false;
        }

        // Only the OID, first instance and count go through the constructor; the rest are copied
        // onto the new mapping before it is passed on.
        ModbusObjectMapping mapping = new ModbusObjectMapping(oid, firstInstance, instanceCount);
        mapping.description = description;
        mapping.snmpType = snmpType;
        mapping.modbusInterface = modbusInterface;
        mapping.slaveId = slaveId;
        mapping.modbusType = modbusType;
        mapping.modbusSize = modbusSize;
        mapping.address = address;
        mapping.writable = writable;

        listener.accept(mapping);
    }
}
