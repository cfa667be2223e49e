package com.ralvadex.oceanview.core.node.view.table;

import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.interfaces.TableView;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import javax.swing.JPanel;

/**
 * Base of the small table panels shown below a control dialog (DataTableTopView,
 * ColorTableTopView, RestrictedTable). The view node hands every result to display, which passes
 * it on to updateValues of the subclass.
 */
public abstract class TableTopView extends JPanel implements TableView {

    /**
     * Fills the table from one result.
     *
     * @param result the data packet to show; subclasses ignore what they cannot show
     */
    protected abstract void updateValues(Data result);

    /**
     * Clears the table back to its empty state.
     */
    protected abstract void resetTable();

    /**
     * ViewNode.newData calls this on the event thread.
     */
    @Override
    public void display(Data data) {
        updateValues(data);
    }

    /**
     * These panels belong to a dialog, not to a view node of their own, so there is none to
     * return.
     */
    @Override
    public ViewNode getView() {
        return null;
    }
}
