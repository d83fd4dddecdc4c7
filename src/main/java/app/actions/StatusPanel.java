package app.actions;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import events.ChangeEvent;
import events.ChangeListener;
import events.ChangeNotifier;
import threads.ThreadCheck;
import uk.co.norrotec.util.CodedException;
import uk.co.norrotec.util.ExceptionUtil;

/**
 * The message area at the foot of a form. It shows one message at a time with its action
 * buttons; an error or warning also gets a Help button that shows the help for the area's help
 * id. The fields created with it report their checks to it, and the form is valid while all of
 * them are.
 */
public class StatusPanel extends JPanel
  {
  /** Texts of the messages shown by key. */
  private static final Map<String, String> TEXTS = new HashMap<String, String>();
  static
    {
    TEXTS.put("ce3", "Interface changed");
    TEXTS.put("re3", "Entry changed");
    }

  /** The help id of the message shown, or null; InvokeAction hands it to the registry. */
  protected Object selection;

  private final ActionRegistry registry;
  private final JLabel message;
  private final JPanel buttons;
  private final ChangeNotifier listeners = new ChangeNotifier();
  private final List<FormItem> invalid = new ArrayList<FormItem>();
  private boolean question;

  /**
   * @param name the name of the area, also the help id of its messages
   * @param registry the help registry, or null
   */
  public StatusPanel(String name, ActionRegistry registry)
    {
    super(new BorderLayout());
    setName(name);
    this.registry = registry;
    message = new JLabel(" ");
    buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    add(message, BorderLayout.CENTER);
    add(buttons, BorderLayout.EAST);
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

  /**
   * Records the outcome of a field's check, telling the listeners when the form's validity
   * changes.
   * @param field the field
   * @param valid true if its value is valid
   */
  void checked(FormItem field, boolean valid)
    {
    boolean before = invalid.isEmpty();
    if (valid)
      invalid.remove(field);
    else if (!invalid.contains(field))
      invalid.add(field);
    if (before != invalid.isEmpty())
      fireChanged();
    }

  /**
   * The form is valid while none of its fields failed its last check. This also answers
   * Component.isValid, so the area lays itself out in {@link #validate()}.
   * @return true if the form is valid
   */
  @Override
  public boolean isValid()
    {
    return invalid == null || invalid.isEmpty();
    }


  // Inherit JavaDoc
  @Override
  public void validate()
    {
    // isValid tells the form's validity, so the layout is done every time.
    synchronized (getTreeLock())
      {
      doLayout();
      message.validate();
      buttons.validate();
      }
    }

  /**
   * Swing skips laying out a component whose isValid() is true, so the area lays itself out
   * whenever its bounds change.
   */
  @Override
  @SuppressWarnings("deprecation")
  public void reshape(int x, int y, int width, int height)
    {
    super.reshape(x, y, width, height);
    validate();
    }

  /** @param listener notified when the form's validity may have changed */
  public void addListener(ChangeListener listener)
    {
    listeners.addListener(listener);
    }

  /** Tells the listeners that the form's validity may have changed. */
  public void fireChanged()
    {
    listeners.fire(this, false);
    }

  /**
   * Shows an error with a Help button.
   * @param msg the message
   * @param actions the actions offered with it
   */
  public void showError(String msg, Action[] actions)
    {
    showErrorDetails(msg, null, actions);
    }

  /** @param msg the error to be shown */
  public void showError(String msg)
    {
    showError(msg, new Action[0]);
    }

  /**
   * Shows an error; from another thread it is shown later on the event thread.
   * @param msg the message
   * @param explain a longer description shown as its tool tip, or null
   * @param actions the actions offered with it
   */
  public void showErrorDetails(String msg, String explain, Action[] actions)
    {
    if (!EventQueue.isDispatchThread())
      {
      EventQueue.invokeLater(new DeferredActionRunner(this, msg, explain, actions));
      return;
      }
    show(msg, explain, "OptionPane.errorIcon", actions, true);
    }

  /**
   * Shows an exception's message as an error.
   * @param ex the exception
   */
  public void showStatus(CodedException ex)
    {
    showError(ExceptionUtil.getMessage(ex));
    }

  /**
   * Shows a warning with a Help button.
   * @param msg the message
   * @param actions the actions offered with it
   */
  public void showWarning(String msg, Action[] actions)
    {
    show(msg, null, "OptionPane.warningIcon", actions, true);
    }

  /**
   * Shows a message.
   * @param msg the message
   * @param actions the actions offered with it
   */
  public void showMessage(String msg, Action[] actions)
    {
    show(msg, null, "OptionPane.informationIcon", actions, false);
    }

  /** @param msg the message to be shown */
  public void showMessage(String msg)
    {
    showMessage(msg, new Action[0]);
    }

  /**
   * Shows a message.
   * @param msg the message
   * @param actions the actions offered with it
   */
  public void showInfo(String msg, Action[] actions)
    {
    showMessage(msg, actions);
    }

  /** @param msg the message to be shown */
  public void showInfo(String msg)
    {
    showMessage(msg);
    }

  /**
   * Shows the message of a key.
   * @param key the key of the message
   */
  public void showStatus(String key)
    {
    String text = TEXTS.get(key);
    showMessage(text == null ? key : text);
    }

  /**
   * Asks a question; its answers are the two actions.
   * @param msg the question
   * @param yes the action of the Yes answer
   * @param no the action of the No answer
   */
  public void confirm(String msg, Action yes, Action no)
    {
    show(msg, null, "OptionPane.questionIcon", new Action[] { yes, no }, false);
    question = true;
    }



  /** Removes the message. */
  public void clear()
    {
    ThreadCheck.checkEventThread();
    question = false;
    selection = null;
    message.setText(" ");
    message.setIcon(null);
    message.setToolTipText(null);
    buttons.removeAll();
    revalidate();
    validate();
    repaint();
    }




  /** The form changed: removes a message about it, but not a question waiting for its answer. */
  public void refresh()
    {
    if (!question)
      clear();
    }


  /**
   * @param key the key of the event the listener stands for
   * @return a listener that removes a message about the form, but not a question
   */
  public ChangeListener createListener(final String key)
    {
    return new ChangeListener()
      {
      @Override
      public void stateChanged(ChangeEvent event)
        {
        refresh();
        }
      };
    }

  private void show(String msg, String explain, String icon, Action[] actions, boolean help)
    {
    ThreadCheck.checkEventThread();
    clear();
    message.setText(msg);
    message.setIcon((Icon)UIManager.get(icon));
    message.setToolTipText(explain);
    for (Action action : actions)
      buttons.add(new JButton(action));
    if (help && registry != null)
      {
      selection = getName();
      buttons.add(new JButton(new InvokeAction(this, "Help", registry)));
      }
    revalidate();
    validate();
    repaint();
    }
  }
