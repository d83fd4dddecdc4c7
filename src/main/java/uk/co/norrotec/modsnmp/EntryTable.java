package uk.co.norrotec.modsnmp;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

import org.snmp4j.smi.OID;

import app.actions.ComboBoxModelAdapter;
import events.ChangeListener;
import events.ChangeNotifier;
import events.ListDataSupport;
import uk.co.norrotec.util.CodedException;
import uk.co.norrotec.util.ValueHolder;
import xml.config.ConfigElement;
import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;

/**
 * Table of SNMP OID entries, each mapping a run of OIDs under the table prefix. It also serves as
 * the list model for the entry list, with a single selection that refresh() keeps on some row.
 */
public class EntryTable
    implements XmlBodyWriter, ListModel
{
  /**
   * Defaults to the SNMP private enterprises subtree. Entry OIDs are stored relative to this
   * prefix.
   */
  OID prefix = new OID ("1.3.6.1.4.1");
  /**
   * SNMP entries in this table. A TreeSet is used to sort the entries
   * by OID, so that when walking the entries only the smallest matching
   * OID needs to be considered.
   */
  final SortedSet entries = new TreeSet ();

  /**
   * The selected entry.
   * @see #selectedIndex
   */
  final ValueHolder selection = new ValueHolder (null);
  
  /**
   * Index of the selected entry in the table. This is used by the
   * <code>refresh()</code> method to ensure that some row is selected
   * if there is one or more rows in the table.
   * @see #selection
   */
  int selectedIndex;
  
  /** The listeners. */
  private final ChangeNotifier changeSupport = new ChangeNotifier ();
  private final ListDataSupport dataListeners = new ListDataSupport ();

  
  /**
   * Construct an OID entry table.
   */
  public EntryTable ()
  {
    // Links this list model to the selection model; the adapter object is not kept.
    new ComboBoxModelAdapter (this, selection);
    // -1 means no row yet; refresh() then selects row 0 if the table has rows.
    selectedIndex = -1;
    selection.addListener (new ValueRefresher (this));
  }


  /**
   * @return the OID prefix for this table.
   */
  public final OID getPrefix ()
  { return prefix; }
  
  
  /**
   * Set the OID prefix for this table.
   */
  public final void setPrefix (OID prefix)
  { this.prefix = prefix; }
  
  
  /**
   * Returns the OID without the table prefix, e.g. prefix 1.3.6.1.4.1 and 1.3.6.1.4.1.5.2.7 give
   * 5.2.7. Returns null for an empty table, an OID outside the prefix, or the prefix itself.
   */
  private OID stripPrefix (OID oid)
  {
    if (entries.size () == 0) return null;
    
    if (! oid.startsWith (prefix)) return null;
    
    final int prefixSize = prefix.size ();
    int remaining = oid.size () - prefixSize;
    assert (remaining >= 0);
    if (remaining == 0) return null;
    
    return new OID (oid.getValue (), prefixSize, remaining);
  }
  
  
  private OID addPrefix (OID oid)
  { return new OID (prefix.getValue (), oid.getValue ()); }
  
  
  /**
   * Returns the next OID after the given one that this table serves, or null if there is none.
   * This is what an SNMP walk uses. For an entry 5.2 with first 3 and number 4, the table serves
   * prefix.5.2.3 to prefix.5.2.6. So prefix.5.2.4 gives prefix.5.2.5, and prefix.5.2.6 moves on to
   * the next entry.
   */
  public final OID getNextOid (OID oid)
  {
    if (entries.size () == 0) return null;
    // Anything at or before the prefix starts the walk at the first index of the smallest entry.
    if (oid.compareTo (prefix) <= 0)
    {
      final ModbusObjectMapping first = getElementAt (0);
      OID nextOid = addPrefix (first.getOid ());
      nextOid.append (first.getFirst ());
      return nextOid;
    }
    
    // An OID past the prefix but outside its subtree, such as 1.3.6.1.5, is after everything here.
    if (! oid.startsWith (prefix)) return null;
    
    oid = stripPrefix (oid);
    assert (oid != null);
    
    // Entries are in ascending OID order, so the first entry that yields an answer is the smallest
    // next OID.
    for (Iterator it = entries.iterator (); it.hasNext ();)
    { 
      final ModbusObjectMapping entry = (ModbusObjectMapping) it.next ();
      final OID key = entry.getOid ();
      OID nextOid = new OID (key);
      nextOid.append (entry.getFirst ());
      if (oid.compareTo (nextOid) < 0)
      {
        // This entry's first element is bigger than the request, so return it
        return addPrefix (nextOid);
      }
      
      // An entry whose OID does not lead the request with an index cannot hold the next OID.
      if (oid.size () <= key.size () || ! oid.startsWith (key)) continue;
      
      // The request is at or under element n of this entry (deeper components included), so the
      // next is n + 1. The last index of the run is getFirst() + getNumber() - 1; past that, the
      // walk continues with the next entry.
      final long index = oid.getUnsigned (key.size ());
      if (index + 1 < (long) entry.getFirst () + entry.getNumber ())
      {
        // This entry is for the same OID and can be used
        nextOid = addPrefix (key);
        nextOid.append ((int) index + 1);
        return nextOid;
      }
    }
       
    // No OID is bigger than the given one
    return null;
  }

  
  /**
   * Linear scan in OID order. Returns null for a negative or too large row.
   */
  public final ModbusObjectMapping getElementAt (int wanted)
  {
    int rowIndex = 0;

    for (Iterator it = entries.iterator (); it.hasNext ();)
    {
      if (rowIndex == wanted)
      { return (ModbusObjectMapping) it.next (); }

      ++rowIndex;
      it.next ();
    }

    return null;
  }

  
  /**
   * Finds the entry for a full OID, preferring the one whose index run contains the OID's last
   * component. Returns null if no entry has the stripped OID.
   */
  public final MappingPosition findEntry (OID oid)
  {
    OID strippedOid = stripPrefix (oid);
    if (strippedOid == null) return null;
    
    int index = strippedOid.removeLast ();
    
    ModbusObjectMapping match = null;
    
    for (Iterator it = entries.iterator (); it.hasNext ();)
    {
      final ModbusObjectMapping entry = (ModbusObjectMapping) it.next ();
      if (! entry.getOid ().equals (strippedOid))
      { continue; }
      
      final int diff = index - entry.getFirst ();
      if (diff >= 0 && diff < entry.getNumber ())
      {
        match = entry;
        break;
      }
      
      if (match != null)
      { continue; }
      match = entry;
    }
    
    if (match == null) return null;
    
    return new MappingPosition (match, index);
  }


  /**
   * Compares by identity, not equals(); returns -1 if the object is not in the table.
   */
  public final int indexOf (ModbusObjectMapping entry)
  {
    int index = 0;
    
    for (Iterator it = entries.iterator (); it.hasNext ();)
    {
      ModbusObjectMapping candidate = (ModbusObjectMapping) it.next ();
      if (candidate == entry) return index;

      ++index;
    }
    
    return -1;
  }


  public int getSize ()
  { return entries.size (); }

  
  /**
   * Rejects an entry overlapping any existing one before adding, so the table is unchanged on
   * failure. Listeners are not notified here; refresh() does that.
   */
  public final void addEntry (ModbusObjectMapping entry)
    throws CodedException
  {
    for (Iterator it = entries.iterator (); it.hasNext ();)
    { 
      final ModbusObjectMapping candidate = (ModbusObjectMapping) it.next ();
      if (candidate.overlaps (entry))
      {
        throw new CodedException
            ("This entry would overlap the existing entry for OID "
             + candidate.getOid ());
      }
    }
    
    // The set ignores an entry comparing equal to one already present.
    entries.add (entry);
  }

  
  public final boolean hasInterface (ModbusAgent iface)
  {
    for (Iterator it = entries.iterator (); it.hasNext ();)
    {
      ModbusObjectMapping entry = (ModbusObjectMapping) it.next ();
      if (entry.getModbusInterface () == iface) return true;
    }
    return false;
  }
  

  public final void removeEntry (ModbusObjectMapping entry)
  { entries.remove (entry); }
  
  
  public final void clear ()
  {
    entries.clear ();
    refresh ();
  }
  
  
  /**
   * Clears the selection, tells list listeners everything changed, then reselects the row at
   * selectedIndex, clamped to the table. For example, selectedIndex 5 with 3 rows selects row 2.
   */
  public final void refresh ()
  {
    selection.setValue (null);
    
    // The range -1..0 marks the whole list as changed, not particular rows.
    dataListeners.fireContentsChanged (this, -1, 0);

    int numRows = entries.size ();
    if (selection.getValue () == null && numRows != 0)
    {
      if (selectedIndex < 0)
      { selectedIndex = 0; }
      else if (selectedIndex >= numRows)
      { selectedIndex = numRows - 1; }
      
      ModbusObjectMapping selectedEntry =
        getElementAt (selectedIndex);
      selection.setValue (selectedEntry);
    }
    changeSupport.fire (this, false);
  }

  
  public final void addChangeListener (ChangeListener l)
  { changeSupport.addListener (l); }
  
  
  public void addListDataListener (ListDataListener l)
  { dataListeners.addListener (l); }

  public void removeListDataListener (ListDataListener l)
  { dataListeners.removeListener (l); }
  
  
  /**
   * Writes the prefix first, then each entry in OID order.
   */
  public final void writeContent (XmlWriter out)
  {
    out.writeTextElement ("prefix", prefix.toString ());
    
    for (Iterator it = entries.iterator (); it.hasNext ();)
    { 
      final ModbusObjectMapping entry = (ModbusObjectMapping) it.next ();
      out.writeElement ("entry", entry);
    }
  }
  
  
  public final ConfigElement createEditor (AgentListModel agentList)
  { return new MapEntryHandler (this, agentList); }

  
  public final void fireChanged ()
  { changeSupport.fire (this, false); }

  
  public final ValueHolder getSelectionModel ()
  { return selection; }
}
