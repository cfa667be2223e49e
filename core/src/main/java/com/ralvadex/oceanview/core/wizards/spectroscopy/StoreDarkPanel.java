/*
 * Swing panel for the background step. It holds a button that arms a capture, a live view of the
 * acquisition, a lower view that plots the captured curve, the illumination controls and a
 * description. generatePreview must run first: it links the acquisition node through a NodeLink to
 * a new view node, registers the panel as a DataInputChangeListener and lays out the controls.
 * Pressing the button sets the clean flag and drops any stored background input. The next
 * notifyChangeInput then copies that input's data into a capture curve, plots it in the lower view
 * and calls StoreDark.fieldUpdated.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ProcessTopView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.listener.DataInputChangeListener;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IlluminationFeature;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public final class StoreDarkPanel extends JPanel implements DataInputChangeListener{
    

    /**
     * Field initializers run before this body, so preview and aPrev already exist when they are
     * added. fix is built once here and bound to aPrev; vn, by contrast, is rebuilt by each
     * generatePreview.
     */
    public StoreDarkPanel() {
        // make sure to do initComponents before anything else
        initComponents();
        
        
        previewPanel.add(preview,BorderLayout.CENTER);
        acquirePanel.add(aPrev,BorderLayout.CENTER);
        
        fix = ViewManager.createViewNode("InnerViewAcqureDarkPanel", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        fix.setView(aPrev);
        
        
    }
    

    /**
     * Localized step name, read from the bundle key TTL_Store_Dark.
     */
    public String getName() {
        return NbBundle.getMessage(StoreDarkPanel.class, "TTL_Store_Dark");
    }
 
    /**
     * Order matters: acquisitionViewer must create vn before it is bound to preview and refreshed.
     * Each call adds another link, view node, listener registration and set of controls, and
     * removeListener undoes only the registration.
     */
    public void generatePreview(StoreDark panel,DeviceAcquisitionNode an){
        this.panel = panel;
        this.an=an;
        
        acquisitionViewer();
        DataInputManager.registerListener(this);
        getIlluminationControls();


        vn.setView(preview);    

        vn.updateView();
    }
    
    /**
     * Wires producer and consumer in both directions at each hop, so data flows from an to nl to
     * vn. The view name carries the acquisition node's ID, so each device gets its own name.
     */
    private void acquisitionViewer() {
        // Link the acquisition node to the wizard's live view
        NodeLink nl = new NodeLink();
        an.addConsumer(nl);
        nl.addProducer(an);

        // Create new view node with two dimensional graph display to show the SpectrumData.
        vn = ViewManager.createViewNode("InnerViewAcqureDark" + an.getID(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        nl.addConsumer(vn);
        vn.addProducer(nl);
    }
    

    /** Stops listening for data input changes */
    public void removeListener() {
        DataInputManager.removeListener(this);
    }
    
    /**
     * Controls stack in column 0, one row each, in list order across every active illumination
     * feature. For example, two active features with two controls and one control fill rows 0, 1
     * and 2. Inactive elements and other feature types add nothing.
     */
    private void getIlluminationControls() {
        final int insX = 0;

        int totalControls = 0;

        AcquisitionFeatureList featureList = an.getAcquisitionFeatureList();
            for (AcquisitionFeatureList.Element element : featureList.getElements()) {
                if ((element.getFeature() instanceof IlluminationFeature) && element.isActive()) {
                    for (FeatureControlPanel control : element.getControls()) {
                        GridBagConstraints constraints = new GridBagConstraints();
                        constraints.gridx = insX;

                        constraints.gridy = totalControls;

                        constraints.fill = GridBagConstraints.BOTH;
                        featureControlPanel.add(control, constraints);

                        totalControls++;
                    }
                }
        }
        
    }
    
    
    /**
     * Acts once per button press, and only after generatePreview has supplied the StoreDark step.
     * clean is cleared at once, so later input changes are ignored until the button is pressed
     * again.
     */
    public void notifyChangeInput(Integer id) {
        if (null != panel && clean){
            // Removes the previous capture's curve so that the lower view shows only the latest
            // one.
            if (null != lastCapture)
                fix.removeTrendLine(lastCapture);
            
            clean = false;

            
            // Assumes id names a registered input whose named quantities 0 and 1 hold double
            // arrays; the casts below depend on it.
            DataInput dIn = DataInputManager.lookupNode(id);
            
            darkData = dIn.getData();
            
            // A separate SpectrumData is built from the first two named quantities and the
            // timestamp, so its label can differ from the stored input's label.
            Data massage=new SpectrumData(
                    (double[])darkData.getNamedQuantity(0).getElements(),
                    (double[])darkData.getNamedQuantity(1).getElements(),
                    darkData.getTimestamp());
            // For example, id 12 gives the label "capture:12". It is kept in lastCapture so the
            // next capture removes exactly this curve.
            massage.setDisplayDescription("capture:"+id);
            lastCapture = "capture:"+id;
            
            // The stored input is labelled with the same name the button handler passes to
            // vn.removeTrendLine.
            darkData.setDisplayDescription("Background Spectrum");
            fix.newData(massage);
            // Lets StoreDark recompute its finish flag and notify the wizard before both views
            // refresh.
            panel.fieldUpdated();
            
            vn.updateView();
            fix.updateView();
        }
        
    }

    /**
     * true starts a new one-second Swing timer that refreshes the live view and sets acquisition
     * to free running again. false stops the timer from the latest true call and needs such a call
     * first, since zoomLive starts null.
     */
    public void useTimer(final boolean value){
        if (value){
            zoomLive = new Timer(1000, updateAcquire);
            zoomLive.start();
            an.setAcquisitionState(ActivityState.FREE_RUNNING);
        }
        else{
            zoomLive.stop();
        }
    }
    
    /**
     * Only refreshes vn, so generatePreview must have run before the timer fires.
     */
    Action updateAcquire = new AbstractAction(){
        public void actionPerformed(ActionEvent e){
            vn.updateView();
        }
    };
    
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        topPanel = new JPanel();
        darkButtonPanel = new JPanel();
        darkButton = new JButton();
        previewPanel = new JPanel();
        acquirePanel = new JPanel();
        exsistingPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        featureControlPanel = new JPanel();
        descriptionPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();

        // Every child also has a preferred size of 0 by 0, so GridBagLayout hands out all the
        // space by the weights.
        setMaximumSize(new Dimension(780, 500));
        setMinimumSize(new Dimension(779, 500));
        setPreferredSize(new Dimension(0, 0));
        setLayout(new GridBagLayout());

        topPanel.setLayout(new GridBagLayout());

        darkButtonPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(StoreDarkPanel.class, "StoreDarkPanel.darkButtonPanel.border.title"))); // NOI18N
        darkButtonPanel.setMaximumSize(new Dimension(65535, 65535));
        darkButtonPanel.setMinimumSize(new Dimension(68, 80));
        darkButtonPanel.setPreferredSize(new Dimension(0, 0));
        darkButtonPanel.setLayout(new BorderLayout());

        darkButton.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/icons/darkbulb-90_1.gif"))); // NOI18N
        Mnemonics.setLocalizedText(darkButton, NbBundle.getMessage(StoreDarkPanel.class, "StoreDarkPanel.darkButton.text")); // NOI18N
        darkButton.setToolTipText(NbBundle.getMessage(StoreDarkPanel.class, "StoreDarkPanel.darkButton.toolTipText")); // NOI18N
        darkButton.setMargin(new Insets(0, 20, 0, 20));
        darkButton.setMaximumSize(new Dimension(80, 102));
        darkButton.setMinimumSize(new Dimension(2, 2));
        darkButton.setPreferredSize(new Dimension(0, 0));
        darkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                darkButtonActionPerformed(evt);
            }
        });
        darkButtonPanel.add(darkButton, BorderLayout.CENTER);

        // In the top row the button panel and the preview split the width 0.2 to 0.8.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.weighty = 0.3;
        topPanel.add(darkButtonPanel, gridBagConstraints);

        previewPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(StoreDarkPanel.class, "StoreDarkPanel.previewPanel.border.title"))); // NOI18N
        previewPanel.setMaximumSize(new Dimension(65535, 65535));
        previewPanel.setMinimumSize(new Dimension(400, 80));
        previewPanel.setPreferredSize(new Dimension(0, 0));
        previewPanel.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.weighty = 0.3;
        topPanel.add(previewPanel, gridBagConstraints);

        // The top panel spans both columns of row 0 and takes 0.3 of the height. acquirePanel
        // takes 0.4, and each cell of row 3 takes 0.25; row 2 holds nothing, so it has no height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        add(topPanel, gridBagConstraints);

        acquirePanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(StoreDarkPanel.class, "StoreDarkPanel.acquirePanel.border.title"))); // NOI18N
        acquirePanel.setMaximumSize(new Dimension(65535, 65535));
        acquirePanel.setMinimumSize(new Dimension(550, 70));
        acquirePanel.setPreferredSize(new Dimension(0, 0));
        acquirePanel.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.4;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        add(acquirePanel, gridBagConstraints);

        exsistingPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(StoreDarkPanel.class, "StoreDarkPanel.exsistingPanel.border.title"))); // NOI18N
        exsistingPanel.setMaximumSize(new Dimension(65535, 65535));
        exsistingPanel.setMinimumSize(new Dimension(320, 70));
        exsistingPanel.setPreferredSize(new Dimension(0, 0));
        exsistingPanel.setLayout(new BorderLayout());

        // This GridBagLayout receives the illumination controls from getIlluminationControls, and
        // the scroll pane lets a long list scroll.
        featureControlPanel.setLayout(new GridBagLayout());
        jScrollPane2.setViewportView(featureControlPanel);

        exsistingPanel.add(jScrollPane2, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(0, 10, 10, 0);
        add(exsistingPanel, gridBagConstraints);

        descriptionPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(StoreDarkPanel.class, "StoreDarkPanel.descriptionPanel.border.title"))); // NOI18N
        descriptionPanel.setMaximumSize(new Dimension(65535, 65535));
        descriptionPanel.setMinimumSize(new Dimension(320, 70));
        descriptionPanel.setPreferredSize(new Dimension(0, 0));
        descriptionPanel.setLayout(new BorderLayout());

        // Read-only help text, wrapped at word boundaries.
        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setText(NbBundle.getMessage(StoreDarkPanel.class, "StoreDarkPanel.jTextArea1.text")); // NOI18N
        jTextArea1.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jTextArea1);

        descriptionPanel.add(jScrollPane1, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.6;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        add(descriptionPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Setting clean arms notifyChangeInput for one capture. Removing the stored "Background
     * Spectrum" input and its curve makes StoreDark.isValid false until a new one arrives. The
     * preview's own handler runs last.
     */
    private void darkButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_darkButtonActionPerformed
        if (!clean)
            clean=true;
        an.setAcquisitionState(ActivityState.FREE_RUNNING);
        
        DataInput di = DataInputManager.findByName("Background Spectrum");
        if(null!=di){
            DataInputManager.remove(di.getID());
            vn.removeTrendLine("Background Spectrum");
            di=null;
        }
       
        preview.DarkSpectrumButtonClicked();

    }//GEN-LAST:event_darkButtonActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel acquirePanel;
    private JButton darkButton;
    private JPanel darkButtonPanel;
    private JPanel descriptionPanel;
    private JPanel exsistingPanel;
    private JPanel featureControlPanel;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTextArea jTextArea1;
    private JPanel previewPanel;
    private JPanel topPanel;
    // End of variables declaration//GEN-END:variables
    private final ProcessTopView preview= new ProcessTopView();
    private final ProcessBottomView aPrev = new ProcessBottomView();
    /**
     * Wizard step to notify. It is null until generatePreview, and while it is null
     * notifyChangeInput does nothing.
     */
    private StoreDark panel;
    /**
     * Live view fed from an, replaced on each generatePreview.
     */
    private ViewNode vn;
    private DeviceAcquisitionNode an;
    /**
     * Null until the first useTimer(true).
     */
    private Timer zoomLive;
    private Data darkData;
    /** Display description of the capture curve currently plotted in the lower view. */
    private String lastCapture;
    /**
     * Set by the button and cleared by the first notifyChangeInput that follows.
     */
    private boolean clean=false;
    /**
     * View node for aPrev that plots the captured curve.
     */
    private final ViewNode fix;
}
