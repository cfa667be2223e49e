/*
 * Shared base for graph processing nodes. Construction registers the node with the option
 * preferences and the graph event bus, and close() removes both registrations. newInput() reads
 * the first producer into lastData and lastTimestamp and keeps pureAxis, an x-axis copy sized to
 * the data buffer. setDataAxis() later stamps output data with that axis, the input's Y bounds and
 * any capture recorded by processCaptureState(). propertyChange() rebuilds the number formats from
 * preferences, and renameNode() broadcasts a rename on the event bus.
 */
package com.ralvadex.oceanview.core.node.algorithms;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.CaptureFactory;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.RenameImpl;
import com.ralvadex.oceanview.core.node.view.dual.CaptureState;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputType;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.nodes.Children;
import org.openide.util.Lookup;

/**
 * Base for processing nodes in the graph. It subscribes to the preferences and the event bus when
 * constructed, so close() must run to undo those registrations.
 */
public abstract class AlgorithmNode extends ProcessorNode implements PropertyChangeListener {
    /**
     * Most recent data taken from the first producer in newInput; it can be null when the producer
     * had none.
     */
    protected Data lastData;
    /**
     * Updated only from non-null data, so a later null input leaves the previous timestamp in
     * place.
     */
    protected Timestamp lastTimestamp;

    public abstract void applyContext(int id);
    public abstract DataInput[] getInputs();
    public abstract void evaluate();
    
    public AlgorithmNode(int ID, NodeProvider np) {
        super(Children.LEAF, ID, np);
        OptionPreferences prefs =  Lookup.getDefault().lookup(OptionPreferences.class);
        prefs.addPropertyChangeListener(this);
        GraphOrganization.getInstance().getEventBus().register(this);
        // Loads cntFormat and wlFormat from the preferences at once; it runs after the field
        // initializers, so the defaults declared below are replaced here. The event argument is
        // ignored, which is why null is accepted.
        propertyChange(null);
    }
    
    public void newInput() {
        // With no producer there is nothing to read, and lastData and producer keep their earlier
        // values.
        if(producers.isEmpty()) {
            return;
        }
        // Only the first producer is read; any others in the list are ignored here.
        producer = producers.get(0);
        lastData = producer.getData();
        if(null != lastData) {
            lastTimestamp = lastData.getTimestamp();
        }
        if((Object) lastData instanceof MultiArrayDataType) {
            // Allocated once, with the buffer size of the first multi-array data seen; later
            // inputs replace it through the copy below.
            if(null == pureAxis) { //established the capacity of the x axis
                pureAxis = new double[lastData.getBufferSize()];
            }
            NamedQuantity origin = lastData.getNamedQuantity(0);
            if(origin instanceof XunitConversionCompatable) {
                XunitConversionCompatable conversion = (XunitConversionCompatable) origin;
                // Seeds the origin lengths from the quantity's own values the first time, so the
                // copy below has a source.
                if((null == conversion.getOriginLengths()) && (origin instanceof DoubleArrayProvider)) {
                    conversion.setOriginLengths(((DoubleArrayProvider) origin).getAsDoubleArray());
                }
                try {
                    // copyOfRange trims or zero-pads to the buffer size: 2048 origin lengths with
                    // a buffer of 1024 keep the first 1024 values, while 500 values with a buffer
                    // of 1024 end in 524 zeros. Null origin lengths throw NullPointerException,
                    // which is caught below and leaves pureAxis unchanged.
                    pureAxis = Arrays.copyOfRange(conversion.getOriginLengths(), 0, lastData.getBufferSize());
                }
                catch(IllegalArgumentException | ArrayIndexOutOfBoundsException | NullPointerException ie){
                    Logger.getLogger(AlgorithmNode.class.getName()).severe(ie.getLocalizedMessage());
                }
            }
        }
    }
    
    public void close() {
        Lookup.getDefault().lookup(OptionPreferences.class).removePropertyChangeListener(this);
        try {
            // Guava's EventBus throws IllegalArgumentException for an object that is not
            // registered, so a second close() is logged rather than thrown.
            GraphOrganization.getInstance().getEventBus().unregister(this);
        }
        catch(IllegalArgumentException ie){
            Logger.getLogger(AlgorithmNode.class.getName()).log(Level.SEVERE, ie.getLocalizedMessage());
        }
    }
    
    public void addProducer(InputProducer producer) { producers.add(producer); }
    public void addConsumer(OutputConsumer consumer) { consumers.add(consumer); }
    public Data getData() {
        // Null until a subclass assigns output.
        if(output != null) return output.getData();
        return null;
    } 
    
    @Subscribe 
    public void processCaptureState(CaptureState cs) {
        // The bus delivers every CaptureState to every registered node; only the node whose ID
        // matches keeps it, and setDataAxis consumes it once.
        if(ID == cs.getId()) {
            capState = cs;
            captured = true;
        }
    }
    /**
     * Replaces the previous name in the originator list with the new one
     * @param previous String oldName
     * @param text String newName
     */
    public void attachOperations(String previous, String text) { 
        // Locked on the node, so the remove and add on the originator happen as one step for
        // callers that also lock on this node.
        synchronized(this) {
            if(null != previous && !previous.equals("")) {
                if (null != getOriginator()) {
                    getOriginator().remove(previous);
                    getOriginator().add(text);
                }

            }
            else {
                if(null != getOriginator()){
                    if(getOriginator().contains(" ")) {
                        getOriginator().remove(" ");
                    }
                    getOriginator().add(text);
                }
            }
        }
    }

