package actions;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import app.actions.ActionRegistry;
import uk.co.norrotec.util.ValueHolder;

/**
 * Shows the help pages, which are the program's resources doc/&lt;page&gt;.html. A topic names a
 * page and optionally an anchor in it, as "page#anchor". The pages open in the system browser when
 * the setting holds true and the desktop can browse, else in the manager's own window.
 */
public final class HelpManager implements ActionRegistry {

	private final JFrame parent;
	private final String title;
	private final ValueHolder useBrowser;
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private String troubleshootPrefix = "";
	private JFrame window;
	private JEditorPane pane;

	public HelpManager(JFrame parent, String title, ValueHolder useBrowser) {
		this.parent = parent;
		this.title = title;
		this.useBrowser = useBrowser;
	}

	/**
	 * Sets the text put before a message's help id to make its troubleshooting topic.
	 */
	public void setTroubleshootPrefix(String prefix) {
		troubleshootPrefix = prefix;
	}

	/**
	 * The action that shows the given topic; one action per topic.
	 */
	public Action getAction(String topic) {
		Action action = actions.get(topic);
		if (action == null) {
			action = new TopicAction(this, topic);
			actions.put(topic, action);
		}
		return action;
	}

	/**
	 * The action that shows the troubleshooting topic of a help id.
	 */
	public Action getTroubleshootAction(String helpId) {
		return getAction(troubleshootPrefix + helpId);
	}

	/**
	 * Shows the troubleshooting topic of a message's help id.
	 */
	public void perform(Object helpId) {
		showHelp(troubleshootPrefix + helpId);
	}

	/**
	 * Shows a topic, "page" or "page#anchor".
	 */
	public void showHelp(String topic) {
		int hash = topic.indexOf('#');
		String page = hash < 0 ? topic : topic.substring(0, hash);
		URL url = HelpManager.class.getClassLoader().getResource("doc/" + page + ".html");
		if (url == null) {
			throw new IllegalArgumentException("No help page " + page);
		}
		try {
			if (hash >= 0) {
				url = new URL(url, topic.substring(hash));
			}
			if (Boolean.TRUE.equals(useBrowser.getValue()) && Desktop.isDesktopSupported()
					&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(url.toURI());
			} else {
				showInWindow(url);
			}
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		} catch (IOException e) {
			// The browser could not be started: the page is shown in the own window instead.
			showInWindow(url);
		}
	}

	private void showInWindow(URL url) {
		if (window == null) {
			pane = new JEditorPane();
			pane.setEditable(false);
			pane.addHyperlinkListener(new LinkFollower(this));
			window = new JFrame(title);
			window.getContentPane().add(new JScrollPane(pane));
			window.setSize(600, 500);
			window.setLocationRelativeTo(parent);
		}
		setPage(url);
		window.setVisible(true);
		window.toFront();
	}

	private void setPage(URL url) {
		try {
			// A URL with an anchor is scrolled to the anchor once the page is loaded.
			pane.setPage(url);
		} catch (IOException e) {
			pane.setText("Can't show " + url + ": " + e.getMessage());
		}
	}

	/**
	 * Shows one help topic; F1 is its key.
	 */
	private static final class TopicAction extends AbstractAction {
		private final HelpManager owner;
		private final String topic;

		TopicAction(HelpManager owner, String topic) {
			super("Help");
			this.owner = owner;
			this.topic = topic;
			putValue(SHORT_DESCRIPTION, "Show help");
			putValue(MNEMONIC_KEY, KeyEvent.VK_H);
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		}

		public void actionPerformed(ActionEvent e) {
			owner.showHelp(topic);
		}
	}

	/**
	 * Follows links between the help pages in the own window.
	 */
	private static final class LinkFollower implements HyperlinkListener {
		private final HelpManager owner;

		LinkFollower(HelpManager owner) {
			this.owner = owner;
		}

		public void hyperlinkUpdate(HyperlinkEvent e) {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				owner.setPage(e.getURL());
			}
		}
	}
}
