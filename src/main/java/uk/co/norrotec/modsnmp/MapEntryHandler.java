package uk.co.norrotec.modsnmp;

import uk.co.norrotec.util.CodedException;
import xml.config.ChoiceOption;
import xml.config.ConfigElement;
import xml.config.ValueSetter;

/**
 * Config element for the OID map: the prefix, then one entry per mapping. Each mapping that an
 * entry builds is added to the table through accept.
 */
final class MapEntryHandler extends ConfigElement implements ValueSetter
{
  final EntryTable store;
  private final AgentListModel agentList;

  MapEntryHandler (EntryTable store, AgentListModel agentList)
  {
    this.store = store;
    this.agentList = agentList;
    // A loaded map replaces the entries rather than adding to them.
    store.entries.clear ();
  }

  @Override
  public ConfigElement createChild (String name)
  {
    if (name.equals ("prefix"))
    { return new ChoiceOption (new OidSetter (this)); }
    if (name.equals ("entry"))
    { return new EntrySettings (agentList, this); }
    return null;
  }

  /**
   * Adds one mapping; an overlap with an earlier entry fails the load.
   */
  public void accept (Object value) throws CodedException
  { store.addEntry ((ModbusObjectMapping) value); }

  @Override
  public void finish ()
  { store.refresh (); }
}
