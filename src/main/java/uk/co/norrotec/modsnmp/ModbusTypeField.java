/*
 * An enum field offering the four Modbus register types, each shown with its own label.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.KeyEvent;

import gui.EnumField;

/**
 * Selects the Modbus register type of a mapping.
 */
public final class ModbusTypeField extends EnumField
{
    public ModbusTypeField ()
    {
        // The two arrays pair by index, so they must keep the same length and order.
        super("Register Type", new RegisterType[] { RegisterType.Holding, RegisterType.Input,
            RegisterType.Coil, RegisterType.Discrete }, new String[] { "Holding Register",
            "Input Register", "Coil", "Discrete Input" });

        setToolTip("Modbus register type");
        setMnemonic(KeyEvent.VK_G);
    }
}
