package events;

/**
 * Listener for changes of a model, a setting or a form. Implementers override the one callback
 * they want under the name they use; {@link ChangeNotifier} calls each of them.
 */
public interface ChangeListener extends java.util.EventListener {
  default void changed(ChangeEvent event) {
  }

  default void stateChanged(ChangeEvent event) {
  }

  default void onChange(ChangeEvent event) {
  }

  default void run(ChangeEvent event) {
  }

  default void update(ChangeEvent event) {
  }

  default void valueChanged(ChangeEvent event) {
  }
}
