/*
 * Abstract panel base for the sub-controls. It implements SubControlListener with empty bodies,
 * returns null for the source node and scene, and hands back its values object from
 * readParameters, ignoring the boolean argument. Subclasses must supply updateControlView and
 * enableParameters.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.connector.Connector;

import javax.swing.JPanel;

public abstract class SubControl extends JPanel implements SubControlListener {

    @Override
    public void applyControlParameters(SubControlListener controls) {
    }
   
    @Override
    public void writeParameters(AlgorithmParameters algoParams) {
    }   

    @Override
    public AlgorithmParameters readParameters(boolean algoImpl) {
        
        return this.values;
    }

    @Override
    public void persistParameters(AlgorithmParameters algoParams) {
   
    }

    @Override
    public void renameNode(String name) {
        
    }

    @Override
    public void setNodeName(String name) {
        
    }

    @Override
    public AlgorithmNode getSourceNode() {
        return null;
    }

    @Override
    public Connector getScene() {
        return null;
    }

    abstract public void updateControlView();
    abstract public void enableParameters(boolean enable);

    /**
     * Starts as a fresh AlgorithmParameters; the subclasses here swap in the object passed to
     * writeParameters, so readParameters returns that same object.
     */
    protected AlgorithmParameters values = new AlgorithmParameters();

}
