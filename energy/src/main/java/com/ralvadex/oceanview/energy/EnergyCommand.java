/*
 * Runs the energy setup. run() registers this object as a SpectraBoard listener, offers each
 * spectrometer source whose name does not start with the getIDRSeries() prefix in a wizard, and
 * reads the wizard's properties once it closes. Finishing with an existing spectrum looks up the
 * chosen processor node and passes it straight to notifyViewComplete. Finishing with a new
 * spectrum hands the calibration, collection area and integration time to SpectraBoard to create
 * an absolute irradiance setup. notifyViewComplete queues the energy build on the event thread
 * using the target and specType fields that run() filled in, so those must be set before it is
 * called.
 */
package com.ralvadex.oceanview.energy;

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
import com.ralvadex.oceanview.energy.wizard.Energy;
import com.ralvadex.oceanview.energy.wizard.EnergyBoard;
import com.ralvadex.oceanview.energy.wizard.EnergyEnum;
import com.ralvadex.oceanview.energy.wizard.EnergyWizardIterator;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.text.MessageFormat;

import javax.swing.JPanel;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class EnergyCommand implements SpectraViewListener {

    /**
     * Acquisition node taken from the wizard's ACQUIRE_SETTING property; rebuildAcquireDock does
     * nothing while it is null.
     */
    private DeviceAcquisitionNode acquire;
    /**
     * Reentrance guard: the first notifyViewComplete after run() sets it, and later calls are
     * ignored until the next run() clears it.
     */
    private boolean defend;
    private static final String tPath = "com/ralvadex/oceanview/energy/resource/pure_energy.png";

    private DeviceNode[] dn;
    private Node spectrum;
    private ProcessorNode target;
    /**
     * Processor ID and spectra name picked from the existing-spectrum table; run() assigns it only
     * on the existing-spectrum path.
     */
    private Pair<Integer, String> specType;
    private JPanel panel;

    public EnergyCommand(JPanel panel) {
        this.panel = panel;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void run() {
        SpectraBoard.registerListener(this);
        defend = false;

        // search all source
        dn = SourceManager.getAllNodes(SpectrometerFeature.class);
        // With no spectrometer sources at all, the wizard is not shown and the listener is removed
        // again.
        if (dn.length == 0) {
            SpectraBoard.removeListener(this);
            return;
        }

        // Two passes: matching nodes are packed to the front of accept, then copied into an array
        // of exactly cnt entries. For example, three sources with one name matching the prefix
        // give cnt = 2 and a two-element filter.
        DeviceNode[] accept = new DeviceNode[dn.length];
        int cnt = 0;
        for (int index = 0; index < dn.length; index++) {
            if (!dn[index].getName().startsWith(SourceType.getIDRSeries())) { // not idr series
                accept[cnt] = dn[index];
                cnt++;
            }
        }

        DeviceNode[] filter = new DeviceNode[cnt];
        for (int index = 0; index < filter.length; index++) {
            filter[index] = accept[index];
        }

        WizardDescriptor wiz = new WizardDescriptor(new EnergyWizardIterator((Node[]) filter));
        wiz.setTitleFormat(new MessageFormat("{0} ({1})"));
        wiz.setTitle(NbBundle.getMessage(Energy.class, "Energy.main.title"));
        wiz.putProperty(WizardDescriptor.PROP_IMAGE, ImageUtilities.loadImage(tPath, true));

        /* puts all available sources into the wizard */
        wiz.putProperty("AVAILABLE_SOURCES", filter);

        // adds a spectrum node to the wizard props.
        spectrum = new AirradianceNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD));
        wiz.putProperty("SPECTRUM_FEATURE", spectrum);
        wiz.putProperty("SPECTRUM_ACQUIRE", false);

        // Reading getValue right after setVisible relies on the wizard dialog having closed by the
        // time setVisible returns.
        Dialog dialog = DialogDisplayer.getDefault().createDialog(wiz);
        dialog.setVisible(true);
        dialog.toFront();
        // Any outcome other than Finish, including closing the window, counts as cancelled.
        boolean cancelled = wiz.getValue() != WizardDescriptor.FINISH_OPTION;

        if (!cancelled) {

            EnergyEnum choice = (EnergyEnum) wiz.getProperty("ENERGY_CHOICE");
            target = (ProcessorNode) wiz.getProperty("ENERGY_TYPE");

            if (choice.equals(EnergyEnum.EXIST_ENERGY)) {

                specType = (Pair<Integer, String>) wiz.getProperty("SPECTRUM_TYPE");
                // Column 0 of the chosen row holds the processor ID, which is resolved to its node
                // and used as the completed view, so no new spectrum is built.
                notifyViewComplete(WidgetNodeSearch.lookup(specType.getElement0()));

            } else {
                buildSpectra(wiz);
            }
            // On the existing-spectrum path this runs before the build queued by
            // notifyViewComplete.
            panel.updateUI();

        } else {
            cancelSpectra(wiz);
        }
    }

    /**
     * Starts the process of building the necessary configurations to the
     * absolute irradiance setup.
     *
     * @param wizardDescriptor container
     */
    private void buildSpectra(WizardDescriptor wizardDescriptor) {

        // Without an acquisition node nothing can be configured, so the listener is dropped and no
        // irradiance setup is created.
        acquire = (DeviceAcquisitionNode) wizardDescriptor.getProperty("ACQUIRE_SETTING");
        if (null == acquire) {
            SpectraBoard.removeListener(this);
            return;
        }
        SpectraBoard.getInstance().setCalbData((Data) wizardDescriptor.getProperty("CALIBRATION_FILE"));
        SpectraBoard.getInstance().setCollectionArea((CollectionArea) wizardDescriptor.getProperty("COLLECTION_AREA"));
        // String concatenation turns the property into text; a missing property becomes the string
        // "null".
        SpectraBoard.getInstance().setIntegrateTime("" + wizardDescriptor.getProperty("INT_TIME_SETTING"));
        // The calibration data, collection area and integration time must already be set on
        // SpectraBoard before this call, which is keyed by the acquisition node's ID.
        SpectraBoard.getInstance().createAbsIrradiance(acquire.getID());

        if (null != acquire) {
            acquire.regenerateFeatures();
        }
    }

    private void cancelSpectra(WizardDescriptor wizardDescriptor) {
        // The listener is removed first, so no later view notification starts an energy build for
        // a cancelled wizard.
        SpectraBoard.removeListener(this);
        acquire = (DeviceAcquisitionNode) wizardDescriptor.getProperty("ACQUIRE_SETTING");
        if (null != acquire) {
            acquire.regenerateFeatures();
        }
        rebuildAcquireDock();
    }

    /**
     * Having a complete view and a target processor node, builds the energy
     * spectra connection.
     *
     * @param processorNode the processor node of the complete view
     */
    @Override
    public void notifyViewComplete(final ProcessorNode processorNode) {
        if (!defend) { // try to resolve reentrance problem
            defend = true;
            // The build is deferred to the event dispatch thread, and the listener is removed only
            // when the queued task runs.
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // target comes from the wizard's ENERGY_TYPE property, and specType comes from
                    // the existing-spectrum choice.
                    new EnergyBoard().buildEnergy(processorNode, target, specType);
                    rebuildAcquireDock();
                    SpectraBoard.removeListener(EnergyCommand.this);
                }
            });
        }
    }

    private void rebuildAcquireDock() {
        if (null == acquire) {
            return; // error
        }

        // Posts a DataPair of the add-acquire-view message and the acquisition ID on the shared
        // event bus.
        GraphOrganization.getInstance().getEventBus().post(
                new DataPair(EventBusMessage.add_ACQUIRE_VIEW(), acquire.getID()));
    }

}
