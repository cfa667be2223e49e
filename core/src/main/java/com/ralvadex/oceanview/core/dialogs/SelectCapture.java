/*
 * Lists the trend producers that feed a view node as a read-only table of ID, source, name and
 * trend color, for the caller to pick from. In remove mode it shows capture and file producers and
 * allows several rows to be selected; otherwise it shows every other producer except overlays,
 * with single selection. Rows come from pairing each producer of the listener's view node with the
 * trendline layer of the same ID, and that layer's color fills the fourth column through a swatch
 * renderer. getChoice and getChoices turn the selected rows back into producer IDs.
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.algorithms.constant.CaptureNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.IoListener;
import com.ralvadex.oceanview.core.node.view.graph.layers.TrendlineLayer;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.openide.util.NbBundle;

@SuppressWarnings("serial") 
public class SelectCapture extends JPanel {
    /**
     * Creates new customizer SelectCapture
     * 
     * @param ioListener
     * @param isRemove   if true, list all Captures and Open Spectral Files
     */
    public SelectCapture (IoListener ioListener, boolean isRemove) {
        initComponents();
        // initComponents turns on multiple-interval selection, so this must come after it to
        // narrow the table to one row outside remove mode.
        if (!isRemove) {
        	SelectCaptureTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        // The listener has to be stored before completeComponents, because building the rows reads
        // the trendline list and the view node from it.
        listener = ioListener;
        completeComponents(isRemove);
    }
    private void completeComponents(boolean isRemove)   {

    	model = new CaptureTableModel();
        model.setResultNodes(isRemove);
        SelectCaptureTable.setModel(model);
        // Column 3 holds Color values, which the default renderer would show as text; the swatch
        // renderer paints them instead.
        SelectCaptureTable.getColumnModel().getColumn(3).setCellRenderer(new ColorColumnRenderer());
        SelectCaptureTable.getColumnModel().getColumn(0).setPreferredWidth(10);
        SelectCaptureTable.getColumnModel().getColumn(1).setPreferredWidth(50);
        SelectCaptureTable.getColumnModel().getColumn(2).setPreferredWidth(50);  
        SelectCaptureTable.getColumnModel().getColumn(3).setPreferredWidth(50);  
        // Selecting row 0 of an empty table would throw, so the first row is preselected only when
        // at least one row was added.
        if (SelectCaptureTable.getRowCount()>0) {
        	SelectCaptureTable.setRowSelectionInterval(0,0);
        }
        
    }
    public Integer getChoice()  {
        int row = SelectCaptureTable.getSelectedRow();
        return (Integer)SelectCaptureTable.getModel().getValueAt(row,0);
    }
    /**
     * Maps each selected row to the ID in its first column, in the order JTable reports the rows;
     * with no selection it returns an empty array.
     */
    public Integer[] getChoices()  {
        int[] rowz = SelectCaptureTable.getSelectedRows();
        Integer[] choices = new Integer[rowz.length];
        for(int i=0; i<rowz.length; i++) {
            choices[i] = (Integer)SelectCaptureTable.getModel().getValueAt(rowz[i],0);
        }
        return choices;
    }
    private void initComponents() {//GEN-BEGIN:initComponents
        SelectCaptureScrollPane = new JScrollPane();
        SelectCaptureTable = new JTable();

        setLayout(new BorderLayout());

        SelectCaptureTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "id", "Capture Title"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        SelectCaptureTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        SelectCaptureScrollPane.setViewportView(SelectCaptureTable);

        add(SelectCaptureScrollPane, BorderLayout.CENTER);

    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane SelectCaptureScrollPane;
    private JTable SelectCaptureTable;
    private CaptureTableModel model;
    private IoListener listener = null;
    // End of variables declaration//GEN-END:variables
    private class CaptureTableModel extends DefaultTableModel { 
        public CaptureTableModel()   {
            super(
                new String[] {
                	"ID"," Source", NbBundle.getMessage(SelectCapture.class,"SelectCapture.captureName"),NbBundle.getMessage(SelectCapture.class,"SelectCapture.trendColor")
                }, 0);
        }
        public void setResultNodes(boolean isRemove) {
        	
        	
            // Layers are matched to producers by ID only, so a producer with no layer of its ID
            // gets no row.
            Vector<TrendlineLayer> colors = listener.getTrendlineList();
            ViewNode vn = listener.getViewNode();

        	if (isRemove) {
        		// All open Captures and Open Spectral Files
        		for(int index=0; index<vn.getProducers().size(); index++) {
        			NodeLink produce = (NodeLink) vn.getProducers().get(index);
        			ProcessorNode parent = (ProcessorNode)produce.getProducer();
        			if (parent instanceof CaptureNode || parent instanceof FileNode) {
	                    for (TrendlineLayer layer : colors) {
	                        if (parent.getID() == layer.getId()) {
	                        	String source = findSourceName (layer);
	                        	// A layer whose source name comes back null is skipped, and the
	                        	// search goes on to later layers with the same ID.
	                        	if (null==source) {
	                        		continue;
	                        	}
	                        	addRow (new Object[]{ new Integer(parent.getID()), source, parent.getVisualName(),layer.getTrendlineColor() });
	                            // Stopping at the first usable layer gives each capture or file
	                            // producer at most one row.
	                            break;
	                        }
	                    }
	                }
	            }
        	}
        	else {
        		// everything except Captures, Open Spectral Files and Overlays
        		for(int index=0; index<vn.getProducers().size(); index++) {
        			NodeLink produce = (NodeLink) vn.getProducers().get(index);
        			ProcessorNode parent = (ProcessorNode)produce.getProducer();
        			if (!(parent instanceof CaptureNode || parent instanceof FileNode ||  parent instanceof Overlay)) {
        				// Unlike the remove branch there is no break here, so a producer that
        				// matches two layers gets two rows, one for each layer's color.
        				for (TrendlineLayer layer : colors) {
	                        if (parent.getID() == layer.getId()) {
	                        	String source = findSourceName (layer);
	                        	if (null==source) {
	                        		continue;
	                        	}
	                        	addRow (new Object[]{ new Integer(parent.getID()), source, parent.getVisualName(),layer.getTrendlineColor() });
	                        }
	                    }
        			}
        		}
        	}
        }
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
        /**
         * Labels the data behind a layer. Acquisition IDs below 101 are labeled "Static Data" with
         * no lookup, while an ID such as 101 goes through the acquisition manager to its source ID
         * and then to that device's display name.
         */
        private String findSourceName (TrendlineLayer layer) {
			int acqId = layer.getData().getAcquisitionId();
			if (acqId < 101) {
				// Static Data
				return "Static Data";
			}
			int sourceId = AcquisitionManager.lookupNode (acqId).getSourceID();
			DeviceNode dn = SourceManager.lookupNode(sourceId);
			return dn.getDisplayName();
		}
    }
    
    /**
     * Draws a color cell as a bordered swatch inside a new wrapper panel on every call; selection
     * and focus do not change its look.
     */
    private class ColorColumnRenderer implements TableCellRenderer {

	    public ColorColumnRenderer() {
	        super();
	    }

	    @Override
	    public Component getTableCellRendererComponent(JTable jTable, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
	        JPanel colorPanel = new JPanel();
	        	
	        colorPanel.setPreferredSize(new Dimension(20,15));
	        colorPanel.setMinimumSize(new Dimension(20,15));
	        colorPanel.setMaximumSize(new Dimension(20,15));
	        colorPanel.setBorder(new LineBorder(Color.BLACK,1));
	        
	        // A value that is not a Color leaves the swatch in the panel's default background.
	        if (obj instanceof Color) {
	            colorPanel.setBackground((Color)obj);
	        }

	        JPanel outerPanel = new JPanel (new BorderLayout());
	        outerPanel.add(colorPanel,BorderLayout.CENTER);

	        return outerPanel;
	    }

	}

}
