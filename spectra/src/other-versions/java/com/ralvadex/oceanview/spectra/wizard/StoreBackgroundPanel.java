/*
 * Runs a wizard step that captures a background spectrum from a device acquisition node and
 * collects a laser wavelength. The constructor builds the form and binds the lower view node fix
 * to aPrev. generatePreview must be called next: it stores the owning StoreBackground and the
 * node, and links node → NodeLink → vn to show live data in preview. It also registers this panel
 * with DataInputManager and lists the illumination controls. After the light button sets clean,
 * the next notifyChangeInput takes that data input as the background, draws a copy in fix, shows
 * its wavelength range and enables the laser controls. Each change calls panel.fieldUpdated so the
 * wizard can re-check isStepCompleted, which needs both a capture and a valid laser value.
 */
package com.ralvadex.oceanview.spectra.wizard;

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
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * Implements DataInputChangeListener so that notifyChangeInput receives the id of a changed data
 * input once generatePreview has registered the panel. Most fields below are null until
 * generatePreview runs.
 */
public final class StoreBackgroundPanel extends javax.swing.JPanel implements DataInputChangeListener{
    
    /** Creates new form StoreBackgroundPanel */
    public StoreBackgroundPanel() {
        // Must run first, because every following line uses components that initComponents
        // creates.
        initComponents();
        
        // These three stay disabled until setRange enables them after the first capture, so no
        // laser value can be applied before a background exists.
        laserSpinner.setEnabled(false);
        applyButton.setEnabled(false);
        waveRangeLabel.setEnabled(false);
        
        // preview and aPrev are built by their field initialisers, which Java runs before this
        // constructor body, so they are not null here.
        previewPanel.add(preview,BorderLayout.CENTER);
        acquirePanel.add(aPrev,BorderLayout.CENTER);
        // Starts wavelength at the spinner model's initial value, 785.0, as set in initComponents.
        wavelength = (Double)laserSpinner.getModel().getValue();
        
        // zoom view for acquisition
        fix = ViewManager.createViewNode("InnerViewAcqureBackPanel", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        // fix is bound to aPrev in the acquire panel; notifyChangeInput pushes each captured
        // spectrum into it.
        fix.setView(aPrev);
    }
    
    
    /**
     * Returns the wizard step title from the resource bundle rather than the component name.
     */
    public @Override String getName() {
        return NbBundle.getMessage(StoreBackgroundPanel.class, "TTL_Store_Raman");
    }
    /**
     * Must be called before any button, spinner or timer event, because those handlers use panel,
     * an and vn without a null check. Only notifyChangeInput guards against a missing panel.
     */
    public void generatePreview(StoreBackground panel, DeviceAcquisitionNode an){
        this.panel = panel;
        this.an = an;
        //setup the acquisition network
        acquisitionViewer();
        // Registers only after acquisitionViewer has created vn, because notifyChangeInput calls
        // vn.updateView.
        DataInputManager.registerListener(this);
        this.getIlluminationControls();
        // Binds the live view node to the top preview view and draws it once.
        vn.setView(preview);
        vn.updateView();
    }
    /**
     * Links both directions at each step (consumer on the upstream side, producer on the
     * downstream side) so that data flows an → nl → vn. The view node name includes an.getID(),
     * which gives each acquisition node its own inner view name.
     */
    private void acquisitionViewer(){
        
        // show in prev panel -> live view
        NodeLink nl = new NodeLink();
        an.addConsumer(nl);
        nl.addProducer(an);
        
        vn = ViewManager.createViewNode("InnerViewAcqureBack"+an.getID(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        nl.addConsumer(vn);
        vn.addProducer(nl);
        
    }
    
    /**
     * Undoes the registration made in generatePreview. Without it, the manager keeps calling
     * notifyChangeInput on this panel after the step is left.
     */
    public void removeListener(){
        DataInputManager.removeListener(this);
    }
    /**
     * Stacks every control of each active IlluminationFeature in one column of
     * featureControlPanel. For example, two active features with two and one controls end up in
     * rows 0, 1 and 2. Inactive or non-illumination features add nothing, and the panel stays
     * empty if none qualify.
     */
    private void getIlluminationControls(){
        int totalControls=0;
        
        AcquisitionFeatureList featureList = an.getAcquisitionFeatureList();
        for (AcquisitionFeatureList.Element element : featureList.getElements()) {
            //iterate through the ability interfaces of this feature element if any
            // and get the FeatureControlPanel for each ability
            if (element.getFeature() instanceof IlluminationFeature && element.isActive()) {
                //get and add controls to respective panel
                for (FeatureControlPanel control : element.getControls()) {
                    GridBagConstraints constraints = new GridBagConstraints();
                    constraints.gridx = 0;
                    // totalControls counts across all features, so controls from a second feature
                    // continue below the first instead of overwriting row 0.
                    constraints.gridy = totalControls;
                    constraints.fill = GridBagConstraints.BOTH;
                    featureControlPanel.add(control, constraints);
                    totalControls++;
                }
            }
        }
    }
    
    /**
     * Acts only after generatePreview has set panel and the light button has set clean. Setting
     * clean back to false means only the first input change after each click becomes the
     * background.
     */
    public void notifyChangeInput(Integer id) {
        if(null != panel && clean){
            // Removes the previous capture's trend line before adding the new one, so fix shows
            // one capture at a time. On the first capture, lastCapture still holds its initial
            // value, "Background Spectrum".
            fix.removeTrendLine(lastCapture);
            capture=true;
            
            clean=false;
            DataInput dIn = DataInputManager.lookupNode(id);
            // backData keeps the data object from the input; quantity 0 is used as the x values
            // (setRange reads it as wavelengths) and quantity 1 as the y values.
            backData =  dIn.getData();
           
            // Builds a separate SpectrumData from the same arrays and timestamp, so fix can label
            // it "capture:<id>" while backData gets its own description. For example, id 7 gives
            // the label "capture:7".
            Data massage = new SpectrumData((double[])backData.getNamedQuantity(0).getElements(),(double[])backData.getNamedQuantity(1).getElements(),
                    backData.getTimestamp());

            massage.setDisplayDescription("capture:"+id);
            // Remembered so the next capture can remove this line from fix.
            lastCapture = "capture:"+id;
            backData.setDisplayDescription("Background Spectrum");
            fix.newData(massage);
            
            // Enables the laser controls and shows the range; fieldUpdated then lets the wizard
            // re-query isStepCompleted now that capture is true.
            setRange(backData);
            panel.fieldUpdated();
            vn.updateView();
            fix.updateView();
            
            
        }
        
    }
    
    /**
     * capture becomes true on the first capture and is never cleared here; laser reflects the most
     * recent apply or spinner check.
     */
    public boolean isStepCompleted(){
        return laser && capture;
    }
    /**
     * Reads the spinner value into wavelength. On NumberFormatException it stores 0.01 and reports
     * false, and the handlers copy that result into laser.
     */
    public boolean isStateValid() {
        try{
            wavelength = (Double)laserSpinner.getModel().getValue();
            return true;
        }catch(NumberFormatException nfe){
            wavelength = 0.01;
            return false;
        }
    }
    /**
     * Takes the first and last wavelengths as the range, so it assumes the array is ascending and
     * not empty. For example, values 345.678 … 1100.5 give "Range(345.68 - 1100.5)". minWavelength
     * and maxWavelength are only read here, to build this label.
     */
    private void setRange(Data data){
        double [] wLengths = (double[])data.getNamedQuantity(0).getElements();
        minWavelength = wLengths[0];
        maxWavelength = wLengths[wLengths.length-1];
        waveRangeLabel.setEnabled(true);
        DecimalFormat form = new DecimalFormat("#.##");
        waveRangeLabel.setText("Range("+form.format(minWavelength)+" - "+form.format(maxWavelength)+")");
        laserSpinner.setEnabled(true);
        applyButton.setEnabled(true);
    }
    
    /**
     * Returns the value from the last isStateValid call: the spinner value, 785.0 before any
     * change, or 0.01 after a failed read.
     */
    public double getWavelength(){
        return wavelength;
    }
    
    /**
     * true starts a new one-second Swing timer that refreshes vn, and puts the node into
     * FREE_RUNNING. false stops the timer from the most recent true call, so a true call must come
     * first or zoomLive is null. Each true call replaces zoomLive with a new timer.
     */
    public void useTimer(boolean v){
        if(v==true){
            zoomLive = new javax.swing.Timer(1000, updateAcquire);
            zoomLive.start();
            an.setAcquisitionState(ActivityState.FREE_RUNNING);
        }else{
            zoomLive.stop();
           
        }
    }
    
    
    
    /**
     * Timer action that redraws the live view each tick; javax.swing.Timer fires it on the event
     * dispatch thread.
     */
    Action updateAcquire = new AbstractAction(){
        public void actionPerformed(ActionEvent e) {
           
            vn.updateView();
            
        }};
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        topPanel = new javax.swing.JPanel();
        refButtonPanel = new javax.swing.JPanel();
        lightButton = new javax.swing.JButton();
        previewPanel = new javax.swing.JPanel();
        acquirePanel = new javax.swing.JPanel();
        laserPanel = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        laserSpinner = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        waveRangeLabel = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        applyButton = new javax.swing.JButton();
        refExisitingPanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        featureControlPanel = new javax.swing.JPanel();
        descriptionPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        descriptionTextArea = new javax.swing.JTextArea();

        // Generated layout: four rows with weights 0.3, 0.3, 0.1 and 0.2. These hold the top row
        // (button and preview), the acquire view, the laser row, and the controls and description
        // row.
        setLayout(new java.awt.GridBagLayout());

        topPanel.setPreferredSize(new java.awt.Dimension(0, 0));
        topPanel.setLayout(new java.awt.GridBagLayout());

        refButtonPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.refButtonPanel.border.title"))); // NOI18N
        refButtonPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        refButtonPanel.setMinimumSize(new java.awt.Dimension(118, 130));
        refButtonPanel.setPreferredSize(new java.awt.Dimension(0, 0));
        refButtonPanel.setLayout(new java.awt.BorderLayout());

        lightButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/spectra/resource/darkbulb-90.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(lightButton, org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.lightButton.text")); // NOI18N
        lightButton.setToolTipText(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.lightButton.toolTipText")); // NOI18N
        lightButton.setMargin(new java.awt.Insets(0, 20, 0, 20));
        lightButton.setMaximumSize(new java.awt.Dimension(80, 102));
        lightButton.setMinimumSize(new java.awt.Dimension(2, 2));
        lightButton.setPreferredSize(new java.awt.Dimension(0, 0));
        lightButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lightButtonActionPerformed(evt);
            }
        });
        refButtonPanel.add(lightButton, java.awt.BorderLayout.CENTER);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.weighty = 0.3;
        topPanel.add(refButtonPanel, gridBagConstraints);

        previewPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.previewPanel.border.title"))); // NOI18N
        previewPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        previewPanel.setMinimumSize(new java.awt.Dimension(12, 28));
        previewPanel.setPreferredSize(new java.awt.Dimension(0, 0));
        previewPanel.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.weighty = 0.3;
        topPanel.add(previewPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        add(topPanel, gridBagConstraints);

        acquirePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.acquirePanel.border.title"))); // NOI18N
        acquirePanel.setMinimumSize(new java.awt.Dimension(550, 70));
        acquirePanel.setPreferredSize(new java.awt.Dimension(0, 0));
        acquirePanel.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        add(acquirePanel, gridBagConstraints);

        laserPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.laserPanel.border.title"))); // NOI18N
        laserPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        laserPanel.setPreferredSize(new java.awt.Dimension(0, 0));
        laserPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 0));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.jLabel2.text")); // NOI18N
        jLabel2.setToolTipText(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.jLabel2.toolTipText")); // NOI18N
        laserPanel.add(jLabel2);

        // Bounds the wavelength to 100–2000 in steps of 1, starting at 785.0. These bounds match
        // the initial minWavelength and maxWavelength fields.
        laserSpinner.setModel(new javax.swing.SpinnerNumberModel(785.0d, 100.0d, 2000.0d, 1.0d));
        laserSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.laserSpinner.toolTipText")); // NOI18N
        laserSpinner.setMinimumSize(new java.awt.Dimension(32, 28));
        laserSpinner.setPreferredSize(new java.awt.Dimension(86, 28));
        laserSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                laserSpinnerStateChanged(evt);
            }
        });
        laserPanel.add(laserSpinner);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.jLabel1.text")); // NOI18N
        laserPanel.add(jLabel1);

        jPanel1.setPreferredSize(new java.awt.Dimension(40, 10));
        laserPanel.add(jPanel1);

        // The red text shown here is replaced by setRange after the first capture.
        waveRangeLabel.setForeground(new java.awt.Color(255, 0, 0));
        org.openide.awt.Mnemonics.setLocalizedText(waveRangeLabel, org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.waveRangeLabel.text")); // NOI18N
        laserPanel.add(waveRangeLabel);

        jPanel2.setPreferredSize(new java.awt.Dimension(30, 10));
        laserPanel.add(jPanel2);

        org.openide.awt.Mnemonics.setLocalizedText(applyButton, org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.applyButton.text")); // NOI18N
        applyButton.setToolTipText(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.applyButton.toolTipText")); // NOI18N
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        laserPanel.add(applyButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        add(laserPanel, gridBagConstraints);

        refExisitingPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.refExisitingPanel.border.title"))); // NOI18N
        refExisitingPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        refExisitingPanel.setMinimumSize(new java.awt.Dimension(150, 70));
        refExisitingPanel.setPreferredSize(new java.awt.Dimension(0, 0));
        refExisitingPanel.setLayout(new java.awt.BorderLayout());

        // Starts empty; getIlluminationControls fills it using GridBagConstraints, which this
        // layout requires.
        featureControlPanel.setLayout(new java.awt.GridBagLayout());
        jScrollPane2.setViewportView(featureControlPanel);

        refExisitingPanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 0);
        add(refExisitingPanel, gridBagConstraints);

        descriptionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.descriptionPanel.border.title"))); // NOI18N
        descriptionPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        descriptionPanel.setMinimumSize(new java.awt.Dimension(320, 70));
        descriptionPanel.setPreferredSize(new java.awt.Dimension(0, 0));
        descriptionPanel.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setPreferredSize(new java.awt.Dimension(0, 0));

        // Read-only text from the bundle, wrapped at word boundaries.
        descriptionTextArea.setEditable(false);
        descriptionTextArea.setColumns(20);
        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setRows(5);
        descriptionTextArea.setText(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.descriptionTextArea.text")); // NOI18N
        descriptionTextArea.setWrapStyleWord(true);
        descriptionTextArea.setMaximumSize(new java.awt.Dimension(65535, 65535));
        descriptionTextArea.setPreferredSize(new java.awt.Dimension(0, 0));
        jScrollPane1.setViewportView(descriptionTextArea);

        descriptionPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.6;
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        add(descriptionPanel, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Arms the next notifyChangeInput to take a capture and puts the node into free-running
     * acquisition. Any existing data input named "Background Spectrum" is removed, together with
     * vn's trend line of that name, so an old background does not remain before
     * preview.DarkSpectrumButtonClicked runs.
     */
    private void lightButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lightButtonActionPerformed
        // Has the same effect as setting clean to true unconditionally.
        if(!clean){
            clean = true;
        }
        an.setAcquisitionState(ActivityState.FREE_RUNNING);
        DataInput di = DataInputManager.findByName("Background Spectrum");
        if(null != di){
            DataInputManager.remove(di.getID());
            vn.removeTrendLine("Background Spectrum");
            di = null;
        }
        preview.DarkSpectrumButtonClicked();
        
        
        
    }//GEN-LAST:event_lightButtonActionPerformed
    
    /**
     * Re-reads the spinner and records whether it is valid, then prompts the wizard to re-check
     * completion. This is the same work the spinner listener does on each change.
     */
    private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_applyButtonActionPerformed
        laser = isStateValid();
        panel.fieldUpdated();
    }//GEN-LAST:event_applyButtonActionPerformed
    
    /**
     * Runs on every spinner change, including arrow steps. panel must already be set by
     * generatePreview.
     */
    private void laserSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_laserSpinnerStateChanged
        
        laser = isStateValid();
        panel.fieldUpdated();
    }//GEN-LAST:event_laserSpinnerStateChanged
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel acquirePanel;
    /**
     * Disabled until the first capture; see setRange.
     */
    private javax.swing.JButton applyButton;
    private javax.swing.JPanel descriptionPanel;
    private javax.swing.JTextArea descriptionTextArea;
    /**
     * Container filled by getIlluminationControls; it sits inside jScrollPane2.
     */
    private javax.swing.JPanel featureControlPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JPanel laserPanel;
    /**
     * Source of wavelength; its model bounds are set in initComponents.
     */
    private javax.swing.JSpinner laserSpinner;
    private javax.swing.JButton lightButton;
    private javax.swing.JPanel previewPanel;
    private javax.swing.JPanel refButtonPanel;
    private javax.swing.JPanel refExisitingPanel;
    private javax.swing.JPanel topPanel;
    /**
     * Shows the captured wavelength range once setRange has run.
     */
    private javax.swing.JLabel waveRangeLabel;
    // End of variables declaration//GEN-END:variables
    
    
    private double minWavelength = 100.0;
    /**
     * Starts at the spinner maximum and is overwritten by setRange with the last captured
     * wavelength.
     */
    private double maxWavelength = 2000.0;
    /**
     * Live view node in preview, created by acquisitionViewer and fed by the NodeLink.
     */
    private ViewNode vn;
    /**
     * View node bound to aPrev that shows the latest capture as a trend line.
     */
    private ViewNode fix;
    /**
     * Owning wizard step; set by generatePreview and notified through fieldUpdated after each
     * change.
     */
    private StoreBackground panel;
    /**
     * Built at field initialisation so the constructor can add it to previewPanel before
     * generatePreview runs.
     */
    private ProcessTopView preview = new ProcessTopView();
    private ProcessBottomView aPrev = new ProcessBottomView();
    /**
     * Acquisition node supplying the data; its state is set to FREE_RUNNING by the light button
     * and by useTimer(true).
     */
    private DeviceAcquisitionNode an;
    
    /**
     * Data object of the most recent capture, relabelled "Background Spectrum".
     */
    private Data backData;
    /**
     * True once a capture has been taken; one half of isStepCompleted.
     */
    private boolean capture;
    /**
     * Result of the last isStateValid call from the apply button or spinner; the other half of
     * isStepCompleted.
     */
    private boolean laser;
    
    
    /**
     * Laser wavelength returned by getWavelength.
     */
    private double wavelength;
    /**
     * Set only by useTimer(true); null until then.
     */
    private javax.swing.Timer zoomLive;
    /**
     * Trend line name removed from fix before each new capture is drawn.
     */
    private String lastCapture = "Background Spectrum";
    
    /**
     * Set by the light button and cleared by notifyChangeInput, so each click yields at most one
     * capture.
     */
    private boolean clean;
    
}
