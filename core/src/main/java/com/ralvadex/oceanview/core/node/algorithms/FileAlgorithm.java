package com.ralvadex.oceanview.core.node.algorithms;

import com.ralvadex.oceanview.core.node.algorithms.listeners.FileControlListener;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

/**
 * This class is the abstract base transformation that awaits an input from the
 * super class ProcessorNode and processes that into a single output available
 * to display devices and other stacked nodes
 */
public abstract class FileAlgorithm extends AlgorithmNode implements FileControlListener {

    /**
     * A bare bones constructor with a unique id
     *
     * @param ID
     * @param np
     */
    public FileAlgorithm(int ID, NodeProvider np) {
        super(ID, np);
        // Single-zero placeholders until a subclass fills them.
        operands = new double[]{0};
        axis = new double[]{0};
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
     * This is called when a data stream becomes updated.
     */
    @Override
    public void newInput() {
    }

    /**
     * Required method for a transformational node to tell the node what context
     * menu items should be in play. Since this is a file export node we really
     * don't know the context
     */
    @Override
    public void applyContext(int id) {

        // Set during renameNode so a context change cannot evaluate while the output is being
        // rebuilt.
        if (blockInput) {
            return;
        }

        if (!consumers.isEmpty()) {
            evaluate();
        }
    }

    /**
     * This node tells the frame what type of inputs it accepts.
     *
     * @return
     */
    @Override
    public AvailableInputs getAvailableInputs() {
        return AvailableInputs.SINGLE;
    }

    /**
     * Accessor Method to add the input data sources or producers to this
     * filtering node. These are, by definition, processor nodes that make the
     * data available via the publisher/subscriber pattern.
     *
     * @param process
     */
    @Override
    public void addInputs(DataInput process) {
        // The single input is replaced, not appended. A null input means the link was removed and
        // leaves output unchanged.
        inputs = new DataInput[]{process};
        if (inputs[0] == null) {
            // This input has been removed
            return;
        }

        // Since this is a side effect it does not update the output data however
        // since the inputs have been filtered, we need to make a copy of the filtered
        // data.
        pureAxis = inputs[0].getPureAxis();
        Data data = inputs[0].getData();
        // The output is rebuilt from the input's current data before evaluate, so the export sees
        // the latest data.
        output = new DataOutput(ID, description, data);
        evaluate();
    }

    /**
     * Renames this node and passes the new name on to the consumer nodes
     *
     * @param name
     */
    @Override
    public void renameNode(String name) {
        super.renameNode(name);
        blockInput = true;
        String previous = getPreviousName() + ":" + getID();
        for (OutputConsumer oc : getConsumers()) {
            NodeLink link = (NodeLink) oc;
            ProcessorNode right = (ProcessorNode) link.getConsumer();
            if (null != right && !(right instanceof ViewNode) && null != right.getOriginator()) {
                right.attachOperations(previous, name + ":" + getID());
            }
        }

        setVisualName(name);
        setDescription(name + ":" + getID());
        node.changeName(name);

        //regenerate output data to permit exports and downstream nodes to refer to the new name
        if (inputs != null && inputs.length > 0 && inputs[0] != null) {
            Data data = (inputs[0]).getData();
            output = new DataOutput(ID, description, data);
        }
        blockInput = false;
    }

    /**
     * Returns this node
     *
     * @return
     */
    @Override
    public AlgorithmNode getSourceNode() {
        return this;
    }

    /**
     * Get the scene from this node
     *
     * @return
     */
    @Override
    public Connector getScene() {
        return scene;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    protected double[] operands;
    protected double[] axis;
    protected String fileName = "";
    private boolean blockInput;
}