    /**
     * @return the types
     */
    public InputType[] getInputTypes() {
        return types;
    }
    
    /**
     * Loops over types.length but indexes inputs, so both arrays must be set and of equal length;
     * returns an empty array when no input has the type.
     */
    public DataInput[] getInputsOfType(InputType type) {
        Vector<DataInput> retval = new Vector<>();
        for(int i = 0; i < types.length; i++) {
            if(inputs[i].getType() == type) retval.add(inputs[i]);
        }
        return retval.toArray(new DataInput[0]);
    }
    
    public void setGraphNode(Connector scene, GraphNode node) {
        this.scene = scene;
        this.node = node;
    }
    
    /**
     * Walks producer links upstream and adds the ID of a DeviceAcquisitionNode parent to the set.
     * At each level the loop stops at a direct acquisition parent, but any non-acquisition parent
     * listed before it is searched first, so a branching graph can add several IDs.
     */
    public void acquisitionProducer(ProcessorNode node, Set<Integer> list) {
        if(null == node) return;
        if(null == node.getProducers()) return;
        for(int index = 0; index < node.getProducers().size(); index++) {
            NodeLink link = (NodeLink) node.getProducers().get(index); //get the node link
            ProcessorNode parent = (ProcessorNode) link.getProducer(); // get the parent node
            if(parent instanceof DeviceAcquisitionNode) { //the parent node is the acquisition node.
                list.add(parent.getID());
                break;
            }
            else {
               acquisitionProducer(parent, list); // recurse to the parent node.
            }
        }
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        // A null preference falls back to a fixed pattern; a non-null pattern that DecimalFormat
        // rejects throws IllegalArgumentException out of this method.
        String value = Lookup.getDefault().lookup(OptionPreferences.class).getIntensityFormat();
        if(null == value) cntFormat = new DecimalFormat("0.0000000E0");
        else cntFormat = new DecimalFormat(value);
        value = Lookup.getDefault().lookup(OptionPreferences.class).getAxisFormat();
        if(null == value) wlFormat = new DecimalFormat("0.##");
        else wlFormat = new DecimalFormat(value);
    }
    
    public void renameNode(String name) {
        RenameImpl bundle = new RenameImpl();
        // Listeners receive the previous and new name through the bus; subclasses also update
        // their own labels and consumers.
        bundle.setCommand(EventBusMessage.getRENAME_NODE());
        bundle.setPrevious(previousName);
        bundle.setCurrent(name);
        GraphOrganization.getInstance().getEventBus().post(bundle);
    }

    /**
     * @return the acquisitionId
     */
    public int getAcquisitionId() {
        return acquisitionId;
    }
    
    public void setDataAxis(Data arrayData, double[] results) {
        // Only multi-array output gets axis handling; other data returns untouched, and a pending
        // capture stays pending.
        if(!((Object) arrayData instanceof MultiArrayDataType)) {
            return;
        }
        NamedQuantity wave = arrayData.getNamedQuantity(0);
        // The x units always come from xAxisUnits, which starts as a default UnitDescriptor.
        wave.setUnitDescriptor(xAxisUnits);
        UnitDescriptor yUnits = arrayData.getNamedQuantity(1).getUnitDescriptor();
        if((Object) lastData instanceof MultiArrayDataType) { //copy the Y scaling to preserve the axis for the algorithm output.
            // The input's preferred Y bounds are kept in maxYScale and minYScale and applied to
            // the output, and the output's first quantity, which must support origin lengths,
            // receives pureAxis.
            maxYScale = lastData.getNamedQuantity(1).getUnitDescriptor().getPreferredBoundMax();
            minYScale = lastData.getNamedQuantity(1).getUnitDescriptor().getPreferredBoundMin();
            yUnits.setPreferredBoundMax(maxYScale);
            yUnits.setPreferredBoundMin(minYScale);
            ((XunitConversionCompatable) wave).setOriginLengths(pureAxis);
        }
        // A capture set by processCaptureState is applied to this output only once, then cleared.
        if(captured) {
            new CaptureFactory().create(capState, arrayData);
            captured = false;
        }
        
    }
    //input types for the algorithm
    protected InputType[] types = null;
    //input rules for the types.
    protected DataInput[] inputs = null;
    /**
     * X-axis values for the current input, trimmed or padded to its buffer size; null until
     * multi-array data arrives.
     */
    protected double[] pureAxis;
    protected DataOutput output = null;
    protected GraphNode node;
    protected Connector scene;
    /**
     * Replaced in the constructor by propertyChange, so these patterns only matter before that
     * call.
     */
    protected DecimalFormat cntFormat = new DecimalFormat("0.000E0");
    protected DecimalFormat wlFormat = new DecimalFormat("0.##");
    /**
     * Y bounds copied from the last multi-array input in setDataAxis; 0.0 until then.
     */
    protected double maxYScale = 0.0;
    protected double minYScale = 0.0;
    /**
     * Set by subclasses from input data; 0 until then.
     */
    protected int acquisitionId = 0;
    /**
     * Appended to the name in subclass setNodeName labels; empty by default.
     */
    protected String typeName = "";
    protected String unitName;
    protected String abbrevName;
    protected UnitDescriptor xAxisUnits = new UnitDescriptor();
    protected CaptureState capState;
    /**
     * True between a matching CaptureState event and the next setDataAxis call on multi-array
     * output.
     */
    protected boolean captured;
}
