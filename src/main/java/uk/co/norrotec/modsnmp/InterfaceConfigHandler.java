/*
 * Reads one interface element into a new ModbusAgent built in the constructor. createChild returns
 * a parser for each known child tag, and each parser writes straight into that agent. finish then
 * hands the filled agent to the caller's setter. A CodedException from the setter is logged with
 * its code and not rethrown, so finish returns normally.
 */
package uk.co.norrotec.modsnmp;

import app.comms.AppInfo;
import uk.co.norrotec.util.CodedException;
import uk.co.norrotec.util.Logger;
import xml.config.BooleanOption;
import xml.config.ChoiceOption;
import xml.config.ConfigElement;
import xml.config.IntRangeOption;
import xml.config.ValueSetter;

/**
 * Reads an interface element of the settings file, as ModbusAgent.writeContent writes it, into a
 * new ModbusAgent, and hands the agent to the setter at the end of the element.
 */
final class InterfaceConfigHandler extends ConfigElement
{
  final ModbusAgent modbusInterface;
  final Logger logger;
  private final ValueSetter setter;


  InterfaceConfigHandler (AppInfo settings, Logger logger, ValueSetter setter)
  {
    this.logger = logger;
    this.setter = setter;
    modbusInterface = new ModbusAgent (settings, logger);
  }


  @Override
  public final ConfigElement createChild (String tag)
  {
    if (tag.equals ("name"))
      return new ChoiceOption (new NameFieldListener (this));
    if (tag.equals ("interface"))
      return new ChoiceOption (new InterfaceTypeListener (this));
    if (tag.equals ("packet"))
      return new ChoiceOption (new PacketTypeSetter (this));
    // Both timeouts accept any non-negative int, which the lambdas store directly on the agent.
    if (tag.equals ("eomTimeout"))
      return new IntRangeOption (0, Integer.MAX_VALUE,
        v -> modbusInterface.eomTimeout = (Integer) v);
    if (tag.equals ("alwaysRespond"))
      return new BooleanOption (new AlwaysRespondSetter (this));
    // Retries are limited to 0 to 100.
    if (tag.equals ("retries"))
      return new IntRangeOption (0, 100, new CountSetter (this));
    if (tag.equals ("replyTimeout"))
      return new IntRangeOption (0, Integer.MAX_VALUE,
        v -> modbusInterface.replyTimeout = (Integer) v);
    if (tag.equals ("bigvalues"))
      return modbusInterface.valueFormat.createElement ();
    // A nested interfaces element is read by InterfacesNode into the same agent.
    if (tag.equals ("interfaces"))
      return new InterfacesNode (modbusInterface, logger);
    // Unknown tags get no parser.
    return null;
  }


  @Override
  public final void finish ()
  {
    try
    {
      setter.accept (modbusInterface);
    }
    catch (CodedException ex)
    {
      // The rejected agent is dropped; only the error is logged.
      logger.error (ex.getCode (), ex.getMessage ());
    }
  }
}
