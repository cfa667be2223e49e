/*
 * Builds the wizard page that captures data for one overlay algorithm node, identified by the
 * pair's second value and titled by its first. The constructor lays out the components, then picks
 * an icon and texts from the overlay's visual name and creates the fix view node, which draws into
 * the lower acquire preview. generatePreview must run next: it stores the wizard panel and the
 * acquisition node, links that node through a NodeLink to a new live view node vn shown in the
 * upper preview, and lists active illumination controls. useTimer(true) puts acquisition in
 * free-running mode and refreshes vn every second, and useTimer(false) stops the refresh. Pressing
 * the overlay button takes the node's current data, labels it with the wizard's line name, adds it
 * as the Overlay's input and shows it in fix.
 */
package com.ralvadex.oceanview.core.wizards.corrections;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ProcessTopView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputType;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IlluminationFeature;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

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
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Wizard panel to configure overlay properties.
 *
 */

public final class CorrectionsVisualPanel1 extends JPanel {

    /**
     * Creates new form CorrectionsVisualPanel1
     */
    public CorrectionsVisualPanel1(DataPair<String, Integer> pair) {
        // pair must be stored before decoratePanel reads it, and initComponents must run first
        // because it creates the buttons, panels and text area that decoratePanel reconfigures.
        this.pair = pair;
        initComponents();
        decoratePanel();
    }

    /**
     * Reports the pair's first element, captured in decoratePanel, instead of the ordinary Swing
     * component name.
     */
    @Override
    public String getName() {
        return panelName;
    }

