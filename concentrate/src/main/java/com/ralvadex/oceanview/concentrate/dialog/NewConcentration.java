/*
 * Modal dialog that offers the concentration model choices. Accept gathers the spectrometer
 * sources; the Beer's Law choice runs the concentration wizard and the existing-model choice goes
 * to doConcFromExisting. When the wizard finishes, its acquisition loses an unshared scope view,
 * SpectraBoard creates an absorbance spectrum on it, and the ConcentrateParameters are kept. The
 * dialog registers itself as a SpectraBoard listener at construction. The first notifyViewComplete
 * call hides it and builds the model from those parameters, after which the defend flag and
 * listener removal block further calls. Cancel and dispose also deregister the listener.
 */
package com.ralvadex.oceanview.concentrate.dialog;

import com.ralvadex.oceanview.concentrate.node.ConcentrateBoard;
import com.ralvadex.oceanview.concentrate.wizard.ConcentrationWizardIterator;
import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.SpectraViewListener;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.core.wizards.spectroscopy.build.SpectraBoard;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AbsorbanceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroDataImpl;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.SpectrometerFeature;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * Interface to a wizard to enable the determination of a concentration by
 * constructing a model either as a linear solution alone or via Beer's Law.
 */

public class NewConcentration extends JDialog implements SpectraViewListener {
    /**
     * Accept this content
     */
    private JButton acceptButton;
    /**
     * Build a Beer's Law model
     */
    private JRadioButton beersButton;
    /**
     * Logical grouping of the model choices
     */
    private ButtonGroup buttonGroup1;
    /**
     * Group Panel Accept/cancel buttons
     */
    private JPanel buttonPanel;
    /**
     * cancel this content
     */
    private JButton cancelButton;
    /**
     * Beer's Law based on a pre-collected absorbance spectrum
     */
    private JRadioButton existBeersButton;
    /**
     * concentration model based on an existing absorbance spectrum
     */
    private JRadioButton existModelButton;
    /**
     * Context text
     */
    private JLabel jLabel1;
    /**
     * Choice of concentration model based on a solution vector.
     */
    private JRadioButton modelButton;
    /**
     * Panel to distribute the model content
     */
    private JPanel outerPanel;

    /**
     * Acquisition chosen in the Beer's Law wizard; set by buildSpectra or cancelSpectra and read
     * by removeScopeView.
     */
    private DeviceAcquisitionNode acquire;

    /**
     * Set once the first completed view has been handled, so later notifications are ignored.
     */
    private boolean defend;

    /**
     * Concentration parameters (unit and attributes)
     */
    private ConcentrateParameters parameters;

    /**
     * PNG icon to apply to the wizard.
     */
    private final static String tPath = "com/ralvadex/oceanview/concentrate/resource/flask2.png";

    /**
     * All sources. Used by Beer's Law wizards.
     */
    private DeviceNode dn[];
    /**
     * Absorbance node.  Used by Beer's Law wizard.
     */
    private Node spectrum;

    /**
     * Constructor to the top level concentration model wizards.
     * @param parent parent frame
     */
    public NewConcentration(java.awt.Frame parent) {
        // Modal to the parent frame. initComponents must run before finishComponents, which reads
        // the packed size and the radio buttons it creates.
        super(parent, true);
        initComponents();
        finishComponents();
    }

    /**
     * Align this dialog and perform registrations
     */
    private void finishComponents() {
        // Centers on the usable screen using the packed size. For example, a 1920x1080 area and a
        // 300x182 dialog give a location of (810, 449).
        Rectangle desk = Utilities.getUsableScreenBounds();
        setLocation(desk.width / 2 - getSize().width / 2, desk.height / 2 - getSize().height / 2);

        // The listener routes completed views to notifyViewComplete. It is removed on cancel,
        // after the first completion or when the dialog is disposed.
        SpectraBoard.registerListener(this);
        // The existing-model choice is enabled only when some spectrum view belongs to a cluster
        // holding a ConversionNode on the Absorbance axis.
        boolean existsAbsorbance = false;
        /* Two paths are available, one uses an existing absorbance spectrum or a constructable one. */
        List<ProcessorNode> vList = new ArrayList<>();
        // Only views shown in a SpectrumTopComponent can carry a usable absorbance conversion.
        for (ViewNode v : ViewManager.getAllNodes()) {
            if (v.getView() instanceof SpectrumTopComponent) {
                vList.add(v);
            }
        }
        for (ProcessorNode pn : vList) {
            ClusterScene cc = ClusterManager.search(pn.getID());
            // A view with no cluster has no algorithms to inspect and is skipped.
            if (null == cc) {
                continue;
            }
            for (AlgorithmNode node : cc.getAlgorithmIndices()) {
                if (node instanceof ConversionNode) {
                    if (((ConversionNode) node).getAxis() == SpectraEnum.Absorbance) {
                        existsAbsorbance = true;
                    }
                }
            }
        }
        existModelButton.setEnabled(existsAbsorbance);
        // No view has been handled yet, so the first notifyViewComplete call will act.
        defend = false;
    }

