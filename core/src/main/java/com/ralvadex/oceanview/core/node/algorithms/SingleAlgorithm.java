/*
 * Base class for algorithm nodes that take one input. On each new input, newInput reads the
 * producer's latest data, sorts it into one of the DataTypes and fills the matching fields: axis
 * and operands for arrays, doubleValue for scalars. It then clears the producer's data and calls
 * evaluate, so subclasses compute from these fields and current. Parameters flow through
 * paramControl, which is shown inside the SingleControl2 properties panel. renameNode passes the
 * new name on to downstream algorithm nodes.
 */
package com.ralvadex.oceanview.core.node.algorithms;

import com.ralvadex.oceanview.core.node.algorithms.dialogs.SingleControl2;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubBlankControl;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SingleControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.PeakData;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleScalarProvider;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.SpectrumPeakProvider;
import com.ralvadex.ooiutils.localization.Localization;
import com.ralvadex.spam.advancedprocessing.SpectrumPeak;

import java.awt.EventQueue;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * The parent algorithm class for all items that have a single input. These
 * node are valid for items created within Ocean View.
 */
public abstract class SingleAlgorithm extends AlgorithmNode implements SingleControlListener {
    
    /**
     * Starts as a one-element zero array, so code reading operands or axis before any input
     * arrives gets a non-null array.
     */
    protected double[] operands = new double[] { 0d };
    protected double[] axis = new double[] { 0d };
    protected double doubleValue;
    /**
     * Built in the constructor with this node as its listener. Every later call that touches the
     * panel relies on it being non-null.
     */
    protected SingleControl2 properties;
    
    /**
     * Starts as a blank control and is replaced through applyControlParameters. The same object is
     * handed to the properties panel, so the two stay in step.
     */
    protected SubControlListener paramControl;
    /**
     * Overwritten for each consumer inside renameNode's loop, so afterwards it holds the last
     * consumer visited.
     */
    protected ProcessorNode right;

    public SingleAlgorithm(int ID, NodeProvider np) {
        super(ID, np);
        properties = new SingleControl2(this);
        paramControl = new SubBlankControl();
        properties.addParameterControls(paramControl);
    }

    /**
     * Tells evaluate which fields hold valid input: SCALAR uses doubleValue, MULTI uses axis and
     * operands, ARRAY uses operands only, and GROUP fills none of them.
     */
    protected enum DataTypes {

        SCALAR, MULTI, ARRAY, GROUP;
    }

    /**
     * Returns the inputs of this node.
     *
     * @return the inputs.
     */
    @Override
    public DataInput[] getInputs() {
        return inputs;
    }

