/*
 * Edits a table cell by choosing from a drop-down list. Each constructor builds the combo box from
 * a vector, an array, a model or nothing, and then finishSetup places it in a panel and ends
 * editing whenever the box fires an action. The table then reads the choice from
 * getCellEditorValue. The item list is shared by every cell this editor serves, so addItem and
 * removeItem change the choices everywhere.
 */
package com.ralvadex.oceanview.core.dialogs.tables;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor {

    private JComboBox comboBox;
    private JPanel panel;

    public ComboBoxCellEditor(Vector<?> items) {
        comboBox = new JComboBox(items);
        finishSetup();
    }

    public ComboBoxCellEditor(Object items[]) {
        comboBox = new JComboBox(items);
        finishSetup();
    }

    public ComboBoxCellEditor(ComboBoxModel model) {
        comboBox = new JComboBox(model);
        finishSetup();
    }

    public ComboBoxCellEditor() {
        comboBox = new JComboBox();
        finishSetup();
    }

    /**
     * Must run after comboBox is assigned, since it adds that box to the panel and attaches the
     * listener to it.
     */
    private void finishSetup() {
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(comboBox, BorderLayout.CENTER);

        // Post cell-editing state change once the drop-down item has been selected
        comboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public void addItem(Object object) {
        comboBox.addItem(object);
    }

    public void removeItem(Object object) {
        comboBox.removeItem(object);
    }

    public void removeAllItems() {
        comboBox.removeAllItems();
    }

    @Override
    public Object getCellEditorValue() {
        return comboBox.getSelectedItem();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        // For a non-editable box, a value missing from the list leaves the previous selection in
        // place, so the editor can start on the item chosen before.
        comboBox.setSelectedItem(value);
        return panel;
    }
  
}
