/*
 * Represents one device acquisition as a processing node whose constructor derives the display
 * name from the acquisition features, builds the configuration dashboard and starts an acquisition
 * thread on the device's master thread. Each new data item passed to fireNewOutput is stored,
 * tagged with this node's ids and wrapped as the current output, and every registered consumer is
 * then notified. getData returns that output and, once per received CaptureState addressed to this
 * node, also creates a capture from it. The event-bus registration made in the constructor lasts
 * until close unregisters it, and renameNode needs setGraphNode to have been called first.
 */
package com.ralvadex.oceanview.core.node.acquisition;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.action.RemoveAcquisitionAction;
import com.ralvadex.oceanview.core.action.ViewAcquisitionDashboardAction;
import com.ralvadex.oceanview.core.dialogs.events.AcquisitionFeatureRemovedEvent;
import com.ralvadex.oceanview.core.dialogs.events.AcquisitionKilledEvent;
import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.dialogs.events.ActivityStateChangedEvent;
import com.ralvadex.oceanview.core.dialogs.listeners.AcquisitionControlListener;
import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.dialogs.AcquisitionConfigure;
import com.ralvadex.oceanview.core.node.algorithms.constant.CaptureFactory;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.RenameImpl;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dual.CaptureState;
import com.ralvadex.oceanview.core.threads.AcquisitionThread;
import com.ralvadex.oceanview.core.threads.DeviceMasterThread;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.core.ui.statusbar.CustomStatusBar;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;
import com.ralvadex.oceanview.driverlayer.data.SnRIGroupData;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.PropertyDescriptor;
import com.ralvadex.oceanview.driverlayer.utility.XAxisContext;

import java.awt.Image;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.nodes.Children;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * This is the representation of each sensor within TESS that matches the key of the Source manager 
 * Node (<code>DeviceNode</code> and <code>Feature</code>). Inside of the device node the end user 
 * will find their data acquisition features and settings.
 */
public class DeviceAcquisitionNode extends ProcessorNode implements AcquisitionControlListener {
    
    /**
     * sourceID and the feature list are assigned before finishSetup runs because finishSetup reads
     * both of them.
     */
    public DeviceAcquisitionNode(AcquisitionIdentifier acquisitionID, int sourceID, AcquisitionFeatureList featureList, NodeProvider np) {

        // The ID for any AcquisitionNode is the acquisition identifier
        super(Children.LEAF, acquisitionID.getIdentifier(), np);
        // finishSetup uses this id to look up the device node, both for the name and for the
        // master thread.
        this.sourceID = sourceID;
        // A null list makes finishSetup return early, so no dashboard and no thread are created.
        acquisitionFeatures = featureList;
        // Get the name to display
        finishSetup(acquisitionID);
        // Registration delivers CaptureState events to processCaptureState; close removes it. The
        // acquisition thread is already running at this point.
        GraphOrganization.getInstance().getEventBus().register(this);
    }
    
    
    
