package actions;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import app.actions.FormRow;

/**
 * One tab of the main window: its own row, with the panels added to it shown in tabs beside it.
 */
public final class TabEntry {

	final FormRow row;
	private final List<FormRow> panels = new ArrayList<FormRow>();

	TabEntry(FormRow row) {
		this.row = row;
	}

	public void addPanel(FormRow panel) {
		panels.add(panel);
	}

	/**
	 * Lays out the tab's page; called once all its panels are added.
	 */
	JComponent createComponent() {
		if (panels.isEmpty()) {
			return row.getComponent();
		}
		JPanel page = new JPanel(new BorderLayout());
		page.add(row.getComponent(), BorderLayout.CENTER);
		JTabbedPane panelTabs = new JTabbedPane();
		for (FormRow panel : panels) {
			panelTabs.addTab(panel.getLabel(), null, panel.getComponent(), panel.getHelpText());
		}
		page.add(panelTabs, BorderLayout.EAST);
		return page;
	}
}
