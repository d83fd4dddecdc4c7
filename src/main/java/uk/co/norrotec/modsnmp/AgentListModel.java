/*
 * Holds the configured Modbus agents, keyed and sorted by name, and exposes them as a Swing list
 * model with a current selection and a tracing flag, both of which are written to XML. Agents are
 * added to or removed from the name map, and rebuild must then be called to refresh the indexed
 * array, the reverse index and the selection, and to notify list and change listeners. The
 * selection holder is bound to a combo-box adapter and to SelectedInterfaceBinder.
 */
package uk.co.norrotec.modsnmp;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

import app.actions.ComboBoxModelAdapter;
import app.comms.AppInfo;
import events.ChangeListener;
import events.ChangeNotifier;
import events.ListDataSupport;
import uk.co.norrotec.util.ValueHolder;
import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;

public final class AgentListModel implements XmlBodyWriter, ListModel {
  final AppInfo settings;
  private final ChangeNotifier listeners;
  final ValueHolder selection;
  final ValueHolder tracing;
  /**
   * A TreeMap, so iteration, and with it the list order and XML order, follows the names; adding a
   * second agent with an existing name replaces the first.
   */
  final Map agentsByName;
  /**
   * Keyed by object identity, so indexOf finds only the exact instances placed in the array by the
   * last rebuild.
   */
  private final Map indexByAgent;
  private ModbusAgent[] agentArray;
  private final ListDataSupport listDataListeners;
  /**
   * Remembered selection index, -1 when none; rebuild clamps it into the new list's range.
   */
  int selectedIndex;

  public AgentListModel(AppInfo s) {
    settings = s;
    tracing = new ValueHolder(Boolean.FALSE);
    agentsByName = new TreeMap();
    indexByAgent = new IdentityHashMap();
    agentArray = new ModbusAgent[0];
    selection = new ValueHolder(null);
    listeners = new ChangeNotifier();
    listDataListeners = new ListDataSupport();
    new ComboBoxModelAdapter(this, selection);
    selectedIndex = -1;
    selection.addListener(new SelectedInterfaceBinder(this));

  }

  public final ValueHolder getTracing() {
    return tracing;
  }

  public final ModbusAgent[] getAgents() {
    return agentArray;
  }

  public final ModbusAgent getAgentByName(String agentName) {
    return (ModbusAgent) agentsByName.get(agentName);
  }

  /**
   * @param agent
   * @return index (0=first) of supplied agent in list,or -1 if not present
   */
  public final int indexOf(ModbusAgent agent) {
    Integer index = (Integer) indexByAgent.get(agent);
    return (index == null) ? -1 : index.intValue();
  }

  public final void addListener(ChangeListener c_) {
    listeners.addListener(c_);
  }

  /**
   * Persist settings to XML
   */
  @Override
  public final void writeContent(XmlWriter writer) {
    // Tracing must hold a Boolean here, since a null value fails when unboxed.
    writer.writeBooleanElement("tracing", ((Boolean)tracing.getValue()).booleanValue());
    for (Iterator i = agentsByName.values().iterator(); i.hasNext();) {
      ModbusAgent agent = (ModbusAgent) i.next();
      writer.writeElement("interface", agent);
    }
  }

  /**
   * Add an agent to the list, keyed by its name
   */
  public final void addAgent(ModbusAgent agent) {
    String name = agent.getName();
    // Changes only the map; the array, the indexes and the listeners are untouched until rebuild
    // runs.
    agentsByName.put(name, agent);
  }

  public final void removeAgent(ModbusAgent agent) {
    String name = agent.getName();
    agentsByName.remove(name);
  }

  public final void clearAgents() {
    agentsByName.clear();
    rebuild();
  }

  public final void rebuild() {
    /* Clear the selected agent while the list is rebuilt */
    selection.setValue(null);

    int size = agentsByName.size();
    agentArray = new ModbusAgent[size];
    indexByAgent.clear();
    int i = 0;
    for (Iterator j = agentsByName.values().iterator(); j.hasNext();) {
      ModbusAgent agent = (ModbusAgent) j.next();
      agentArray[i] = agent;
      indexByAgent.put(agent, Integer.valueOf(i));
      ++i;
    }
    listDataListeners.fireContentsChanged(this, -1, 0);

    // For a non-empty list with no selection, the remembered index is clamped before use. For
    // example, with 3 agents, -1 becomes 0 and 5 becomes 2, and that agent is then selected.
    if ((selection.getValue() == null) && (size != 0)) {
      if (selectedIndex < 0) {
        selectedIndex = 0;
      } else if (selectedIndex >= size) {
        selectedIndex = size - 1;
      }
      selection.setValue(getElementAt(selectedIndex));
    }
    listeners.fire(this, false);
  }

  public final ValueHolder getSelection() {
    return selection;
  }

  @Override
  public final ModbusAgent getElementAt(int index) {
    // Out-of-range indexes, including any index on an empty list, give null rather than an
    // exception.
    if (index < 0 || index >= agentArray.length) {
      return null;
    }
    return agentArray[index];
  }

  @Override
  public final int getSize() {
    return agentsByName.size();
  }

  @Override
  public final void addListDataListener(ListDataListener listener) {
    listDataListeners.addListener(listener);
  }

  @Override
  public final void removeListDataListener(ListDataListener listener) {
    listDataListeners.removeListener(listener);
  }
}