    /**
     * Walks the features to set the name, short description and x-axis unit, then builds the
     * dashboard and starts the acquisition thread, and only after that sets the default delay and
     * the name label.
     */
    private void finishSetup(AcquisitionIdentifier acquisitionID) {
    
        Feature feature;
        String mainFeatureKey;
        // Set the hover over text
        setHoverInformation(NbBundle.getMessage(DeviceAcquisitionNode.class, "TTH_Acquisition"));
        
        // With no feature list the method stops here, leaving dashboard and acquisitionThread
        // null.
        if (null == acquisitionFeatures)
            return;
        
        // Every feature that is a DataProducer and not a PropertyDescriptor can overwrite the name
        // and the x-axis unit, so the last matching feature in the list wins.
        for (AcquisitionFeatureList.Element entry : acquisitionFeatures.getElements()) {
        
            feature = entry.getFeature();

            // If this is not a PropertyDescriptor...
            if ((!(feature instanceof PropertyDescriptor)) && (feature instanceof DataProducer) ) {
                String fName = feature.getClass().getSimpleName();
                // The class name TECFeature is mapped to ThermoElectricCoolingFeature so that it
                // can match the main feature's persistence key in the contains check below.
                if (fName.equalsIgnoreCase("TECFeature"))
                   fName =  "ThermoElectricCoolingFeature";
                mainFeatureKey = acquisitionFeatures.getMainFeature().getPersistenceKey();
                 // When the main key names a spectrometer, the name comes from the device node's
                 // description, falling back to "Spectrometer", whichever feature is being
                 // visited.
                 if (mainFeatureKey.contains("SpectrometerFeature")) {
                    DeviceNode devNode = SourceManager.lookupNode(sourceID);
                    this.name = devNode.getDescription();
                    if (null == this.name)
                        this.name = "Spectrometer";
                    this.setShortDescription(devNode.getDisplayName());
                 }  else if (mainFeatureKey.contains(fName)) {

                    // Otherwise only a feature whose class name occurs in the main key sets the
                    // name. For example, a key "X:2" splits into two parts and "2" is not "0", so
                    // the name becomes the feature name followed by "2"; for "X:0" no suffix is
                    // added.
                    this.name = feature.getName();
                    String[] fragment = mainFeatureKey.split(":");
                    if (fragment.length == 2) {
                        if (( ! fragment[fragment.length-1].equals("0") )) {
                            this.name = this.name + fragment[fragment.length-1];
                        }
                        this.setShortDescription(feature.getDisplayName());
                    }                   
                }
                Properties pp = feature.getProperties();
                // The x-axis unit is stored under the XAxisUnit class object as its key, not under
                // a string.
                if (pp.containsKey(XAxisUnit.class)) {
                    examplarXAxis = (String)pp.get(XAxisUnit.class);
                }
            }
        }

        // The dashboard is built before the thread starts, and the thread's master thread comes
        // from the device node registered under sourceID.
        dashboard = new AcquisitionConfigure(this, acquisitionID, getAcquisitionFeatureList());
        DeviceMasterThread masterThread = SourceManager.lookupNode(sourceID).getMasterThread();

        acquisitionThread = new AcquisitionThread(masterThread, this, acquisitionFeatures);
        acquisitionThread.start();

    
        // These dashboard calls happen after the thread is already running.
        dashboard.setDefaultAcquisitionDelay();
        dashboard.getControlsPanel().setAcqNameLabel(name);
    }
    

    /**
     * Returns the icon for this acquisiton node.
     * @return - the icon for this acquisition node
     */
    @Override
    public Image getIcon(int index) {
        // The image is loaded on every call and scaled to the schematic node size taken from
        // ImagePreferences.
        Image image = ImageUtilities.loadImage(
                "com/ralvadex/oceanview/core/resources/icons/schematic/aquisition_control_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(),
                ImagePreferences.getSchematicNodeHeight(), 
                Image.SCALE_SMOOTH);
    }
    
    /**
     * Returns the icon for this acquisiton node when it is open.
     * @param index - the index of the acquisition control icon
     * @return - the icon with the specific index
     */
    public Image getOpenedIcon(int index) {
        // The opened state uses the same icon as the closed state.
        return getIcon(0);
    }

    /**
     * Returns the list of available operations that can be performed on this 
     * AcquisitionNode.
     *
     * @param context
     * @return the list of available operations
     */
    @Override
    public Action[] getActions(boolean context) {
        // The remove and view-dashboard actions are fetched through the actions' static get calls.
        return new Action[]{
                    RemoveAcquisitionAction.get(RemoveAcquisitionAction.class),
                    ViewAcquisitionDashboardAction.get(ViewAcquisitionDashboardAction.class)};
    }

    /**
     * Returns the source ID of the device from the DeviceAcquisitionNode
     * @return the sourceID of the device
     */
    public int getSourceID() {
        return this.sourceID;
    }

