package com.ralvadex.oceanview.core.node.algorithms;

import com.ralvadex.oceanview.core.dialogs.InconsistentXAxisCardinalityPanel2;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.DualControl2;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubBlankControl;
import com.ralvadex.oceanview.core.node.algorithms.listeners.DualControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.algorithms.numeric.Interpolate;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;
import com.ralvadex.ooiutils.localization.Localization;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;
import org.openide.windows.WindowManager;

/**
 * Base for nodes that combine two inputs (operand 0 and operand 1). newInput stores each incoming
 * data set in the slot matching its source. Once two data sets have been accepted and pass the
 * x-axis checks, evaluate() runs.
 */
public abstract class DualAlgorithm extends AlgorithmNode implements DualControlListener {

    protected double[][] operands;
    protected double[][] axis;
    protected double[] scalar;
    protected DualControl2 properties;
    protected SubControlListener paramControl;
    protected Data groupData;

    /**
     * Possible states of the inputs
     */
    protected enum StateTypes {
        SCALAR, ARRAY, MULTI, GROUP, UNKNOWN,
    }

    /**
     * Possible combinations of input states
     */
    protected enum DataTypes {
        DUAL_SCALAR, SCALAR_MULTI, MULTI_SCALAR, DUAL_MULTI, GROUP_MULTI,
        GROUP_SCALAR, SCALAR_GROUP, ARRAY
    }

    /**
     * This is the base constructor for a dual operand algorithm
     *
     * @param id
     * @param np
     * @param swapEnable
     */
    public DualAlgorithm(int id, NodeProvider np, boolean swapEnable) {

        super(id, np);
        operands = new double[MAX_OPERANDS][];
        axis = new double[MAX_OPERANDS][];
        scalar = new double[MAX_OPERANDS];
        properties = new DualControl2(this, swapEnable);

        // Registered here and unregistered in close(). Every constructed node must be closed to
        // release the panel from the event bus.
        GraphOrganization.getInstance().getEventBus().register(properties);

        // Placeholder control until applyControlParameters supplies the real one.
        paramControl = new SubBlankControl();
        properties.addParameterControls(paramControl);
    }

    /**
     * Here we persist all the parameters that are unique to the control but are
     * not actually changed by the control. This allows the control to display
     * the values correctly if reopened
     *
     * @param values
     */
    @Override
    public void persistParameters(AlgorithmParameters values) {
        // this will persist settings unique to the controls, for example last 
        // open directory for export
        paramControl.writeParameters(values);

        // this will persist the remember mode settings
        properties.loadPersistData(values);
    }

    /**
     * This is where we inject the containers of the control widgets back into
     * the algorithm properties
     *
     * @param controls
     */
    @Override
    public void applyControlParameters(SubControlListener controls) {
        paramControl = controls;
        properties.addParameterControls(controls);
    }

    /**
     * This is where we get any parameters unique to the control that we don't
     * handle on the apply
     *
     * @param values
     */
    @Override
    public void writeParameters(AlgorithmParameters values) {
        paramControl.writeParameters(values);
    }

    /**
     * This is where we read the parameters from the parameter control
     *
     * @param apply
     */
    @Override
    public AlgorithmParameters readParameters(boolean apply) {

        if (null != paramControl) {
            return paramControl.readParameters(apply);
        }

        // Null only if no parameter control has been set.
        return null;
    }

    /**
     * this is called just before the node is destroyed. It helps to do any
     * clean-up necessary
     */
    @Override
    public void close() {
        super.close();

        // unregister the event bus listener
        GraphOrganization.getInstance().getEventBus().unregister(properties);

        properties.removeDisplay();
    }

    /**
     * This is where we return an array of inputs. The array length depends upon
     * the maximum number of inputs.
     *
     * @return
     */
    @Override
    public DataInput[] getInputs() {
        return inputs;
    }

    /**
     * Remove the data provider from the input list and reset the producer
     * count when fewer than two producers remain.
     *
     * @param produce
     */
    @Override
    public void removeProducer(InputProducer produce) {
        super.removeProducer(produce);
        // With fewer than two producers a half-counted pair must not trigger evaluation later, so
        // the count restarts.
        if (getProducers().isEmpty() || getProducers().size() == 1) {
            producerCount = 0;
        }
    }
    
