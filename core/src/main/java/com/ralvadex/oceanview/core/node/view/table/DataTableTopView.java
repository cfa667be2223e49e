/*
 * Shows a group result as a table. The rows are property/value pairs sorted by description, or,
 * once a peak appears, one row for each spectrum peak. updateValues takes the Data array from the
 * result's first named quantity. It collects scalar and string entries into props, keyed by
 * display description, and adds peak entries to a bean model. The first group whose first entry is
 * PeakData switches the table to that bean model for good, and later updates then only refresh the
 * peak rows.
 */
package com.ralvadex.oceanview.core.node.view.table;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.PeakData;
import com.ralvadex.oceanview.driverlayer.data.StringData;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;
import com.ralvadex.spam.advancedprocessing.SpectrumPeak;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class DataTableTopView extends TableTopView{
  

    /** Creates new form DataTableTopView */
    public DataTableTopView() {
    initComponents();
    }


    @Override
    protected void updateValues(Data result) {
    if(null == result){
        return;
    }

    Data[] dGroup = (Data[])result.getNamedQuantity(0).getElements();
    if (dGroup.length == 0){
        return;
    }
    // A change in group size blanks both columns of the current rows and clears props, so entries
    // from the earlier group do not stay on screen. For example, going from 5 entries to 3 empties
    // the old rows before the 3 new ones are written.
    if(dGroup.length != rowSize){
        int column = 0;
        for(int index = 0 ; index < table.getModel().getRowCount();index++){
            table.getModel().setValueAt("", index, column);
            table.getModel().setValueAt("", index, column + 1);
        }
        props.clear();
        this.rowSize = dGroup.length;
    }
    Data check = dGroup[0];

    if (check instanceof PeakData){
        if (!showPeak){
            showPeak = true;
            // The bean model shows SpectrumPeak beans with its columns restricted to PeakXValue
            // and PixelNumber. showPeak is never reset, so this switch happens only once.
            model = new BeanTableModel<SpectrumPeak>(SpectrumPeak.class);
            List<String> restrict = new ArrayList();
            restrict.add("PeakXValue");
            restrict.add("PixelNumber");
            model.setColumnRestrictions(restrict);
            table.setModel(model);
        }
        if ( model.getRowCount() > 0)
            {
            // Each call drops all existing peak rows first, so the table shows only the current
            // peaks.
            model.removeRowRange(0,model.getRowCount()-1);
            }
    }

    props.clear();
    for(Data d:dGroup){
        if (d instanceof ScalarDataType){
            String source = d.getDisplayDescription();
            // Scalar values are cast to Double and printed in scientific form with three decimals,
            // so 1234.0 becomes 1.234E3. A later entry with the same description overwrites an
            // earlier one.
            Double val = (Double) d.getNamedQuantity(0).getElements();
            String value = formatter.format(val);
            props.put(source,value);
        }
        if (d instanceof StringData){
            String source = d.getDisplayDescription();
            String value = (String) d.getNamedQuantity(0).getElements();
            props.put(source,value);
        }
        if (d instanceof PeakData)
        {
            model.addRow((SpectrumPeak)d.getNamedQuantity(0).getElements());
        }
    }
  
    // In peak mode the property rows below are skipped, because the table now shows the bean
    // model.
    if (showPeak){
        return;
    }

    // The TreeMap sorts rows by description. The generated model has 20 rows and grows when a
    // group has more entries.
    Map<String,String> tree = new TreeMap<String,String>(props);
    // Rows are never removed here. When there are fewer properties than rows, the extra rows keep
    // their earlier text unless the size check above blanked them.
    if (table.getModel().getRowCount() < tree.size()){
        ((DefaultTableModel) table.getModel()).setRowCount(tree.size());
    }
    int column = 0;
    int index = 0;
    for(String str: tree.keySet()){
        table.getModel().setValueAt(str, index, column);
        table.getModel().setValueAt(props.get(str), index++, column+1);
    }

    

    }


    @Override
    protected void resetTable() {
    }

/** This method is called from within the constructor to
 * initialize the form.
 */
@SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
private void initComponents() {
    outerPanel = new JPanel();
    scroll = new JScrollPane();
    table = new JTable();

    setLayout(new BorderLayout());

    outerPanel.setLayout(new GridBagLayout());

    table.setModel(new DefaultTableModel(
        new Object [][] {
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null},
            {null, null}
        },
        new String [] {
            "Property", "Value"
        }
    ) {
        boolean[] canEdit = new boolean [] {
            false, false
        };

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return canEdit [columnIndex];
        }
    });
    scroll.setViewportView(table);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    outerPanel.add(scroll, gridBagConstraints);

    add(outerPanel, BorderLayout.CENTER);
}// </editor-fold>//GEN-END:initComponents


    // Variables declaration//GEN-BEGIN:variables
    private JPanel outerPanel;
    private JScrollPane scroll;
    private JTable table;
    // End of variables declaration//GEN-END:variables

  protected Map<String,String> props = new HashMap<String,String>();
  protected BeanTableModel model = null;
  protected DecimalFormat formatter = new DecimalFormat("0.000E0");
  /**
   * The group size seen last. It starts at 0, so the first non-empty group always triggers the
   * blanking above.
   */
  private int rowSize = 0;
  private boolean showPeak;
   @Override
  public void removeTrendline(String str)
  {
    
  };
}
