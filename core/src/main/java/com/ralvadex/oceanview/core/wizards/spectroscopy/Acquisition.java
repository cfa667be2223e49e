/*
 * Wizard step that picks or creates the acquisition for a device and shows a live preview of it.
 * readSettings resolves the device, either from the nodes given to the constructor or from the
 * SELECTED_SOURCE property. It then reuses or creates a DeviceAcquisitionNode, sets it to free
 * running and calls initView, which links a new graph view node to it and builds the panel's
 * preview. storeSettings hands the acquisition node, the view node and the integration time back
 * to the wizard. The fields dNode, acquisitionNode and vNode carry this state across repeated
 * visits to the step.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.interfaces.DisplayTypes;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;
import com.ralvadex.ooiutils.localization.Localization;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

/*
 *      Acquisition Panel
 */
public class Acquisition implements WizardDescriptor.Panel<WizardDescriptor> {

    private AcquisitionPanel component;

    public Acquisition() {
    }

    /**
     * With nodes given, readSettings always takes the device from nodes[0] instead of from the
     * wizard property.
     */
    public Acquisition(Node[] nodes) {
        this.nodes=nodes;
    }

    @Override
    public AcquisitionPanel getComponent() {
        // Created lazily on the first call and reused afterwards.
        if (component == null) {
            component = new AcquisitionPanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return CoreHelpContexts.ACQUISITION;
    }

    @Override
    public boolean isValid() {
        // Always valid, so this step never holds back the wizard's navigation on its own.
        return true;
    }

    @Override
    public final void addChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    protected final void fireChangeEvent() {
        Iterator<ChangeListener> it;
        synchronized (listeners) {
            // Copies the set under the lock and notifies outside it, so a listener can add or
            // remove listeners during stateChanged without touching the set being iterated.
            it = new HashSet<ChangeListener>(listeners).iterator();
        }
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            it.next().stateChanged(ev);
        }
    }

    private DeviceNode getSingleSource(WizardDescriptor settings) {
        // init from the single node....
        dNode = (DeviceNode) nodes[0];
        settings.putProperty("SELECTED_SOURCE",dNode);

        List<Feature> features=dNode.getFeatures();
        // Each qualifying feature overwrites MULTI_DEVICE, so the last primary auto-acquire
        // feature wins; if none qualifies, the property is left as it was.
        for (Feature f : features) {
            if ( (f.isPrimaryFeature()) && (f.isAutoAcquireRecommended()) ) {
                settings.putProperty("MULTI_DEVICE",f.getIdentifier());
            }
        }
        return dNode;
    }

    
    @Override
    public void readSettings(WizardDescriptor settings) {
        // based on the wizard setup - determine which device we need to load into...
        Node node=null; 
        if (null == nodes) {
            node = (Node) settings.getProperty("SELECTED_SOURCE");
            DeviceNode select = (DeviceNode) node;

            // a different device was selected, so the previous acquisition no longer applies
            if ( (null != dNode) && (!dNode.getDevice().getIdentificationString().equals(select.getDevice().getIdentificationString())) ) {
                acquisitionNode = null;
            }
            dNode=(DeviceNode) node;
        } else {
            // init from the single node....
            dNode=getSingleSource(settings);            
        }
        
        setExperiment((Node) settings.getProperty("SPECTRUM_FEATURE"));
        // An acquisition node kept from an earlier visit ends setup here, so no new acquisition or
        // view is created.
        if (null != getAcquisitionNode()) {
            return;
        }

        // SPECTRUM_ACQUIRE must hold a non-null Boolean, because acquireUsage.equals is called on
        // it below.
        acquireUsage = (Boolean) settings.getProperty("SPECTRUM_ACQUIRE");
        FeatureIdentifier selectFid = (FeatureIdentifier) settings.getProperty("MULTI_DEVICE");
        FeatureIdentifier fID=null;

        List<Feature> deviceFeatures=dNode.getFeatures();
        for (Feature feature:deviceFeatures) {
            if (feature.isPrimaryFeature() && feature.isAutoAcquireRecommended()) {
                fID=feature.getIdentifier();
                // Identifiers are compared by identity. fID ends as the match for selectFid if
                // there is one, otherwise the last qualifying feature, otherwise null; for
                // example, qualifying features A and B with selectFid null give B.
                if (selectFid == fID) {
                    break;
                }
            }
        }
        AcquisitionFeatureList features = AcquisitionFeatureList.buildFeatureList(dNode.getFeatures(), fID);

        // The true branch reuses where it can: first the SELECTED_SPECTROMETER property, then an
        // existing acquisition for fID, and only then a new one. The false branch always creates a
        // new one.
        if (acquireUsage.equals(true)) {
            acquisitionNode = (DeviceAcquisitionNode) settings.getProperty("SELECTED_SPECTROMETER");
            if (null == getAcquisitionNode()) {
                // reuse an existing acquisition for this feature, if any...
                acquisitionNode = AcquisitionManager.findByFeatureId(fID);
                if (null == getAcquisitionNode()) {
                    createNewAcquisition(features);
                }
            }
        } else {
            // Acquisition is supposed to be something new...
            createNewAcquisition(features);
        }
        // Posted with the acquisition node's ID before initView builds the preview view.
        GraphOrganization.getInstance().getEventBus().post(new DataPair(EventBusMessage.remove_AQUIRE_VIEW(), acquisitionNode.getID()));

        // Applied to reused nodes as well as new ones.
        acquisitionNode.setAcquisitionState(ActivityState.FREE_RUNNING);
        initView();
    }

