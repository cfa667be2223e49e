/*
 * Constant source node: it declares no inputs and ignores new data, so its values come from a
 * SingleControl2 panel and a swappable parameter sub-control. Renaming posts the change on the
 * event bus, updates the name:ID entry held by each non-view consumer, and refreshes the node's
 * own labels. close() removes the preference and bus registrations before disposing the panel.
 */
package com.ralvadex.oceanview.core.node.algorithms;

import com.ralvadex.oceanview.core.node.algorithms.dialogs.SingleControl2;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubBlankControl;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SingleControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;

import javax.swing.JPanel;

public class ConstantAlgorithm extends AlgorithmNode implements SingleControlListener {
    
    /**
     * Creates a new instance of ConstantAlgorithm
     */
    public ConstantAlgorithm(int ID, NodeProvider np) {
        super(ID, np);
        properties = new SingleControl2(this);
        paramControl = new SubBlankControl();
        // Starts with a blank sub-control so parameter calls have a target until
        // applyControlParameters replaces it.
        properties.addParameterControls(paramControl);
    }

    @Override
    public void applyContext(int id) {
        // Delegates to evaluate, whose body is empty here, so the context id has no effect in this
        // class.
        evaluate();
    }

    @Override
    public DataInput[] getInputs() {
        return inputs;
    }

    @Override
    public void evaluate() {
    }

    @Override
    public void newInput() {
    }

    @Override
    public JPanel getProperties() {
        return properties;
    }
    
    @Override
    public AvailableInputs getAvailableInputs() {
        // No incoming links are accepted.
        return AvailableInputs.NONE;
    }
    
    @Override
    public void updateView() {
        properties.updateView();
    }
    
    @Override
    public void close() {
        super.close();
        properties.removeDisplay();
    }

    @Override
    public void renameNode(String name) {
        super.renameNode(name);
        // Builds the name:ID key that consumers hold; with previous name Const and ID 3, renaming
        // to Offset replaces "Const:3" with "Offset:3".
        String previous = getPreviousName() + ":" + getID();
        for(OutputConsumer oc : this.getConsumers()) {
            NodeLink link = (NodeLink) oc;
            ProcessorNode right = (ProcessorNode) link.getConsumer();
            if(null != right) {
                if(!(right instanceof ViewNode)) {
                    if(null != right.getOriginator()) {
                        right.attachOperations(previous, name + ":" + getID());
                    }
                }
            }
        }
        //now change all of the standard users names.
        setVisualName(name);
        setUserName(name);
        setDescription(name + ":" + getID());
        // Requires setGraphNode to have been called first.
        node.changeName(name);
    }
    
    private void setUserName(String name) {
        properties.setRenameLabel(name);
    }
    
    @Override
    public void applyControlParameters(SubControlListener controls) {
        paramControl = controls;
        properties.addParameterControls(controls);
    }
    
    @Override
    public void writeParameters(AlgorithmParameters values) {
        paramControl.writeParameters(values);
    }
    
    @Override
    public AlgorithmParameters readParameters(boolean apply) {
        // Null when no sub-control is set.
        if(null != paramControl) return paramControl.readParameters(apply);
        else return null;
    }
    
    @Override
    public void persistParameters(AlgorithmParameters values) {
        // Writes into the sub-control before the panel loads the same values.
        paramControl.writeParameters(values);
        properties.loadPersistData(values);
    }

    @Override
    public void setNodeName(String name) {
        // typeName is empty unless a subclass sets it, which leaves the plain name.
        properties.setRenameLabel(name + typeName);
    }    

    @Override
    public AlgorithmNode getSourceNode() {
        return this;
    }

    @Override
    public Connector getScene() {
        return scene;
    }
    
    protected SingleControl2 properties;
    protected SubControlListener paramControl; 
    protected double value;
}
