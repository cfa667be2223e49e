/*
 * Builds the color-setup wizard panel, where a user picks a CIE observer, an illuminant and a set
 * of color outputs, and records those choices in a NewColorParameters object that getParameters
 * returns. The constructor lays out the widgets and then fills the two combo boxes. Each combo
 * selection updates the parameters, shows a description and starts a short-lived background thread
 * that plots the observer curves or the illuminant spectrum into a preview graph. Each output
 * checkbox adds or removes a description string in the parameters' select list through
 * compriseList. Callers should call setExisting before colorSetup when the node is a ColorNode;
 * colorSetup then presets the CCT and CRI boxes for reflective or non-reflective use.
 */
package com.ralvadex.oceanview.color.wizard;

import com.ralvadex.oceanview.color.node.ColorNode;
import com.ralvadex.oceanview.color.node.NewColorParameters;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.node.algorithms.color.IlluminantSet;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.ReflectionNode;
import com.ralvadex.oceanview.dataprocessor.node.input.Pair;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.spam.advancedprocessing.colorspaces.CIE1960uv;
import com.ralvadex.spam.advancedprocessing.colorspaces.CIELAB;
import com.ralvadex.spam.advancedprocessing.colorspaces.CIEWhitenessTint;
import com.ralvadex.spam.advancedprocessing.colorspaces.ColorQualityScale;
import com.ralvadex.spam.advancedprocessing.colorspaces.ColorRenderingIndex;
import com.ralvadex.spam.advancedprocessing.colorspaces.CorrelatedColorTemperature;
import com.ralvadex.spam.advancedprocessing.colorspaces.DominantWavelengthPurity;
import com.ralvadex.spam.advancedprocessing.colorspaces.HunterLab;
import com.ralvadex.spam.advancedprocessing.colorspaces.TM30;
import com.ralvadex.spam.advancedprocessing.colorspaces.XYZColor;
import com.ralvadex.spam.advancedprocessing.colorspaces.uvwPrime;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.observers.CIEColorObserver;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import org.openide.nodes.Node;

/**
 * At most one ObserverView and one IlluminantView are tracked at a time. Starting a new one first
 * marks the old one done, so an old thread that is still in its initial sleep returns without
 * drawing.
 */
public final class ColorSetupPanel extends JPanel {
    
    
    /**
     * initComponents must run first, because finishSetup adds the preview graphs to visualPanel1
     * and visualPanel2 and fills the combo boxes that initComponents creates.
     */
    public ColorSetupPanel() {
        initComponents();
        
        // Under the color theme, both read-only description areas get the list background and the
        // label font through Nimbus per-component overrides. The same UIDefaults object is shared
        // by the two text areas.
        if (LoadLookAndFeel.isUsingColorTheme()) {
            UIDefaults d = new UIDefaults();
            d.put("TextArea.background", UIManager.getLookAndFeel().getDefaults().get("List.background"));
            d.put("TextArea.font", UIManager.getLookAndFeel().getDefaults().get("Label.font"));
            jTextArea1.putClientProperty("Nimbus.Overrides", d);
            jTextArea2.putClientProperty("Nimbus.Overrides", d);
        }

        finishSetup();
    }

    
    /**
     * Returns a fixed title rather than any name set with setName, so setName has no effect on
     * what this method reports.
     */
    @Override
    public String getName() {
        return "Color Setup";
    }


    /**
     * Returns the object the handlers write into, not a copy. Its observer and illuminant are
     * combo-box indices stored as strings, and its select list holds the description string of
     * each chosen output.
     */
    public NewColorParameters getParameters() {
        return parameters;
    }


    /**
     * Replaces the object that later combo and checkbox events write to. Choices made before the
     * call stay only in the previous object and are not carried over.
     */
    public void setParameters(NewColorParameters p) {
        parameters = p;
    }


