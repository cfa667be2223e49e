package com.ralvadex.oceanview.core.node.output;

import com.ralvadex.oceanview.core.dialogs.events.AcquisitionKilledEvent;
import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.dialogs.events.ActivityStateChangedEvent;
import com.ralvadex.oceanview.core.dialogs.listeners.OutputControlListener;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphNode;
import com.ralvadex.oceanview.core.node.output.dialogs.DeviceOutputControlPanel;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.threads.DeviceMasterThread;
import com.ralvadex.oceanview.core.threads.FeatureOutputThread;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.openide.nodes.Children;
import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;

/**
 * 
 * <p>
 * <b><code>DeviceOutputControlNode</code></b> represents the data output to a particular
 * device by utilizing the AcquisitionFeatureList whose features provide
 * FeatureContextProperties.
 * </p>
 * <p>
 * Incoming data from a selected source is written to the matching output control
 * property of the device.
 * </p>
 *
 */
public class DeviceOutputControlNode extends ProcessorNode implements TableModelListener, OutputControlListener  {

    /**
     * sourceID must resolve in SourceManager, because setup fetches that source's master thread.
     * Constructing the node also starts its output thread.
     */
    public DeviceOutputControlNode(int ID, int sourceID, AcquisitionFeatureList features, NodeProvider np ) {

        super(Children.LEAF, ID, np );

        this.featureList=features;
        /*
         * Source ID is the ID of the source node looked up in the SourceManager
         */
        this.sourceID = sourceID;

        // Must run after featureList and sourceID are assigned, because setup reads both.
        finishSetup();
    }

    // Dynamically loads detected device capabilities for output:
    // every property of a FeatureContextPropertiesHandler whose value type
    // passes the type filter becomes an output control
    private void setupOutputControls( Feature feature ) {

        // filter out certain FeatureContext types:
        Class[] typeFilter = new Class[] {Long.class,Integer.class, Short.class,
            Double.class,Float.class,Boolean.class,String.class};

        // Each key whose value type is on the filter list adds one OutputControlItem with no
        // source yet. Keys of other types, and keys whose type lookup throws, are skipped.
        FeatureControlPanel[] controlPanels = feature.getControls();
        for(int panelIndex=0;panelIndex<controlPanels.length;panelIndex++) {

            FeatureContext ctx = controlPanels[panelIndex].getCurrentContext();

            // the FeatureContexts of interest are FeatureContextPropertiesHandlers:
            if(ctx instanceof FeatureContextPropertiesHandler) {
                FeatureContextPropertiesHandler handler =
                        (FeatureContextPropertiesHandler)ctx;

                Properties props = handler.getContextProperties();
                Enumeration keys = props.propertyNames();
                while(keys.hasMoreElements())
                {
                    String key = (String)keys.nextElement();
                    try {
                        Class cls =  handler.getValueTypeForKey(key);

                        // The filter classes are all distinct, so a key matches at most once and
                        // yields at most one item.
                        for(int type=0;type<typeFilter.length;type++) {

                            if(typeFilter[type].equals(cls)) {
                                getOutputControls().add(new OutputControlItem(key, (FeatureContextPropertiesHandler)ctx, null));
                            }
                        }
                    } catch(FeatureContextPropertyException fcpe) {
                        // do nothing
                    }
                }
            }
        }
    }

    /**
     * The list is cleared first so that running setup again does not duplicate controls. Each
     * feature loads its persistence for this node ID before its controls are read.
     */
    private void finishSetup() {

        // Here we must iterate through the features from the AcquisitionFeatureList and determine
        // if the features provide output/FeatureContextProperties and then create our
        // output arrays
        getOutputControls().clear();

        // setup output controls for all valid outputs for this device:
        featureList.getElements()
            .stream()
            .map( element -> element.getFeature() )
            .map( feature -> { feature.loadPersistence(ID ); return feature; }  )
            .forEach( feature -> setupOutputControls(feature) );

        // The panel is built only after the control list has been filled.
        propertiesPanel = new DeviceOutputControlPanel(getOutputControls(), this, this, getID() ); 

        // The output thread works with the DeviceMasterThread of the source
        DeviceMasterThread masterThread = SourceManager.lookupNode(sourceID).getMasterThread();
        // The thread is started first and only then set to FREE_RUNNING.
        outputThread = new FeatureOutputThread(masterThread, this, featureList );
        //Start the thread, sleeps until it receives a notification.
        outputThread.start();
        outputThread.setState( ActivityState.FREE_RUNNING );
    }

    /**
     * Merges the properties of all controls. Items without a value add nothing, and a later item
     * with the same key overwrites an earlier one.
     */
    public Properties getContextProperties() {

        Properties retval = new Properties();

        Iterator<OutputControlItem> iter = getOutputControls().iterator();
        while(iter.hasNext()) {

            OutputControlItem item = iter.next();
            retval.putAll(item.getAsProperties());
        }

        return retval;
    }

    public void addSourceListener(OutputControlSourceListener l) {
        sourceListeners.add(l);
    }

    public void removeSourceListener(OutputControlSourceListener l) {
        sourceListeners.remove(l);
    }

    @Override
    public int getOutputID() {
        return sourceID;
    }

