package com.ralvadex.oceanview.core.wizards.peak;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.awt.Component;
import java.awt.Point;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * General Panel Method for Creating the Baseline
 */
public class PeakBaseline implements WizardDescriptor.Panel {

    /**
     * Retrieves the Component
     *
     * @return the baseline panel
     */
    @Override
    public Component getComponent() {
        // The component is created lazily here. readSettings and isValid use the field directly,
        // so getComponent must run first or they throw NullPointerException.
        if (component == null) {
            component = new BaselinePanel();
        }
        return component;
    }

    /**
     * Retrieves the Help Panel
     *
     * @return the default help context
     */
    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        /* The baseline is created and connected only the first time this is called */
        if (null == baseline) {
            /* Create a baseline for this panel */
            baseline = AlgorithmManager.createAlgorithmNode(MathFactory.BASELINE);

            /* Place the Baseline node offset from the Source and connect them */
            ProcessorNode completion = WidgetNodeSearch.lookup(sourceId.intValue());
            // The lookup result is dereferenced unchecked. sourceId must name an existing node; if
            // readSettings has not run, it is the default 0.
            Point xy = completion.getPoint();
            // The new node is offset by 100 on both axes. For example, a source at (50, 40) puts
            // the baseline at (150, 140).
            baseline.setPoint(new Point(xy.x + 100, xy.y + 100));
            // This connects the source to the new baseline, in that direction.
            GraphOrganization.getInstance().uniConnect(completion, baseline);
            /* Sets the baseline to the panel so the user can change the values
            if they like */
            component.setBaseline(baseline);
        }
        // This always returns true, so the step never blocks navigation. Node creation happens as
        // a side effect of the first validity check.
        return true;
    }

    /**
     * Listeners are ignored because validity never changes.
     */
    @Override
    public final void addChangeListener(ChangeListener l) {
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(Object settings) {
        // The property must hold an Integer, or this cast throws. A missing property leaves
        // sourceId null.
        sourceId = (Integer) ((WizardDescriptor) settings).getProperty("SOURCE_ID");
        component.setSource(sourceId);
    }

    /**
     * This publishes the node under "BASELINE". It is null if isValid has not yet run.
     */
    @Override
    public void storeSettings(Object settings) {
        ((WizardDescriptor) settings).putProperty("BASELINE", baseline);
    }

    private BaselinePanel component;
    private Integer sourceId = 0;
    private AlgorithmNode baseline;
}
