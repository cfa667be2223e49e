package com.ralvadex.oceanview.core.wizards.time;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.UpdateRateSub;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * Strip chart wizard page for the update rate of the trend: how often a point is taken and when
 * the trend stops. The settings become the parameters of the timer node placed before the trend.
 */
public class TimeUpdatePanel extends JPanel {

    /**
     * ratePanel is set by a field initializer, so it already exists when it is added here.
     */
    public TimeUpdatePanel() {
        setLayout(new BorderLayout());
        add(ratePanel, BorderLayout.CENTER);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(TimeUpdatePanel.class, "TimeUpdatePanel.Main.Title");
    }

    /**
     * Delegates to the update rate panel, since this panel keeps no state of its own.
     */
    public boolean isNeeded() {
        return ratePanel.isNeeded();
    }

    /**
     * @return the parameters read from the update rate panel, in the timer node's order
     */
    public AlgorithmParameters readParameters() {
        return ratePanel.readParameters(true);
    }

    private final UpdateRateSub ratePanel = new UpdateRateSub();
}
