/*
 * Runs the spectroscopy setup wizard on its own thread and turns the wizard's results into a new
 * acquisition view. run registers this object with SpectraBoard and offers every source device
 * except those whose names start with the IDR series prefix. On finish it passes the chosen
 * feature's settings to one SpectraBoard create call and announces the acquisition on the graph
 * event bus. notifyViewComplete then brings the finished view to the front and unregisters this
 * listener.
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

public class SpectraCommand extends Thread implements SpectraViewListener
{   
    /**
     * The acquisition node the wizard stores under "ACQUIRE_SETTING"; run reads it again after the
     * feature is created.
     */
    private DeviceAcquisitionNode acquire;
    private WizardDescriptor.Iterator iterator;
    private JPanel panel;
    /**
     * The node handed to the wizard iterator; run shadows it with a local of the same name for the
     * selected feature.
     */
    private Node node;
    
    public SpectraCommand(JPanel panel, Node node)
    {
        this.panel = panel;
        this.node = node;
    }
    
    /**
     * The argument must be a ViewNode, or the cast throws ClassCastException. The window changes
     * and the unregistration are both queued through invokeWhenUIReady.
     */
    public void notifyViewComplete(final ProcessorNode processorNode)
    {
        final ViewNode vNode = (ViewNode)processorNode;
        WindowManager.getDefault().invokeWhenUIReady(new Runnable(){
            public void run()
            {
                // Only a view that is a TopComponent is flashed and activated; the listener is
                // removed either way.
                if ((Object)vNode.getView() instanceof TopComponent)
                {
                    TopComponent tc = (TopComponent)(Object)vNode.getView();
                    tc.requestAttention(true);
                    tc.requestActive();
                }
                SpectraBoard.removeListener(SpectraCommand.this);  
            }
        });
    }
    
    @Override
    public void run()
    {       
        SpectraBoard.registerListener(this);
        // get all source node in a list and send to wizard.
        DeviceNode[] dn = SourceManager.getAllNodes();
        // Two passes compact the list: with devices a, IDR-b and c, accept becomes [a, c, null]
        // with cnt 2, and filter is [a, c].
        DeviceNode[] accept = new DeviceNode[dn.length];
        int cnt = 0;
        for (int index = 0; index < dn.length; index++)
        {
            if(!dn[index].getName().startsWith(SourceType.getIDRSeries()))
            {
                accept[cnt] = dn[index];
                cnt++;
            }
        }
        DeviceNode[] filter = new DeviceNode[cnt];
        for (int index = 0; index < filter.length; index++)
        {
            filter[index] = accept[index];
        }
        
        iterator = new SpectraWizardIterator(filter, this.node);
        WizardDescriptor wd = new WizardDescriptor(iterator);
        // {0} will be replaced by WizardDesriptor.Panel.getComponent().getName()
        // {1} will be replaced by WizardDesriptor.Iterator.name()
        wd.setTitleFormat(new MessageFormat("{0} ({1})"));
        wd.setTitle(NbBundle.getMessage(SpectraWizardIterator.class, "TTL_NewAcquisition_Wizard"));
        wd.putProperty("WizardPanel_image", ImageUtilities.loadImage("com/ralvadex/spectrasuite/resources/images/wizard.png", true));
        wd.putProperty("AVAILABLE_SOURCES", filter);
        Dialog dialog = DialogDisplayer.getDefault().createDialog(wd);
        dialog.setVisible(true);
        dialog.toFront();
        // Any ending other than Finish, including closing the window, counts as cancelled.
        boolean cancelled = wd.getValue() != WizardDescriptor.FINISH_OPTION;

        if (!cancelled)
        {
            // take the settings and build the acquisition node;
            acquire = (DeviceAcquisitionNode)wd.getProperty("ACQUIRE_SETTING");
            // The wizard must store a Boolean here on finish; a missing value fails on unboxing.
            boolean combineView = (Boolean)wd.getProperty("VIEW_POSITION");
            if(combineView)
            {
                @SuppressWarnings("unchecked")
                Pair<Integer, String> pair = (Pair<Integer, String>)wd.getProperty("SPECTRUM_VIEW");
                // Only the first element of the selected view pair, its Integer id, is used as the
                // shared view id.
                SpectraBoard.getInstance().setSharedId(pair.getElement0());
            }
            SpectraBoard.getInstance().setShareView(combineView);
            //based on the feature selection
            Node node = (Node)wd.getProperty("SPECTRUM_FEATURE");
            // At most one create call runs, chosen by the selected node's type; a node of any
            // other type creates nothing, but the acquisition is still announced below.
            if(node instanceof ScopeDarkNode)
            {
                SpectraBoard.getInstance().createScopeDark(acquire.getID(), false);
            }
            else if (node instanceof QuickFluorescenceNode)
            {
                // Quick fluorescence uses the same scope-dark creation and passes the wizard's
                // peak setting where plain scope mode passes false.
                SpectraBoard.getInstance().createScopeDark(acquire.getID(), (Boolean)wd.getProperty("C_PEAK_SETTING"));
            }
            else if (node instanceof AbsorbanceNode)
            {
                SpectraBoard.getInstance().createAbsorbance(acquire.getID());
            }
            else if (node instanceof TransmissionNode)
            {
                SpectraBoard.getInstance().createTransmission(acquire.getID());
            }
            else if (node instanceof ReflectionNode)
            {
                SpectraBoard.getInstance().createReflection(acquire.getID());
            }
            else if (node instanceof RamanNode)
            {
                SpectraBoard.getInstance().setRamanWavelength((Double)wd.getProperty("RAMAN_WAVELENGTH"));
                SpectraBoard.getInstance().createRamanShift(acquire.getID(), (Boolean)wd.getProperty("C_RAMAN_PEAK_SETTING"));
            }
            else if (node instanceof RirradianceNode)
            {
                SpectraBoard.getInstance().setColorTemp(""+wd.getProperty("SPECTRUM_TEMPERATURE"));
                SpectraBoard.getInstance().createRelIrradiance(acquire.getID());
            }
            else if (node instanceof AirradianceNode || node instanceof RadiantFluxNode
                    || node instanceof AirradFileNode || node instanceof AirradDeviceNode)
            {
                // All four absolute irradiance variants share one creation path, fed with
                // calibration data, collection area and integration time from the wizard; the time
                // is passed on as a string.
                SpectraBoard.getInstance().setCalbData((Data) wd.getProperty("CALIBRATION_FILE"));
                SpectraBoard.getInstance().setCollectionArea((CollectionArea) wd.getProperty("COLLECTION_AREA"));
                SpectraBoard.getInstance().setIntegrateTime(""+wd.getProperty("INT_TIME_SETTING"));
                SpectraBoard.getInstance().createAbsIrradiance(acquire.getID());
            }
            
            // Re-reads the acquisition node and, when there is one, regenerates its features and
            // posts an add-acquire-view message carrying its id.
            acquire = (DeviceAcquisitionNode)wd.getProperty("ACQUIRE_SETTING");
            if(null != acquire)
            {
                acquire.regenerateFeatures();
                GraphOrganization.getInstance().getEventBus().post(new DataPair(EventBusMessage.add_ACQUIRE_VIEW(), acquire.getID()));
            }
            panel.updateUI();
        }
        else
        {
            // Even after a cancel, an acquisition node the wizard stored is regenerated and
            // announced the same way, but no feature is created and the panel is not refreshed.
            acquire = (DeviceAcquisitionNode)wd.getProperty("ACQUIRE_SETTING");
            if(null != acquire)
            {
                acquire.regenerateFeatures();
                GraphOrganization.getInstance().getEventBus().post(new DataPair(EventBusMessage.add_ACQUIRE_VIEW(), acquire.getID()));
            }
        }
    }
}
