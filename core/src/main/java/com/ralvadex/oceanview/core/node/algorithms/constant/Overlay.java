package com.ralvadex.oceanview.core.node.algorithms.constant;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.SourceControl;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SourceControlListener;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.GenericDataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputType;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.ArrayData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.interfaces.ArrayDataType;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;

import java.awt.Image;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import javax.swing.JPanel;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Acts as a background image allows for data element comparison.
 */
public final class Overlay extends AlgorithmNode implements SourceControlListener {


    /**
     * Initialize class.
     */
    public Overlay( int ID, NodeProvider np ) {
        super(ID, np);

        // Only slot 0 is ever used; every read and write of the input in this class goes through
        // inputs[0].
        inputs = new DataInput[1];
        inputs[0] = new GenericDataInput(ID, null);   //overlays have no inputs as defined by math algo so need to track output originator
        properties = new SourceControl(this);
        description = this.getVisualName() + ":" + ID;
        name = MathFactory.OVERLAY.toString();
        // The type name keeps only the last two digits of the ID, so ID 1234 gives "_34 (...)" and
        // IDs 34 and 134 share the same suffix.
        typeName = "_" + (ID % 100) + " (" + MathFactory.OVERLAY.getMenuName() + ")";
        setNodeName( name );
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Overlay"));
    }


