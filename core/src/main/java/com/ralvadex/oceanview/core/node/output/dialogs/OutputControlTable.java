/*
 * A JTable that picks editors and renderers per cell from the row's value type whenever its model
 * is an OutputControlTableModel. Value cells of numeric or String type are edited with a fresh
 * spinner editor built from the row's context model, Boolean cells use one shared boolean editor,
 * and anything else falls back to JTable defaults. Numbers are rendered as integers or in
 * scientific notation. As a source listener it keeps the data-input combo box in step with the
 * sources that are added or removed.
 */
package com.ralvadex.oceanview.core.node.output.dialogs;

import com.ralvadex.oceanview.core.dialogs.tables.BooleanCellEditor;
import com.ralvadex.oceanview.core.dialogs.tables.BooleanCellRenderer;
import com.ralvadex.oceanview.core.dialogs.tables.CenteredStringCellRenderer;
import com.ralvadex.oceanview.core.dialogs.tables.ComboBoxCellEditor;
import com.ralvadex.oceanview.core.dialogs.tables.NumericCellRenderer;
import com.ralvadex.oceanview.core.dialogs.tables.PropertySpinnerCellEditor;
import com.ralvadex.oceanview.core.node.output.OutputControlSourceListener;

import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A JTable that uses custom cell editors.
 */
public class OutputControlTable extends JTable implements OutputControlSourceListener {
    
    protected TableCellEditor intCellEditor, doubleCellEditor,
            booleanCellEditor;

    protected TableCellRenderer intCellRenderer, doubleCellRenderer,
            booleanCellRenderer;
    
    protected ComboBoxCellEditor dataSourceEditor;
    protected TableCellRenderer   dataSourceRenderer;

    public OutputControlTable() {
        super();
        booleanCellEditor = new BooleanCellEditor();
        
        // The pattern "0" prints whole numbers such as 42 as "42"; "0.00E00" prints 1234.5 as
        // "1.23E03".
        intCellRenderer = new NumericCellRenderer(new DecimalFormat("0"));
        doubleCellRenderer = new NumericCellRenderer(new DecimalFormat("0.00E00"));
        booleanCellRenderer = new BooleanCellRenderer();
        // The combo box starts with one empty entry so a row can be set back to no source, which
        // the model treats as making its value editable again.
        dataSourceEditor = new ComboBoxCellEditor(new String[]{""});
        dataSourceRenderer = new CenteredStringCellRenderer();
        
        // This Swing client property ends cell editing when focus leaves the table instead of
        // leaving the editor open.
        this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {

        TableModel model = getModel();

        // The type lookup happens only when the model is an OutputControlTableModel, because
        // getValueType exists only there.
        if ( OutputControlTableModel.Columns.VALUE.ordinal() == column &&
             model instanceof OutputControlTableModel ) {
            OutputControlTableModel ocModel = (OutputControlTableModel) model;
            Class type = ocModel.getValueType(row);
            if (Long.class.equals(type)    ||
                Integer.class.equals(type) ||
                Short.class.equals(type)   ||
                Double.class.equals(type)  ||
                Float.class.equals(type)   ||
                String.class.equals(type) ) 
            {
                // A new editor is built on every call so each editing session is bound to its own
                // row's context model.
                return new PropertySpinnerCellEditor( ocModel.getContextModel(row));
            }
            else if (Boolean.class.equals(type)) {
                return booleanCellEditor;
            }
        }
        else if ( OutputControlTableModel.Columns.DATA_INPUT.ordinal() == column )
            return dataSourceEditor;
               
        return super.getCellEditor(row, column);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        
        TableModel model = getModel();

        if ( OutputControlTableModel.Columns.VALUE.ordinal() == column &&
             model instanceof OutputControlTableModel ) {
            OutputControlTableModel ocModel = (OutputControlTableModel) model;
            Class type = ocModel.getValueType(row);
            // String values fall through to the default renderer, which suits them because the
            // model reports every column as String.
            if (Long.class.equals(type) ||
                Integer.class.equals(type) ||
                Short.class.equals(type))
                return intCellRenderer;
            else if (Double.class.equals(type) ||
                     Float.class.equals(type))
                return doubleCellRenderer;
            else if (Boolean.class.equals(type))
                return booleanCellRenderer;
        }
        
        else if ( OutputControlTableModel.Columns.DATA_INPUT.ordinal() == column )
            return dataSourceRenderer;
        
        return super.getCellRenderer(row, column);
    }

    @Override
    public void dataSourceAdded(String name) {
        // Adds the new source name to the shared combo box used by the data-input column.
        dataSourceEditor.addItem(name);
    }

    @Override
    public void dataSourceRemoved(String name) {
        dataSourceEditor.removeItem(name);
    }

}
