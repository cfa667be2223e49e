/*
 * Shows a DataProperties object as a read-only two-column table of property description and latest
 * value. setDataProperties swaps in the source and rebuilds activeKeys, keeping only keys whose
 * class is one of the numeric types in typeFilter, then tells listeners. Every row lookup maps a
 * row index through activeKeys while holding the model's own lock, so reads never see a half-built
 * key list.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * DataPropertyTableModel<p>
 * Defines a model for data property information.
 * 
 *
 */
public class DataPropertyTableModel extends DefaultTableModel {
    /**
     * Constructor
     */
    public DataPropertyTableModel() {
        synchronized (this) {
            activeKeys = new Vector<String>();
        }
    }
    
    /**
     * Set the data properties for this model.
     * @param props
     */
    final public void setDataProperties(DataProperties props) {
        synchronized (this) {
            properties = props;
            generateRows();
        }
        // Fired after the lock is released, when activeKeys already holds the rebuilt list that
        // listeners will read.
        fireTableDataChanged();
    }
    
    @Override
    public int getRowCount() {
        synchronized (this) {
            // activeKeys is null until the constructor body assigns it, so any call made earlier
            // reports zero rows instead of failing.
            if (null == activeKeys)
                return 0;
            return activeKeys.size();
        }
    }
    
    @Override
    public int getColumnCount() {
        return 2;
    }
    
    @Override
    public String getColumnName(int columnIndex) {
        if (0 == columnIndex) {
            // Column titles come from the resource bundle; any index other than 0 or 1 gets an
            // empty title.
            return NbBundle.getMessage(DataPropertyTableModel.class, "TTL_Property");
        } else if (1 == columnIndex) 
            return NbBundle.getMessage(DataPropertyTableModel.class, "TTL_Latest_Value");
        return "";
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        synchronized (this) {
            if (0 == column) {
                // Row indexes map through activeKeys, so an index at or past its size throws
                // rather than returning a blank cell.
                return getDescriptionForKey(activeKeys.get(row));
            } else if (1 == column) {
                return getValueForKey(activeKeys.get(row));
            }
            return "";
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Ignores all writes, matching isCellEditable, so the table can only change through
     * setDataProperties.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    /**
     * Return the key at a given row.
     * @param row
     * @return the key at the row
     */
    public String getKeyForRow(int row) {
        synchronized (this) {
            return activeKeys.elementAt(row);
        }
    }
    
    /**
     * Return the row for a given key.
     * @return row number, or -1
     */
    public int getRowForKey(String key) {
        synchronized (this) {
            int i = 0;
            Iterator<String> iter = activeKeys.iterator();
            while (iter.hasNext()) {
                String str = iter.next();
                // A null key matches nothing and yields -1; with keys ["depth","temp"], looking up
                // "temp" returns 1.
                if (str.equals(key)) 
                    return i;
                i++;
            }
            return -1;
        }
    }

    /**
     * Create the activeKeys table based on the supported types and
     * the available parameters.
     */
    private void generateRows() {
        synchronized (this) {
            Vector<String> newKeys = new Vector<String>();
            Set<String> keys = properties.getAllKeys();

            Iterator<String> keyIter = keys.iterator();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                Class cls = properties.getClassForKey(key);
                // Keys whose class is Integer are kept and String keys are dropped; the filter
                // classes are distinct, so a key is added at most once.
                for (int i = 0; i < typeFilter.length; i++) {
                    if (typeFilter[i].equals(cls))
                        newKeys.add(key);
                }
            }
            activeKeys = newKeys;
        }
    }
    
    private String getDescriptionForKey(String key) {
        synchronized (this) {
            String desc = properties.getDescriptionForKey(key);
            // A missing or empty description falls back to showing the raw key in column 0.
            if ((null == desc) || desc.isEmpty())
                desc = key;
            return desc;
        }
    }
    
    private String getValueForKey(String key) {
        synchronized (this) {
            return properties.getProperty(key);
        }
    }
    
    /* Data Items */
    private DataProperties properties = new DataProperties();
    private Class[] typeFilter = { Long.class, 
        Integer.class, Short.class, 
        Double.class, Float.class };
    private Vector<String> activeKeys;
}