    /**
     * With inquiry true the user is asked to confirm, but only an explicit No cancels; closing the
     * dialog returns CLOSED_OPTION, which still kills the thread and returns true.
     */
    public boolean removeAcquisition(boolean inquiry) {
        if (inquiry) {
            int response = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                                                         NbBundle.getMessage(DeviceAcquisitionNode.class, "TXT_REMOVE_WARNING"),
                                                         NbBundle.getMessage(DeviceAcquisitionNode.class, "TTL_REMOVE_WARNING"),
                                                         JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (response == JOptionPane.NO_OPTION) 
                return false;
        }
        
        // This only marks the thread killed; unregistering from the event bus is left to close.
        if (null != acquisitionThread)
            acquisitionThread.setKilled(true);
        
        System.out.append("Acquisistion Node closing");
        return true;
    }

    /**
     * The state is passed on only when it differs from the thread's current state, which avoids a
     * repeated status-bar message. The delay is forwarded every time.
     */
    @Override
    public void acquisitionStateChanged(ActivityStateChangedEvent evt) {
        if (null != acquisitionThread) {
            if (!acquisitionThread.getActivityState().equals(evt.getState()))
                setAcquisitionState(evt.getState());
            acquisitionThread.setDelayMilliseconds(evt.getDelayMilliseconds());
        }
    }
    
    /**
     * FREE_RUNNING posts a valid message and any other state posts a warning, before the thread
     * receives the state; without a thread nothing happens.
     */
    public void setAcquisitionState(ActivityState state) {
        if (null != acquisitionThread) {
            // Spawn status bar message
            if (state.equals(ActivityState.FREE_RUNNING))
                CustomStatusBar.setValidMessage(ID, NbBundle.getMessage(DeviceAcquisitionNode.class, "TTL_Acquisition_Running"));
            else 
                CustomStatusBar.setWarningMessage(ID, NbBundle.getMessage(DeviceAcquisitionNode.class, "TTL_Acquisition_Paused"));
            acquisitionThread.setState(state);
        }
    }
    
    /**
     * Without a thread the node reports PAUSED.
     */
    public ActivityState getAcquisitionState() {
        if (null != acquisitionThread) {
            return acquisitionThread.getActivityState();
        } else {
            return ActivityState.PAUSED;
        }
    }
    
    /**
     * Only stored here for callers; nothing in this class reads postState.
     */
    public void setPostActivityState(ActivityState state) {
        this.postState = state;
    }
    
    public ActivityState getPostActivityState() {
        return this.postState;
    }
    
    /**
     * Requires lastData to be set, which fireNewOutput does before calling this. For acquisition
     * id 7 and a group of 5: element 0 gets this node's ID and description, elements 1–3 get ids
     * 70, 71 and 72, element 4 is left untouched, and elements 1 and 3 then have 70 and 72
     * appended to their descriptions.
     */
    public void decorateGroupData() {
        int idTag;
        int aID = lastData.getAcquisitionId();
        // The base for member ids is the acquisition id times ten.
        idTag = aID*10;
        if (lastData instanceof SnRIGroupData)  {
            
            int index = 1;
            
            // The first named quantity of group data holds the member Data objects.
            Data[] dGroup = (Data[])lastData.getNamedQuantity(0).getElements();
            
            dGroup[0].setId(ID);
            dGroup[0].setAcquisitionId(aID);
            dGroup[0].setDisplayDescription(getDescription());

            // The loop stops before the last element, which keeps its existing ids.
            for (; index < dGroup.length-1; index++ ) {
                dGroup[index].setId(idTag++);
                dGroup[index].setAcquisitionId(aID);
            }

            // Only odd indices have their newly assigned id appended to their display description.
            for (index = 1; index < dGroup.length-1; index+=2 ) {
                String dName = dGroup[index].getDisplayDescription();
                int dId = dGroup[index].getId();
                
                dGroup[index].setDisplayDescription(dName + dId);
            }
        }  
    }
    
    /**
     * Thread is marked killed, the same step removeAcquisition performs after confirmation.
     */
    @Override
    public void acquisitionKilled(AcquisitionKilledEvent evt) {
        if (null != acquisitionThread)
            acquisitionThread.setKilled(true);
    }
    
    @Override
    public void acquisitionFeatureRemoved(AcquisitionFeatureRemovedEvent evt) {
        // The event source must be the JPanel control to drop, otherwise the cast throws.
        dashboard.removeFeatureControl((JPanel)evt.getSource());
    }
    
