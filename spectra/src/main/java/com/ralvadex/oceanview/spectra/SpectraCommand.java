/*
 * Runs a device-acquisition wizard from run() and passes the values the wizard panels stored on
 * the WizardDescriptor to the SpectraBoard singleton, which builds the chosen spectrum feature for
 * the acquisition. run registers this object as a board listener before the dialog opens, and
 * notifyViewComplete later brings the reported view forward and unregisters it. Whether the wizard
 * was finished or cancelled, a stored acquisition has its features regenerated and an
 * add-acquire-view message posted on the graph event bus, keyed by its ID. String property keys
 * such as ACQUIRE_SETTING and SPECTRUM_FEATURE are the contract between this class and the wizard
 * panels.
 */
package com.ralvadex.oceanview.spectra;

import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.source.SourceType;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.SpectraViewListener;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.core.wizards.spectroscopy.build.SpectraBoard;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AbsorbanceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradDeviceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradFileNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.RadiantFluxNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.ReflectionNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.RirradianceNode;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.Pair;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;
import com.ralvadex.oceanview.spectra.nodes.QuickFluorescenceNode;
import com.ralvadex.oceanview.spectra.nodes.RamanNode;
import com.ralvadex.oceanview.spectra.nodes.ScopeDarkNode;
import com.ralvadex.oceanview.spectra.nodes.TransmissionNode;
import com.ralvadex.oceanview.spectra.wizard.SpectraWizardIterator;

import java.awt.Dialog;
import java.text.MessageFormat;

import javax.swing.JPanel;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Runs the new-acquisition wizard and turns the finished wizard's choices into SpectraBoard
 * features. The instance stays registered as a view listener until the first completed view is
 * reported, or until a cancelled run leaves no stored acquisition.
 */
public class SpectraCommand extends Thread implements SpectraViewListener {

    /**
     * Read from the ACQUIRE_SETTING property, and its ID keys every SpectraBoard create call and
     * the event-bus message.
     */
    private DeviceAcquisitionNode acquire;
    
    private WizardDescriptor.Iterator iterator;
    private JPanel panel;
    private Node node;
    