    private void decoratePanel() {
        panelName = pair.getFirst();
        Icon graphic = null;
        // The overlay's visual name selects the branch: for example, "Reference" starts with "Ref"
        // and gets the lit-bulb icon, while "Background" matches "Back". A name matching neither
        // prefix keeps the default icon, description and border titles set in initComponents.
        String ovl = AlgorithmManager.lookupNode(pair.getSecond()).getVisualName();

        // Configure the panel - and the buttons on it based on which overlay it is.
        if (ovl.startsWith("Ref")) {
            graphic = new ImageIcon(getClass().getResource(ref));
            overlayButton.setIcon(graphic);
            descriptionTextArea.setText(NbBundle.getMessage(CorrectionsVisualPanel1.class, "CorrectionsVisualPanel1.refTextArea.text"));
            // The title2 messages take ovl as a format argument, so the overlay's visual name
            // appears inside the border title.
            acquirePanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CorrectionsVisualPanel1.class, "CorrectionsVisualPanel1.acquirePanel.border.title2", ovl)));
            overlayButtonPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CorrectionsVisualPanel1.class, "CorrectionsVisualPanel1.overlayButtonPanel.border.title2", ovl)));
        } else if (ovl.startsWith("Back")) {
            graphic = new ImageIcon(getClass().getResource(bkg));
            overlayButton.setIcon(graphic);
            descriptionTextArea.setText(NbBundle.getMessage(CorrectionsVisualPanel1.class, "CorrectionsVisualPanel1.bkGndTextArea.text"));
            acquirePanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CorrectionsVisualPanel1.class, "CorrectionsVisualPanel1.acquirePanel.border.title2", ovl)));
            overlayButtonPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CorrectionsVisualPanel1.class, "CorrectionsVisualPanel1.overlayButtonPanel.border.title2", ovl)));
        }
        // Both previews are attached whether or not a branch matched, so the page always has its
        // two graph areas.
        previewPanel.add(preview, BorderLayout.CENTER);
        acquirePanel.add(aPrev, BorderLayout.CENTER);
        // The view node's name embeds the algorithm id (id 7 gives "InnerView7"). Attaching it to
        // aPrev makes captured data appear in the acquire panel once the button is pressed.
        fix = ViewManager.createViewNode("InnerView" + pair.getSecond().toString(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        fix.setView(aPrev);
    }
    /**
     * Add the feature control panels for the active illumination features.
     */
    private void getIlluminationControls() {
        // totalControls acts as the next free row. For example, two active illumination features
        // with 2 and 1 controls fill rows 0, 1 and 2 of column 0.
        int totalControls = 0;
        AcquisitionFeatureList featureList = an.getAcquisitionFeatureList();
        for (AcquisitionFeatureList.Element element : featureList.getElements()) {
            // Features that are not illumination features, or that are inactive, contribute no
            // controls.
            if (element.getFeature() instanceof IlluminationFeature) {
                if (element.isActive()) {
                    for (FeatureControlPanel control : element.getControls()) {
                        GridBagConstraints constraints = new GridBagConstraints();
                        constraints.gridx = 0;
                        constraints.gridy = totalControls;
                        constraints.fill = GridBagConstraints.BOTH;
                        featureControlPanel.add(control, constraints);
                        totalControls++;
                    }
                }
            }
        }
    }

    /**
     * acquisitionViewer must run before vn.setView, because it is what creates vn. This method
     * must also precede useTimer and any button press, since both of those rely on an, vn and
     * panel.
     */
    public void generatePreview(CorrectionsWizardPanel1 panel, DeviceAcquisitionNode an) {
        this.panel = panel;
        this.an = an;
        acquisitionViewer();
        getIlluminationControls();
        vn.setView(preview);
    }

    private void acquisitionViewer() {
        // The link is registered in both directions, first between an and nl and then between nl
        // and vn, so each node in the chain knows its producer and its consumer.
        NodeLink nl = new NodeLink();
        an.addConsumer(nl);
        nl.addProducer(an);
        // The view name embeds the acquisition node's id, giving each acquisition node's live view
        // its own name.
        vn = ViewManager.createViewNode("InnerViewAcqureRef" + an.getID(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        nl.addConsumer(vn);
        vn.addProducer(nl);
    }

    /**
     * true creates a fresh Timer and switches acquisition to free-running. false only stops the
     * timer and leaves the acquisition state as it is. A false call needs an earlier true call,
     * because zoomLive is null until then.
     */
    public void useTimer(boolean value) {
        if (value) {
            // 1000 ms gives one live refresh per second, and a Swing Timer fires updateAcquire on
            // the event dispatch thread.
            zoomLive = new Timer(1000, updateAcquire);
            zoomLive.start();
            an.setAcquisitionState(ActivityState.FREE_RUNNING);
        } else {
            zoomLive.stop();
        }
    }

    /**
     * This field initializer runs before the constructor body, so the action already exists when
     * useTimer builds the Timer.
     */
    Action updateAcquire = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            vn.updateView();
        }
    };

    /**
     * Grid rows: row 0 holds the button and the preview (weights 0.2/0.8 across), row 1 holds the
     * acquire panel spanning both columns, and row 3 holds the feature controls and the
     * description (weights 0.4/0.6). The row weights 0.3, 0.4 and 0.25 share the extra height
     * among them.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        topPanel = new JPanel();
        overlayButtonPanel = new JPanel();
        overlayButton = new JButton();
        previewPanel = new JPanel();
        acquirePanel = new JPanel();
        anyExisitingPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        featureControlPanel = new JPanel();
        descriptionPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        descriptionTextArea = new JTextArea();

        setPreferredSize(new Dimension(700, 500));
        setLayout(new GridBagLayout());

        topPanel.setLayout(new GridBagLayout());

        overlayButtonPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CorrectionsVisualPanel1.class, "CorrectionsVisualPanel1.overlayButtonPanel.border.title"))); // NOI18N
        overlayButtonPanel.setMaximumSize(new Dimension(65535, 65535));
        overlayButtonPanel.setMinimumSize(new Dimension(68, 80));
        // Panels here get zero preferred sizes, so extra space is shared out by the grid weights
        // rather than by content size.
        overlayButtonPanel.setPreferredSize(new Dimension(0, 0));
        overlayButtonPanel.setLayout(new BorderLayout());

        // This default icon is kept only when the overlay name matches neither prefix in
        // decoratePanel.
        overlayButton.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/icons/rev_counter_90.png"))); // NOI18N
        Mnemonics.setLocalizedText(overlayButton, NbBundle.getMessage(CorrectionsVisualPanel1.class, "CorrectionsVisualPanel1.overlayButton.text")); // NOI18N
        overlayButton.setToolTipText(NbBundle.getMessage(CorrectionsVisualPanel1.class, "CorrectionsVisualPanel1.overlayButton.toolTipText")); // NOI18N
        overlayButton.setMargin(new Insets(0, 20, 0, 20));
        overlayButton.setMaximumSize(new Dimension(80, 102));
        overlayButton.setMinimumSize(new Dimension(2, 2));
        overlayButton.setPreferredSize(new Dimension(0, 0));
        // The click is forwarded to overlayButtonActionPerformed, which needs generatePreview to
        // have run already.
        overlayButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                overlayButtonActionPerformed(evt);
            }
        });
        overlayButtonPanel.add(overlayButton, BorderLayout.CENTER);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.weighty = 0.3;
        topPanel.add(overlayButtonPanel, gridBagConstraints);

        previewPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CorrectionsVisualPanel1.class, "CorrectionsVisualPanel1.previewPanel.border.title"))); // NOI18N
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

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        add(topPanel, gridBagConstraints);

        acquirePanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CorrectionsVisualPanel1.class, "CorrectionsVisualPanel1.acquirePanel.border.title"))); // NOI18N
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

        anyExisitingPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CorrectionsVisualPanel1.class, "CorrectionsVisualPanel1.anyExisitingPanel.border.title"))); // NOI18N
        anyExisitingPanel.setMaximumSize(new Dimension(65535, 65535));
        anyExisitingPanel.setMinimumSize(new Dimension(320, 70));
        anyExisitingPanel.setPreferredSize(new Dimension(0, 0));
        anyExisitingPanel.setLayout(new BorderLayout());

        // GridBagLayout lets getIlluminationControls stack controls by row index, and the scroll
        // pane keeps a long list reachable.
        featureControlPanel.setLayout(new GridBagLayout());
        jScrollPane2.setViewportView(featureControlPanel);

        anyExisitingPanel.add(jScrollPane2, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(0, 10, 10, 0);
        add(anyExisitingPanel, gridBagConstraints);

        descriptionPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CorrectionsVisualPanel1.class, "CorrectionsVisualPanel1.descriptionPanel.border.title"))); // NOI18N
        descriptionPanel.setMaximumSize(new Dimension(65535, 65535));
        descriptionPanel.setMinimumSize(new Dimension(320, 70));
        descriptionPanel.setPreferredSize(new Dimension(0, 0));
        descriptionPanel.setLayout(new BorderLayout());

        descriptionTextArea.setEditable(false);
        descriptionTextArea.setColumns(20);
        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setRows(5);
        // This placeholder description is replaced in decoratePanel for reference and background
        // overlays.
        descriptionTextArea.setText(NbBundle.getMessage(CorrectionsVisualPanel1.class, "CorrectionsVisualPanel1.descriptionTextArea.text")); // NOI18N
        descriptionTextArea.setWrapStyleWord(true);
        jScrollPane1.setViewportView(descriptionTextArea);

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
     * The wizard's line name is removed from the live view before the data is read, so if getData
     * returns null, that line is already gone and the overlay gets no input. The node for pair's
     * id must be an Overlay for the cast below to succeed.
     */
    private void overlayButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_overlayButtonActionPerformed
        String pName = panel.getLineName();
        vn.removeTrendLine(pName);
        an.setAcquisitionState(ActivityState.FREE_RUNNING);
        Data data = an.getData();
        if (data == null) {
            return;
        }
        data.setDisplayDescription(pName);
        // The data is wrapped as an input accepting any type, and the node is looked up fresh by
        // id on each press.
        final DataInput dInput = DataInputManager.createDataInput(data, InputType.ANY);
        node = AlgorithmManager.lookupNode(pair.getSecond());
        ((Overlay) node).addInputs(dInput);
        // The line of this name is cleared from fix before newData, so each press draws into fix
        // from a view without that line. Both views are then refreshed so the change shows
        // immediately.
        fix.removeTrendLine(panel.getLineName());
        fix.newData(data);
        vn.updateView();
        fix.updateView();
    }//GEN-LAST:event_overlayButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel acquirePanel;
    private JPanel anyExisitingPanel;
    private JPanel descriptionPanel;
    private JTextArea descriptionTextArea;
    private JPanel featureControlPanel;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton overlayButton;
    private JPanel overlayButtonPanel;
    private JPanel previewPanel;
    private JPanel topPanel;
    // End of variables declaration//GEN-END:variables
    private ProcessTopView preview = new ProcessTopView();
    private ProcessBottomView aPrev = new ProcessBottomView();
    private DeviceAcquisitionNode an;
    private CorrectionsWizardPanel1 panel;
    /**
     * useTimer(true) replaces this timer each time it is called.
     */
    private Timer zoomLive;
    /**
     * The first element is the panel name, and the second is the algorithm node id passed to
     * AlgorithmManager.lookupNode.
     */
    private DataPair<String, Integer> pair;
    /**
     * These are classpath resource paths for the reference and background icons chosen in
     * decoratePanel.
     */
    private String ref = "/com/ralvadex/oceanview/core/resources/icons/bulbOn-90_1.gif";
    private String bkg = "/com/ralvadex/oceanview/core/resources/icons/darkbulb-90_1.gif";
    private AlgorithmNode node;
    private String panelName;
    /**
     * vn is the live view fed through the NodeLink, and fix shows the data captured by the button.
     */
    private ViewNode vn;
    private ViewNode fix;
}
