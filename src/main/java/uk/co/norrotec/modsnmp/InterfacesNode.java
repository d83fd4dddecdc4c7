/*
 * Builds the config child for each settings tag of an interface. Each recognised tag gets the node
 * of the matching settings object held by the agent, so parsing writes straight into that object.
 */
package uk.co.norrotec.modsnmp;

import uk.co.norrotec.util.Logger;
import xml.config.ConfigElement;

/**
 * Reads the interfaces element of an interface: its socket, UDP and serial settings.
 */
final class InterfacesNode extends ConfigElement
{
  private final ModbusAgent owner;
  private final Logger logger;


  InterfacesNode (ModbusAgent owner, Logger logger)
  {
    this.owner = owner;
    this.logger = logger;
  }


  @Override
  public final ConfigElement createChild (String tag)
  {
    if (tag.equals ("socket"))
      return owner.tcpSocket.createNode ();
    if (tag.equals ("udpsocket"))
      return owner.udpSocket.createNode ();
    if (tag.equals ("serial"))
      return owner.serialSettings.createNode (true, logger);
    return null;
  }
}