    /**
     * The panel is refreshed with updateUI after a finished wizard, and the node is handed to the
     * wizard iterator.
     */
    public SpectraCommand(JPanel panel, Node node) {
        this.panel = panel;
        this.node = node;
    }
    
    
    @Override
    public void notifyViewComplete(ProcessorNode pn) {
        // The cast expects the board to report only ViewNode instances, and any other
        // ProcessorNode throws ClassCastException here.
        final ViewNode vNode = (ViewNode) pn;
        // Work is deferred until the window system is ready, so focus requests are not made
        // against a UI that is not yet shown.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                // Only a TopComponent view is flashed and activated, but the listener is removed
                // for every view type.
                if (vNode.getView() instanceof TopComponent) {
                    TopComponent tc = (TopComponent) vNode.getView();
                    tc.requestAttention(true);
                    tc.requestActive();
                }
                // Removing here makes the listener one-shot, so the first completed view ends this
                // command's interest in the board.
                SpectraBoard.removeListener(SpectraCommand.this);
            }
        });
    }

    @Override
    public void run() {
        // Registering before any feature is created lets a view completion reported after the
        // create calls below reach notifyViewComplete.
        SpectraBoard.registerListener(this);
        //init wizard

        {
            //add sources, skipping IDR series devices
            DeviceNode[] dn = SourceManager.getAllNodes();
            // accept is sized for the worst case, cnt counts the kept devices, and filter then
            // copies the first cnt entries; with 5 devices of which 2 have IDR-series names,
            // accept has length 5, cnt ends at 3 and filter has length 3.
            DeviceNode[] accept = new DeviceNode[dn.length];
            int cnt = 0;
            for (int index = 0; index < dn.length; index++) {
                if (dn[index].getName().startsWith(SourceType.getIDRSeries())) {
                    continue;
                }
                accept[cnt] = dn[index];
                cnt++;
            }
            DeviceNode[] filter = new DeviceNode[cnt];
            for (int index = 0; index < filter.length; index++) {
                filter[index] = accept[index];
            }
            
            // The same filtered array goes to the iterator and, below, to the AVAILABLE_SOURCES
            // property, so panels can read it from either place.
            iterator = new SpectraWizardIterator(filter, node);
            WizardDescriptor wd = new WizardDescriptor(iterator);
            // In the wizard title format, {0} is replaced by the current step name and {1} by the
            // wizard title.
            wd.setTitleFormat(new MessageFormat("{0} ({1})"));
            wd.setTitle(NbBundle.getMessage(SpectraWizardIterator.class, "TTL_NewAcquisition_Wizard"));
	    wd.putProperty("WizardPanel_image", ImageUtilities.loadImage("com/ralvadex/spectrasuite/resources/images/wizard.png", true));
            wd.putProperty("AVAILABLE_SOURCES", filter);
            
            // The getValue check below relies on setVisible returning only after the wizard has
            // closed.
            Dialog dialog = DialogDisplayer.getDefault().createDialog(wd);
            dialog.setVisible(true);
            dialog.toFront();
        
            // Any close other than Finish, such as Cancel or closing the window, counts as
            // cancelled.
            boolean cancelled = (wd.getValue() != WizardDescriptor.FINISH_OPTION);

            if(!cancelled) {
                // If no acquisition was stored, acquire.getID() throws in whichever feature branch
                // matches.
                acquire = (DeviceAcquisitionNode) wd.getProperty("ACQUIRE_SETTING");
                // Unboxing a missing VIEW_POSITION throws NullPointerException.
                boolean combineView = (Boolean) wd.getProperty("VIEW_POSITION");
                if (combineView) {
                    // element0 is the integer id of the view to share, and it is set only when
                    // views are combined.
                    Pair<Integer, String> pair = (Pair) wd.getProperty("SPECTRUM_VIEW");
                    SpectraBoard.getInstance().setSharedId(pair.getElement0());
                }
                
                SpectraBoard.getInstance().setShareView(combineView);
                Node node = (Node) wd.getProperty("SPECTRUM_FEATURE");
                // The first matching type wins, and a node matching none of them creates no
                // feature, though the acquisition is still regenerated below.
                if (node instanceof ScopeDarkNode) {
                    SpectraBoard.getInstance().createScopeDark(acquire.getID(), false);
                } else if (node instanceof QuickFluorescenceNode) {
                    // Quick fluorescence uses the same scope-dark feature, but takes its peak flag
                    // from C_PEAK_SETTING instead of the fixed false.
                    SpectraBoard.getInstance().createScopeDark(acquire.getID(), (Boolean) wd.getProperty("C_PEAK_SETTING"));
                } else if (node instanceof AbsorbanceNode) {
                    SpectraBoard.getInstance().createAbsorbance(acquire.getID());
                } else if (node instanceof TransmissionNode) {
                    SpectraBoard.getInstance().createTransmission(acquire.getID());
                } else if (node instanceof ReflectionNode) {
                    SpectraBoard.getInstance().createReflection(acquire.getID());
                } else if (node instanceof RamanNode) {
                    // The Raman and maximum wavelengths are stored on the board before
                    // createRamanShift is called.
                    SpectraBoard.getInstance().setRamanWavelength((Double) wd.getProperty("RAMAN_WAVELENGTH"));
                    SpectraBoard.getInstance().setMaxWavelength((Double) wd.getProperty("MAX_WAVELENGTH"));
                    SpectraBoard.getInstance().createRamanShift(acquire.getID(), (Boolean) wd.getProperty("C_RAMAN_PEAK_SETTING"));
                } else if (node instanceof RirradianceNode) {
                    // String concatenation turns any stored object, including null, into text.
                    SpectraBoard.getInstance().setColorTemp("" + wd.getProperty("SPECTRUM_TEMPERATURE"));
                    SpectraBoard.getInstance().createRelIrradiance(acquire.getID());
                } else if (node instanceof AirradianceNode || node instanceof RadiantFluxNode ||
                        node instanceof AirradFileNode || node instanceof AirradDeviceNode) {
                    // All four absolute-irradiance node types share one path: calibration data,
                    // collection area and integration time are set, then the feature is created.
                    SpectraBoard.getInstance().setCalbData((Data) wd.getProperty("CALIBRATION_FILE"));
                    SpectraBoard.getInstance().setCollectionArea((CollectionArea) wd.getProperty("COLLECTION_AREA"));
                    SpectraBoard.getInstance().setIntegrateTime("" + wd.getProperty("INT_TIME_SETTING"));
                    SpectraBoard.getInstance().createAbsIrradiance(acquire.getID());
                }
                // ACQUIRE_SETTING is read again, so the null check guards the regenerate-and-post
                // step even when no feature branch ran.
                acquire = (DeviceAcquisitionNode) wd.getProperty("ACQUIRE_SETTING");
                if (null != acquire) {
                    acquire.regenerateFeatures();
                    GraphOrganization.getInstance().getEventBus().post(
                        new DataPair(EventBusMessage.add_ACQUIRE_VIEW(), acquire.getID()));
                }
                panel.updateUI();
            } else {
                // A cancelled wizard can still leave a stored acquisition, which then gets its
                // view and keeps the listener registered; without one, no view will ever be
                // reported, so the listener is dropped.
                acquire = (DeviceAcquisitionNode) wd.getProperty("ACQUIRE_SETTING");
                if (null != acquire) {
                    acquire.regenerateFeatures();
                    GraphOrganization.getInstance().getEventBus().post(
                        new DataPair(EventBusMessage.add_ACQUIRE_VIEW(), acquire.getID()));
                } else {
                    SpectraBoard.removeListener(this);
                }
            }
        }
    }
}