    @Override
    public void newInput() {
        // The lock keeps field updates from two overlapping inputs from interleaving before
        // evaluate runs.
        synchronized (this) {
            super.newInput();

            // Both early returns skip removeData and evaluate, so the fields keep the values from
            // the previous input.
            if (producers.isEmpty()) {
                return;
            }

            if (null == lastData) {
                return;
            }

            acquisitionId = lastData.getAcquisitionId();
            // Group data only sets current. It reads no named quantity and updates no units.
            if (lastData instanceof GroupData) {
                current = DataTypes.GROUP;
            } else {
                NamedQuantity axisQuantity = lastData.getNamedQuantity(0);
                xAxisUnits = axisQuantity.getUnitDescriptor();

                if (lastData.getPreferredDisplayMethod().equals(DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY)) {
                    NamedQuantity operandsQuantity = lastData.getNamedQuantity(1);
                    // If either quantity is not a double array, current and the arrays keep their
                    // earlier values, but evaluate still runs below.
                    if (axisQuantity instanceof DoubleArrayProvider
                            && operandsQuantity instanceof DoubleArrayProvider) {
                        axis = ((DoubleArrayProvider) axisQuantity).getAsDoubleArray();
                        operands = ((DoubleArrayProvider) operandsQuantity).getAsDoubleArray();
                        current = DataTypes.MULTI;
                    }
                } else if (lastData.getPreferredDisplayMethod().equals(DisplayMethod.TABLE_VALUE_DISPLAY)) {
                    // Table data takes quantity 0 as operands and leaves axis untouched.
                    NamedQuantity operandsQuantity = lastData.getNamedQuantity(0);
                    if (operandsQuantity instanceof DoubleArrayProvider) {
                        operands = ((DoubleArrayProvider) operandsQuantity).getAsDoubleArray();
                        current = DataTypes.ARRAY;
                    }
                    
                } else if (lastData.getPreferredDisplayMethod().equals(DisplayMethod.SINGLE_VALUE_DISPLAY)) {
                    if (lastData instanceof ScalarData) {
                        NamedQuantity nq = lastData.getNamedQuantity(0);
                        if (nq instanceof DoubleScalarProvider) {
                            doubleValue = ((DoubleScalarProvider) nq).getAsDouble();
                        }
                    } else { 
                        // Non-scalar single values are read as text. For example, "12.5 nm" splits
                        // on the space, and "12.5" is parsed with the localized double parser.
                        String sValue = (String) lastData.getNamedQuantity(0).getElements();
                        String byValue[] = sValue.split(" ");
                        doubleValue = Localization.parseLocalizedDouble(byValue[0].trim());
                    }
                    
                    current = DataTypes.SCALAR;
                } else if ((Object) lastData instanceof PeakData) {
                    NamedQuantity nq = lastData.getNamedQuantity(0);
                    if (nq instanceof SpectrumPeakProvider) {
                        SpectrumPeak pp = ((SpectrumPeakProvider) nq).getAsSpectrumPeak();
                        doubleValue = pp.getPeakXValue();
                        current = DataTypes.SCALAR;
                    }
                } else if (lastData.getPreferredDisplayMethod().equals(DisplayMethod.STRIP_CHART_DISPLAY)){
                    // warnUser limits the dialog and disconnect to one queued run until
                    // attachOperations clears the flag again.
                    if (!warnUser){
                        // invokeLater runs the dialog and the graph edit on the Swing event
                        // thread, outside the lock held here.
                        EventQueue.invokeLater(new Runnable(){
                            @Override
                            public void run() {
                                String title = NbBundle.getMessage(SingleAlgorithm.class, "algorithm.disconnect.title");
                                String message = NbBundle.getMessage(SingleAlgorithm.class, "algorithm.disconnect.message");
                                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), message, title, JOptionPane.WARNING_MESSAGE);

                                // Removes the edge from the first linked producer to this node,
                                // then revalidates the scene so the change shows.
                                ProcessorNode latestNode = (ProcessorNode) ((NodeLink) getProducers().get(0)).getProducer();
                                GraphOrganization.getInstance().removeSingleEdge(latestNode, SingleAlgorithm.this);
                                GraphOrganization.getInstance().sceneValidate();
                            }
                        });
                    }
                    warnUser = true;
                    // Strip-chart data is discarded without calling evaluate.
                    producer.removeData();
                    return;
                }
            }
            producer.removeData();
            evaluate();
        }
    }

    /**
     * MULTI is the default until the first classified input changes it.
     */
    protected DataTypes current = DataTypes.MULTI;

    /**
     * Allow the algorithms operation to be configured via a properties UI
     * control.
     *
     * @return the swing JPanel of controls.
     */
    @Override
    public JPanel getProperties() {
        return properties;
    }

    @Override
    public void applyContext(int id) {
    }

    @Override
    public AvailableInputs getAvailableInputs() {
        return AvailableInputs.SINGLE;
    }

    @Override
    public void updateView() {
        properties.updateView();
    }

    /**
     * Do a complete shutdown of the node.
     */
    @Override
    public void close() {
        super.close();
        properties.removeDisplay();
    }
    protected boolean warnUser;

    /**
     * Wire the new algorithm onto the chain.
     *
     * @param previous the name of the new signals origin.
     * @param text the name of the node the signals go to.
     */
    @Override
    public void attachOperations(String previous, String text) {
        // Clearing the flag lets a later strip-chart input warn and disconnect again after a new
        // connection.
        warnUser = false;
        super.attachOperations(previous, text);
        properties.setLabelSelectionA(text);
    }

    /**
     * Change the name of this node to a new user defined name.
     *
     * @param name the new name of the node.
     */
    @Override
    public void renameNode(String name) {
        super.renameNode(name);

        // Downstream nodes know this node by "name:ID", so the old and new labels are built in
        // that form.
        String previous = this.getPreviousName() + ":" + getID();
        for (OutputConsumer oc : getConsumers()) {
            NodeLink link = (NodeLink) oc;
            right = (ProcessorNode) link.getConsumer();

            // Consumers that are missing, are view nodes, or have no originator are skipped. Only
            // the rest are re-attached under the new label.
            if (null == right) {
                continue;
            }
            if (right instanceof ViewNode) {
                continue;
            }
            if (null == right.getOriginator()) {
                continue;
            }
            right.attachOperations(previous, name + ":" + getID());
        }

        // The visual name, the panel label, the description ("name:ID") and the graph node are all
        // updated to the new name.
        setVisualName(name);
        setUserName(name);
        setDescription(name + ":" + getID());
        node.changeName(name);
    }

    @Override
    public void setNodeName(String name) {
        // The label shown is the name followed by typeName, unlike setUserName, which shows the
        // bare name.
        properties.setRenameLabel(name + typeName);

    }

    @Override
    public AlgorithmNode getSourceNode() {
        return this;
    }

    @Override
    public Connector getScene() {
        return this.scene;
    }

    @Override
    public void persistParameters(AlgorithmParameters values) {
        // The current control values are written into values first, then the panel loads that same
        // object.
        paramControl.writeParameters(values);
        properties.loadPersistData(values);
    }

    @Override
    public void applyControlParameters(SubControlListener controls) {
        // Keeps the control for later read and write calls and puts it into the panel.
        this.paramControl = controls;
        properties.addParameterControls(controls);
    }

    @Override
    public void writeParameters(AlgorithmParameters values) {
        paramControl.writeParameters(values);
    }

    @Override
    public AlgorithmParameters readParameters(boolean apply) {
        // Returns null when no control is set, so callers must handle a null result.
        if (null != paramControl) {
            return paramControl.readParameters(apply);
        } else {
            return null;
        }
    }

    /**
     * Updates only the panel's rename label.
     */
    private void setUserName(String name) {
        properties.setRenameLabel(name);
    }
}
