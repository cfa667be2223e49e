/*
 * Offers a drop-down of processing-node descriptions so the user can pick a data source to connect
 * to, and hands the chosen description back through getSelection. At construction it lists every
 * node found by WidgetNodeSearch except views, devices, overlays and file nodes, and can also
 * leave out sub ranges and splices. loadDeviceSources can later swap the list for device
 * descriptions. The combo's action listener copies each selection change into a field, which
 * starts as "none".
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.algorithms.array.SubRange;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.core.node.algorithms.core.Splicing;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.openide.util.NbBundle;

/**
 * Class SourceSelection - Select the dataProcessor source node to connect to
 * Creates new customizer SourceSelection
 */
public class SourceSelection extends JPanel  {


    public SourceSelection(boolean filter) {
        initComponents();
        // loadSources reads filter, so it has to be assigned before that call; initComponents does
        // not use it.
        this.filter=filter;
        // load the data sources
        loadSources();
    }

    private void loadSources() {
        // Clearing first drops the designer's placeholder items, so only real node descriptions
        // remain.
        sourceComboBox.removeAllItems();

        // load up any possible data sources from the dataProcessor nodes
        List<ProcessorNode> map = WidgetNodeSearch.lookupAll();

        // add the eligible nodes to the drop down list
        for (ProcessorNode node : map) {
            // These node types are never offered as sources, whatever the filter flag says.
            if(node instanceof ViewNode || node instanceof DeviceNode || node instanceof Overlay
            				|| node instanceof FileNode) {
                continue;
            }
            
            if(filter) {
                // leave out sub ranges and splices
                if(!(node instanceof SubRange || node instanceof Splicing)) {
                    sourceComboBox.addItem(node.getDescription());
                }
            } else {
                // no filtering desired, add everything
                sourceComboBox.addItem(node.getDescription());
            }

        }
    }
    
    /**
     * Replaces whatever list is showing with one entry per device node; the same selection field
     * then receives device descriptions.
     */
    public void loadDeviceSources() {
        sourceComboBox.removeAllItems();
        
        for(DeviceNode node : SourceManager.getAllNodes()) {
            sourceComboBox.addItem(node.getDescription());
        }
    }

    /**
     * Method getSelection  get the selected data source node
     */
    public String getSelection() {
        // Returns the text from the combo's last action event, not the live selection; before any
        // such event it is "none".
        return selection;
    }

    private void initComponents() { //GEN-BEGIN:initComponents
        sourceComboBox = new JComboBox<>();
        infoPanel = new JPanel();
        jLabel1 = new JLabel();

        setLayout(new BorderLayout());

        sourceComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        sourceComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sourceComboBoxActionPerformed(evt);
            }
        });
        add(sourceComboBox, BorderLayout.CENTER);

        infoPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(SourceSelection.class,"SourceSelection.infoPanel.border.title")));  // NOI18N
        infoPanel.setLayout(new BorderLayout());

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(NbBundle.getMessage(SourceSelection.class,"SourceSelection.jLabel1.text")); // NOI18N
        infoPanel.add(jLabel1, BorderLayout.CENTER);

        add(infoPanel, BorderLayout.PAGE_START);
    }//GEN-END:initComponents

    /**
     * Copies the combo's current item into selection on each action event; the cast holds because
     * only description strings are added.
     */
    private void sourceComboBoxActionPerformed(ActionEvent e) {
        selection = (String)sourceComboBox.getSelectedItem();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel infoPanel;
    private JLabel jLabel1;
    private JComboBox sourceComboBox; // End of variables declaration//GEN-END:variables

    private String selection = "none";

    private final boolean filter;
}