    protected ProcessorNode getLatestInputNode() {
        
        Vector<ProcessorNode> inputNodeCollection = new Vector<ProcessorNode>();
        Iterator<InputProducer> inputProducers = getProducers().iterator();
        
        while (inputProducers.hasNext()) {
            InputProducer ips = inputProducers.next();
            NodeLink parentLink = (NodeLink) ips;
            inputNodeCollection.add((ProcessorNode) parentLink.getProducer());
        }
        
        // Vector.lastElement throws when empty, so this needs at least one producer.
        return inputNodeCollection.lastElement();
    }
    
    protected void removeLink(ProcessorNode latestNode) {
        
        // Set before the link goes away. The next single-producer validation then resets
        // producerCount once and clears this flag.
        removingInputProducer = true;
        GraphOrganization.getInstance().pauseAllAcquisitions();
        
        RequestProcessor.getDefault().post(() -> {
            GraphOrganization.getInstance().removeSingleEdge(latestNode, this);
            WindowManager.getDefault().invokeWhenUIReady(GraphOrganization.getInstance()::sceneValidate); 
            GraphOrganization.getInstance().runAllAcquisitions(false);     
        });
    }
    
    protected void updateMessageDialog(Class resourceClass, String propertyKey, String... msgParameter) {
        String text = NbBundle.getMessage(resourceClass, propertyKey, msgParameter);
        // An open message panel is reused and refocused. The window-closed listener clears the
        // field so the next message opens a new panel.
        if (mismatchDataMsgPanel!= null) {
            mismatchDataMsgPanel.setText(text);
            mismatchDataMsgPanel.grabFocus();
        } else {
            mismatchDataMsgPanel = new InconsistentXAxisCardinalityPanel2();
            mismatchDataMsgPanel.setText(text);
            WindowManager.getDefault().invokeWhenUIReady(() -> {
                mismatchDataMsgPanel.displayMe(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        mismatchDataMsgPanel = null;
                    }
                }, getVisualName());
            });
        } 
    }
    
    protected boolean validateInputDataForSingleConnectionNode(InputProducer ip) {
        // Rejects a spectrum input whose y values are empty. Its link is removed and the round
        // restarts.
        if ((lastDataIndex > -1) && state[lastDataIndex].equals(StateTypes.MULTI) && (operands[lastDataIndex].length == 0)) {
            ProcessorNode latestNode = (ProcessorNode)((NodeLink)ip).getProducer();     
            updateMessageDialog(InconsistentXAxisCardinalityPanel2.class, 
                                "InconsistentXAxisCardinalityPanel2.dualAlgorithm.singleConnectionError.jTextArea1.text", 
                                latestNode.getVisualName(), 
                                getVisualName());
            removeLink(latestNode);  
            producerCount = 0;
            return true;
        } else {
            return false;
        }
    }
    
    protected boolean validateInputDataCompatibility(InputProducer ip) {
        
        String operand0, operand1;
        
        // Return values: false means do not evaluate; true means both operands are fresh and their
        // x axes agree.
        if (validateInputDataForSingleConnectionNode(ip)) {
            return false;
        } else if (getProducers().size() == 1) {
            // remove input event is multi -> scalar
            if (removingInputProducer) {
                producerCount = 0;
                removingInputProducer = false;
            }
            return false;
        } else if (producerCount == 2) {
            producerCount = 0;
            
            // The display mode is switched only when both operands are scalars.
            if (state[0].equals(StateTypes.SCALAR) && state[1].equals(StateTypes.SCALAR)) {
                properties.setDisplay(true);
            } else {
                properties.setDisplay(false);
            }

            if ( !(this instanceof Interpolate)) {                  
                if (state[0].equals(StateTypes.MULTI) && state[1].equals(StateTypes.MULTI)) {
                    if (null != axis[0] || null != axis[1]) {                                                                              
                        // xValueMatch caches a passed comparison. Later pairs skip the element
                        // loop until the flag is cleared after a link removal.
                        if (!xValueMatch) {
                            if (axis[0].length == axis[1].length) {
                                for (int count = 0; count < axis[0].length; count++) {
                                    // Points are compared within precision rather than exactly.
                                    // With the default 0.0001, x values 500.00001 and 500.00009
                                    // count as equal.
                                    if (Math.abs(axis[0][count] - axis[1][count]) > precision) {
                                        setIndicator(true);
                                        break;
                                    }
                                }
                                if (!isIndicator()) {
                                    xValueMatch = true;
                                }
                            }
                        }
                        
                        // Axes of different lengths, or any point outside precision, disconnect
                        // the most recent input and report both source names.
                        if ((axis[0].length != axis[1].length) || isIndicator()) {    
                            removingInputProducer = true;
                            GraphOrganization.getInstance().pauseAllAcquisitions();
               
                            operand0 = getOriginator().get(0);
                            operand1 = getOriginator().get(1);
	           
                            // Originator entries are "name:id". The text before the first ":" is
                            // the name shown to the user, so every entry must contain ":".
                            operand0 = operand0.substring(0, operand0.indexOf(":"));
                            operand1 = operand1.substring(0, operand1.indexOf(":"));
	           
                            updateMessageDialog(InconsistentXAxisCardinalityPanel2.class, 
                                                "InconsistentXAxisCardinalityPanel2.jTextArea1.text", 
                                                getVisualName(), 
                                                operand0, 
                                                operand1);
                            ProcessorNode latestNode = getLatestInputNode();

                            // The edge is removed on a background thread while acquisitions are
                            // paused. The scene is revalidated on the UI thread, acquisitions
                            // resume, and the comparison flags are cleared for the next
                            // connection.
                            RequestProcessor.getDefault().post(new Runnable(){            
                                @Override
                                public void run() {
                                    GraphOrganization.getInstance().removeSingleEdge(latestNode, DualAlgorithm.this);
                                    WindowManager.getDefault().invokeWhenUIReady(GraphOrganization.getInstance()::sceneValidate); 				
                                    GraphOrganization.getInstance().runAllAcquisitions(false); 
                                    setIndicator(false);
                                    xValueMatch = false;
                                }
                            });

                            return false;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * This is called when a data stream becomes updated.
     */
    @Override
    public void newInput() {

        // This object must be synchronized since it will receive asynchronous
        // calls from several like suppliers
        InputProducer ip = null;
        // Producers deliver data asynchronously, so slot assignment, the duplicate-id map and the
        // operand arrays are only touched under this lock. The counter increment and the
        // validation below also run under this lock.
        synchronized (this) {

            super.newInput();

            // There are no data sets.
            if (super.producers.isEmpty()) {
                return;
            }

            // Go through the list of input producers and get the next available 
            // data set, checking at most two producers
            Iterator<InputProducer> list = producers.iterator();
            // Only the first two producers are polled. If neither has data and a third exists, the
            // round is abandoned and all per-round state is reset.
            for (int inputIndex = 0; list.hasNext();) {
                if (inputIndex > 1) {
                    producerCount = 0;
                    lastDataIndex = -1;
                    map.clear();
                    return;
                }

                ip = list.next();
                lastData = ip.getData();

                if (null != lastData) {
                    break;
                }

                inputIndex++;
            }

            if (lastData == null) {
                producerCount = 0;
                lastDataIndex = -1;
                map.clear();
                return;
            }

            // A data id already seen in this round is dropped without counting, so one producer
            // firing twice cannot stand in for both operands.
            if (map.containsKey(lastData.getId())) {
                ip.removeData();
                return;
            }

            map.put(lastData.getId(), true);
            if (lastData.getAcquisitionId() > 0) {
                acquisitionId = lastData.getAcquisitionId();
            }

            // The slot is the position of the matching "name:id" entry in originator, not the
            // producer's position. This keeps A and B stable even when producers fire out of
            // order.
            lastDataIndex = 0;

            // Go through all inputs and find the index corresponding to the source
            // of this update. Eliminates reliance on inputs being updated in the 
            // same order as they are added.
            for (Iterator<String> i = originator.iterator(); i.hasNext();) {

                String match = (i.next());
                String[] byId = match.split(":");
                
                int fixedId = 0;
                
                // An entry with no ":" keeps id 0. An id that is not a number ends the call
                // without removing the data or counting it.
                try {
                    if (byId.length > 1) {
                        fixedId = Integer.parseInt(byId[1].trim());
                    }
                } catch (NumberFormatException nfe) {
                    return;
                }

                if (fixedId != lastData.getId()) {
                    lastDataIndex++;

                    // A source matched at a third position or later is not an operand. The round
                    // is reset and its data discarded.
                    if (lastDataIndex > 1) {
                        producerCount = 0;
                        lastDataIndex = -1;
                        ip.removeData();
                        map.clear();
                        return;
                    }
                } else {
                    if (lastData.getPreferredDisplayMethod()
                            .equals(DisplayMethod.SINGLE_VALUE_DISPLAY)) {
                        if (lastData instanceof ScalarData) {
                            // ScalarData holds a Double. Other single-value data is text whose
                            // first space-separated token is parsed with the localized parser, so
                            // "3.5 nm" yields 3.5.
                            scalar[lastDataIndex] = (Double) lastData.getNamedQuantity(0).getElements();
                        } else if (lastData.getNamedQuantity(0).getElements() instanceof String) {
                            String sValue = (String) lastData.getNamedQuantity(0).getElements();
                            byId = sValue.split(" ");
                            scalar[lastDataIndex] = Localization.parseLocalizedDouble(byId[0].trim());
                        }
                        state[lastDataIndex] = StateTypes.SCALAR;
                    } else if (lastData.getPreferredDisplayMethod()
                            .equals(DisplayMethod.TABLE_VALUE_DISPLAY)) {
                        if (lastData instanceof GroupData) {
                            groupData = lastData;
                            state[lastDataIndex] = StateTypes.GROUP;
                        } else {
                            operands[lastDataIndex] = (double[]) lastData.getNamedQuantity(0).getElements();
                            state[lastDataIndex] = StateTypes.ARRAY;
                        }
                    } else {
                        // Spectrum-like data: quantity 0 is the x axis and must implement
                        // XunitConversionCompatable, or the cast fails. Quantity 1 holds the y
                        // values stored as the operand.
                        NamedQuantity origin = lastData.getNamedQuantity(0);
                        xAxisUnits = origin.getUnitDescriptor();
                        axis[lastDataIndex] = (double[]) lastData.getNamedQuantity(0).getElements();
                        // pureAxis starts zero-filled at this axis length. It is replaced by the
                        // origin lengths whenever the source provides them.
                        if (null == pureAxis) {
                            pureAxis = new double[axis[lastDataIndex].length];
                        }
                        if (null != ((XunitConversionCompatable) origin).getOriginLengths()) {
                            pureAxis = ((XunitConversionCompatable) origin).getOriginLengths();
                        }
                        operands[lastDataIndex] = (double[]) lastData.getNamedQuantity(1).getElements();
                        state[lastDataIndex] = StateTypes.MULTI;
                    }
                    break;
                }
            }

            ip.removeData();
        }

        // Counts data sets accepted this round. Reaching 2 means both slots have been refreshed
        // and the pair can be evaluated.
        synchronized (this) {
        producerCount++;

    
        //  handle error condition when user connects inputs incorrectly or inconsistently.
        if (validateInputDataCompatibility(ip)) {
            // The id map is cleared only after a successful evaluation, so a rejected round keeps
            // blocking repeat ids.
            evaluate();
            map.clear();
            groupData = null;
        }
        }
    }

    /**
     * Returns the properties panel of this algorithm.
     *
     * @return
     */
     @Override
    public JPanel getProperties() {
        return properties;
    }

    /**
     * Required method for a transformational node to tell the node what context
     * menu items should be in play.
     */
    @Override
    public void applyContext(int id) {
    }

    /**
     * Updates the precision used to compare x values from the x axis decimal
     * point preference.
     *
     * @param pce
     */
     @Override
    public void propertyChange(PropertyChangeEvent pce) {

        // This is called when the preference setting is changed for
        // double resolution.
        OptionPreferences pref;
        pref = Lookup.getDefault().lookup(OptionPreferences.class);

        // Example: 4 x decimal places gives precision 0.0001. With scientific notation 4 becomes
        // 2, giving 0.01. Any result below 1 is raised to 1, giving 0.1.
        int dPoint = pref.getXdecimalPoint();
        if (pref.isSciNotationX()) {
            dPoint = dPoint - 2;
        }

        if (dPoint < 1) {
            dPoint = 1;
        }
        precision = 1 / Math.pow(10.0, dPoint);
    }

    /**
     * This node tells the frame what type of inputs it accepts.
     *
     * @return
     */ 
    @Override
    public AvailableInputs getAvailableInputs() {
        return AvailableInputs.DOUBLE;
    }

    /**
     * This is an inherited requirement that allows the node to do any update
     * in the visual view. In this case the properties GUI is updated.
     */
    @Override
    public void updateView() {
        properties.updateView();
    }
        
    /**
     * A null text is stored as the "process" placeholder, which the next new connection takes
     * over. The entry is replaced in place so it keeps its A/B slot.
     */
    private void removeAttachment(String previous, String text) {
        if (null == text) {
            text = "process";
        }

        //disconnect the link, first to have the input being generated to null
        synchronized(this) {
            map.clear();  
        
            int index = getOriginator().indexOf(previous);
            if (index > -1) {
                originator.remove(index);
                originator.add(index, text);
            }

            // Only slot 0 updates label A. Any other index, including not found (-1), updates
            // label B.
            if (index == 0) {
                properties.setLabelSelectionA(text);
                setFirstOrder(text);

            } else {
                properties.setLabelSelectionB(text);
                setSecondOrder(text);
            }
        }
        
    }
    
    /**
     * Compares originator entries with the "name:id" of the sources currently connected by edges.
     * Every entry without a live source is replaced by text.
     */
    private void checkAndUpdateOperand(String text) {
        
        Collection<String> edges = getScene().findNodeEdges(this, false, true);   
        List<String> currentOperand = new ArrayList(getOriginator());
        Set<String> expectedOperand = new HashSet<>();
        
        edges.forEach(edge->{
            ProcessorNode sourceNode = getScene().getEdgeSource(edge);
            if (sourceNode != null) {
                expectedOperand.add(sourceNode.getVisualName() + ":" + sourceNode.getID());
            }
        });
        
        for (String operand:currentOperand) { 
            if (!expectedOperand.contains(operand)) {
                removeAttachment(operand, text);
            }
        }
        
    }
    /**
     * Attaching the operations
     *
     * @param previous
     * @param text
     */
    @Override
    public void attachOperations(String previous, String text) {
        // A null previous means a new connection. Otherwise an upstream node was renamed from
        // previous to text.
        if (null == previous) {
            synchronized(this) {
                // connect signal from splitter  
                if (isIndicator()) {   
                    String attachOrder=null; 
                    // First load with the splitter indicator set: the saved first and second
                    // orders are restored when present; otherwise the new source is appended.
                    if(loadCounter==0){
                        attachOrder=getFirstOrder();
                        if(null==attachOrder){
                            getOriginator().add(text);
                        }else {
                            getOriginator().add(getFirstOrder());
                            properties.setLabelSelectionA(getFirstOrder()); 
                            getOriginator().add(getSecondOrder());
                            properties.setLabelSelectionB(getSecondOrder()); 
                        }
                    // node connected orders swapped, need to retrieve origin orders and fix the problem
                    } else if (super.getProducers().size() == 2 && getOriginator().size() > 1) {
                            checkAndUpdateOperand(text);
                    }

                    loadCounter++; 
                    // From the second load on, the indicator is cleared and the stored swap order
                    // is applied.
                    if(loadCounter > 1){
                        setIndicator(false); 
                        applySwap(order);
                    }
                } else if (getOriginator().contains("process")) {
                    removeAttachment("process", text); 
                } else {
                    getOriginator().add(text);
                    // With two entries, label A shows the first source and B the newest.
                    if (getOriginator().size() > 1) {
                        String exist = originator.get(0);
                        properties.setLabelSelectionA(exist);
                        setFirstOrder(exist); 
                        properties.setLabelSelectionB(text);
                        setSecondOrder(text); 
                    }
                    if (getOriginator().size() == 1) {
                        properties.setLabelSelectionA(text);
                        setFirstOrder(text); 
                    }
                }
            }
        } else {
            removeAttachment(previous, text); 
        }
        String identify = getVisualName() + ":" + getID();
        properties.setIdentifierLabel(identify);
    }

    @Override
    public void renameNode(String name) {
        super.renameNode(name);
        String previous = getPreviousName() + ":" + getID();
        for (OutputConsumer oc : getConsumers()) {
            NodeLink link = (NodeLink) oc;
            ProcessorNode right = (ProcessorNode) link.getConsumer();
            // View nodes and consumers without an originator list do not track operand names.
            if (null != right && !(right instanceof ViewNode) && null != right.getOriginator()) {
                right.attachOperations(previous, name + ":" + getID());
            }
        }
        properties.setIdentifierLabel(name + ":" + getID());
        setVisualName(name);
        setUserName(name); 
        setDescription(name + ":" + getID());
        node.changeName(name);
    }

    /**
     * Concrete classes of this object need to know what node type they are
     *
     * @param name
     */
    @Override
    public void setNodeName(String name) {
        properties.setRenameLabel(name + typeName);
    }

    /**
     * Return the signal from the splitter if applies
     *
     * @return
     */
    @Override
    public String getFirstOrder() {
        return firstOrder;
    }

    /**
     * Set the signal order
     *
     * @param firstOrder
     */
    @Override
    public void setFirstOrder(String firstOrder) {
        this.firstOrder = firstOrder;
    }

    /**
     * Return the signal from the splitter if applies
     *
     * @return
     */
    @Override
    public String getSecondOrder() {
        return secondOrder;
    }

    /**
     * Set the signal order
     *
     * @param secondOrder
     */
    @Override
    public void setSecondOrder(String secondOrder) {
        this.secondOrder = secondOrder;
    }

    /**
     * Returns an indication that this signal is coming from a splitter
     *
     * @return
     */
    @Override
    public boolean isIndicator() {
        return indicator;
    }

    /**
     * Indicate that this signal is coming from a splitter
     *
     * @param indicator
     */
    @Override
    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    /**
     * Returns an indication that signals have been swapped every time when they
     * need
     *
     * @return
     */
    @Override
    public boolean isOrder() {
        return order;
    }

    /**
     * Indicate that signals have been swapped every time when they need
     *
     * @param order
     */
    @Override
    public void setOrder(boolean order) {
        this.order = order;
    }

    /**
     * Returns this node
     *
     * @return me
     */
    @Override
    public AlgorithmNode getSourceNode() {
        return this;
    }

    /**
     * Get the scene from this node
     *
     * @return scene
     */
    @Override
    public Connector getScene() {
        return scene;
    }

    private void setUserName(String name) {
        properties.setRenameLabel(name);
    }

    // number of data sets loaded while the splitter indicator is set
    private int loadCounter = 0;
    protected int producerCount = 0;
    protected static final int MAX_OPERANDS = 2;
    protected String firstOrder;
    protected String secondOrder;
    private boolean indicator;
    private boolean order;
    private boolean xValueMatch;
    //precision for double value matching.
    private double precision = 0.0001;
    protected final List<Integer> sID = new ArrayList<Integer>();
    /**
     * Ids of data sets accepted in the current round; cleared when a round ends or is reset.
     */
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    /**
     * Input kind per operand slot, indexed like operands, axis and scalar.
     */
    protected StateTypes[] state = {StateTypes.UNKNOWN, StateTypes.UNKNOWN};
    /**
     * Slot of the most recent data set; -1 means none in this round.
     */
    protected int lastDataIndex = -1;
    protected boolean removingInputProducer;
    protected InconsistentXAxisCardinalityPanel2 mismatchDataMsgPanel;
}
