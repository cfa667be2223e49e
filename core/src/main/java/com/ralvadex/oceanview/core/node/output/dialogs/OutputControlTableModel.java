/*
 * Adapts a list of output controls to a three-column table of description, latest value and data
 * source. It registers itself as context listener on each item, so any context change redraws the
 * whole table. Edits go back to the items: value edits call setValue and report a
 * FeatureContextPropertyException through the platform's exception printer instead of throwing,
 * while source edits accept only Strings. A value cell is editable only while its row has no
 * source, and a data-input cell only for numeric or Boolean rows. The table uses getValueType and
 * getContextModel to choose its editors.
 */
package com.ralvadex.oceanview.core.node.output.dialogs;

import com.ralvadex.oceanview.core.node.output.OutputControlItem;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextListener;

import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

public class OutputControlTableModel extends DefaultTableModel 
                                    implements FeatureContextListener {
    
    /**
     * Ordinals are the column indices (PROPERTY 0, VALUE 1, DATA_INPUT 2), so reordering the
     * constants reorders the columns.
     */
    public enum Columns { PROPERTY, VALUE, DATA_INPUT }
    
    /**
     * Output controls shown as table rows.
     */
    private final List<OutputControlItem> outputControls;


    /**
     * Constructor.
     *
     * @param ctx       list of output controls
     */
    public OutputControlTableModel(List<OutputControlItem> ctx) {
        // DefaultTableModel's constructor calls getRowCount before outputControls is assigned,
        // which is why getRowCount tests for null.
        super();
        
        // The list is kept by reference, so later changes the caller makes to it change the rows
        // without firing any event.
        outputControls = ctx;
        
        Iterator<OutputControlItem> iter = outputControls.iterator();
        while( iter.hasNext() ) {
            OutputControlItem item = iter.next();
            item.addContextListener(this);
        }
    }

 
    @Override
    public int getRowCount() {
        
        synchronized (this) {
            // Returns 0 while the superclass constructor is still running, since outputControls is
            // not yet set then.
            if (null == outputControls )
                return 0;
            
            return outputControls.size();
        }
    }

    
    @Override
    public int getColumnCount() {
        // Fixed at three columns to match the Columns constants.
        return 3;
    }


    @Override
    public String getColumnName(int columnIndex) {
 
        if (Columns.PROPERTY.ordinal() == columnIndex)
            return NbBundle.getMessage(OutputControlTableModel.class,"TTL_Property");
        else if (Columns.VALUE.ordinal() == columnIndex)
            return NbBundle.getMessage(OutputControlTableModel.class,"TTL_Latest_Value");
        else if (Columns.DATA_INPUT.ordinal() == columnIndex)
            return NbBundle.getMessage(OutputControlTableModel.class,"TTL_Data_Input");
        
        // Any index outside the three columns gets an empty header.
        return "";
    }
    

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Every column is reported as String, so typed editing depends on OutputControlTable's
        // per-row lookup rather than on JTable's class-based defaults.
        return String.class;
    }

    
    @Override
    public Object getValueAt(int row, int column) {

        // Uses the same lock on this model as getRowCount.
        synchronized (this) {
            if (Columns.PROPERTY.ordinal() == column)
                return outputControls.get(row).getDescription();
             
            else if (Columns.VALUE.ordinal() == column)
                return outputControls.get(row).getValue();
                
            else if (Columns.DATA_INPUT.ordinal() == column)
                return outputControls.get(row).getSource();
                
            return "";
        }
    }
    
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (Columns.DATA_INPUT.ordinal() == columnIndex ) {
            // Numeric rows, such as Integer or Double, and Boolean rows can take a data source; a
            // String row, for example, returns false.
            Class type = outputControls.get(rowIndex).getValueType();
            if ( !Number.class.isAssignableFrom(type) &&
                  !Boolean.class.equals(type)  )
                return false;
            else return true;
        } else if (Columns.VALUE.ordinal() == columnIndex) {
            // A row whose source is null or "" accepts direct value edits; once a source name is
            // set, the value cell is read-only.
            if( null == outputControls || null == outputControls.get(rowIndex).getSource() || outputControls.get(rowIndex).getSource().equals("") ) 
                return true;
        }
        return false;
    }

 
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        
        if (Columns.VALUE.ordinal() == columnIndex) {
            try {
                outputControls.get(rowIndex).setValue(aValue);
            } catch (FeatureContextPropertyException ex) {
                // On failure the stack trace is printed and the row is still redrawn, showing the
                // item's unchanged value.
                Exceptions.printStackTrace(ex);
            }
        } 
        else if (Columns.DATA_INPUT.ordinal() == columnIndex && aValue instanceof String) {
            String source = (String)aValue;
            outputControls.get(rowIndex).setSource(source);
        }
        
        // Fires an update for this single row only.
        this.fireTableChanged(new TableModelEvent(this, rowIndex));
    }


    @Override
    public void contextChanged(FeatureContext context) {
        // The callback does not say which row changed, so every row is refreshed.
        fireTableDataChanged();
    }

    
    public Class getValueType(int rowIndex) {
        return outputControls.get(rowIndex).getValueType();
    }
    
    
    public ContextPropertyModel getContextModel(int rowIndex) {
        Class type = outputControls.get(rowIndex).getValueType();
        // Boolean rows return null; OutputControlTable gives those rows the boolean editor, so no
        // spinner is built on a null model.
        if( Boolean.class == type ) return null;
        return outputControls.get(rowIndex).getModel();
    }
}
