/*
 * Wizard step that finds the data source feeding the current view and turns the timing settings
 * entered on its panel into a time-update algorithm node. readSettings writes SOURCE_ID and
 * ERROR_CHECK into the wizard descriptor from the listener's view node. storeSettings later writes
 * the configured node under TIME_RATE, where StripChartAction picks it up as the timer in its
 * graph.
 */
package com.ralvadex.oceanview.core.wizards.time;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.time.TimeUpdate;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.ToolbarListener;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class ScalarTimeUpdater implements WizardDescriptor.Panel {

    /**
     * Created lazily by getComponent; storeSettings casts this field, so the panel must have been
     * shown before settings are stored.
     */
    private Component component;
    private final ToolbarListener listener;

    public ScalarTimeUpdater(ToolbarListener listener) {
        this.listener = listener;
    }

    @Override
    public Component getComponent() {
        if (component == null) {
            component = new ScalarTimeUpdatePanel();
        }
        return component;
    }

    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    public boolean isValid() {
        return true;
    }

    public final void addChangeListener(ChangeListener l) {
    }

    public final void removeChangeListener(ChangeListener l) {
    }

    public void readSettings(Object settings) {
        ViewNode vNode = listener.getViewNode();

        // With no producer feeding the view there is nothing to trend, so only the error flag is
        // set and SOURCE_ID is left untouched.
        if (vNode.getProducers().isEmpty()) {
            ((WizardDescriptor) settings).putProperty("ERROR_CHECK", true);
        } else {
            // Only the first producer link is used; any further producers of the view are ignored.
            NodeLink produce = (NodeLink) vNode.getProducers().get(0);
            ProcessorNode parent = (ProcessorNode) produce.getProducer();
            ((WizardDescriptor) settings).putProperty("SOURCE_ID", parent.getID());
            ((WizardDescriptor) settings).putProperty("ERROR_CHECK", false);
        }
    }

    public void storeSettings(Object settings) {
        ScalarTimeUpdatePanel panel = (ScalarTimeUpdatePanel) component;
        // A new timer node is built on every store, so each call replaces the TIME_RATE value
        // instead of updating the earlier node.
        ProcessorNode timerNode = AlgorithmManager.createAlgorithmNode(MathFactory.TIME_UPDATE);
        ((TimeUpdate) timerNode).persistParameters(panel.readParameters());
        ((WizardDescriptor) settings).putProperty("TIME_RATE", timerNode);
    }
}