    /**
     * Adds the preview graphs, fills the combo boxes and sets default parameters.
     */
    private void finishSetup() {
        // The view nodes must exist before the combo boxes are filled. Adding the first item to an
        // empty JComboBox selects it and fires its action listener, and that handler starts a
        // preview thread that posts data to vNode1 or vNode2.
        vNode1 = ViewManager.createViewNode("InnerViewObserver", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        visualPanel1.add(preview1, BorderLayout.CENTER);
        // Each ViewNode renders into the ProcessBottomView placed in its visual panel: vNode1
        // feeds the observer preview and vNode2 the illuminant preview.
        vNode1.setView(preview1);
        vNode2 = ViewManager.createViewNode("InnerViewIlluminants", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        visualPanel2.add(preview2, BorderLayout.CENTER);
        vNode2.setView(preview2);
        
        // observer combobox
        CIEColorObserver[] obs = new CIEColorObserver[CIEColorObserver.numberOfObservers()];
        // Observers are built from index 0 to numberOfObservers() - 1 and added in that order, so
        // a combo-box index equals the index passed to the CIEColorObserver constructor. The
        // observer handler relies on this when it stores the selected index as the parameter.
        for (int count = 0; count < CIEColorObserver.numberOfObservers(); count++) {
            obs[count] = new CIEColorObserver(count);
        }

        for (int i = 0; i < obs.length; i++) {
            observerComboBox.addItem(obs[i]);
        }
        
        // illuminant combobox
        CIEIlluminant[] illuminants = IlluminantSet.getInstance().getIlluminants();
        for (CIEIlluminant light : illuminants) {
            illuminantComboBox.addItem(light);
        }
        
        // set default values
        parameters.setObserver("0");
        parameters.setIlluminant("0");
    }


    /**
     * Stops the previous observer preview first; its setDone clears the x, y and z curves at once
     * on the calling thread. A new thread is then started for the current cio, and if cio is still
     * null it exits without drawing.
     */
    private void updateObserverGraph() {
        if (null != obsView) {
            obsView.setDone(true);
        }
        obsView = new ObserverView(cio);
        obsView.start();
    }

    /**
     * Follows the same pattern as updateObserverGraph for the illuminant preview: the old thread's
     * setDone removes the illuminant curve, and the new thread draws cie.
     */
    private void updateIlluminantGraph() {
        if (null != illView) {
            illView.setDone(true);
        }
        illView = new IlluminantView(cie);
        illView.start();
    }


    /**
     * Background thread that draws the three observer functions after a 150 ms delay. The delay
     * gives a later selection time to call setDone, so that this thread returns without drawing.
     */
    private class ObserverView extends Thread {
        public ObserverView(CIEColorObserver o) {
            obs = o;
        }
        
        
         public void run() {
            // cio is null until the observer combo has fired, for example if colorSetup runs
            // before any selection exists.
            if (null == obs) return;
            try {
                sleep(150);
            }
            catch (InterruptedException ioe) {
                ioe.printStackTrace();
            }
            // done is set through setDone by updateObserverGraph once a newer view replaces this
            // one.
            if (done) {
                return;  // a newer view has replaced this one
            }
            // Each curve gets its own id, and its display description is set to the same key that
            // setDone later passes to removeTrendline, so a replacing view removes exactly these
            // curves. The y-axis upper bound is fixed at 2.3 for all three curves, and each Data
            // object is passed to newData twice.
            Data data1 = new SpectrumData(obs.getXWavelengths(), obs.getXbar(), new Timestamp());
            data1.setDisplayDescription(xBar);
            data1.setId(600);
            data1.getNamedQuantity(1).getUnitDescriptor().setPreferredBoundMax(2.3);
            vNode1.newData(data1);
            vNode1.newData(data1);
                        
            // The z curve is posted before the y curve; ids 600, 602 and 601 follow the x, z, y
            // posting order.
            Data data3 = new SpectrumData(obs.getZWavelengths(), obs.getZbar(), new Timestamp());
            data3.setDisplayDescription(zBar);
            data3.setId(602);
            data3.getNamedQuantity(1).getUnitDescriptor().setPreferredBoundMax(2.3);
            vNode1.newData(data3);
            vNode1.newData(data3);
            
            Data data2 = new SpectrumData(obs.getYWavelengths(), obs.getYbar(), new Timestamp());
            data2.setDisplayDescription(yBar);
            data2.setId(601);
            data2.getNamedQuantity(1).getUnitDescriptor().setPreferredBoundMax(2.3);
            vNode1.newData(data2);
            vNode1.newData(data2);
        }
         
         
        /**
         * Runs on the thread that changes the selection, not on this thread. It removes the three
         * observer curves from preview1 first and then sets done, so a view still in its sleep
         * returns without redrawing them.
         */
        public void setDone(boolean b){
            preview1.removeTrendline(xBar);
            preview1.removeTrendline(yBar);
            preview1.removeTrendline(zBar);
            done = b;
        }
        
         
        /**
         * done is written by setDone from another thread and read by run after its sleep.
         */
        private boolean done = false, scaled = false;
        private CIEColorObserver obs;         
    }


    /**
     * Background thread that draws one illuminant's spectral values into preview2 after a 100 ms
     * delay and then rescales that graph.
     */
    private class IlluminantView extends Thread {
        public IlluminantView(CIEIlluminant illume) {
            this.illume = illume;
        }
        
 
        public void run() {
            if (null == illume) return;
            try {
                sleep(100);
            }
            catch (InterruptedException ioe) {
                ioe.printStackTrace();
            }
            if (done) {
                return;  // a newer view has replaced this one
            }
            double[] results = illume.getValues();
            Data data1 = new SpectrumData(illume.getWavelengths(), results, new Timestamp());
            // The returned values are used as indices into results, and -1 is taken as no such
            // element. In that case the thread returns before anything is posted to vNode2.
            int maxIndex = new NumericalMethods().findLargestElement(results);
            if (maxIndex == -1) {
                return; // no largest element found
            }
            // The preferred y range adds a fixed margin of 10 above the maximum and below the
            // minimum. Example: values peaking at 117.8 with a minimum of 3.2 give bounds of 127.8
            // and -6.8.
            double maxYScale = (results[maxIndex]) + 10;
            
            final int minIndex = new NumericalMethods().findSmallestElement(results);
            if (minIndex == -1) {
                return; // no smallest element found
            }
            final double minYScale = (results[minIndex]) - 10;
            
            data1.getNamedQuantity(1).getUnitDescriptor().setPreferredBoundMax(maxYScale);
            data1.getNamedQuantity(1).getUnitDescriptor().setPreferredBoundMin(minYScale);
            // The description is set to illumBar, so that the next view's setDone can remove this
            // curve from preview2 by that key.
            data1.setDisplayDescription(illumBar);
            vNode2.newData(data1);
            vNode2.newData(data1);
            
            // done is not checked again after this 300 ms wait, so a view replaced during the wait
            // still calls scaleGraph on preview2.
            try {
                sleep(300);
            }
            catch (InterruptedException ioe) {
                ioe.printStackTrace();
            }
            // scaled belongs to each thread instance, and every IlluminantView runs once from a
            // fresh object. So every view that reaches this point calls scaleGraph exactly once.
            if (!scaled) {
                preview2.scaleGraph();
                scaled = true;
            }
        }
        
        
        /**
         * Removes the illuminant curve from preview2 immediately on the calling thread, then sets
         * done so that a view still sleeping skips drawing.
         */
        public void setDone(boolean b) {
            preview2.removeTrendline(illumBar);
            done = b;
        }
        
        
        private boolean done = false, scaled = false;
        private CIEIlluminant illume;
    }


    /**
     * Sets the id and type of the existing node being edited.
     *
     * @param existing id and type of the existing node
     */
    public void setExisting(Pair<Integer, String> existing) {
        // Must be set before colorSetup when the node is a ColorNode, because colorSetup reads it
        // without a null check. element0 is used as the id and element1 as the type string.
        this.existing = existing;
    }


    /**
     * Sets the initial selections depending on the kind of node being built.
     *
     * @param build the node being built
     */
    public void colorSetup(Node build) {
        // Adds the ColorView output on every call, matching colorViewBox, which starts selected.
        // setSelected fires no ActionEvent, so colorViewBox's handler would not add it.
        compriseList("ColorView", true);
        boolean reflective = false;

        // There are three cases. An existing ColorNode is reflective only when its stored type
        // equals "Reflection", and its stored id is copied into the parameters. A ReflectionNode
        // is always reflective. Any other node is not reflective.
        if (build instanceof ColorNode) {
            if ("Reflection".equals(existing.getElement1())) {
                reflective = true;
            }
            parameters.setId(existing.getElement0());
        }
        else if (build instanceof ReflectionNode) {
            reflective = true;
        }
        else {
            reflective = false;
        }

        // setSelected and setEnabled fire no ActionEvent, so in the non-reflective branch the
        // select list is updated with explicit compriseList calls. In the reflective branch the
        // two boxes are only cleared and disabled.
        if (reflective) {
            // CCT and CRI are disabled in reflective mode
            cctBox.setSelected(false);
            cctBox.setEnabled(false);
            criBox.setSelected(false);
            criBox.setEnabled(false);
        }
        else {
            cctBox.setEnabled(true);
            cctBox.setSelected(true);
            compriseList(CorrelatedColorTemperature.getDescription(), true);

            criBox.setEnabled(true);
            criBox.setSelected(true);
            compriseList(ColorRenderingIndex.getDescription(), true);
        }

        // Redraws both previews with the current cie and cio, so the graphs are filled when the
        // panel is shown for this node.
        updateIlluminantGraph();
        updateObserverGraph();
    }


    /**
     * Adds the description to or removes it from the selected outputs.
     *
     * @param description description of the output
     * @param b true to add, false to remove
     */
    private void compriseList(String description, boolean b) {

        // Keeps each description at most once: adding one that is present, or removing one that is
        // absent, does nothing. Example: repeated colorSetup calls leave a single "ColorView"
        // entry, and unchecking cieLabBox removes the CIELAB description if it is there.
        if (b) {
            if (!parameters.getSelects().contains(description)) {
                parameters.getSelects().add(description);
            }
        }
        else {
            if (parameters.getSelects().contains(description)) {
                parameters.getSelects().remove(description);
            }
        }
    }


    /**
     * Creates and lays out the form components.
     */
    private void initComponents() {
        // Creates every widget before any layout. Later steps and finishSetup reference these
        // fields and would fail on null if a creation were moved below its first use.
        buttonGroup1 = new javax.swing.ButtonGroup();
        outerPanel = new javax.swing.JPanel();
        detailPanel = new javax.swing.JPanel();
        cieLabBox = new javax.swing.JCheckBox();
        cie1960Box = new javax.swing.JCheckBox();
        whitenessBox = new javax.swing.JCheckBox();
        dwPurityBox = new javax.swing.JCheckBox();
        hunterBox = new javax.swing.JCheckBox();
        uvwPrimeBox = new javax.swing.JCheckBox();
        xyzBox = new javax.swing.JCheckBox();
        cctBox = new javax.swing.JCheckBox();
        criBox = new javax.swing.JCheckBox();
        colorViewBox = new javax.swing.JCheckBox();
        cqsBox = new javax.swing.JCheckBox();
        tm30Box = new javax.swing.JCheckBox();
        visualPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        observerComboBox = new javax.swing.JComboBox<CIEColorObserver>();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        visualPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        illuminantComboBox = new javax.swing.JComboBox<CIEIlluminant>();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextArea2 = new javax.swing.JTextArea();

        // outerPanel is a grid. Row 0 holds detailPanel across three columns. Rows 1 and 2 hold
        // the observer label, combo and description, with the observer graph in column 2 spanning
        // both rows. Rows 3 and 4 repeat that layout for the illuminant.
        setPreferredSize(new java.awt.Dimension(450, 360));
        setLayout(new java.awt.BorderLayout());

        outerPanel.setFont(outerPanel.getFont());
        outerPanel.setMinimumSize(new java.awt.Dimension(480, 330));
        outerPanel.setPreferredSize(new java.awt.Dimension(510, 380));
        outerPanel.setLayout(new java.awt.GridBagLayout());

        // Visible strings come from the resource bundle by key through NbBundle.
        // Mnemonics.setLocalizedText also takes a mnemonic from any marker in the text.
        detailPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.detailPanel.border.title"))); // NOI18N
        detailPanel.setMinimumSize(new java.awt.Dimension(300, 80));
        detailPanel.setPreferredSize(new java.awt.Dimension(370, 120));
        // In detailPanel, column 0 holds xyzBox, cctBox, criBox, dwPurityBox and hunterBox in rows
        // 0 to 4. Column 1 holds cieLabBox, cie1960Box, whitenessBox, uvwPrimeBox and
        // colorViewBox, and row 5 holds cqsBox and tm30Box.
        detailPanel.setLayout(new java.awt.GridBagLayout());

        org.openide.awt.Mnemonics.setLocalizedText(cieLabBox, org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.cieLabBox.text")); // NOI18N
        cieLabBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cieLabBoxActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        detailPanel.add(cieLabBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(cie1960Box, org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.cie1960Box.text")); // NOI18N
        cie1960Box.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cie1960BoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        detailPanel.add(cie1960Box, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(whitenessBox, org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.whitenessBox.text")); // NOI18N
        whitenessBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                whitenessBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        detailPanel.add(whitenessBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(dwPurityBox, org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.dwPurityBox.text")); // NOI18N
        dwPurityBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dwPurityBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        detailPanel.add(dwPurityBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(hunterBox, org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.hunterBox.text")); // NOI18N
        hunterBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hunterBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        detailPanel.add(hunterBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(uvwPrimeBox, org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.uvwPrimeBox.text")); // NOI18N
        uvwPrimeBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                uvwPrimeBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        detailPanel.add(uvwPrimeBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(xyzBox, org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.xyzBox.text")); // NOI18N
        xyzBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                xyzBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        detailPanel.add(xyzBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(cctBox, org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.cctBox.text")); // NOI18N
        cctBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cctBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        detailPanel.add(cctBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(criBox, org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.criBox.text")); // NOI18N
        criBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                criBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        detailPanel.add(criBox, gridBagConstraints);

        // Starts checked, but setSelected fires no ActionEvent, so "ColorView" enters the select
        // list only through colorSetup or a later click.
        colorViewBox.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(colorViewBox, org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.colorViewBox.text")); // NOI18N
        colorViewBox.setActionCommand(org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.colorViewBox.actionCommand")); // NOI18N
        colorViewBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorViewBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        detailPanel.add(colorViewBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(cqsBox, org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.cqsBox.text")); // NOI18N
        cqsBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cqsBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        detailPanel.add(cqsBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(tm30Box, org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.tm30Box.text")); // NOI18N
        tm30Box.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tm30BoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        detailPanel.add(tm30Box, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 10, 5);
        outerPanel.add(detailPanel, gridBagConstraints);

        visualPanel1.setFont(visualPanel1.getFont());
        visualPanel1.setMinimumSize(new java.awt.Dimension(250, 100));
        visualPanel1.setPreferredSize(new java.awt.Dimension(250, 100));
        visualPanel1.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 10);
        outerPanel.add(visualPanel1, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.jLabel1.text")); // NOI18N
        jLabel1.setMaximumSize(new java.awt.Dimension(120, 16));
        jLabel1.setMinimumSize(new java.awt.Dimension(80, 16));
        jLabel1.setPreferredSize(new java.awt.Dimension(80, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        outerPanel.add(jLabel1, gridBagConstraints);

        observerComboBox.setFont(observerComboBox.getFont());
        observerComboBox.setMinimumSize(new java.awt.Dimension(120, 24));
        observerComboBox.setPreferredSize(new java.awt.Dimension(130, 24));
        // This listener fires on user changes and also on the automatic selection made when
        // finishSetup adds the first observer.
        observerComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                observerComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        outerPanel.add(observerComboBox, gridBagConstraints);

        jScrollPane1.setFont(jScrollPane1.getFont());
        jScrollPane1.setPreferredSize(new java.awt.Dimension(220, 80));

        jTextArea1.setEditable(false);
        jTextArea1.setColumns(16);
        jTextArea1.setFont(jTextArea1.getFont());
        jTextArea1.setRows(3);
        jTextArea1.setTabSize(4);
        // jTextArea1 sets word-wrap style but keeps line wrap off, unlike jTextArea2. The
        // word-wrap setting only applies when line wrap is on, so long observer descriptions do
        // not wrap here.
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setMinimumSize(new java.awt.Dimension(100, 40));
        jTextArea1.setRequestFocusEnabled(false);
        jTextArea1.setVerifyInputWhenFocusTarget(false);
        jScrollPane1.setViewportView(jTextArea1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 0);
        outerPanel.add(jScrollPane1, gridBagConstraints);

        visualPanel2.setFont(visualPanel2.getFont());
        visualPanel2.setMinimumSize(new java.awt.Dimension(250, 100));
        visualPanel2.setPreferredSize(new java.awt.Dimension(250, 100));
        visualPanel2.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        outerPanel.add(visualPanel2, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(ColorSetupPanel.class, "ColorSetupPanel.jLabel2.text")); // NOI18N
        jLabel2.setMaximumSize(new java.awt.Dimension(120, 16));
        jLabel2.setMinimumSize(new java.awt.Dimension(80, 16));
        jLabel2.setPreferredSize(new java.awt.Dimension(80, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        outerPanel.add(jLabel2, gridBagConstraints);

        illuminantComboBox.setFont(illuminantComboBox.getFont());
        illuminantComboBox.setMinimumSize(new java.awt.Dimension(120, 24));
        illuminantComboBox.setPreferredSize(new java.awt.Dimension(130, 24));
        illuminantComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                illuminantComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        outerPanel.add(illuminantComboBox, gridBagConstraints);

        jScrollPane2.setPreferredSize(new java.awt.Dimension(220, 80));

        jTextArea2.setEditable(false);
        jTextArea2.setColumns(20);
        jTextArea2.setFont(jTextArea2.getFont());
        // Line wrap with word style breaks long illuminant descriptions at word boundaries inside
        // the 20-column area.
        jTextArea2.setLineWrap(true);
        jTextArea2.setRows(3);
        jTextArea2.setTabSize(4);
        jTextArea2.setWrapStyleWord(true);
        jTextArea2.setMinimumSize(new java.awt.Dimension(100, 40));
        jTextArea2.setPreferredSize(new java.awt.Dimension(100, 40));
        jTextArea2.setRequestFocusEnabled(false);
        jTextArea2.setVerifyInputWhenFocusTarget(false);
        jScrollPane2.setViewportView(jTextArea2);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 0);
        outerPanel.add(jScrollPane2, gridBagConstraints);

        add(outerPanel, java.awt.BorderLayout.CENTER);
    }

    private void observerComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_observerComboBoxActionPerformed
        // The selected index is stored as a decimal string, such as "2" for the third observer.
        // This relies on combo order matching the observer constructor index set up in
        // finishSetup.
        cio = (CIEColorObserver) observerComboBox.getSelectedItem();
        parameters.setObserver("" + observerComboBox.getSelectedIndex());
        jTextArea1.setText(cio.getShortDescription());
        updateObserverGraph();
    }//GEN-LAST:event_observerComboBoxActionPerformed

    private void illuminantComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_illuminantComboBoxActionPerformed
        cie = (CIEIlluminant) illuminantComboBox.getSelectedItem();
        parameters.setIlluminant("" + illuminantComboBox.getSelectedIndex());
        // The regex removes every bracketed tag that contains no inner angle bracket. For example,
        // "<html><b>D65</b> noon</html>" becomes "D65 noon".
        String desc = cie.getLongDescription().replaceAll("<[^<>]+>", "");
        jTextArea2.setText(desc);
        updateIlluminantGraph();
    }//GEN-LAST:event_illuminantComboBoxActionPerformed

    /**
     * Each output checkbox mirrors its checked state into the select list, using the description
     * string of the matching color-space class as the entry.
     */
    private void xyzBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_xyzBoxActionPerformed
        compriseList(XYZColor.getDescription(), xyzBox.isSelected());
    }//GEN-LAST:event_xyzBoxActionPerformed

    private void cctBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cctBoxActionPerformed
        compriseList(CorrelatedColorTemperature.getDescription(), cctBox.isSelected());
    }//GEN-LAST:event_cctBoxActionPerformed

    private void criBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_criBoxActionPerformed
        compriseList(ColorRenderingIndex.getDescription(), criBox.isSelected());
    }//GEN-LAST:event_criBoxActionPerformed

    private void dwPurityBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_dwPurityBoxActionPerformed
        compriseList(DominantWavelengthPurity.getDescription(), dwPurityBox.isSelected());
    }//GEN-LAST:event_dwPurityBoxActionPerformed

    private void hunterBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_hunterBoxActionPerformed
        compriseList(HunterLab.getDescription(), hunterBox.isSelected());
    }//GEN-LAST:event_hunterBoxActionPerformed

    private void cieLabBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cieLabBoxActionPerformed
        compriseList(CIELAB.getDescription(), cieLabBox.isSelected());
    }//GEN-LAST:event_cieLabBoxActionPerformed

    private void cie1960BoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cie1960BoxActionPerformed
        compriseList(CIE1960uv.getDescription(), cie1960Box.isSelected());
    }//GEN-LAST:event_cie1960BoxActionPerformed

    private void whitenessBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_whitenessBoxActionPerformed
        compriseList(CIEWhitenessTint.getDescription(), whitenessBox.isSelected());
    }//GEN-LAST:event_whitenessBoxActionPerformed

    private void uvwPrimeBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_uvwPrimeBoxActionPerformed
        compriseList(uvwPrime.getDescription(), uvwPrimeBox.isSelected());
    }//GEN-LAST:event_uvwPrimeBoxActionPerformed

    private void colorViewBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_colorViewBoxActionPerformed
        // "ColorView" is a literal entry that colorSetup also adds, so both spellings must stay
        // the same for add and remove to match.
        compriseList("ColorView", colorViewBox.isSelected());
    }//GEN-LAST:event_colorViewBoxActionPerformed

    private void cqsBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cqsBoxActionPerformed
        compriseList(ColorQualityScale.getDescription(), cqsBox.isSelected());
    }//GEN-LAST:event_cqsBoxActionPerformed

    private void tm30BoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tm30BoxActionPerformed
        compriseList(TM30.getDescription(), tm30Box.isSelected());
    }//GEN-LAST:event_tm30BoxActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox cctBox;
    private javax.swing.JCheckBox cie1960Box;
    private javax.swing.JCheckBox cieLabBox;
    private javax.swing.JCheckBox colorViewBox;
    private javax.swing.JCheckBox cqsBox;
    private javax.swing.JCheckBox criBox;
    private javax.swing.JPanel detailPanel;
    private javax.swing.JCheckBox dwPurityBox;
    private javax.swing.JCheckBox hunterBox;
    private javax.swing.JComboBox illuminantComboBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextArea jTextArea2;
    private javax.swing.JComboBox observerComboBox;
    private javax.swing.JPanel outerPanel;
    private javax.swing.JCheckBox tm30Box;
    private javax.swing.JCheckBox uvwPrimeBox;
    private javax.swing.JPanel visualPanel1;
    private javax.swing.JPanel visualPanel2;
    private javax.swing.JCheckBox whitenessBox;
    private javax.swing.JCheckBox xyzBox;
    // End of variables declaration//GEN-END:variables


    private static String xBar = "xBarView:1200",
            yBar = "yBarView:1201",
            zBar = "zBarView:1202",
            illumBar = "illumBarView:1203";
    
    
    /**
     * Observer drawn by the observer preview; null until the observer combo fires its first action
     * event.
     */
    private CIEColorObserver cio;
    
    
    /**
     * Illuminant drawn by the illuminant preview; null until the illuminant combo fires its first
     * action event.
     */
    private CIEIlluminant cie;
    
    /**
     * Created as field initializers, which run before the constructor body, so both graphs exist
     * when finishSetup places them in the visual panels.
     */
    private ProcessBottomView preview1 = new ProcessBottomView();
    private ProcessBottomView preview2 = new ProcessBottomView();
    /**
     * Created in finishSetup and read by the preview threads, which post curve data to them.
     */
    private ViewNode vNode1, vNode2;
    /**
     * The most recently started preview threads. The update methods call setDone on them before
     * replacing them.
     */
    private ObserverView obsView;
    private IlluminantView illView;
    /**
     * Initialized at construction, so the combo handlers fired while finishSetup fills the boxes
     * have an object to write into.
     */
    private NewColorParameters parameters = new NewColorParameters();
    /**
     * Id and type of the node being edited, set by setExisting; null until that call.
     */
    private Pair<Integer, String> existing;
}
