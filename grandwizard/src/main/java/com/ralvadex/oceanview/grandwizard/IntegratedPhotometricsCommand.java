/*
 * Runs the integrated photometrics wizard and, when it finishes, builds photometry and energy
 * results from either an existing spectrum or a newly acquired one. run registers this command as
 * a SpectraBoard listener and keeps only spectrometers outside the IDR series. It passes them,
 * with an empty absolute irradiance spectrum node, to the wizard pages through descriptor
 * properties. After the dialog closes it reads the user's choices back from the same properties.
 * An existing source goes straight to notifyViewComplete, while a new source is built through
 * SpectraBoard. The defend flag lets only the first notifyViewComplete of a run schedule the
 * build.
 */
package com.ralvadex.oceanview.grandwizard;

import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.source.SourceType;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.SpectraViewListener;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.core.wizards.spectroscopy.build.SpectraBoard;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.Pair;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroDataImpl;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.SpectrometerFeature;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;
import com.ralvadex.oceanview.energy.wizard.EnergyBoard;
import com.ralvadex.oceanview.grandwizard.wizard.IntegratedPhotometricsWizardIterator;
import com.ralvadex.oceanview.photometry.wizard.PhotoBoard;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class IntegratedPhotometricsCommand implements SpectraViewListener {

    /**
     * Acquisition node picked in the wizard. rebuildAcquireDock uses it to re-post the acquire
     * view, and does nothing when it is null.
     */
    private DeviceAcquisitionNode acquire;
    /**
     * Reset to false at the start of each run and set by the first notifyViewComplete, so later
     * completion callbacks in the same run build nothing.
     */
    private boolean defend;

    /**
     * Classpath image shown beside the wizard pages.
     */
    private static final String WIZARD_PANEL_BACKGROUND_PATH = "com/ralvadex/oceanview/energy/resource/pure_energy.png";

    private DeviceNode dn[];
    private Node spectrum;
    private ProcessorNode photometryTarget;
    private ProcessorNode energyTarget;
    /**
     * Spectrum id and label chosen for an existing source. When a new source is built it is not
     * set, so it keeps the previous run's value or null, and that value is what both boards
     * receive.
     */
    private Pair<Integer, String> specType;

    /**
     * Refreshed with updateUI after a finished wizard.
     */
    private JPanel panel;

    public IntegratedPhotometricsCommand(JPanel panel) {
        this.panel = panel;
    }

    public void run() {
        // Registered before the device check so SpectraBoard can call notifyViewComplete, and
        // removed again on the empty-device exit.
        SpectraBoard.registerListener(IntegratedPhotometricsCommand.this);
        defend = false;
        dn = SourceManager.getAllNodes(new Class[]{
            SpectrometerFeature.class
        });
        // With no spectrometer there is nothing to offer, so no wizard is shown.
        if (dn.length == 0) {
            SpectraBoard.removeListener(this);
            return;
        }

        List<DeviceNode> sourceNodes = new ArrayList<>();

        for (DeviceNode node : dn) {
            // IDR series devices are dropped by name prefix. The filtered array can be empty even
            // when dn is not, and the wizard still opens with it.
            if (!node.getName().startsWith(SourceType.getIDRSeries())) {
                sourceNodes.add(node);
            }
        }

        DeviceNode[] filter = sourceNodes.toArray(new DeviceNode[0]);
        WizardDescriptor.Iterator iterator = new IntegratedPhotometricsWizardIterator(filter);
        WizardDescriptor wizardDescriptor = new WizardDescriptor(iterator);

        wizardDescriptor.setTitleFormat(new MessageFormat("{0} ({1})"));
        wizardDescriptor.setTitle(NbBundle.getMessage(IntegratedPhotometricsCommand.class, "LBL_integrated_photometrics_wizard_title"));
        wizardDescriptor.putProperty("WizardPanel_image", ImageUtilities.loadImage(WIZARD_PANEL_BACKGROUND_PATH, true));
        // The pages read these values by key from the same descriptor.
        wizardDescriptor.putProperty("AVAILABLE_SOURCES", filter);

        // The spectrum node is used to communicate to the pages
        // the presence of spectra
        spectrum = new AirradianceNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD));
        wizardDescriptor.putProperty("SPECTRUM_FEATURE", spectrum);
        wizardDescriptor.putProperty("SPECTRUM_ACQUIRE", false);

        Dialog dialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);
        // Wizard descriptors are modal by default, so this call blocks until the dialog closes and
        // getValue below holds the option that closed it.
        dialog.setVisible(true);
        dialog.toFront();

        // Any close other than Finish, including closing the window, is handled as a cancel.
        boolean cancelled = wizardDescriptor.getValue() != WizardDescriptor.FINISH_OPTION;

        if (!cancelled) {
            DataSourceEnum choice = (DataSourceEnum) wizardDescriptor.getProperty("DATA_SOURCE_CHOICE");
            photometryTarget = (ProcessorNode) wizardDescriptor.getProperty("PHOTO_TYPE");
            energyTarget = (ProcessorNode) wizardDescriptor.getProperty("ENERGY_TYPE");
            
            // Only a Boolean changes the flag. A missing or differently typed value keeps the
            // current one, which starts false.
            Object energyProperty = wizardDescriptor.getProperty("ENERGY_SELECTED");
            if(null != energyProperty && energyProperty instanceof Boolean){
                energyEnabled = (boolean) energyProperty;
            }
            
            Object photometryProperty = wizardDescriptor.getProperty("PHOTOMETRY_SELECTED");
            
            if(null != photometryProperty && photometryProperty instanceof Boolean){
                photometryEnabled = (boolean) photometryProperty;
            }

            // Calling equals on choice needs DATA_SOURCE_CHOICE to have been stored by the pages
            // before Finish.
            if (choice.equals(DataSourceEnum.EXISTING_DATA_SOURCE)) {
                specType = (Pair<Integer, String>) wizardDescriptor.getProperty("SPECTRUM_TYPE");
                // The existing spectrum's processor node is looked up by id, and the completion
                // runs at once instead of waiting for a SpectraBoard callback.
                notifyViewComplete(WidgetNodeSearch.lookup(specType.getElement0()));
            } else { //create new data source
                buildSpectra(wizardDescriptor);
            }
            panel.updateUI();
        } else {
            cancelSpectra(wizardDescriptor);
        }
    }

    /**
     * Copies calibration data, collection area and integration time from the wizard into the
     * shared SpectraBoard, then asks it for an absolute irradiance spectrum on the chosen
     * acquisition.
     */
    private void buildSpectra(WizardDescriptor wizardDescriptor) {
        acquire = (DeviceAcquisitionNode) wizardDescriptor.getProperty("ACQUIRE_SETTING");
        SpectraBoard.getInstance().setCalbData((Data) wizardDescriptor.getProperty("CALIBRATION_FILE"));
        SpectraBoard.getInstance().setCollectionArea((CollectionArea) wizardDescriptor.getProperty("COLLECTION_AREA"));
        // The integration time property is handed over as text.
        SpectraBoard.getInstance().setIntegrateTime("" + wizardDescriptor.getProperty("INT_TIME_SETTING"));
        if (null != acquire) {
            SpectraBoard.getInstance().createAbsIrradiance(acquire.getID());
            acquire.regenerateFeatures();
        } else {
            // no spectrum is built, so no view will complete for this run
            SpectraBoard.removeListener(this);
        }

    }

    /**
     * Handles a cancelled wizard: stops listening, refreshes the acquisition node's features and
     * re-posts its acquire view.
     */
    private void cancelSpectra(WizardDescriptor wizardDescriptor) {
        SpectraBoard.removeListener(this);
        acquire = (DeviceAcquisitionNode) wizardDescriptor.getProperty("ACQUIRE_SETTING");
        if (null != acquire) {
            acquire.regenerateFeatures();
        }
        rebuildAcquireDock();
    }

    /**
     * Completion callback, also called directly for existing sources. It schedules the board
     * builds for the processor node that now carries the spectrum.
     */
    public void notifyViewComplete(final ProcessorNode processorNode) {
        if (defend == false) {
            defend = true;
            // Deferred onto the event dispatch thread, so the builds and the dock update run after
            // the current event finishes.
            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // Each enabled board gets the same processor node and spectrum type, with its
                    // own target node from the wizard.
                    if (true == photometryEnabled) {
                        new PhotoBoard().buildPhoto(processorNode, IntegratedPhotometricsCommand.this.photometryTarget, IntegratedPhotometricsCommand.this.specType);
                    }
                    if (true == energyEnabled) {
                        new EnergyBoard().buildEnergy(processorNode, IntegratedPhotometricsCommand.this.energyTarget, IntegratedPhotometricsCommand.this.specType);
                    }
                    // The acquire view is re-posted after the boards are built.
                    rebuildAcquireDock();
                    // Inside the anonymous Runnable, this refers to the Runnable, so getSelf
                    // supplies the outer command that was registered.
                    SpectraBoard.removeListener(getSelf());
                }
            });
        }
    }

    private void rebuildAcquireDock() {
        if (null == acquire) {
            return;
        }
        // Asks the graph organization, through its event bus, to add the acquire view for this
        // acquisition id.
        GraphOrganization.getInstance().getEventBus().post(new DataPair(EventBusMessage.add_ACQUIRE_VIEW(), acquire.getID()));

    }

    /**
     * Returns the command itself, so inner classes can name the registered listener.
     */
    public IntegratedPhotometricsCommand getSelf() {
        return this;
    }

    /**
     * Set from the wizard's selection properties and read when the completion runs.
     */
    private boolean energyEnabled = false;
    private boolean photometryEnabled = false;
}
