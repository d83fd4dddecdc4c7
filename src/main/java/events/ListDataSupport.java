/*
 * Keeps list-data listeners in a copy-on-write list so that firing iterates a snapshot, unaffected
 * by listeners added or removed meanwhile.
 */
package events;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The list-data listeners of a list model, told when its contents change.
 */
public class ListDataSupport {
  private final CopyOnWriteArrayList<ListDataListener> listeners =
    new CopyOnWriteArrayList<ListDataListener>();

  public void addListener(ListDataListener listener) {
    listeners.add(listener);
  }

  public void removeListener(ListDataListener listener) {
    listeners.remove(listener);
  }



  /**
   * Builds one CONTENTS_CHANGED event for the range index0 to index1 and hands that same object to
   * every listener in the order added.
   */
  public void fireContentsChanged(Object source, int index0, int index1) {
    ListDataEvent event =
      new ListDataEvent(source, ListDataEvent.CONTENTS_CHANGED, index0, index1);
    for (ListDataListener listener : listeners) {
      listener.contentsChanged(event);
    }
  }
}