    /**
     * Build the absorbance spectrum from the wizard choices.
     * @param wizardDescriptor the wizard descriptor
     */
    private void buildSpectra(WizardDescriptor wizardDescriptor) {
        // Read before anything else, because removeScopeView, createAbsorbance and the feature
        // regeneration all depend on this acquisition.
        acquire = (DeviceAcquisitionNode) wizardDescriptor.getProperty("ACQUIRE_SETTING");
        // Without an acquisition setting there is nothing to build the absorbance from.
        if (null == acquire) {
            return;
        }
        // The scope view is removed before the absorbance is created on the same acquisition ID.
        removeScopeView();
        SpectraBoard.getInstance().createAbsorbance(acquire.getID());
        // These parameters are what notifyViewComplete later passes to ConcentrateBoard.
        parameters = (ConcentrateParameters) wizardDescriptor.getProperty("CONCENTRATE_PARAMETERS");
        if (null != acquire) {
            acquire.regenerateFeatures();
        }
    }

    /**
     * Cancel the concentration wizard; if there is an acquisition node, restore
     * it to the original state.
     * @param wizardDescriptor the Descriptor for these wizards
     */
    private void cancelSpectra(WizardDescriptor wizardDescriptor) {
        // Cancel only restores the acquisition's features; no view is removed or built.
        acquire = (DeviceAcquisitionNode) wizardDescriptor.getProperty("ACQUIRE_SETTING");
        if (null != acquire) {
            acquire.regenerateFeatures();
        }
    }

    /**
     * Concentration from an existing absorbance spectrum; currently does nothing.
     */
    public void doConcFromExisting() {
    }

    private void doBeersLaw() {
        // dn must already be filled by acceptButtonActionPerformed, which returns early when no
        // sources exist. Unlike ConcentrateCommand, this passes every spectrometer source,
        // IDR-prefixed ones included.
        WizardDescriptor.Iterator iter = new ConcentrationWizardIterator(dn);

        WizardDescriptor wiz = new WizardDescriptor(iter);

        wiz.setTitleFormat(new MessageFormat("{0} ({1})"));
        wiz.setTitle(NbBundle.getMessage(NewConcentration.class, "LBL_Concentrate_wizard_title"));

        wiz.putProperty("WizardPanel_image", ImageUtilities.loadImage(tPath, true));

        wiz.putProperty("AVAILABLE_SOURCES", dn);
        // A fresh absorbance node is offered as SPECTRUM_FEATURE on each run, with
        // SPECTRUM_ACQUIRE set to true.
        spectrum = new AbsorbanceNode(new SpectroDataImpl(SpectroData.Formula.ABSORB));
        wiz.putProperty("SPECTRUM_FEATURE", spectrum);
        wiz.putProperty("SPECTRUM_ACQUIRE", true);
        Dialog dlg = DialogDisplayer.getDefault().createDialog(wiz);
        dlg.setVisible(true);
        dlg.toFront();
        // Any outcome other than FINISH_OPTION counts as a cancel.
        boolean cancel = (wiz.getValue() != WizardDescriptor.FINISH_OPTION);

        if (!cancel) {
            buildSpectra(wiz);
        } else {
            cancelSpectra(wiz);
        }
    }

    private void removeScopeView() {
        // An acquisition with fewer than three consumers has nothing removed.
        if (acquire.getConsumers().size() < 3) {
            return;
        }
        ProcessorNode node = null;
        boolean foundView = false;
        // Scans the consumers for the first one whose display name is exactly View; the break
        // leaves node pointing at it.
        for (int j = 0; j < acquire.getConsumers().size(); j++) {
              NodeLink n = (NodeLink) acquire.getConsumers().get(j);
              node = (ProcessorNode) n.getConsumer();
              if (node.getDisplayName().equals("View")) {
                  foundView = true;
                  break;
              }
        }
        if (!foundView) {
            return;
        }
        // The view counts as shared when another acquisition's cluster contains the view node's
        // ID, or when another acquisition has no cluster at all.
        boolean share = false;
        for (DeviceAcquisitionNode other : AcquisitionManager.getAllNodes()) {
            if (other != acquire) {
                Integer id = other.getID();
                ClusterScene cc = ClusterManager.search(id);
                if (null == cc) {
                    share = true;
                    break;
                }
                id = node.getID();
                if (cc.search(id)) {
                    share = true;
                    break;
                }
            }
        }
        // Remove the view found on this acquisition, unless another acquisition shares it.
        if (null != node && !share) {
            // Detaches the view together with all of its edges from the graph.
            GraphOrganization.getInstance().removeNodeWithEdges(node);
        }
    }

