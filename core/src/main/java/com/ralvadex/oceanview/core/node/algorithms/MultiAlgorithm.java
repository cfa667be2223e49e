package com.ralvadex.oceanview.core.node.algorithms;

import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;

import javax.swing.JPanel;

public abstract class MultiAlgorithm extends AlgorithmNode {

    protected JPanel properties;

    /**
     * This is the base constructor for a multiple operand algorithm.
     *
     * @param id
     * @param np
     */
    public MultiAlgorithm(int id, NodeProvider np) {
        super(id, np);
    }

    /**
     * This is a required method for an action node. It customizes the actions
     * that are presented in the context menu. The input is a code that
     * represents the menu elements to be included.
     *
     * @param id
     */
    @Override
    public void applyContext(int id) {
        // intentionally blank here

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
     * Returns the properties panel of this algorithm.
     *
     * @return
     */
    @Override
    public JPanel getProperties() {
        // Null unless a subclass assigns a panel.
        return properties;
    }

    /**
     * This node tells the frame what type of inputs it accepts.
     *
     * @return
     */
    @Override
    public AvailableInputs getAvailableInputs() {
        // Accepts multiple inputs, unlike the single-input file nodes and the double-valued dual
        // nodes.
        return AvailableInputs.DUALQUAD;
    }

    /**
     * This is an inherited requirement that allows the node to do any update
     * in the visual view. Nothing is updated here.
     */
    @Override
    public void updateView() {
    }

    /**
     * this is called just before the node is destroyed. It helps to do any
     * clean-up necessary
     */
    @Override
    public void close() {
        super.close();
    }

    @Override
    public void renameNode(String name) {
        super.renameNode(name);
        // Consumers identify this node as "name:id", so each is told the old and new key before
        // the local names change.
        String previous = getPreviousName() + ":" + getID();
        for (OutputConsumer oc : getConsumers()) {
            NodeLink link = (NodeLink) oc;
            ProcessorNode right = (ProcessorNode) link.getConsumer();
            // View nodes and consumers without an originator list keep no operand names and are
            // skipped.
            if (null != right && !(right instanceof ViewNode) && null != right.getOriginator()) {
                right.attachOperations(previous, name + ":" + getID());
            }
        }
        setVisualName(name);
        setDescription(name + ":" + getID());
        node.changeName(name);
    }
}
