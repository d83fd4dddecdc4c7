package app.actions;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog showing a panel above an OK button. Its {@link WindowAction} is done when OK is pressed
 * or the window is closed.
 */
public class ActionDialog extends JDialog implements WindowHost
  {
  private WindowAction disposer;
  private JPanel content;

  private ActionDialog(ApplicationFrame owner)
    {
    super(owner, true);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

  /**
   * @param owner the window it belongs to, or null
   * @return a new dialog
   */
  public static ActionDialog create(ApplicationFrame owner)
    {
    return new ActionDialog(owner);
    }

  /** @param disposer done when the dialog is closed */
  public void setDisposer(WindowAction disposer)
    {
    this.disposer = disposer;
    }

  /** Lays out the dialog: the content, with the OK button below it. */
  public void build()
    {
    DialogCloser closer = new DialogCloser(this);
    addWindowListener(closer);
    content = new JPanel(new BorderLayout());
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JButton ok = new JButton("OK");
    ok.addActionListener(closer);
    buttons.add(ok);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(content, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(ok);
    }

  /** @param panel the content of the dialog; {@link #build()} comes first */
  public void setContent(JPanel panel)
    {
    content.removeAll();
    content.add(panel, BorderLayout.CENTER);
    }

  /** Does the WindowAction, or disposes the dialog if there is none. */
  final void close()
    {
    if (disposer == null)
      dispose();
    else
      disposer.act(this);
    }
  }
