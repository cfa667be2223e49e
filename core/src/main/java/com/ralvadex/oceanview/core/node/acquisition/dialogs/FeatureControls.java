/*
 * Builds the control panel for one acquisition node: a dock control at the top, a scrolling stack
 * of feature control panels in the first tab, and a tab of checkboxes that switch features on or
 * off. The constructor builds the fixed layout, then finishSetup adds the dock control and starts
 * a 100 ms timer whose action schedules generatePanels for when the window system is ready and
 * then stops itself. generatePanels reads the node's feature list, refills the controls of the
 * active features, and then rebuilds the checkbox tab from the same list. A checkbox change
 * updates the feature's active flag and restarts the same timer, so both tabs are rebuilt from the
 * new state. Switching on a feature whose persistence key starts with one of two prefixes first
 * needs a matching password typed into a dialog.
 */
package com.ralvadex.oceanview.core.node.acquisition.dialogs;

import com.ralvadex.oceanview.core.dialogs.BlankFeatureControlContainer;
import com.ralvadex.oceanview.core.dialogs.listeners.AcquisitionControlListener;
import com.ralvadex.oceanview.core.dialogs.listeners.AcquisitionControlsLayoutListener;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.acquisition.AcquisitionIdentifier;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.openide.windows.WindowManager;

/**
 * A set of panels organized in a Tabbed Pane. The first Tab (featurePanel) is
 * used to house panels that are managed by the Node. The second tab
 * (featureSelectPanel) is used to display a check-box panel so that the user can
 * unselect pages for the features within a specific node.
 *
 */
public class FeatureControls extends JPanel implements AcquisitionControlsLayoutListener, HelpCtx.Provider {

    /**
     * Creates new form FeatureControls
     */
    public FeatureControls(AcquisitionControlListener anode) {
        // parent keeps the listener interface for the dock control, while anode is the same object
        // cast to DeviceAcquisitionNode, so any other listener type fails here with
        // ClassCastException.
        parent = anode;
        this.anode = (DeviceAcquisitionNode) anode;
        // initComponents must run before finishSetup, because finishSetup adds into controlsPanel,
        // which only exists once initComponents has created it.
        initComponents();
        finishSetup();
    }

    //-------------------------------------------------------------------------
    private void finishSetup() {
        // controlPanel is still null on the first call; closing an earlier one only matters if
        // this setup runs again.
        if (null != controlPanel) {
            controlPanel.close();
        }
        // The dock control is keyed by the node's ID and takes the CENTER slot of controlsPanel
        // that jLabel1 held, so BorderLayout lays out the dock control in place of the label.
        controlPanel = new AcquisitionDockControl(parent, this, new AcquisitionIdentifier(anode.getID()));
        controlPanel.setStatusRunning();
        controlsPanel.add(controlPanel, BorderLayout.CENTER);
        controlPanel.setDefaultAcquisitionDelay();

        // elapsedAction is a field initializer, so it already exists when the constructor gets
        // here; the timer would repeat every 100 ms, but its action stops it after the first
        // firing.
        featureSelect = new Timer(100, elapsedAction);
        featureSelect.start();

    }

    //-------------------------------------------------------------------------
    Action elapsedAction = new AbstractAction() {

        // A Swing Timer fires on the event thread; the rebuild is deferred again with
        // invokeWhenUIReady so it waits until the main window is up.
        @Override
        public void actionPerformed(ActionEvent e) {
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                @Override
                public void run() {
                    generatePanels();
                }
            });