    /**
     * Get the icon while node is not open.
    */
    @Override
    public Image getIcon( int i ) {

        Image img;
        //grey out icon if stale
        if (isStale()) {
            // A stale node shows the greyed data-sources icon until a capture clears the flag.
            img = ImageUtilities.loadImage( "com/ralvadex/oceanview/core/resources/icons/schematic/data_sources_128px.png", true );
            img = img.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), java.awt.Image.SCALE_SMOOTH);
        }
        else {
            img = ImageUtilities.loadImage( "com/ralvadex/oceanview/core/resources/icons/schematic/source_128px.png", true );
            img = img.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), java.awt.Image.SCALE_SMOOTH);
        }
       
        return img;
    }
    
     /**
     * Get the icon while node is open (hover over label).
     */
    public Image getOpenedIcon( int i ) {

        return getIcon(0);
    }


    /**
     * Get the data input.
     */
    @Override
    public DataInput[] getInputs() {

        return inputs;
    }


    /**
     * A new input has been added for processing.  This receives
     * processor data that is the result of an acquisition.
     */
    @Override
    public void newInput() {

        // Capture, unit rebinding and the held input all change under this lock, which snapShot
        // and applyContext also take.
        synchronized( this ) {
            DataInput dataIn;
            Data newData = null;
            //get output from producers linked from
            producer = producers.get(0);
            //data is never modified, so can be resused by consumers down the line
            Data data = producer.getData();
            
            //handle algorithms using overlay having different wavelength data
            if (null!= inputs[0] && null != inputs[0].getData()){
                // Only multi-array data can trigger rebinding. A held overlay whose x units no
                // longer match the incoming data gets a copy of the incoming axis and the new unit
                // descriptor, and no new capture is taken.
                if (data instanceof MultiArrayDataType ) {
                    UnitDescriptor uDesc = data.getNamedQuantity(0).getUnitDescriptor();
                    //new data coming in to overlay does not have same unit descriptor, overlay is stale
                    if (!ud.getUnitName().equals(uDesc.getUnitName())){
                        dataIn = inputs[0];
                        newData = dataIn.getData();
                        NamedQuantity nqEx = newData.getNamedQuantity( 0 );
                        NamedQuantity nq = data.getNamedQuantity(0);
                        axis = (double [])nq.getElements();
                        ((XunitConversionCompatable)nqEx).setElementArray(Arrays.copyOfRange(axis,0,axis.length));
                        nqEx.setUnitDescriptor(uDesc);
                        inputs[0] = DataInputManager.createDataInput( newData, InputType.ANY );
                        // The producer's data is consumed and the method returns before the
                        // capture step. A pending capture request stays set and no consumer is
                        // notified.
                        producer.removeData();
                        ud = uDesc;
                        return;
                     } 
                }
            }

            if (producers.isEmpty()) {
                return;

            }
            if (!captureData) {
                return;
            }

            // The capture request is one-shot and is cleared before the type checks, so GroupData
            // or a non-double array uses up the request without storing anything.
            captureData= false;            

            if (data instanceof GroupData){
                //do nothing for now
                return;

            }
            //point
            if (data instanceof ScalarDataType ) {

                // Get data from node
                scalar = (Double)data.getNamedQuantity( 0 ).getElements();
                // Pass data over to method to store data to view and add input to data object
                newData = new ScalarData( scalar,  lastTimestamp );
                // Scalar captures turn on the properties panel's point display; array and
                // multi-array captures turn it off.
                properties.setDisplay(true);
            }//spectrum
            else if (data instanceof ArrayDataType ) {

                Object myElements = data.getNamedQuantity( 0 ).getElements();
                String ce = myElements.getClass().getName();

                // "[D" is the JVM class name of double[]; any other element type is skipped.
                if (!ce.equals("[D"))// Checks to see if the elements are double data type (to avoid casting errors)
                {
                    return;
                }
                else
                {
                    // Get data from node
                    axis = (double[])data.getNamedQuantity( 0 ).getElements();
                    newData = new ArrayData( axis,  lastTimestamp );
                    // Pass data over to method to store data to view and add input to data object
                    properties.setDisplay(false);
                }
            }//multi-array
            else {
            // Get data from node
            axis = (double[])data.getNamedQuantity( 0 ).getElements();
            // Multi-array data is read as quantity 0 for the x axis and quantity 1 for the values.
            operands = (double[])data.getNamedQuantity( 1 ).getElements();
            newData = new SpectrumData( axis, operands, lastTimestamp );
            properties.setDisplay(false);
            }

            //Add input
            if (null == newData)
                return;

            // The captured copy carries the same acquisition ID as the source data.
            newData.setAcquisitionId(data.getAcquisitionId());

            //set Description same as node description from parent.
            newData.setDisplayDescription(description);
            //create Datainput and add Data to 1st element of inputs array
            if (data instanceof ScalarDataType ) //Point spectrum is data source to algo 
                inputs[0] =  DataInputManager.createDataInput(newData, InputType.SCALAR);
            else //spectral data source to algo (can not mix above for schematic checking
                inputs[0]= DataInputManager.createDataInput( newData, InputType.ANY );
            // The next call's unit check at the top of this method compares against this stored
            // descriptor.
            ud = inputs[0].getData().getNamedQuantity( 0 ).getUnitDescriptor();
            // Stale must be cleared before the icon is rebuilt, because getIcon picks the greyed
            // image from isStale.
            setStale(false);
            node.setImage(getIcon(0));
            scene.revalidate();
            // The producer's data is removed only after the copy is stored; evaluate then pushes
            // it to consumers.
            producer.removeData();
            // Get the data and store it
            evaluate();

        }
    }


    /**
     * Evaluate the processor node.
     */
    @Override
    public void evaluate() {

        // Nothing is sent while no input is held, for example after removeInputs.
        if (inputs[0] == null)
            return;
        Data data = inputs[0].getData();
        // Each call replaces output with a new DataOutput built from the held data, then notifies
        // every consumer.
        output = new DataOutput( ID, description, data );

        for (Iterator i = consumers.iterator(); i.hasNext();) {

            try {

                ((OutputConsumer)i.next()).newOutput();
            }

            catch (ConcurrentModificationException ex)
            {
                //will occur on rare occasion that consumer removes itself
                ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
                // A consumer that removes itself during notification is logged as a warning and
                // the loop moves on.
                continue;
            }
        }
    }

    /**
     * Resend the current input data to all consumers.
     */
    @Override
    public void applyContext( int i ) {

        //Get data and store it
        synchronized( this ) {

            // Works like evaluate, but under the node lock, and it also does nothing when there
            // are no consumers.
            if (consumers.isEmpty() || null == inputs[0])
                return;

            Data data = inputs[0].getData();

            output = new DataOutput( ID, description, data );

            for (Iterator n = consumers.iterator(); n.hasNext();) {

                try {

                    ((OutputConsumer)n.next()).newOutput();
                }

                catch (ConcurrentModificationException ex)
                {
                    //will occur on rare occasion that consumer removes itself
                    ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
                    continue;
                }
            }
        }
    }


    /**
     * Get the properties panel.
     */
    @Override
    public JPanel getProperties() {

        return properties;
    }


    @Override
    public void updateView() {

        properties.loadViewData(false);
    }


    /**
     * Get the types of inputs it accepts.
     */
    @Override
    public AvailableInputs getAvailableInputs() {

        return AvailableInputs.SINGLE;
    }


    /**
     * Overlay does not have any inputs, just need to keep reference to last output.
     *
     * @param oldName
     * @param name
     */
    @Override
    public void attachOperations(String oldName, String name) {

        super.attachOperations(oldName, name);
        // With a null name the base class still runs, but the label of the last selected node is
        // left unchanged.
        if (null == name)
            return;

        //set the name for the display of last selected node
        properties.setLabelSelectionB(name);

    }

    
     /**
     * Rename node
     * @param newName Name that you want to appear on the node
     */
    @Override
    public void renameNode(String newName) {

        // Consumers get the old and new names in the "name:ID" form, e.g. "Spectrum:7" for ID 7.
        String oldName = getPreviousName() + ":" + this.getID();
        OutputConsumer oc;
        NodeLink nodeLink;
        ProcessorNode pNode;
        for (Iterator i = getConsumers().iterator(); i.hasNext();) {

            oc = (OutputConsumer) i.next();
            nodeLink = (NodeLink) oc;
            pNode = (ProcessorNode) nodeLink.getConsumer();
            //if no defined function, attach node be incomplete, however, still needs node to be 
            //renamed on schematic
            if (null != pNode) {
                // View nodes are not told about the rename. Other consumers are told only when
                // they have an originator. This node is renamed either way.
                if (pNode instanceof ViewNode) {
                    continue;
                }
                if (null != pNode.getOriginator()) {
                    pNode.attachOperations(oldName, newName + ":" + this.getID());
                }
            }
        }

        setVisualName(newName);
        setDescription(newName + ":" + this.getID());
        //need to set name of node
        node.changeName(newName);
    }


    @Override
    public void setNodeName(String name) {

        properties.setRenameLabel(name);
    }


    /**
     * Get source node.
     */
    @Override
    public AlgorithmNode getSourceNode() {

        // An overlay is its own data source, so it returns itself.
        return this;
    }


    /**
     * Get the node GUI.
     */
    @Override
    public Connector getScene() {

        return scene;
    }


    @Override
    public void setOriginNode(ProcessorNode pNode) {

        parent = pNode;
    }


    /**
     * Get the origin name of the node if part of a target or other compound node.
     *
     * @return
     */
    @Override
    public ProcessorNode getOriginNode() {

        return parent;
    }


    /**
     * A snapshot of the data currently available on the data input to the processor node is desired
     * for use in the setup of another part of the data processor flowchart.
     * <p>
     * Take the data model, perform all the functions and capture this
     * data for use by some other part of downstream precessing.
     * <p>
     * If this node is overlay node, need to get results of this node
     * at the time of capture and send to all other nodes with data
     * currently that could use overlay data
    */
    @Override
    public void snapShot() {

        ProcessorNode vNode;
        synchronized( this )
        {
            //if node is down the execution path and corresponding acquisition completely finished (no data available in producers)
            if (producers.isEmpty()) {
                //get all consumers connected to overlay node
                for (Iterator i = consumers.iterator(); i.hasNext();) {

                    try {
                        OutputConsumer oc = (OutputConsumer) i.next();
                        NodeLink child = (NodeLink) oc;
                        vNode = (ProcessorNode) child.getConsumer();
                        //determine if view node
                        if (vNode instanceof ViewNode) {
                            if (((ViewNode) vNode).getDisplayName().startsWith("InnerView")) {
                                //inner views get their data from other views capturing manually,
                                //so if the user springs for another capture here, the inner views will
                                //be updated simultaneously.
                                continue;
                            }
                            //make view node aware of last captured name
                            ((ViewNode) vNode).updateCapture( description);
                            //add input of overlay to view node
                            addInputs( DataInputManager.findByName( description ) );
                        }
                    }
                    catch (ConcurrentModificationException ex) {
                        ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
                    }
                }
            }
            else    //has not finished execution yet, must force overlay to snapshot current data 
            //taken from execution
            {
                // The next newInput call that reaches the capture step stores the data arriving
                // then and clears this flag.
                captureData= true;
            }
        }
    }


    /**
     * Handles when trend is closed but the trend chart continues
     * to plot, even though the data processor menu is not present.
     *
     * @param description
     */
    public void removeTrend(String description) {

        properties.getView().removeTrendLine(description);
    }


    /**
     * Overlay session has ended.
     */
    public void removeInputs() {

        // After this, evaluate and applyContext send nothing until addInputs or a new capture
        // fills slot 0.
        for (int i=0;i<inputs.length;i++)
            inputs[i] = null;
    }


    /**
     * Add inputs to the overlay object.
     *
     * @param process
     */
    @Override
    public void addInputs(DataInput process ) {

        // A null input is ignored and the previously held input stays.
        if (null == process)
            return;
        inputs[0] = process;
        Data data = inputs[0].getData();
        if (data instanceof ScalarDataType ) {

            properties.setDisplay(true);
        }
        else
        {
            properties.setDisplay(false);
        }

        evaluate();
    }
  

    /**
     * Node is in a stale state.  Meaning spectrometer disconnected, etc.
     */
    public boolean isStale() {
        return stale;
    }


    /**
     * Set the node to a stale state.
     */
    public void setStale(boolean stale) {
        this.stale = stale;
    }


    @Override
    public void close() {

        super.close();

        properties.removeDisplay();
    }


    /**
     * Get the data input.
     */
    @Override
    public DataInput getInput() {

        return inputs[0];
    }


    /**
     * Get the help reference.
     */
    @Override
    public HelpCtx getHelpCtx() {

        return CoreHelpContexts.DATA_SOURCE;
    }


    /**
     * Properties for the algorithm node.
     */
    private SourceControl properties;

    /**
     * Parent procesor node that the overlay node descends
     * from if it has been captured during an experiment.
     */
    private ProcessorNode parent;

    protected double [] operands;
    protected double [] axis;
    protected double scalar;
    /**
     * Replaced by the stored data's unit descriptor at each capture; only its unit name is
     * compared.
     */
    private UnitDescriptor ud = new UnitDescriptor();
    /**
     * Set by snapShot while producers remain; cleared by the next newInput that reaches the
     * capture step.
     */
    private boolean captureData;
    //indicates if node has data input
    private boolean stale;
}
