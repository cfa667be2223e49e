/*
 * Builds the wizard page where acquisition features are shown and switched on or off, with a
 * preview beside them. The left side is a tab pane: one tab holds the controls of active features,
 * the other holds one checkbox per feature. generatePanels stores the acquisition node and its
 * feature list, fills the controls tab, then rebuilds the checkbox tab. Ticking a checkbox changes
 * that feature's active flag and starts a 100 ms timer whose action calls generatePanels again, so
 * the controls tab follows the checkboxes. The preview methods read the stored node, so
 * generatePanels must run before them.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.dialogs.BlankFeatureControlContainer;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.acquisition.dialogs.ControlWrapperPanel;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.view.AcquisitionView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.oceanview.driverlayer.feature.ToggleControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.TogglePanelFeature;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public final class AcquisitionPanel extends javax.swing.JPanel {

    public AcquisitionPanel() {
        initComponents();

        // A Swing Timer fires on the event thread after the 100 ms delay and repeats until
        // stopped; elapsedAction stops it after its first firing.
        elapsed = new Timer(100, elapsedAction);
        // Keeps the timer idle until a checkbox handler starts it.
        elapsed.stop();
    }

    /**
     * Rebuilds the panels for the node from the last generatePanels call, deferred until the
     * window system reports the UI as ready.
     */
    Action elapsedAction = new AbstractAction() {

        public void actionPerformed(java.awt.event.ActionEvent e) {
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                public void run() {
                    generatePanels(anode);
                }
            });
            // Stopping here turns the repeating timer into a single rebuild per start.
            elapsed.stop();
        }
    };

    @Override
    public String getName() {
        // The page title comes from the bundle key, not from a fixed string.
        return NbBundle.getMessage(AcquisitionPanel.class, "TTL_Set_Aquisition");
    }

    /**
     * Shows controls for active features only. The first call creates the scroll pane. Later calls
     * clear and refill the same mainPanel, or rebuild it after an empty list showed the blank
     * container, and featureViewPanel is cleared first so it never gets a second scroll pane.
     */
    public void generatePanels(DeviceAcquisitionNode anode) {
        // Both values are kept in fields because the checkbox handler, the timer action and the
        // preview read them later.
        this.anode = anode;
        featureList = anode.getAcquisitionFeatureList();

        List<AcquisitionFeatureList.Element> elements = featureList.getElements();
        if (!elements.isEmpty()) {
            if (mainPanel == null) {
                mainPanel = new javax.swing.JPanel();

                BoxLayout expermentLayout = new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS);
                mainPanel.setLayout(expermentLayout);

                featurePane = new JScrollPane(mainPanel);
                // Clears whatever featureViewPanel held before, such as the blank container from
                // an empty list, so the new scroll pane is its only child.
                featureViewPanel.removeAll();
                featureViewPanel.add(featurePane, java.awt.BorderLayout.CENTER);

            } else {
                mainPanel.removeAll();
            }

            for (AcquisitionFeatureList.Element element : elements) {

                // check the status of the element
                if (!element.isActive()) {
                    continue;
                }

                List<FeatureControlPanel> controls = element.getControls();
                // Each control of an active element either gets a wrapper row or, for a toggle
                // panel, is only switched to wavelength units and is not added.
                for (FeatureControlPanel panel : controls) {

                    if (!(panel instanceof ToggleControlPanel)) {
                        mainPanel.add(new ControlWrapperPanel(panel));
                    } else {
                        ((TogglePanelFeature)panel).setUnitDisplayMode(XAxisUnit.Wavelengths);
                    }
                }
            }
        } else {
            featureViewPanel.removeAll();
            featureViewPanel.add(new BlankFeatureControlContainer(), java.awt.BorderLayout.CENTER);
            mainPanel = null;
        }

        revalidate();
        repaint();

        // The checkbox tab is rebuilt from the same featureList read at the start of this method.
        generateFeatureEnablePanel();
    }

    /**
     * Lists one checkbox for each element whose control list is non-null and non-empty, active or
     * not, with one checkbox per GridBag row. An element with no controls gets no checkbox. An
     * empty list shows the blank container instead.
     */
    private void generateFeatureEnablePanel() {

        if (!featureList.getElements().isEmpty()) {
            if (featureSelectPanel == null) {
                featureSelectPanel = new JPanel();
                featureSelectPanel.setLayout(new GridBagLayout());
            } else {
                featureSelectPanel.removeAll();
            }

            // One constraints object is reused for every checkbox; only gridy changes, so the
            // boxes stack in column 0 and stay aligned to the left.
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.WEST;

            for (AcquisitionFeatureList.Element feature : featureList.getElements()) {
                List<FeatureControlPanel> controls = feature.getControls();
                if ((null != controls) && (!controls.isEmpty())) {

                    JCheckBox box = new JCheckBox(feature.getFeature().getDisplayName());
                    box.setSelected(feature.isActive());
                    // The box for the list's main feature is disabled, so the user can never turn
                    // that feature off from here.
                    box.setEnabled(false == feature.getFeatureID().equals(featureList.getMainFeature()));
                    // A final copy of the ID is needed because the anonymous listener captures it.
                    final FeatureIdentifier fID = feature.getFeatureID();
                    box.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent evt) {
                            showCheckboxActionPerformed(evt, fID);
                        }
                    });

                    featureSelectPanel.add(box, c);
                    // The next checkbox goes one row lower, so three boxes take rows 0, 1 and 2.
                    c.gridy++;
                }
            }
        } else {
            // featureSelectPanel is created in initComponents, so it is not null when the list is
            // empty.
            featureSelectPanel.removeAll();
            featureSelectPanel.add(new BlankFeatureControlContainer());
        }

        revalidate();
        repaint();
    }

    /**
     * Sets the active flag of each element whose ID matches, copying the ticked state, then starts
     * the timer so the controls tab is rebuilt shortly after.
     */
    private void showCheckboxActionPerformed(ActionEvent evt, FeatureIdentifier featureID) {
        for (AcquisitionFeatureList.Element feature : featureList.getElements()) {
            if (feature.getFeatureID().equals(featureID)) {
                // The event source is the checkbox this listener was attached to in
                // generateFeatureEnablePanel.
                JCheckBox box = (JCheckBox) evt.getSource();
                feature.setActive(box.isSelected());
            }
        }
        elapsed.start();
    }

    /**
     * Replaces the preview with a new AcquisitionView for the stored node's ID and gives the same
     * instance to the ViewNode. anode must already be set by generatePanels.
     */
    private void redrawPreview(ViewNode vn) {
        previewPanel.removeAll();
        setPreview(new AcquisitionView(anode.getID()));
        previewPanel.add((AcquisitionView)getPreview(), BorderLayout.CENTER);
        vn.setView(getPreview());
        revalidate();
        repaint();
    }

    /**
     * Both public entry points route to redrawPreview; the DisplayMethod argument is not read.
     */
    public void generatePreview(DisplayMethod dm, ViewNode vn) {
        redrawPreview(vn);
    }

    public void reGenerate(ViewNode vn) {
        redrawPreview(vn);
    }

    public DataView getPreview() {
        return preview;
    }

    public void setPreview(DataView preview) {
        this.preview = preview;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Lays out two columns with a GridBag: the tab pane at gridx 0 and the preview at gridx 1.
        // With equal weightx of 0.5, they share any extra width evenly.
        previewPanel = new javax.swing.JPanel();
        tabbedPane = new javax.swing.JTabbedPane();
        featurePanel = new javax.swing.JPanel();
        featureViewPanel = new javax.swing.JPanel();
        featureSelectPanel = new javax.swing.JPanel();
        java.awt.GridBagConstraints gridBagConstraints;

        setFont(getFont());
        setMaximumSize(new java.awt.Dimension(65535, 65535));
        setMinimumSize(new java.awt.Dimension(740, 500));
        setPreferredSize(new java.awt.Dimension(740, 500));
        setLayout(new java.awt.GridBagLayout());

        previewPanel.setBackground(new java.awt.Color(204, 255, 204));
        previewPanel.setFont(previewPanel.getFont());
        previewPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        previewPanel.setMinimumSize(new java.awt.Dimension(350, 200));
        previewPanel.setPreferredSize(new java.awt.Dimension(350, 200));
        previewPanel.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
        add(previewPanel, gridBagConstraints);

        tabbedPane.setFont(tabbedPane.getFont());
        tabbedPane.setMinimumSize(new java.awt.Dimension(350, 200));
        tabbedPane.setPreferredSize(new java.awt.Dimension(350, 200));

        featurePanel.setBackground(new java.awt.Color(255, 153, 153));
        featurePanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        featurePanel.setMinimumSize(new java.awt.Dimension(2, 2));
        // A zero preferred size with a 2x2 minimum lets the tab pane's 350x200 size govern rather
        // than this tab's contents.
        featurePanel.setPreferredSize(new java.awt.Dimension(0, 0));
        featurePanel.setLayout(new java.awt.BorderLayout());

        featureViewPanel.setLayout(new java.awt.BorderLayout());
        // featureViewPanel is the container that generatePanels empties and refills.
        featurePanel.add(featureViewPanel, java.awt.BorderLayout.CENTER);

        tabbedPane.addTab(NbBundle.getMessage(AcquisitionPanel.class,
                "AcquisitionPanel.featurePanel.TabConstraints.tabTitle"),
                featurePanel);	// NOI18N

        // This tab is emptied and refilled by generateFeatureEnablePanel with its own
        // GridBagConstraints.
        featureSelectPanel.setLayout(new java.awt.GridBagLayout());
        tabbedPane.addTab(NbBundle.getMessage(AcquisitionPanel.class,
                "AcquisitionPanel.featureSelectPanel.TabConstraints.tabTitle"),
                featureSelectPanel);	// NOI18N

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(tabbedPane, gridBagConstraints);
        tabbedPane.getAccessibleContext().setAccessibleName(NbBundle.getMessage(AcquisitionPanel.class,
                "AcquisitionPanel.tabbedPane.AccessibleContext.accessibleName"));
    }// </editor-fold>
    // Variables declaration - do not modify
    private javax.swing.JPanel featurePanel;
    private javax.swing.JPanel featureSelectPanel;
    private javax.swing.JPanel featureViewPanel;
    private javax.swing.JPanel previewPanel;
    private javax.swing.JTabbedPane tabbedPane;
    // End of variables declaration
    private JPanel mainPanel = null;
    /**
     * The scroll pane around mainPanel; it is made again whenever mainPanel is rebuilt.
     */
    private JScrollPane featurePane;
    private DeviceAcquisitionNode anode;
    /**
     * The one-shot rebuild timer; it is started by checkbox clicks and stopped by its own action.
     */
    private Timer elapsed = null;
    private DataView preview;
    /**
     * The feature list of the current node; it is set on each generatePanels call.
     */
    private AcquisitionFeatureList featureList;
}
