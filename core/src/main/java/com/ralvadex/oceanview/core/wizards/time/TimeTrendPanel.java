package com.ralvadex.oceanview.core.wizards.time;

import com.ralvadex.oceanview.core.misc.buffers.OverflowStrategy;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.TimeTrendSub;
import com.ralvadex.oceanview.core.node.algorithms.listeners.CircularBufferControlListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

/**
 * Strip chart wizard page for the trend buffer: its size and whether it is circular (oldest points
 * replaced) or linear (new points dropped once full). It shows the same TimeTrendSub as the trend
 * node's own dialog; the sub panel edits this page, which stands in for the trend node that does
 * not exist yet. Each edit is written to the wizard descriptor at once.
 */
public class TimeTrendPanel extends JPanel implements CircularBufferControlListener {

    private WizardDescriptor descriptor;
    private OverflowStrategy bufferMode = OverflowStrategy.REPLACE_OLDEST;
    private int bufferSize = 1000;

    public TimeTrendPanel() {
        setLayout(new BorderLayout());
        add(new TimeTrendSub(this), BorderLayout.CENTER);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(TimeTrendPanel.class, "TimeTrendPanel.Main.Title");
    }

    /**
     * Keeps the wizard descriptor and stores the current choices in it.
     */
    public void setDescriptor(WizardDescriptor descriptor) {
        this.descriptor = descriptor;
        storeFields();
    }

    public OverflowStrategy getBufferMode() {
        return bufferMode;
    }

    public Integer getBufferSize() {
        return bufferSize;
    }

    private void storeFields() {
        if (null != descriptor) {
            descriptor.putProperty("TIME_TREND_BUFFER_MODE", bufferMode);
            descriptor.putProperty("TIME_TREND_BUFFER_SIZE", bufferSize);
        }
    }

    @Override
    public int getMaximumBufferSize() {
        return bufferSize;
    }

    @Override
    public void setMaximumBufferSize(int size) {
        bufferSize = size;
        storeFields();
    }

    /**
     * There is no buffer yet while the wizard runs, so there is nothing to clear.
     */
    @Override
    public void clearBuffer() {
    }

    @Override
    public OverflowStrategy getOverflowStrategy() {
        return bufferMode;
    }

    @Override
    public void setOverflowStrategy(OverflowStrategy strategy) {
        bufferMode = strategy;
        storeFields();
    }

    @Override
    public void updateTimeTrendFields(OverflowStrategy strategy, int bufferSize) {
        this.bufferMode = strategy;
        this.bufferSize = bufferSize;
        storeFields();
    }
}
