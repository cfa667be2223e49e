package com.ralvadex.oceanview.core.dialogs.tables;

import com.ralvadex.oceanview.core.node.output.SpinnerPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Edits a cell with a spinner bound to a feature context property: the arrows step through the
 * property's previous and next values, and a typed value is handed to the property as text. A
 * value the property does not accept leaves it unchanged.
 */
public class PropertySpinnerCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final JSpinner spinner;

    public PropertySpinnerCellEditor(ContextPropertyModel model) {
        spinner = new JSpinner(new SpinnerPropertyModel(model));
        JFormattedTextField field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        field.setEditable(true);
        DefaultFormatter formatter = new DefaultFormatter();
        formatter.setValueClass(String.class);
        formatter.setOverwriteMode(false);
        field.setFormatterFactory(new DefaultFormatterFactory(formatter));
    }

    @Override
    public Object getCellEditorValue() {
        return spinner.getValue();
    }

    @Override
    public boolean stopCellEditing() {
        try {
            spinner.commitEdit();
        } catch (ParseException ex) {
            // the typed text is dropped and the property keeps its value
        }
        return super.stopCellEditing();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        return spinner;
    }
}
