package actions;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import uk.co.norrotec.util.ExceptionUtil;
import uk.co.norrotec.util.Logger;

/**
 * The main window's status line. It shows one message with its action buttons, and as a logger it
 * shows the fatal, error, warning and info messages; errors get a Help button that opens the
 * troubleshooting topic of the current help id.
 */
public final class StatusBar extends JPanel implements Logger {

	private final HelpManager help;
	private final JLabel message = new JLabel(" ");
	private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
	private String helpId;

	public StatusBar(String name, HelpManager help) {
		super(new BorderLayout());
		setName(name);
		this.help = help;
		setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		add(message, BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
	}

	/**
	 * Sets the help id of the operation now under way; its errors link to its troubleshooting
	 * topic.
	 */
	public void setHelpId(String id) {
		helpId = id;
	}

	public void clear() {
		showMessage(" ", new Action[0]);
	}

	public void showMessage(String text, Action[] actions) {
		message.setText(text);
		buttons.removeAll();
		for (Action action : actions) {
			buttons.add(new JButton(action));
		}
		revalidate();
		repaint();
	}

	/** Shows a message from any thread, with the troubleshooting Help button when asked. */
	private void post(final String text, final boolean withHelp) {
		final Action[] actions = withHelp && helpId != null
				? new Action[] { help.getTroubleshootAction(helpId) }
				: new Action[0];
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				showMessage(text, actions);
			}
		});
	}

	public void fatal(String text) {
		post(text, true);
	}

	public void fatal(String text, Throwable thrown) {
		post(text + ": " + ExceptionUtil.getMessage(thrown), true);
	}

	public void error(String logger, String text) {
		post(text, true);
	}

	public void warn(String logger, String text) {
		post(text, true);
	}

	public void info(String logger, String text) {
		post(text, false);
	}

	public void debug(String text) {
	}

	public void debug(String text, Throwable thrown) {
	}

	public void trace(String text) {
	}

	public void flush() {
	}
}
