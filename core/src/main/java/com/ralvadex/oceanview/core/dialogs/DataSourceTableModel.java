/*
 * Builds a read-only three-column table of data sources from an array of device nodes. Each device
 * contributes one row per acquisition node, or a single row with no acquisition node when it has
 * none. Rows are fixed at construction. getValueAt fills the cells from them, and the two
 * getSelected methods hand a row's device and acquisition node back to the caller.
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.source.DeviceNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.openide.nodes.Node;
import org.openide.util.NbBundle;

public class DataSourceTableModel  extends DefaultTableModel {
    
    /**
     * Every element of nodes must be a DeviceNode, or the cast throws ClassCastException. For
     * example, a device with two acquisition nodes followed by a device with none gives three
     * rows: two rows share the first device, and the third holds the second device with a null
     * acquisition node.
     */
    public DataSourceTableModel(Node[] nodes) {        
        for (Node node : nodes) {            
            DeviceNode devNode = (DeviceNode)node;
                        
            List<DeviceAcquisitionNode> devAcquistionNodeList = devNode.getSpectrometerNodes();            
            if(devAcquistionNodeList.isEmpty()) {
                //add rows without spectrometers
                rows.add(new RowData(devNode, null));
            } else {
                //otherwise, for every spectrometer node of this device add a row
                devAcquistionNodeList.forEach((acquisitionNode) -> {
                    rows.add(new RowData(devNode, acquisitionNode));
                });
            }                                    
        }
        // getRowCount returns this cached value rather than the size of DefaultTableModel's own
        // data vector, so the count reflects only the rows built here.
        rowCount = rows.size();
    }
    
    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }
    
    @Override
    public String getColumnName(int columnIndex) {
        // Column titles come from the localized bundle; any index outside 0 to 2 gets an empty
        // title.
        if(0 == columnIndex)
            return NbBundle.getMessage(DataSourceTableModel.class, "TTL_Available_Data_Sources"); //$NON-NLS-1$
        if(1 == columnIndex)
            return NbBundle.getMessage(DataSourceTableModel.class, "TTL_Spectrometer"); //$NON-NLS-1$
        if(2 == columnIndex) 
            return NbBundle.getMessage(DataSourceTableModel.class, "TTL_Type"); //$NON-NLS-1$
        return ""; //$NON-NLS-1$
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {    
        if(0 == columnIndex)
            return rows.get(rowIndex).deviceNode.getDisplayName();            
        if(1 == columnIndex)     
            return (rows.get(rowIndex).spectrometerNode != null) ? rows.get(rowIndex).spectrometerNode.getVisualName() : NbBundle.getMessage(DataSourceTableModel.class, "LBL_Create_New"); //$NON-NLS-1$
        if(2 == columnIndex) {          
            if(rows.get(rowIndex).deviceNode instanceof DeviceNode) {
              return NbBundle.getMessage(DataSourceTableModel.class, "LBL_Hardware_Device"); //$NON-NLS-1$            
            } else {
              return NbBundle.getMessage(DataSourceTableModel.class, "LBL_Unknown"); //$NON-NLS-1$  
            }
        }
        return ""; //$NON-NLS-1$
    }
    
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) { 
        
    }
        
    public Node getSelectedNode(int i) {
        return rows.get(i).deviceNode;
    }

    public DeviceAcquisitionNode getSelectedSpectrometerNode(int i) {
        // Returns null for a row built from a device that had no acquisition nodes, so callers
        // must check before use.
        return rows.get(i).spectrometerNode;
    }
    
    /**
     * Pairs one device with one of its acquisition nodes; the second field stays null for a device
     * that had none.
     */
    private class RowData {
        DeviceNode deviceNode;
        DeviceAcquisitionNode spectrometerNode;
        
        RowData(DeviceNode device, DeviceAcquisitionNode spectrometer) {
            deviceNode = device;
            spectrometerNode = spectrometer;            
        }   
    }
    
    private int rowCount = 0;
    private int columnCount = 3;
    
    private List<RowData> rows = new ArrayList<>();
}