    @Override
    public Image getIcon(int type) {
        // The image is loaded on every call and scaled to the schematic node size.
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/output_128px.png",true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(),ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }

    public Image getOpenedIcon(int type) {
        return getIcon(0);
    }

    @Override
    public void close() {
        outputThread.setKilled(true);
        synchronized( outputThread )
        {
            outputThread.notify();
        }
    }

    // Put the AvailableInputs to MAX
    @Override
    public AvailableInputs getAvailableInputs() {
        return AvailableInputs.MAX;
    }
    

    @Override
    public JPanel getProperties() {
        return propertiesPanel;
    }

    // method called by scene to update the view when data is ready:
    public void newInput() {

        /* Setup new input for the outputs feature contexts property table */

        if(producers.isEmpty()) {
            return;
        }

        boolean needsPush=false;

        // get the latest data:
        for(int i=0;i<producers.size();i++) {

            // Every producer holding data is read and drained. lastData and producer end up as the
            // last such producer in list order.
            InputProducer prod = producers.get(i);
            Data data = prod.getData();
            if(null != data) {
                
                lastData=data;
                producer=prod;
                // Removing the data keeps the same Data from being applied again on the next call.
                prod.removeData();
                
                String producerID = data.getDisplayDescription();
                if(null != producerID) {

                    // Only the elements of the first named quantity are written to the controls.
                    Object elements = data.getNamedQuantity(0).getElements(); 

                    Iterator<OutputControlItem> iter = getOutputControls().iterator();
                    while(iter.hasNext()) {

                        OutputControlItem item = iter.next();

                        // try to match up producers by filename/category
                        // make sure to only load up the previously saved 
                        // persisted selection once
                        if ( producerID.equals( persistKey ) )
                        {
                            // persistKey is cleared right after the first match, so the persisted
                            // source is assigned at most once. It goes to the item being visited
                            // at that moment, which is the first item in the list.
                            item.setSource(persistKey);
                            persistKey="";
                        }
                        
                        if(producerID.equals(item.getSource())) {
                            
                            try {
                                item.setValue(elements);
                                needsPush = true;
                            } catch(FeatureContextPropertyException ex) {
                                // A failed write is logged, and the remaining controls are still
                                // updated.
                                Exceptions.printStackTrace(ex);
                            }
                        }
                    }
                }
            }
        }
        // Wake the output thread when a value was set
        if ( true == needsPush ) {
            
            // notify requires holding the thread's monitor, otherwise IllegalMonitorStateException
            // is thrown. The thread sleeps until it is notified.
            synchronized(outputThread)
            {
                outputThread.notify();
            }
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {

        // Any edit to the table also wakes the output thread so it pushes the values.
        synchronized( outputThread )
        {
            outputThread.notify();
        }
    }

    @Override
    public Data getData() {
        return lastData;
    }
    
    @Override
    public void attachOperations(String previous, String name) {

        // Controls bound to the previous name of a renamed source follow it to the new name.
        if(null != previous && null != name) {
            for(OutputControlItem item : getOutputControls()) {
                if(previous.equals(item.getSource())) {
                    item.setSource(name);
                }
            }
        }

        // Null names, names starting with "Device" and names already known are ignored. Each new
        // name is recorded once, and every source listener is told about it.
        if(null != name && false == name.startsWith("Device") && false == getOriginator().contains(name)) {

            originator.add(name);
            Iterator<OutputControlSourceListener> iter = sourceListeners.iterator();
            while(iter.hasNext()) {
                iter.next().dataSourceAdded(name);
            }
        }
    }

    public void setGraphNode( Connector scene, GraphNode node )
    {
        this.scene=scene;
        this.node=node;
    }

    @Override
    public void outputControlStateChanged(ActivityStateChangedEvent evt) {

        // The state and the delay are passed straight to the output thread.
        outputThread.setState( evt.getState() );
        outputThread.setDelayMilliseconds(evt.getDelayMilliseconds());
    }

    @Override
    public void outputControlKilled(AcquisitionKilledEvent evt) {
        outputThread.setKilled(true);
    }

    @Override
    public DeviceOutputControlNode getOutputControlNode() {
        return this;
    }

    public AcquisitionFeatureList getAcquisitionFeatureList( )
    {
        return featureList;
    }

    @Override
    public void renameNode( String name )
    {
        // The old name uses the same "name:ID" form as the description. For example, name "Out"
        // with ID 7 gives "Out:7".
        String previous = getPreviousName() + ":" + getID();
        
        for ( OutputConsumer oc : getConsumers() )
        {
            NodeLink link = (NodeLink)oc;
            ProcessorNode right = (ProcessorNode)link.getConsumer();
            // View nodes and consumers without an originator list are not told about the rename.
            if ( null != right && !(right instanceof ViewNode ) && null != right.getOriginator() )
                right.attachOperations( previous, name + ":" + getID() );
        }
                    
        this.setVisualName(name);
        this.setDescription(name + ":" + getID() );
        node.changeName(name);
    }
    
    @Override
    public void updateView() {
        
    }

    @Override
    public Connector getScene() {
        return scene;
    }
    
    public void setPersistSelection ( String key )
    {
        persistKey = key;
    }

    public Vector<OutputControlItem> getOutputControls() {
        return outputControls;
    } 
    
    // This string gets set to the source format from setPersistSelection.
    // This is set to "" once the matching source has been assigned
    private String persistKey="";
    // The ID of the source node
    protected int sourceID;
    // This represents all the output controls of the device
    private final Vector<OutputControlItem> outputControls = new Vector<>();
    // Listeners notified when a data source is added
    protected final Vector<OutputControlSourceListener> sourceListeners = new Vector<>();
    // The AcquisitionFeatureList of the device whose features provide the output controls
    private final AcquisitionFeatureList featureList;
    // The FeatureOutputThread is the thread that pushes the output control values to the device.
    private FeatureOutputThread outputThread;
    // This is for the Schematics view
    protected GraphNode node;
    // The place where we send events back to
    protected Connector scene;
    // This is the actual panel used to display the Properties for the DeviceOutputControlPanel
    protected DeviceOutputControlPanel propertiesPanel;
    // The last data input that came into this node
    protected Data lastData=null;

}
