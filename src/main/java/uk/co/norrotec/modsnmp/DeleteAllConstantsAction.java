/*
 * The Yes answer to deleting all constants: clears the toolbar question, empties the entry list,
 * ends the busy state and reloads the constants tab.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DeleteAllConstantsAction extends AbstractAction {
    private ConstantsTab owner;
    private EntryListModel callback;

    DeleteAllConstantsAction(ConstantsTab owner, String name, EntryListModel callback) {
        super(name);
        this.owner = owner;
        this.callback = callback;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.toolbar.clear();
        callback.clear();
        // The question is over, so busy is cleared before the tab reloads.
        owner.busy = false;
        owner.reload();
    }

}
