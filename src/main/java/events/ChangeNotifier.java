/*
 * Holds change listeners in a copy-on-write list and calls each one's stateChanged in the order
 * added; a listener added or removed while a fire runs does not change that pass.
 */
package events;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of change listeners, told in the order they were added.
 */
public class ChangeNotifier {
  private final CopyOnWriteArrayList<ChangeListener> listeners =
    new CopyOnWriteArrayList<ChangeListener>();

  public void addListener(ChangeListener listener) {
    listeners.add(listener);
  }

  public void removeListener(ChangeListener listener) {
    listeners.remove(listener);
  }

  public void fire(Object source, boolean adjusting) {
    fire(new ChangeEvent(source, adjusting));
  }

  public void fire(ChangeEvent event) {
    for (ChangeListener listener : listeners) {
      listener.stateChanged(event);
    }
  }
}