            // Stopping here makes each start of featureSelect give exactly one rebuild, which is
            // how the checkbox handler reuses it.
            featureSelect.stop();
        }
    };
    //-------------------------------------------------------------------------

    public Integer getId() {
        // ViewControlsLayout compares this ID with cluster build indices to find the view that
        // belongs to this node's tab.
        return anode.getID();
    }
    //-------------------------------------------------------------------------

    public void generatePanels() {
        // featureList is stored in a field because generateFeatureEnablePanel and the checkbox
        // handler read it later; it is fetched fresh on every rebuild.
        featureList = anode.getAcquisitionFeatureList();
        List<AcquisitionFeatureList.Element> elements = featureList.getElements();
        if (!elements.isEmpty()) {
            // The scroll pane and box panel are created on the first rebuild and after an empty
            // one. Other rebuilds empty and refill the same panel so the container keeps one
            // scroll pane.
            if (mainPanel == null) {
                mainPanel = new JPanel();
                BoxLayout experimentLayout = new BoxLayout(mainPanel,
                        BoxLayout.PAGE_AXIS);
                mainPanel.setLayout(experimentLayout);

                featurePane = new JScrollPane(mainPanel);
                featureViewPanel.removeAll();
                featureViewPanel.add(featurePane, BorderLayout.CENTER);
            } else {
                mainPanel.removeAll();
            }

            // Inactive features add no controls here, but generateFeatureEnablePanel still gives
            // them a checkbox so they can be switched back on.
            for (AcquisitionFeatureList.Element element : elements) {
                if (!element.isActive()) {
                    continue;
                }
                List<FeatureControlPanel> controls = element.getControls();
                for (FeatureControlPanel panel : controls) {
                    mainPanel.add(new ControlWrapperPanel(panel));
                }

            }
        } else {
            // The blank container replaces the old scroll pane, so mainPanel is cleared to make
            // the next non-empty rebuild create a new scroll pane instead of filling a detached
            // panel.
            mainPanel = null;
            featureViewPanel.removeAll();
            featureViewPanel.add(new BlankFeatureControlContainer(), BorderLayout.CENTER);
        }
        // Children were changed after the panel was shown, so layout must be redone and the area
        // repainted.
        this.revalidate();
        this.repaint();
        // The checkbox tab is rebuilt right after the feature tab so both reflect the same
        // featureList.
        generateFeatureEnablePanel();
    }

    //-------------------------------------------------------------------------
    private void generateFeatureEnablePanel() {
        // Reads the featureList set by generatePanels, so this must only run after that method.
        if (!featureList.getElements().isEmpty()) {
            if (featureSelectPanel == null) {
                featureSelectPanel = new JPanel();
                featureSelectPanel.setLayout(new GridBagLayout());

            } else {
                featureSelectPanel.removeAll();
            }
            // One constraints object is reused and only gridy moves, so checkboxes stack in one
            // left-aligned column in list order; three features with controls land in rows 0, 1
            // and 2.
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.anchor = GridBagConstraints.WEST;
            for (AcquisitionFeatureList.Element feature : featureList.getElements()) {
                List<FeatureControlPanel> controls = feature.getControls();
                // A feature with a null or empty control list gets no checkbox, since there would
                // be nothing to show or hide.
                if (null != controls && !controls.isEmpty()) {
                    JCheckBox box = new JCheckBox(feature.getFeature().getDisplayName());
                    box.setSelected(feature.isActive());
                    // The main feature's checkbox is disabled, so it cannot be switched off from
                    // this tab.
                    box.setEnabled(false == feature.getFeatureID().equals(featureList.getMainFeature()));
                    // The ID is copied into a final local so the anonymous listener can pass it to
                    // the handler.
                    final FeatureIdentifier fID = feature.getFeatureID();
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
        } else {
            // With no features the tab shows a blank container; the GridBagLayout then places it
            // with default constraints.
            featureSelectPanel.removeAll();
            featureSelectPanel.add(new BlankFeatureControlContainer());
        }
        this.revalidate();
        this.repaint();
    }

    //-------------------------------------------------------------------------
    private void showCheckboxActionPerformed(ActionEvent evt, FeatureIdentifier featureID) {
        // The handler looks up the element by ID, since the checkbox only carries its selected
        // state.
        for (AcquisitionFeatureList.Element feature : featureList.getElements()) {
            if (feature.getFeatureID().equals(featureID)) {
                JCheckBox box = (JCheckBox) evt.getSource();
                String key = featureID.getPersistenceKey();
                boolean select = box.isSelected();
                // Only turning a restricted feature on asks for the password; turning it off goes
                // to the else branch and applies at once.
                if (select
                        && (key.startsWith(wlCalKey)
                        || key.startsWith(adjustKey))) {
                    NotifyDescriptor.InputLine line
                            = new NotifyDescriptor.InputLine(
                                    NbBundle.getMessage(FeatureControls.class,
                                            "FeatureControls.featureSelectPanel.message"),
                                    NbBundle.getMessage(FeatureControls.class,
                                            "FeatureControls.featureSelectPanel.title"),
                                    NotifyDescriptor.OK_CANCEL_OPTION,
                                    NotifyDescriptor.QUESTION_MESSAGE);
                    line.setInputText("");
                    Object result = DialogDisplayer.getDefault().notify(line);
                    // Cancel, closing the dialog or a null result all uncheck the box and leave
                    // the feature's flag unchanged.
                    if (null != result && DialogDescriptor.OK_OPTION == result) {
                        String change = line.getInputText().trim();
                        // The feature is activated only when the trimmed input matches the module
                        // setting "factoryPassword" ("oceanfactory" unless it is set) exactly. The
                        // match is case-sensitive.
                        if (change.equals(NbPreferences.forModule(FeatureControls.class).get("factoryPassword", "oceanfactory"))) {
                            feature.setActive(select);
                            // After a correct password the unlock is posted on the shared event
                            // bus with the node's source ID, then the timer restarts to rebuild
                            // both tabs.
                            GraphOrganization.getInstance().getEventBus().post(
                                    new DataPair("OOI_globalUnlock", anode.getSourceID()));
                            featureSelect.start();
                            return;
                        } else {
                            // A wrong password unchecks the box and returns before the timer
                            // restart, so nothing is rebuilt and the flag stays off.
                            box.setSelected(false);
                            return;
                        }

                    } else {
                        box.setSelected(false);
                        return;
                    }
                } else {
                    // Unrestricted features, and any feature being switched off, take the box's
                    // state directly.
                    feature.setActive(select);
                }
            }
        }
        // The restart rebuilds both tabs, and it also runs when no element matched the ID.
        featureSelect.start();
    }

    //-------------------------------------------------------------------------
    @Override
    public HelpCtx getHelpCtx() {
        // Returns the fixed acquisition help context, whatever the node or tab.
        return CoreHelpContexts.ACQUISITION;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        tabbedPane = new javax.swing.JTabbedPane();
        featurePanel = new javax.swing.JPanel();
        controlsPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        featureViewPanel = new javax.swing.JPanel();
        featureSelectPanel = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        featurePanel.setBackground(new java.awt.Color(255, 153, 153));
        featurePanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        featurePanel.setMinimumSize(new java.awt.Dimension(2, 2));
        featurePanel.setLayout(new java.awt.BorderLayout());

        controlsPanel.setLayout(new java.awt.BorderLayout());

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(FeatureControls.class, "FeatureControls.jLabel1.text")); // NOI18N
        controlsPanel.add(jLabel1, java.awt.BorderLayout.CENTER);

        featurePanel.add(controlsPanel, java.awt.BorderLayout.PAGE_START);

        featureViewPanel.setLayout(new java.awt.BorderLayout());
        featurePanel.add(featureViewPanel, java.awt.BorderLayout.CENTER);

        // The first tab holds the dock control above the feature view; the second holds the
        // checkboxes.
        tabbedPane.addTab(org.openide.util.NbBundle.getMessage(FeatureControls.class, "FeatureControls.featurePanel.TabConstraints.tabTitle"), featurePanel);

        featureSelectPanel.setLayout(new java.awt.GridBagLayout());
        tabbedPane.addTab(org.openide.util.NbBundle.getMessage(FeatureControls.class, "FeatureControls.featureSelectPanel.TabConstraints.tabTitle"), featureSelectPanel);

        add(tabbedPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel controlsPanel;
    private javax.swing.JPanel featurePanel;
    private javax.swing.JPanel featureSelectPanel;
    private javax.swing.JPanel featureViewPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTabbedPane tabbedPane;
    // End of variables declaration//GEN-END:variables

    private JPanel mainPanel = null;
    private JScrollPane featurePane;
    private DeviceAcquisitionNode anode;
    /**
     * One timer shared by finishSetup, elapsedAction and the checkbox handler; each start causes
     * one rebuild.
     */
    private Timer featureSelect = null;
    private AcquisitionFeatureList featureList;
    private AcquisitionDockControl controlPanel;
    private AcquisitionControlListener parent = null;
    /**
     * Persistence keys starting with either of these strings require the password dialog before
     * the feature is switched on.
     */
    private final String wlCalKey = "class com.ralvadex.omnidriver.api.adapters.OOIWavelengthCoefficientFeatureAdapter";
    private final String adjustKey = "class com.ralvadex.omnidriver.api.adapters.OOIAutonullingConfigurationFeatureAdapter";
}
