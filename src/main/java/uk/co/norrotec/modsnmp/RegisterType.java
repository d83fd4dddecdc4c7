package uk.co.norrotec.modsnmp;

/**
 * The Modbus table a mapping reads and writes. The settings file holds the constant's name.
 */
public enum RegisterType
{
    Holding,
    Input,
    Coil,
    Discrete;

    public String getName ()
    {
        return name ();
    }
}
