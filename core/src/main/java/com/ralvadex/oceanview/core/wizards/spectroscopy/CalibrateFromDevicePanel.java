/*
 * Previews a calibration spectrum and lets the user describe the collection geometry as an
 * integrating sphere, an area in cm² or a fiber diameter in microns. reportWizard links the form
 * to its CalibrateFromDevice step, fills the fields from the step's stored area and builds a fresh
 * graph view for the step's calibration. Radio buttons, mouse presses and key releases in the
 * fields run one of three update methods. Each sets the mode on one CollectionArea owned by this
 * form, parses the relevant text and pushes the area and validity to the step. Rejected input
 * turns the field red and marks the step invalid.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionAreaMode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.ooiutils.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

public class CalibrateFromDevicePanel extends JPanel {

    /** Creates new form CalibrateFromDevicePanel */
    public CalibrateFromDevicePanel() {
        initComponents();
    }

    @Override
    public String getName() {
        // The step title is read from the NbBundle resource key TTL_Load_Calibration_From_Device.
        return NbBundle.getMessage(CalibrateFromDevicePanel.class, "TTL_Load_Calibration_From_Device");
    }

    /**
     * Method to associate the two for this panel
     *
     * @param panel Connecting panel
     */
    public void reportWizard(CalibrateFromDevice panel) {
        // Stored first, because the update handlers run below call panel.setCollectionArea and
        // panel.setValidated.
        this.panel = panel;
        CollectionArea area = panel.getCollectionArea();
        if (null != area) {
            // Both fields receive formatted values from the stored area, so the inactive field
            // also shows a number.
            collectionAreaField.setText(area.getFormattedCollectionAreaCmSquared());
            fiberDiameterField.setText(area.getFormattedFiberDiameterMicrons());
            // Select the stored mode's button and run its handler, as a click would.
            switch (area.getCollectionAreaMode()) {
                case COLLECTION_AREA_CM2:
                    collectionAreaButton.setSelected(true);
                    collectionAreaUpdate();
                    break;
                case FIBER_DIAMETER_MICRONS:
                    fiberDiameterButton.setSelected(true);
                    fiberDiameterUpdate();
                    break;
                default:
                    // Any mode other than the two above, INTEGRATING_SPHERE included, selects the
                    // sphere button.
                    integrationSphereButton.setSelected(true);
                    integratingSphereUpdate();
                    break;
            }
        } else {
            // No update handler runs here, so the step's area stays null until the user picks a
            // mode or types.
            collectionAreaField.setText("");
            fiberDiameterField.setText("");
            integrationSphereButton.setSelected(true);
        }
        // The calibration is used without a null check, so CALIBRATION_FILE must be set before
        // this step is shown.
        Data data = panel.getCalibration();
        // Each call replaces the ProcessBottomView in previewPanel.
        if (null != preview) {
            // Removes the previous graph and unregisters its view node, so repeated visits do not
            // stack graphs in previewPanel or leave stale views in ViewManager.
            previewPanel.remove(preview);
            ViewManager.remove(vNode.getID());
        }
        // A new 2D graph view node is wired to a new ProcessBottomView placed in the centre of
        // previewPanel's BorderLayout.
        vNode = ViewManager.createViewNode("InnerViewCalb", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        preview = new ProcessBottomView();
        previewPanel.add(preview, BorderLayout.CENTER);
        vNode.setView(preview);
        // The display description is set before newData so the view receives it together with the
        // data.
        data.setDisplayDescription("Calibrate:0");
        vNode.newData(data);
        // Scaling follows newData so the graph fits the spectrum just delivered.
        preview.scaleGraph();
    }

    /**
     * Disabling also resets the background to white, clearing any red error mark; enabling leaves
     * the colour for the next parse to set.
     */
    private void enableCollect(boolean value) {
        collectionAreaField.setEnabled(value);
        collectLabel.setEnabled(value);
        if (false == value) {
            collectionAreaField.setBackground(Color.white);
        }
    }

    /**
     * Same as enableCollect, for the fiber diameter field and its label.
     */
    private void enableFiber(boolean value) {
        fiberDiameterField.setEnabled(value);
        fiberLabel.setEnabled(value);
        if (false == value) {
            fiberDiameterField.setBackground(Color.white);
        }
    }

    /**
     * Parse the collection area field but prevent negative numbers or zero
     *
     * @param text String that should have double type
     * @return the double representation of the field text
     * @throws NumberFormatException if cannot be parsed as double or non
     * positive number
     */
    private double parseCollectionAreaField(final String text) {
        double retval = Localization.parseLocalizedDouble(text);
        // Zero is rejected as well as negatives: "0" or "-2.5" throws, and the caller then turns
        // the field red; "1.5" returns 1.5.
        if (0 >= retval) {
            throw (new NumberFormatException("Cannot be negative"));
        }
        return (retval);
    }

    /**
     * Switches to area mode, enabling only the area field. The mode is set on the shared object
     * before parsing, so a failed parse still leaves it in area mode with its previous size.
     */
    private void collectionAreaUpdate() {
        enableCollect(true);
        enableFiber(false);
        collectionArea.setCollectionAreaMode(CollectionAreaMode.COLLECTION_AREA_CM2);
        try {
            double area = parseCollectionAreaField(collectionAreaField.getText());
            collectionArea.setAsCollectionAreaCmSquared(area);
            // The step stores this object by reference, so later edits in this form also change
            // the step's area; the call also rebuilds the step's experiment node.
            panel.setCollectionArea(collectionArea);
            panel.setValidated(true);
            collectionAreaField.setBackground(Color.white);
        } catch (NumberFormatException nfe) {
            // The step's setCollectionArea is skipped on failure, so its experiment node is not
            // rebuilt; only validity drops.
            panel.setValidated(false);
            collectionAreaField.setBackground(Color.red);
        }
    }

    /**
     * Same flow as collectionAreaUpdate for the fiber diameter, which must also be positive: "50"
     * is accepted, while "0" or text that is not a number turns the field red.
     */
    private void fiberDiameterUpdate() {
        enableCollect(false);
        enableFiber(true);
        collectionArea.setCollectionAreaMode(CollectionAreaMode.FIBER_DIAMETER_MICRONS);
        try {
            double fiberDiameter = parseCollectionAreaField(fiberDiameterField.getText());
            collectionArea.setAsFiberDiameterMicrons(fiberDiameter);
            panel.setCollectionArea(collectionArea);
            panel.setValidated(true);
            fiberDiameterField.setBackground(Color.white);
        } catch (NumberFormatException nfe) {
            panel.setValidated(false);
            fiberDiameterField.setBackground(Color.red);
        }
    }

    /**
     * No field is read in sphere mode, so nothing can fail and the step is always marked valid.
     */
    private void integratingSphereUpdate() {
        enableCollect(false);
        enableFiber(false);
        collectionArea.setCollectionAreaMode(CollectionAreaMode.INTEGRATING_SPHERE);
        collectionArea.setAsIntegratingSphere(1.0);
        panel.setCollectionArea(collectionArea);
        panel.setValidated(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {
    java.awt.GridBagConstraints gridBagConstraints;

    buttonGroup1 = new javax.swing.ButtonGroup();
    previewPanel = new javax.swing.JPanel();
    wirePanel = new javax.swing.JPanel();
    fiberDiameterButton = new javax.swing.JRadioButton();
    integrationSphereButton = new javax.swing.JRadioButton();
    collectionAreaButton = new javax.swing.JRadioButton();
    jPanel1 = new javax.swing.JPanel();
    collectionAreaField = new javax.swing.JFormattedTextField();
    collectLabel = new javax.swing.JLabel();
    jPanel2 = new javax.swing.JPanel();
    fiberDiameterField = new javax.swing.JTextField();
    fiberLabel = new javax.swing.JLabel();

    setPreferredSize(new java.awt.Dimension(490, 361));
    setLayout(new java.awt.GridBagLayout());

    previewPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(CalibrateFromDevicePanel.class, "CalibrateFromDevicePanel.previewPanel.border.title"))); // NOI18N
    // BorderLayout here is what lets reportWizard add the preview at CENTER.
    previewPanel.setLayout(new java.awt.BorderLayout());
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridheight = 7;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(6, 6, 6, 6);
    add(previewPanel, gridBagConstraints);

    wirePanel.setLayout(new java.awt.GridBagLayout());

    buttonGroup1.add(fiberDiameterButton);
    fiberDiameterButton.setText(org.openide.util.NbBundle.getMessage(CalibrateFromDevicePanel.class, "CalibrateFromDevicePanel.fiberDiameterButton.text")); // NOI18N
    fiberDiameterButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        fiberDiameterButtonActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    wirePanel.add(fiberDiameterButton, gridBagConstraints);

    buttonGroup1.add(integrationSphereButton);
    // The sphere button starts selected, matching the mode reportWizard picks when no area is
    // stored.
    integrationSphereButton.setSelected(true);
    integrationSphereButton.setText(org.openide.util.NbBundle.getMessage(CalibrateFromDevicePanel.class, "CalibrateFromDevicePanel.integrationSphereButton.text")); // NOI18N
    integrationSphereButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        integrationSphereButtonActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    wirePanel.add(integrationSphereButton, gridBagConstraints);

    buttonGroup1.add(collectionAreaButton);
    collectionAreaButton.setText(org.openide.util.NbBundle.getMessage(CalibrateFromDevicePanel.class, "CalibrateFromDevicePanel.collectionAreaButton.text")); // NOI18N
    collectionAreaButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        collectionAreaButtonActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    wirePanel.add(collectionAreaButton, gridBagConstraints);

    // The formatter uses the pattern 0.000E0, scientific notation with three decimals, while the
    // handlers parse the raw text through parseLocalizedDouble.
    collectionAreaField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("0.000E0"))));
    collectionAreaField.setText(org.openide.util.NbBundle.getMessage(CalibrateFromDevicePanel.class, "CalibrateLoadPanel.jFormattedTextField1.text")); // NOI18N
    collectionAreaField.setPreferredSize(new java.awt.Dimension(78, 28));
    collectionAreaField.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(java.awt.event.MouseEvent evt) {
        collectionAreaFieldMousePressed(evt);
      }
    });
    collectionAreaField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        collectionAreaFieldKeyReleased(evt);
      }
    });
    jPanel1.add(collectionAreaField);

    collectLabel.setText(org.openide.util.NbBundle.getMessage(CalibrateFromDevicePanel.class, "CalibrateFromDevicePanel.collectLabel.text")); // NOI18N
    jPanel1.add(collectLabel);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    wirePanel.add(jPanel1, gridBagConstraints);

    fiberDiameterField.setText(org.openide.util.NbBundle.getMessage(CalibrateFromDevicePanel.class, "CalibrateFromDevicePanel.fiberDiameterField.text")); // NOI18N
    // The fiber field starts disabled, since the default mode is the sphere.
    fiberDiameterField.setEnabled(false);
    fiberDiameterField.setPreferredSize(new java.awt.Dimension(78, 28));
    fiberDiameterField.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(java.awt.event.MouseEvent evt) {
        fiberDiameterFieldMousePressed(evt);
      }
    });
    fiberDiameterField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        fiberDiameterFieldKeyReleased(evt);
      }
    });
    jPanel2.add(fiberDiameterField);

    fiberLabel.setText(org.openide.util.NbBundle.getMessage(CalibrateFromDevicePanel.class, "CalibrateFromDevicePanel.fiberLabel.text")); // NOI18N
    jPanel2.add(fiberLabel);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    wirePanel.add(jPanel2, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    add(wirePanel, gridBagConstraints);
  }// </editor-fold>//GEN-END:initComponents

    private void integrationSphereButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_integrationSphereButtonActionPerformed
        integratingSphereUpdate();
    }//GEN-LAST:event_integrationSphereButtonActionPerformed

    private void collectionAreaButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_collectionAreaButtonActionPerformed
        collectionAreaUpdate();
    }//GEN-LAST:event_collectionAreaButtonActionPerformed

    private void fiberDiameterButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_fiberDiameterButtonActionPerformed
        fiberDiameterUpdate();
    }//GEN-LAST:event_fiberDiameterButtonActionPerformed

    private void collectionAreaFieldMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_collectionAreaFieldMousePressed
        // Pressing in a field selects its radio button and applies that mode, so the user need not
        // click the button first.
        collectionAreaButton.setSelected(true);
        collectionAreaUpdate();
    }//GEN-LAST:event_collectionAreaFieldMousePressed

    private void fiberDiameterFieldMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_fiberDiameterFieldMousePressed
        fiberDiameterButton.setSelected(true);
        fiberDiameterUpdate();
    }//GEN-LAST:event_fiberDiameterFieldMousePressed

    private void collectionAreaFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_collectionAreaFieldKeyReleased
        // Every key release re-parses, so validity and the field colour update as the user types.
        collectionAreaUpdate();
    }//GEN-LAST:event_collectionAreaFieldKeyReleased

    private void fiberDiameterFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_fiberDiameterFieldKeyReleased
        fiberDiameterUpdate();
    }//GEN-LAST:event_fiberDiameterFieldKeyReleased
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private JLabel collectLabel;
    private JRadioButton collectionAreaButton;
    private JFormattedTextField collectionAreaField;
    private JRadioButton fiberDiameterButton;
    private JTextField fiberDiameterField;
    private JLabel fiberLabel;
    private JRadioButton integrationSphereButton;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel previewPanel;
    private JPanel wirePanel;
    // End of variables declaration//GEN-END:variables
    List<Double> valueX = new ArrayList<Double>();
    List<Double> valueY = new ArrayList<Double>();

    /**
     * The owning step, set by reportWizard; every update handler dereferences it.
     */
    private CalibrateFromDevice panel;
    private ProcessBottomView preview;
    private ViewNode vNode;
    /**
     * One object is reused for every edit and handed to the step by reference, so mode and size
     * changes are seen there without another call.
     */
    private final CollectionArea collectionArea = new CollectionArea();
}
