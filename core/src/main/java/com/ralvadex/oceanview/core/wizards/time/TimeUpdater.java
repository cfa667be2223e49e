package com.ralvadex.oceanview.core.wizards.time;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.time.TimeUpdate;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Strip chart wizard step for the update rate. Unlike ScalarTimeUpdater it leaves SOURCE_ID alone,
 * since the source was picked on the ProcessSelect step.
 */
public class TimeUpdater implements WizardDescriptor.Panel {

    private TimeUpdatePanel component;

    @Override
    public Component getComponent() {
        if (component == null) {
            component = new TimeUpdatePanel();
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
    }

    /**
     * Builds the timer node from the page, as ScalarTimeUpdater does. StripChartAction places and
     * wires the node left in TIME_RATE.
     */
    public void storeSettings(Object settings) {
        TimeUpdatePanel panel = (TimeUpdatePanel) getComponent();
        ProcessorNode timerNode = AlgorithmManager.createAlgorithmNode(MathFactory.TIME_UPDATE);
        ((TimeUpdate) timerNode).persistParameters(panel.readParameters());
        ((WizardDescriptor) settings).putProperty("TIME_RATE", timerNode);
    }
}
