/*
 * Applies an interface type choice to the owner's Modbus interface: "socket"/"tcp" and
 * "udpsocket"/"udp" set the TCP or UDP tag with always-respond on, while "serial" first checks
 * that serial support and a port exist. On either serial failure it logs an error and returns,
 * leaving the previous tag. Unrecognised types change nothing.
 */
package uk.co.norrotec.modsnmp;

import app.comms.SerialPortFactory;
import xml.config.ValueSetter;

final class InterfaceTypeListener implements ValueSetter
{
  private InterfaceConfigHandler owner;


  InterfaceTypeListener (InterfaceConfigHandler owner)
  {
    this.owner = owner;
  }


  public final void accept (Object event)
  {
    String type = (String) event;
    
    if (type.equals ("socket") || type.equals ("tcp"))
    {
      owner.modbusInterface.interfaceTag = "tcp";
      owner.modbusInterface.alwaysRespond = true;
    }
    if (type.equals ("udpsocket") || type.equals ("udp"))
    {
      owner.modbusInterface.interfaceTag = "udp";
      owner.modbusInterface.alwaysRespond = true;
    }
    else if (type.equals ("serial"))
    {
      if (owner.modbusInterface.serialInterface == null)
      {
        owner.logger.error ("I101", "Serial comms package not installed");
        return;
      }
      
      if (SerialPortFactory.getAvailablePorts ().length == 0)
      {
        owner.logger.error ("I102", "No serial ports available");
        return;
      }
      
      owner.modbusInterface.interfaceTag = "serial";
      owner.modbusInterface.alwaysRespond = false;
    }
  }

}
