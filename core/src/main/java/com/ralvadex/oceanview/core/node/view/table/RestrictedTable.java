/*
 * Shows a group result in a two-column table that is rebuilt to fit the data. String entries
 * appear as property and value, and peaks appear as formatted peak position and pixel number. The
 * first non-empty group picks the mode from the type of its first entry and sizes the rows from
 * the result's buffer size. Later groups rebuild the columns only when that size changes.
 * resetColumns swaps in a new model while blockUpdate is set, and updateValues returns at once
 * while it is set. The format for peak positions follows the axis format preference through a
 * property change listener.
 */
package com.ralvadex.oceanview.core.node.view.table;

import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.PeakData;
import com.ralvadex.oceanview.driverlayer.data.PeakMetricData;
import com.ralvadex.oceanview.driverlayer.data.StringData;
import com.ralvadex.spam.advancedprocessing.SpectrumPeak;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.openide.util.NbBundle;

public class RestrictedTable extends TableTopView implements PropertyChangeListener {

  @Override
  public void propertyChange(PropertyChangeEvent pce)
  {
    // Any property change rereads the axis format. With no format set, at most two decimals are
    // used, so 532.456 shows as 532.46.
    OptionPreferences op = org.openide.util.Lookup.getDefault()
      .lookup(OptionPreferences.class);
    String value = op.getAxisFormat();
    if (null == value) { wlFormat = new DecimalFormat("0.##"); }
    else { wlFormat = new DecimalFormat(value); }
  };

  public RestrictedTable() {
    initComponents();
    OptionPreferences op = org.openide.util.Lookup.getDefault()
      .lookup(OptionPreferences.class);
    // A weak listener lets the preferences object drop this table once nothing else refers to it.
    // wlFormat keeps its default until the first change event.
    op.addPropertyChangeListener(org.openide.util.WeakListeners.propertyChange(this, op));
  }
  
  @Override
  protected void updateValues (Data result) {
    if ((null == result) || blockUpdate) { return; }
    if (result instanceof GroupData) {
      Data[] dGroup = (Data[])result.getNamedQuantity(0).getElements();

      // Return on an empty group
      if (dGroup.length == 0) { return; }
      Data check = dGroup[0];
      
      // Initialize the view
      if (!initialView) {
        // On the first group only, the mode and row count come from the first entry. If that entry
        // is neither StringData nor PeakData, no columns are reset, but the view still counts as
        // initialized.
        if (check instanceof StringData) {
          sizeRows = result.getBufferSize();
          resetColumns(NbBundle.getMessage(DataTableTopView.class, "LBL_header_property"),
            NbBundle.getMessage(DataTableTopView.class, "LBL_header_value"));            
        } else if (check instanceof PeakData) {
          for (Data d : dGroup) {
            // A PeakMetricData entry is not a peak row, so one row is taken off the buffer size: a
            // buffer size of 6 gives 5 rows. dataTail keeps this value on later updates.
            if (d instanceof PeakMetricData) { dataTail = 1; }
          }
          sizeRows = result.getBufferSize() - dataTail;
          resetColumns(NbBundle.getMessage(DataTableTopView.class, "LBL_header_peak"),
            NbBundle.getMessage(DataTableTopView.class, "LBL_header_pixel"));                        
        }
        initialView = true;
      } 

      props.clear();
      // The mode is decided again on each update from the first entry, and any first entry other
      // than StringData takes the peak branch.
      if (check instanceof StringData) {
        // Check trigger to reset columns
        if (sizeRows != result.getBufferSize()) {
          // A change in buffer size rebuilds the model, which discards the previous rows and their
          // text.
          sizeRows = result.getBufferSize();
          resetColumns(NbBundle.getMessage(DataTableTopView.class, "LBL_header_property"),
            NbBundle.getMessage(DataTableTopView.class, "LBL_header_value"));            
        }
        for (Data d : dGroup) {
          if (d instanceof StringData) {
            String source = d.getDisplayDescription();
            String value = (String) d.getNamedQuantity(0).getElements();
            props.put(source, value);
          }
        }
      } else {
        // Check trigger to reset columns
        if (sizeRows != (result.getBufferSize() - dataTail)) {
          sizeRows = (result.getBufferSize() - dataTail);
          resetColumns(NbBundle.getMessage(DataTableTopView.class, "LBL_header_peak"),
            NbBundle.getMessage(DataTableTopView.class, "LBL_header_pixel"));                        
        }
        for (Data d:dGroup) {
          if (d instanceof PeakData) {
            spectrumPeaks = (SpectrumPeak)d.getNamedQuantity(0).getElements();
            // Peaks are keyed by their formatted position, so two peaks that format to the same
            // text share one row, and the later pixel number wins.
            String peaks = wlFormat.format(spectrumPeaks.getPeakXValue());
            String pixels = "" + spectrumPeaks.getPixelNumber();
            props.put(peaks, pixels);
          }
        }
      }
      
      // Display properties in sort order
      Map<String,String> tree = new TreeMap<String,String>(props);
      // The TreeMap orders keys as text, not as numbers, so a peak at 1000.5 sorts before one at
      // 532.46. Rows are written from index 0 in that order.
      int column = 0;
      int index = 0;
      for (String str: tree.keySet()) {
        table.getModel().setValueAt(str, index, column);
        table.getModel().setValueAt(props.get(str), index++, column+1);
      }
    }
  }

  @Override
  protected void resetTable() {
  };
  
  
  /**
   * Adds both columns to a fresh DefaultTableModel and adds a TableColumn to the table whenever
   * the table has fewer columns than the model. It then adds sizeRows blank rows before the model
   * is installed.
   */
  protected void resetColumns(String name1, String name2) {
    // Block updates with invalid columns
    blockUpdate = true;
    
    // Reset the table model with the name columns
    model = new DefaultTableModel(new String[0], 0);
    ((DefaultTableModel)model).addColumn(name1);
    if (table.getColumnCount() < model.getColumnCount()) {
      table.addColumn(new TableColumn());
    }
  
    ((DefaultTableModel)model).addColumn(name2);
    if (table.getColumnCount() < model.getColumnCount()) {
      table.addColumn(new TableColumn());
    }
  
    // Update rows
    for (int index = 0; index < sizeRows; index++) {
        ((DefaultTableModel)model).addRow(new Object[]{""});
      }
     
    // Reset table model 
    table.setModel(model);
    
    // Release updates with valid columns
    blockUpdate = false;
  }

  @Override
  public void removeTrendline(String str) { };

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

  // Instance data
  private final Map<String,String> props = new HashMap<String,String>();
  private TableModel model;
  private int sizeRows = 0;
  /**
   * 1 when the peak group carries a PeakMetricData entry, else 0. It is subtracted from the buffer
   * size to get the peak row count.
   */
  private int dataTail = 0;
  private boolean initialView;
  /**
   * True only while resetColumns is replacing the model.
   */
  private boolean blockUpdate;
  private SpectrumPeak spectrumPeaks;
  /**
   * The default used until the axis format preference changes.
   */
  protected DecimalFormat wlFormat = new DecimalFormat("0.##");
}
