/*
 * Edits a boolean table cell with a right-aligned check box held in a panel painted with the
 * look-and-feel table background. A click on the box ends editing at once, so the table then reads
 * the new state through getCellEditorValue. The box is reloaded from each cell's value before it
 * is shown.
 */
package com.ralvadex.oceanview.core.dialogs.tables;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

public class BooleanCellEditor extends AbstractCellEditor implements TableCellEditor {

    private JCheckBox checkbox = new JCheckBox();
    private JPanel panel;

    public BooleanCellEditor() {
        checkbox.setHorizontalAlignment(JCheckBox.RIGHT);
        checkbox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Ends editing on every click, so the toggled state is committed without the user
                // leaving the cell.
                stopCellEditing();
            }
        });

        // The checkbox sits in a panel that carries the table background colour
        panel = new JPanel();
        panel.setBackground(UIManager.getDefaults().getColor("Table.background")); // NOI18N
        panel.setLayout(new BorderLayout());
        panel.add(checkbox, BorderLayout.CENTER);
    }

    @Override
    public Object getCellEditorValue() {
        return checkbox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The output control table hands the value over as text ("true"/"false"), as the
        // renderer reads it.
        checkbox.setSelected(Boolean.parseBoolean(String.valueOf(value)));
        // The panel is returned rather than the bare check box, so the cell shows the panel's
        // background around the box.
        return panel;
    }
}
