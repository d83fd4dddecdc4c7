package actions;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTabbedPane;

import app.actions.FormRow;
import events.ChangeListener;
import events.ChangeNotifier;

/**
 * The main window's tabs, one for each row added; the tab listeners are told when another tab is
 * selected.
 */
public final class TabPanel {

	private final Action settingsHelp;
	private final JTabbedPane tabs = new JTabbedPane();
	private final List<TabEntry> entries = new ArrayList<TabEntry>();
	private final ChangeNotifier listeners = new ChangeNotifier();

	/**
	 * @param settingsHelp the help action of a tab whose row has none
	 * @param scrollTabs whether the tabs scroll in one line instead of wrapping
	 */
	public TabPanel(Action settingsHelp, boolean scrollTabs) {
		this.settingsHelp = settingsHelp;
		tabs.setTabLayoutPolicy(scrollTabs ? JTabbedPane.SCROLL_TAB_LAYOUT
				: JTabbedPane.WRAP_TAB_LAYOUT);
		tabs.addChangeListener(new TabSelectionForwarder(this));
	}

	public TabEntry addTab(FormRow row) {
		TabEntry entry = new TabEntry(row);
		entries.add(entry);
		return entry;
	}

	/**
	 * Puts the tabs in place, once every tab has its panels.
	 */
	public void finishTabs() {
		for (TabEntry entry : entries) {
			tabs.addTab(entry.row.getLabel(), null, entry.createComponent(),
					entry.row.getHelpText());
		}
	}

	/**
	 * Selects the tab whose row has the given name.
	 */
	public void selectTab(String name) {
		for (int i = 0; i < entries.size(); ++i) {
			if (entries.get(i).row.getName().equals(name)) {
				tabs.setSelectedIndex(i);
			}
		}
	}

	public void addTabListener(ChangeListener listener) {
		listeners.addListener(listener);
	}

	public Component getComponent() {
		return tabs;
	}

	/**
	 * The help action of the selected tab.
	 */
	public Action getAction() {
		Action action = selected().getAction();
		return action != null ? action : settingsHelp;
	}

	/**
	 * The default button of the selected tab, or null.
	 */
	public JButton getButton() {
		return selected().getButton();
	}

	private FormRow selected() {
		return entries.get(tabs.getSelectedIndex()).row;
	}

	final void fireTabChanged() {
		listeners.fire(this, false);
	}

	/**
	 * Tells the tab listeners of a new selection.
	 */
	private static final class TabSelectionForwarder implements javax.swing.event.ChangeListener {
		private final TabPanel owner;

		TabSelectionForwarder(TabPanel owner) {
			this.owner = owner;
		}

		public void stateChanged(javax.swing.event.ChangeEvent e) {
			owner.fireTabChanged();
		}
	}
}