    public void regenerateFeatures() {
        dashboard.generatePanels();
    }
    // ---------------------------------------------------------------------------
    // OutputProducer implementation
    // ---------------------------------------------------------------------------
    
    @Override
    public void addConsumer(OutputConsumer consumer) {
        // Locks the consumers collection itself, the same lock fireNewOutput holds while
        // notifying, so adding a consumer never overlaps with that iteration.
        synchronized (consumers) {
            consumers.add(consumer);
        }
    }
    
    
    @Override
    public void removeConsumer(OutputConsumer consumer) {
        // The consumer is deactivated before removal, under the same lock.
        synchronized (consumers) {
            consumer.setActive(false);
            consumers.remove(consumer);
        }
    }
    
    
    @Override
    public Data getData() {
        // Falls back to lastData until the first output exists. A pending capture is created once
        // from the returned data, and clearing the flag stops the next call from capturing again.
        Data thru = lastData;

        if (output != null) {
            thru = output.getData();
    
        }
        if (captured) {
            CaptureFactory cppf = new CaptureFactory();
            cppf.create(capState, thru);
            captured = false;
        }

        return thru;
    }


 
    /**
     * The event bus calls this for every posted CaptureState; only events whose id equals this
     * node's ID arm the capture.
     */
    @Subscribe
    public void processCaptureState(CaptureState cs) {
        if (ID == cs.getId()) {
            capState = cs;
            captured = true;
        }
    }
    
    public DataInput getDataInput() {
        // Wraps the latest raw data, which is null before any output.
        return new DataInput(ID, lastData);
    }
    
   
    /**
     * The order matters: check the unit, store and tag the data, post the alerts, wrap the output,
     * and only then notify consumers, so consumers see the decorated data.
     */
    public synchronized void fireNewOutput(Data outData) {
        UnitDescriptor uDescriptor = outData.getNamedQuantity(0).getUnitDescriptor();
        // An XAxisContext is posted only when the unit name of the first named quantity differs
        // from the last one seen. ud is then updated, so further data in the same unit posts
        // nothing.
        if (! ud.getUnitName().equals(uDescriptor.getUnitName())) {
            XAxisContext context = new XAxisContext(ID, XAxisUnit.fromString(uDescriptor.getUnitName()));
            GraphOrganization.getInstance().getEventBus().post(context);
            ud = uDescriptor;
        }
        AlgorithmManager.applyContext(getID());
        lastData = outData;
        // The acquisition id is set to this node's id before decorateGroupData, which reads it as
        // the base for member ids.
        lastData.setAcquisitionId(getID());
        decorateGroupData();
        for (DriverAlert alert : outData.getMetadata().getDriverAlerts()) {
            CustomStatusBar.setMessageWithPriority(ID, alert);
        }


         
        // A new output is built on every call, and getData prefers it over lastData.
        output = new DataOutput(ID, getDescription(), lastData);
        synchronized (consumers) {
            Iterator<OutputConsumer> iterator = consumers.iterator();
            // newOutput carries no data, so consumers are only told that new output exists.
            while (iterator.hasNext()) {
                iterator.next().newOutput();
            }
        }
       
    }
    
    public void newInput() {
    	
    }
    
  
    
    // ---------------------------------------------------------------------------
    // ProcessorNode functionality
    // ---------------------------------------------------------------------------
    
    
    /**
     * Get the configuration/dashboard panel.
     *
     * @return the dashboard panel for TESS
     */
    public JPanel getProperties() {
        // Refreshes the dashboard's UI before handing it out as the properties panel.
        dashboard.updateUI();
        return dashboard;
    }
    
    /**
     * Returns the name for this acquisition.
     * @return - the name for this acquisition
     */
    public String getFeatureName() {
        return featureName;
    }

    @Override
    public AvailableInputs getAvailableInputs() {
        return AvailableInputs.SINGLE;
    }


    @Override
	public void attachOperations(String previous, String name) {
		
	}
    
