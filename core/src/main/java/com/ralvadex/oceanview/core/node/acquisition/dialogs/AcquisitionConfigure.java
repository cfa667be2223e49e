/*
 * Builds a two-tab Swing panel for configuring one device acquisition. The first tab holds the run
 * controls, the control panels of the active features and a live data view; the second tab holds
 * checkboxes that switch features on and off. The constructor wires everything once: it makes the
 * control panel, connects the acquisition node through a NodeLink to a view node, and fills both
 * tabs from the shared AcquisitionFeatureList. Toggling a checkbox changes the active flag in that
 * list and starts a short one-shot timer, which rebuilds the feature control panels. Theme changes
 * and resizes also trigger refreshes.
 */
package com.ralvadex.oceanview.core.node.acquisition.dialogs;

import com.ralvadex.oceanview.core.dialogs.BlankFeatureControlContainer;
import com.ralvadex.oceanview.core.dialogs.listeners.AcquisitionControlListener;
import com.ralvadex.oceanview.core.dialogs.listeners.AcquisitionControlsLayoutListener;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.acquisition.AcquisitionIdentifier;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.view.AcquisitionView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.interfaces.DisplayTypes;
import com.ralvadex.oceanview.core.node.view.interfaces.GenericDataView;
import com.ralvadex.oceanview.core.node.view.single.ScalarDigitView;
import com.ralvadex.oceanview.core.node.view.table.DataTableTopView;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class AcquisitionConfigure extends JPanel implements AcquisitionControlsLayoutListener, HelpCtx.Provider {

    /**
     * Initializes components.
     * @param parent controlling party for this class
     */
    public AcquisitionConfigure(AcquisitionControlListener parent, AcquisitionIdentifier acqID, AcquisitionFeatureList featureList) {
        setName(ImagePreferences.getACQUISITION_NAME());
        initComponents();
        this.parent = parent;
        this.acquisitionID = acqID;
        this.acquisitionFeatureList = featureList;
        loadControls();
        elapsed = new Timer(100, elapsedAction);
        elapsed.stop();
    }

    //<editor-fold defaultstate="collapsed" desc=" Controls Loading/Setting Up ">
    private void loadControls() {
        // Null on the first call from the constructor; on a later call the previous control panel
        // is closed before it is replaced.
        if (null != controlPanel) {
            controlPanel.close();
        }
        controlPanel = new AcquisitionControl(parent, this, acquisitionID);
        controlPanel.setStatusRunning();
        controlsPanel.add(controlPanel, BorderLayout.CENTER);
        loadControl();
        generatePanels();
        generateFeatureEnablePanel();
    }

    private void loadControl() {
        // The NodeLink sits between the acquisition node and the view node, and each hop is
        // registered both ways (consumer on the upstream side, producer on the downstream side).
        NodeLink nl = new NodeLink();
        DeviceAcquisitionNode aNode = parent.getAcquisistion();
        aNode.addConsumer(nl);
        nl.addProducer(aNode);

        // The source and main feature decide which widget shows the data; the view node itself is
        // always created with the two-dimensional graph method.
        DisplayMethod display = (new DisplayTypes(parent.getSourceID(), parent.getMainFeatureID())).getMethod();
        ViewNode vNode = ViewManager.createViewNode("InnerView" + toString(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        if (display == DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY) {
            viewPanelBelow = new AcquisitionView(acquisitionID.getIdentifier());
        } else if (display == DisplayMethod.SINGLE_VALUE_DISPLAY) {
            viewPanelBelow = new ScalarDigitView();
        } else if (display == DisplayMethod.TABLE_VALUE_DISPLAY) {
            viewPanelBelow = new DataTableTopView();
        }
        nl.addConsumer(vNode);
        vNode.addProducer(nl);
        vNode.setView(viewPanelBelow);

        // The cast needs the chosen view to be a JPanel, otherwise a ClassCastException is thrown
        // here.
        viewerPanel.add((JPanel) viewPanelBelow, BorderLayout.CENTER);
        revalidate();
        repaint();
    }
    //</editor-fold>

    public void removeFeatureControl(JPanel control) {
        // getComponents returns an array of the current children, so removing from
        // mainFeaturePanel inside the loop does not disturb the iteration. isDescendingFrom is
        // true when control is c itself or sits anywhere inside it, so the top-level
        // ControlWrapperPanel holding the control is the one removed.
        for (Component c : mainFeaturePanel.getComponents()) {
            if (SwingUtilities.isDescendingFrom(control, c)) {
                mainFeaturePanel.remove(c);
            }
        }
        mainFeaturePanel.revalidate();
        featureScrollPane.revalidate();
        repaint();
    }

    /**
     * Generates main control panel for the DeviceAcquisitionNode object
     */
    public void generatePanels() {
        // Three outcomes: the feature list is empty, it has no active feature with controls, or it
        // yields at least one control. The first two both end with a BlankFeatureControlContainer
        // in a fresh scroll pane.
        if (!acquisitionFeatureList.getElements().isEmpty()) {
            // The grid panel and its scroll pane are built once and then only emptied on later
            // rebuilds, so repeated refreshes reuse the same container.
            if (mainFeaturePanel == null) {
                GridBagLayout experimentLayout = new GridBagLayout();
                mainFeaturePanel = new JPanel(experimentLayout);
                featureScrollPane = new JScrollPane(mainFeaturePanel);
                activeFeaturePanel.add(featureScrollPane, BorderLayout.CENTER);
            } else {
                mainFeaturePanel.removeAll();
            }
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.WEST;
            // Each control of each active feature takes its own row in column 0, in list order.
            // With feature A active holding two controls and feature B inactive holding one, A's
            // controls go to rows 0 and 1, B is skipped, and gridy ends at 2.
            for (AcquisitionFeatureList.Element feature : acquisitionFeatureList.getElements()) {
                if (feature.isActive()) {
                    for (FeatureControlPanel panel : feature.getControls()) {
                        mainFeaturePanel.add(new ControlWrapperPanel(panel), gbc);
                        gbc.gridy++;
                    }
                }
            }
            // gridy is still 0 only when no active feature supplied a control, so the grid would
            // be empty and the blank container is shown instead.
            if (gbc.gridy == 0) {//it's empty
                activeFeaturePanel.removeAll();
                mainFeaturePanel = new BlankFeatureControlContainer();
                featureScrollPane = new JScrollPane(mainFeaturePanel);
                activeFeaturePanel.add(featureScrollPane, BorderLayout.CENTER);
            }
        } else {
            activeFeaturePanel.removeAll();
            mainFeaturePanel = new BlankFeatureControlContainer();
            featureScrollPane = new JScrollPane(mainFeaturePanel);
            activeFeaturePanel.add(featureScrollPane, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    private void generateFeatureEnablePanel() {
        // Cleared first so a second call does not leave duplicate checkboxes behind.
        featureSelectPanel.removeAll();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        for (AcquisitionFeatureList.Element feature : acquisitionFeatureList.getElements()) {
            List<FeatureControlPanel> controls = feature.getControls();
            // Features without controls get no checkbox, because toggling them would change
            // nothing in the feature tab.
            if (null != controls && !controls.isEmpty()) {
                JCheckBox box = new JCheckBox(feature.getFeature().getDisplayName());
                box.setSelected(feature.isActive());
                // Comparing with the list's main feature keeps that checkbox disabled, so the main
                // feature's active flag cannot be changed from here.
                box.setEnabled(false == feature.getFeatureID().equals(acquisitionFeatureList.getMainFeature()));//can't deactivate main feature
                final FeatureIdentifier fID = feature.getFeatureID();//needs to be final for the ActionListener
                box.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        showCheckboxActionPerformed(evt, fID);
                    }
                });
                featureSelectPanel.add(box, gbc);
                gbc.gridy++;
            }
        }
        revalidate();
        repaint();
    }

    /**
     * Every list element whose ID matches takes the checkbox state, then the timer schedules
     * generatePanels so the first tab shows the new set of active controls. The checkbox list
     * itself is not rebuilt.
     */
    private void showCheckboxActionPerformed(ActionEvent evt, FeatureIdentifier featureID) {
        for (AcquisitionFeatureList.Element feature : acquisitionFeatureList.getElements()) {
            if (feature.getFeatureID().equals(featureID)) {
                JCheckBox box = (JCheckBox) evt.getSource();
                feature.setActive(box.isSelected());
            }
        }
        elapsed.start();//refresh control view for this acquisition
    }

    /**
     * Use to initialize name for quick initialize box
     *
     * @param name
     */
    public void initializeName(String name) {
        // Delegates to the control panel, so it needs the constructor to have finished building
        // controlPanel.
        controlPanel.initializeName(name);
    }

    public AcquisitionControl getControlsPanel() {
        return controlPanel;
    }

    public DeviceAcquisitionNode getAcquisition() {
        // Reads the node from the parent on each call rather than keeping its own reference.
        return parent.getAcquisistion();
    }

    public void setDefaultAcquisitionDelay() {
        controlPanel.setDefaultAcquisitionDelay();
    }

    /**
     * Returns context for the Javahelp interface.
     *
     * @return HelpContext for this class
     */
    @Override
    public HelpCtx getHelpCtx() {
        return CoreHelpContexts.ACQUISITION;
    }
    //<editor-fold defaultstate="collapsed" desc=" UI Updating ">

    @Override
    public void updateUI() {
        // JPanel's constructor calls updateUI before this class's fields are assigned, so at that
        // point parent and elapsed are still null; the parent check keeps that early call from
        // touching the timer.
        super.updateUI();
        if (null != parent) {
            elapsed.start();
        }
    }
    /**
     * Field initializers run before the constructor body, so this action exists by the time the
     * constructor passes it to the Timer. The timer is stopped inside its own action, so each
     * start yields a single delayed rebuild about 100 ms later instead of a repeating one. The
     * rebuild itself is queued with invokeLater.
     */
    Action elapsedAction = new AbstractAction() {

        @Override
        public void actionPerformed(ActionEvent e) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    generatePanels();
                }
            });
            elapsed.stop();
        }
    };
    //</editor-fold>
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The main tab uses a GridBag: the controls strip spans both columns on top with vertical
        // weight 0.1, and the feature controls (left) and viewer (right) share the lower row with
        // weights 0.5 each and vertical weight 0.9.
        tabbedPane = new JTabbedPane();
        mainPanel = new JPanel();
        controlsPanel = new JPanel();
        activeFeaturePanel = new JPanel();
        // This scroll pane is only a placeholder; generatePanels later puts its own scroll pane in
        // the centre of activeFeaturePanel.
        featureScrollPane = new JScrollPane();
        viewerPanel = new JPanel();
        featurePanel = new JPanel();
        selectPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        featureSelectPanel = new JPanel();

        setMaximumSize(new Dimension(65535, 65535));
        setMinimumSize(new Dimension(586, 300));
        setPreferredSize(new Dimension(696, 438));
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        setLayout(new BorderLayout());

        tabbedPane.setToolTipText(NbBundle.getMessage(AcquisitionConfigure.class, "AcquisitionConfigure.tabbedPane.toolTipText")); // NOI18N
        tabbedPane.setMinimumSize(new Dimension(132, 105));

        mainPanel.setMaximumSize(new Dimension(65535, 65535));
        mainPanel.setMinimumSize(new Dimension(580, 257));
        mainPanel.setLayout(new GridBagLayout());

        controlsPanel.setToolTipText(NbBundle.getMessage(AcquisitionConfigure.class, "AcquisitionConfigure.controlsPanel.toolTipText")); // NOI18N
        controlsPanel.setMaximumSize(new Dimension(65535, 65535));
        controlsPanel.setMinimumSize(new Dimension(566, 57));
        // A zero preferred size keeps the panel's contents from deciding its share of the layout,
        // so the GridBag weights decide its size.
        controlsPanel.setPreferredSize(new Dimension(0, 0));
        controlsPanel.setLayout(new BorderLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(0, 0, 6, 0);
        mainPanel.add(controlsPanel, gridBagConstraints);

        activeFeaturePanel.setToolTipText(NbBundle.getMessage(AcquisitionConfigure.class, "AcquisitionConfigure.activeFeaturePanel.toolTipText"));
        activeFeaturePanel.setMaximumSize(new Dimension(65535, 65535));
        activeFeaturePanel.setMinimumSize(new Dimension(566, 57));
        activeFeaturePanel.setPreferredSize(new Dimension(0, 0));
        activeFeaturePanel.setLayout(new BorderLayout());
        activeFeaturePanel.add(featureScrollPane, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.9;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        mainPanel.add(activeFeaturePanel, gridBagConstraints);

        viewerPanel.setBackground(new Color(153, 255, 0));
        viewerPanel.setToolTipText(NbBundle.getMessage(AcquisitionConfigure.class, "AcquisitionConfigure.viewerPanel.toolTipText")); // NOI18N
        viewerPanel.setMaximumSize(new Dimension(65535, 65535));
        viewerPanel.setMinimumSize(new Dimension(566, 200));
        viewerPanel.setLayout(new BorderLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.9;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        mainPanel.add(viewerPanel, gridBagConstraints);

        // The second tab lists the feature checkboxes in a scrolling column on the left side of
        // featurePanel.
        tabbedPane.addTab(NbBundle.getMessage(AcquisitionConfigure.class, "AcquisitionConfigure.mainPanel.TabConstraints.tabTitle"), mainPanel); // NOI18N

        featurePanel.setLayout(new BorderLayout());

        selectPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(AcquisitionConfigure.class, "AcquisitionConfigure.selectPanel.border.title"))); // NOI18N
        selectPanel.setToolTipText(NbBundle.getMessage(AcquisitionConfigure.class, "AcquisitionConfigure.selectPanel.toolTipText")); // NOI18N
        selectPanel.setMaximumSize(new Dimension(65535, 65535));
        selectPanel.setMinimumSize(new Dimension(560, 120));
        selectPanel.setPreferredSize(new Dimension(600, 400));
        selectPanel.setLayout(new GridBagLayout());

        jScrollPane1.setBorder(null);
        jScrollPane1.setPreferredSize(new Dimension(300, 350));

        featureSelectPanel.setLayout(new GridBagLayout());
        jScrollPane1.setViewportView(featureSelectPanel);

        selectPanel.add(jScrollPane1, new GridBagConstraints());

        featurePanel.add(selectPanel, BorderLayout.WEST);

        tabbedPane.addTab(NbBundle.getMessage(AcquisitionConfigure.class, "AcquisitionConfigure.featurePanel.TabConstraints.tabTitle"), featurePanel); // NOI18N

        add(tabbedPane, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

private void formComponentResized(ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
    // The parent's scene view is laid out again together with this panel, so a resize here is also
    // reflected in the scene.
    parent.getScene().getView().revalidate();
    parent.getScene().getView().repaint();
    revalidate();
    repaint();
}//GEN-LAST:event_formComponentResized
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel activeFeaturePanel;
    private JPanel controlsPanel;
    private JPanel featurePanel;
    private JPanel featureSelectPanel;
    private JScrollPane featureScrollPane;
    private JScrollPane jScrollPane1;
    private JPanel mainPanel;
    private JPanel selectPanel;
    private JTabbedPane tabbedPane;
    private JPanel viewerPanel;
    // End of variables declaration//GEN-END:variables
    private JPanel mainFeaturePanel = null;
    private AcquisitionControl controlPanel;
    private AcquisitionControlListener parent = null;
    /**
     * Chosen in loadControl by display method; stays unassigned if the method matches none of the
     * three handled cases.
     */
    private GenericDataView viewPanelBelow;
    private AcquisitionIdentifier acquisitionID;
    /**
     * One-shot refresh timer. Null during the superclass constructor, which is why updateUI checks
     * parent first.
     */
    private Timer elapsed = null;
    /**
     * Shared with the caller: checkbox toggles write their active flags straight into its
     * elements.
     */
    private AcquisitionFeatureList acquisitionFeatureList;
}
