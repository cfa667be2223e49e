package com.ralvadex.oceanview.core.node.view.table;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Toolbar strip shown above a table view, in the NORTH of the TableTopComponent. The table view has
 * no tools of its own, so the strip carries no buttons; it keeps the table window laid out like
 * the graph and scalar views, which all have a toolbar row.
 */
public class TableToolBar extends JPanel {

    /** The table window this toolbar sits in. */
    private final TableTopComponent window;

    public TableToolBar(TableTopComponent window) {
        this.window = window;
        initComponents();
    }

    private void initComponents() {
        setMaximumSize(new Dimension(65535, 65535));
        setMinimumSize(new Dimension(4, BUTTONLENGTH));
        setPreferredSize(new Dimension(4, BUTTONLENGTH));
        setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
    }

    private static final int BUTTONLENGTH = 8;
}
