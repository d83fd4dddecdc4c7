/*
 * Keeps MIB entries in a map sorted by OID and exposes them as a Swing list model with a selection
 * holder. put, remove and keys work on the map alone; the array the list shows and the identity
 * index are refreshed only by rebuild. rebuild also reselects the entry at the remembered
 * position, clamped to the new size, and notifies list data and selection listeners.
 * SelectedIndexUpdater keeps that remembered position in step with each non-null selection.
 */
package uk.co.norrotec.modsnmp;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

import org.snmp4j.smi.OID;

import app.actions.ComboBoxModelAdapter;
import events.ListDataSupport;
import events.ChangeListener;
import events.ChangeNotifier;
import uk.co.norrotec.util.ValueHolder;
import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;

public final class EntryListModel implements
										XmlBodyWriter,
										ListModel {

	// Entries keyed by OID
	final TreeMap entries;
	/**
	 * Maps each entry object, by identity, to its position in elements; filled only by rebuild.
	 */
	private final Map indexMap;
	/**
	 * Array in key order that backs the list view; put and remove leave it unchanged until
	 * rebuild.
	 */
	private MibEntry[] elements;
	final ValueHolder selection;
	/**
	 * Remembered selection position, -1 until something is selected; rebuild uses it to reselect.
	 */
	int selectedIndex;
	private final ChangeNotifier changeEvents;
	private final ListDataSupport dataEvents;

	public EntryListModel() {

		super();
		this.entries = new TreeMap();
		indexMap = new IdentityHashMap();
		elements = new MibEntry[0];
		this.selection = new ValueHolder(null);
		changeEvents = new ChangeNotifier();
		dataEvents = new ListDataSupport();
		// No reference to the adapter is kept here.
		new ComboBoxModelAdapter(this, this.selection);
		selectedIndex = -1;

		this.selection.addListener(new SelectedIndexUpdater(this));
	}

	public final Set keys() {

		return this.entries.keySet();
	}

	public final MibEntry get(OID oid) {

		return (MibEntry) this.entries.get(oid);
	}

	@Override
	public final MibEntry getElementAt(int i1) {

		// An index past the end gives null instead of throwing; negative indexes are not checked.
		if (i1 >= this.elements.length)
			return null;

		return this.elements[i1];
	}

	public final int indexOf(MibEntry d) {

		Integer integer;

		if ((integer = (Integer) this.indexMap.get(d)) == null)
			return -1;

		return integer.intValue();
	}

	@Override
	public final int getSize() {

		return this.elements.length;
	}

	/**
	 * Only the map changes, so the list sees it after rebuild. An entry whose OID is already
	 * present replaces the old one.
	 */
	public final void put(MibEntry d) {

		this.entries.put(d.getOid(), d);
	}

	public final void remove(MibEntry d) {

		this.entries.remove(d.getOid());
	}

	public final void clear() {

		this.entries.clear();
		this.rebuild();
	}

	public final void rebuild() {

		int index;
		int size;
		MibEntry entry;

		// SelectedIndexUpdater ignores a null selection, so clearing it here leaves selectedIndex
		// unchanged for the reselect below.
		this.selection.setValue(null);
		this.elements = new MibEntry[this.entries.size()];
		this.indexMap.clear();

		index = 0;

		for (Iterator it = this.entries.values().iterator(); it.hasNext(); ++index) {
			final MibEntry d = (MibEntry) it.next();

			this.elements[index] = d;
			this.indexMap.put(d, Integer.valueOf(index));
		}

		this.dataEvents.fireContentsChanged(this, -1, 0);

		// Select the entry at the previous index, clamped to the list
		if (this.selection.getValue() == null
				&& (size = this.entries.size()) != 0) {
			// With 3 entries, a remembered index of 5 becomes 2 and -1 becomes 0; setting the
			// selection then updates selectedIndex again.
			if (this.selectedIndex < 0)
				this.selectedIndex = 0;
			else if (this.selectedIndex >= size)
				this.selectedIndex = size - 1;

			entry = this.getElementAt(this.selectedIndex);
			this.selection.setValue(entry);
		}

		this.changeEvents.fire(this, false);
	}

	public final void addSelectionListener(ChangeListener listener) {

		this.changeEvents.addListener(listener);
	}

	@Override
	public final void writeContent(XmlWriter writer) {

		// Entries are written in the map's key order.
		for (Iterator it = this.entries.values().iterator(); it.hasNext();) {
			final MibEntry d = (MibEntry) it.next();

			writer.writeElement("entry", d);
		}
	}

	public final ValueHolder getSelection() {

		return this.selection;
	}

	@Override
	public final void addListDataListener(ListDataListener l) {

		this.dataEvents.addListener(l);
	}

	@Override
	public final void removeListDataListener(ListDataListener l) {

		this.dataEvents.removeListener(l);
	}
}