    @Override
    public void storeSettings(WizardDescriptor settings) {
        // Nothing is written until an acquisition node exists and has data, so the wizard's
        // earlier property values stay in place.
        if (null == getAcquisitionNode()) {
            return;
        }
        Data dd = getAcquisitionNode().getData();
        if (null == dd) {
            return;
        }

        Double intTime= Localization.parseLocalizedDouble(dd.getMetadata().getProperty(FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey()));

        settings.putProperty("ACQUIRE_SETTING", getAcquisitionNode());
        settings.putProperty("VIEW_SETTING", vNode);
        settings.putProperty("INT_TIME_SETTING", intTime);
    }

    public void initView() {
        // The preview's display method comes from the device ID and the main feature, while the
        // linked view node itself is always a 2D graph.
        DisplayMethod dm = new DisplayTypes(dNode.getID(), getAcquisitionNode().getMainFeatureID()).getMethod();

        // attach the ViewWidget to the AcquisitionWidget...
        NodeLink nl=new NodeLink();
        getAcquisitionNode().addConsumer(nl);
        nl.addProducer(getAcquisitionNode());

        vNode = ViewManager.createViewNode("InnerViewAcqure1" + getAcquisitionNode().getID(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        nl.addConsumer(vNode);
        vNode.addProducer(nl);

        // attach the ViewWidget to the PreviewPanel...
        getComponent().generatePanels(getAcquisitionNode());
        getComponent().generatePreview(dm, vNode);
    }

    // redraws and rescales the preview graph
    Action updateFlashAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // scale the the new data in the current mode...
            getComponent().getPreview().scaleGraph();
        }
    };

    /**
     * Null after the no-argument constructor, which sends readSettings down the SELECTED_SOURCE
     * path.
     */
    private Node[] nodes;
    private DeviceAcquisitionNode acquisitionNode;
    private ViewNode vNode;
    private Boolean acquireUsage;
    private Node experiment;
    private DeviceNode dNode;

    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);

    private void createNewAcquisition(AcquisitionFeatureList features) {
            acquisitionNode = AcquisitionManager.createAcquisitionNode(dNode.getID(),features);
            // add a point for GUI display, although not necessary to set display point, as the graph layout may handle this.
            getAcquisitionNode().setPoint(new Point(dNode.getPoint().x + 200, dNode.getPoint().y));
            // allow the ClusterPanel to set the location based on the binary tree layout...
            int yy = GraphOrganization.getInstance().getMaxRoomY(100, false);
            // y comes from getMaxRoomY(100, false) instead of from the device's own y.
            getAcquisitionNode().setPoint(new Point(dNode.getPoint().x + 200, yy));
            // Connects the device to the new acquisition and revalidates the scene so the node is
            // shown.
            GraphOrganization.getInstance().uniConnect(dNode, getAcquisitionNode());
            getAcquisitionNode().setAcquisitionState(ActivityState.FREE_RUNNING);
            GraphOrganization.getInstance().sceneValidate();
    }

    /**
     * @return the experiment
     */
    public Node getExperiment() {
        return experiment;
    }

    /**
     * @param experiment the experiment to set
     */
    public void setExperiment(Node experiment) {
        this.experiment = experiment;
    }

    public void regeneratePanels() {
        // Builds a fresh link and view node on every call, as initView always does.
        initView();
    }

    /**
     * @return the acquisitionNode
     */
    public DeviceAcquisitionNode getAcquisitionNode() {
        return acquisitionNode;
    }

}