    public DeviceAcquisitionNode getAcquisistion() {
    	return this;
    }

    public Connector getScene() {
        return scene;
    }
    
    public AcquisitionFeatureList getAcquisitionFeatureList() {
        return acquisitionFeatures;
    }


    /**
     * Unit string taken from the last matching feature during setup, or null if none had one.
     */
    public String getExamplarXAxis() {
        return examplarXAxis;
    }

    @Override
    public void updateView() {
     
        // Refreshes the dashboard label with the current name.
        dashboard.getControlsPanel().setAcqNameLabel(name);

    }
    
    @Override
    public void close() {
        // Reverses the constructor's registration, after which no CaptureState events reach this
        // node.
        GraphOrganization.getInstance().getEventBus().unregister(this);
    }

    @Override
    public String getDescription() {
        
        // Uses the form visualName:ID, the same format renameNode passes to setDescription.
        return getVisualName() + ":" + ID;
    }
    
    /**
     * Must be called before renameNode, which calls node.changeName.
     */
    public void setGraphNode(Connector scene, GraphNode node) {
        this.scene = scene;
        this.node = node;
    }
     @Override
	public void renameNode(String name) {
		// Downstream processors that are not views and have an originator are told to re-key their
		// operations from the old description to the new one before the rename. For old name
		// "Acq", ID 3 and new name "Probe", they receive ("Acq:3", "Probe:3"), and the posted
		// bundle carries the bare names "Acq" and "Probe".
		String postName = name;
		String postPrev = getPreviousName();
		String previous = postPrev + ":" + this.getID();
		//attach operations
		for (OutputConsumer oc : this.getConsumers()) {
			// Each consumer is cast to NodeLink to reach the node on its right-hand side.
			NodeLink link = (NodeLink)oc;
			ProcessorNode right = (ProcessorNode)link.getConsumer();
			if (null != right && !(right instanceof ViewNode)) {
				if (null != right.getOriginator())
					right.attachOperations(previous, name + ":" + this.getID());
			}
		}
		//set the renamed values
		this.setVisualName(name);	
		this.setDescription(name + ":" + this.getID());

		//rename node
		node.changeName(name);
        RenameImpl bundle = new RenameImpl();
        bundle.setCommand(EventBusMessage.getRENAME_NODE());
        bundle.setPrevious(postPrev);
        bundle.setCurrent(postName);
        GraphOrganization.getInstance().getEventBus().post(bundle);

	}
	/**
	 * The delay goes to the dashboard control, truncated to an int (250.9 becomes 250), and only
	 * when a thread exists; the thread itself receives delays in acquisitionStateChanged.
	 */
	public void setAcquisitionDelay(double delay) {
	     if (null != acquisitionThread)
             dashboard.getControlsPanel().setDelayMilliseconds((int)delay);
	}
	
    public double getAcquisitionDelay() {
        return dashboard.getControlsPanel().getDelayMilliseconds();
    }
    
    @Override
    public FeatureIdentifier getMainFeatureID() {
        // Returns the main feature's identifier from the feature list.
        return acquisitionFeatures.getMainFeature();
    }
    
    protected int sourceID = 0;
    protected String featureName = null;
    protected String examplarXAxis;
    private AcquisitionConfigure dashboard;
    /**
     * Null when setup returned early, a case the state and kill methods check for.
     */
    protected AcquisitionThread acquisitionThread = null;
    /**
     * Null until the first fireNewOutput call.
     */
    protected DataOutput output = null;
    protected ActivityState postState;
    
    // Data recorded in the most recent daqAdapter
    private Data lastData = null;
    /**
     * Starts as a default descriptor and holds the last unit that fireNewOutput compared against.
     */
    private UnitDescriptor ud  = new UnitDescriptor();
    protected GraphNode node;
    protected Connector scene;
    private AcquisitionFeatureList acquisitionFeatures;
    /**
     * Set by processCaptureState and read by getData when it creates the capture.
     */
    protected CaptureState capState;
    /**
     * Set by processCaptureState and cleared by getData once the capture is created.
     */
    protected boolean captured;

}
