/*
 * Read-only Swing table model over a filtered array of features. The constructor keeps only
 * entries that are DataProducer but not PropertyDescriptor, packing them at the front of a private
 * array and counting them. The row count and the cell lookups then use that packed array, while
 * edits are ignored.
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.PropertyDescriptor;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class FeatureTableModel extends DefaultTableModel 
{
    /**
     * The output array is sized to the input length, so the slots after the kept entries stay
     * null. For example, input [A: DataProducer, B: DataProducer and PropertyDescriptor, C:
     * neither] gives nodes [A, null, null] and rowCount 1. Null elements fail both instanceof
     * tests and are skipped. A null array throws NullPointerException at length.
     */
    public FeatureTableModel( Feature[] unfilteredNodes )
    {
        super();       
        nodes = new Feature[unfilteredNodes.length];
        int index = 0;
        for ( int i = 0; i < unfilteredNodes.length; i++ )
        {
            if ( !( unfilteredNodes[i] instanceof PropertyDescriptor ) 
                 && ( unfilteredNodes[i] instanceof DataProducer ) ) {
                nodes[index] = unfilteredNodes[i];
                index++;
            }
        }
        // Only the packed prefix counts as rows, so the trailing null slots are never reported to
        // a table.
        rowCount = index;        
    }


    @Override  
    public int getRowCount()
    {
       return rowCount;
    }

  
    @Override  
    public int getColumnCount()
    {
        // Returns the columnCount field, which is 1, so a table asks only for column 0, the
        // display name.
        return columnCount;
    }

 
    @Override
    public String getColumnName( int columnIndex )
    {
        // Column 0 is the feature name and column 1 the description, both titles taken from the
        // resource bundle. Any other index gets an empty title.
        if ( 0 == columnIndex ) {
            return NbBundle.getMessage( FeatureTableModel.class, "TTL_Available_Features" );
        } else if ( 1 == columnIndex ) {
            return NbBundle.getMessage( FeatureTableModel.class, "TTL_Description" );
        }
        return "";
    }

  
    @Override  
    public Class<?> getColumnClass( int columnIndex )
    {
        return String.class;
    }

 
    @Override  
    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        return false;  
    }

    
    @Override  
    public Object getValueAt( int rowIndex, int columnIndex )
    {

        // rowIndex must be below rowCount, since slots past the packed prefix are null.
        if ( 0 == columnIndex ) {
            return nodes[rowIndex].getDisplayName(); 
        } else if ( 1 == columnIndex ) {
            if ( nodes[rowIndex] instanceof Feature  ) {               
                return nodes[rowIndex].getDescription();
            } else {
                return NbBundle.getMessage( FeatureTableModel.class, "LBL_Unknown" );
            }
        } 
        return "";
    }


    @Override  
    public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
        // Empty on purpose: together with isCellEditable returning false, values passed in are
        // discarded and the model never changes after construction.
        ;
    }   
    
    /**
     * i is a model row index, valid from 0 to rowCount - 1. A larger index within the array length
     * returns null, and one past the array end throws ArrayIndexOutOfBoundsException.
     */
    public Feature getSelectedNode( int i ) {
        return nodes[i];
    }
    
    private int   rowCount    = 0;
    private int   columnCount = 1;
    private Feature[] nodes = null;
}