    @Override
    public void notifyViewComplete(ProcessorNode in) {
        // Only the first completed view builds a model; later calls return at once.
        if (defend) {
            return;
        }
        setVisible(false);
        /* Accept this model and populate. */
        new ConcentrateBoard().buildModel(in, parameters);

        SpectraBoard.removeListener(this);
        defend = true;
    }

    @Override
    public void dispose() {
        // Deregistering here stops SpectraBoard from notifying a disposed dialog.
        SpectraBoard.removeListener(this);
        super.dispose();
    }

    /**
     * Grid rows are label 0, Beer's Law 1 (selected by default), existing Beer's Law 2, model 3,
     * existing model 4 and buttons 7. All four radio buttons share one group, so only one can be
     * selected at a time.
     */
    private void initComponents() { // GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        outerPanel = new JPanel();
        jLabel1 = new JLabel();
        beersButton = new JRadioButton();
        existModelButton = new JRadioButton();
        buttonPanel = new JPanel();
        acceptButton = new JButton();
        cancelButton = new JButton();
        modelButton = new JRadioButton();
        existBeersButton = new JRadioButton();

        // Closing the window disposes the dialog, and dispose removes the SpectraBoard listener.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(NewConcentration.class, "NewConcentration.title"));
        setMinimumSize(new Dimension(265, 182));
        setResizable(false);
        // The zero size is replaced by pack at the end, bounded below by the 265x182 minimum.
        setSize(new Dimension(0, 0));
        outerPanel.setPreferredSize(new Dimension(300, 150));
        outerPanel.setLayout(new GridBagLayout());

        jLabel1.setForeground(new Color(0, 0, 204));
        jLabel1.setText(NbBundle.getMessage(NewConcentration.class, "NewConcentration.jLabel1.text"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        outerPanel.add(jLabel1, gridBagConstraints);

        buttonGroup1.add(beersButton);
        beersButton.setSelected(true);
        beersButton.setText(NbBundle.getMessage(NewConcentration.class, "NewConcentration.beersButton.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        outerPanel.add(beersButton, gridBagConstraints);

        buttonGroup1.add(existModelButton);
        existModelButton.setText(NbBundle.getMessage(NewConcentration.class, "NewConcentration.existModelButton.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        outerPanel.add(existModelButton, gridBagConstraints);

        acceptButton.setText(NbBundle.getMessage(NewConcentration.class, "NewConcentration.acceptButton.text"));
        acceptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                acceptButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(acceptButton);

        cancelButton.setText(NbBundle.getMessage(NewConcentration.class, "NewConcentration.cancelButton.text"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(10, 0, 8, 0);
        outerPanel.add(buttonPanel, gridBagConstraints);

        buttonGroup1.add(modelButton);
        modelButton.setText(NbBundle.getMessage(NewConcentration.class, "NewConcentration.modelButton.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        outerPanel.add(modelButton, gridBagConstraints);

        buttonGroup1.add(existBeersButton);
        existBeersButton.setText(NbBundle.getMessage(NewConcentration.class, "NewConcentration.existBeersButton.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        outerPanel.add(existBeersButton, gridBagConstraints);

        getContentPane().add(outerPanel, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void acceptButtonActionPerformed(ActionEvent evt) {
        // Sources are fetched fresh on every Accept, so the wizard sees devices added while the
        // dialog was open.
        dn = SourceManager.getAllNodes(new Class[]{SpectrometerFeature.class});

        // With no spectrometer sources, Accept does nothing and the dialog stays open.
        if (dn.length == 0) {
            return;
        }
        // The existing-model choice is checked first, then Beer's Law.
        if (existModelButton.isSelected()) {
            doConcFromExisting();
        } else if (beersButton.isSelected()) {
            doBeersLaw();
        }
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        // Cancel deregisters the listener and hides the dialog without disposing it.
        SpectraBoard.removeListener(this);
        setVisible(false);
    }

}
