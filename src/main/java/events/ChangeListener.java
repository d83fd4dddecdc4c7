package events;

/**
 * Listener for changes of a model, a setting or a form.
 */
public interface ChangeListener extends java.util.EventListener {
  void stateChanged(ChangeEvent event);
}
