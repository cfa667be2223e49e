package com.ralvadex.oceanview.core.wizards.time;

import com.ralvadex.oceanview.core.node.view.dialogs.listeners.ToolbarListener;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;

/**
 * Steps of the strip chart (trend) wizard: the source and mode, the numerator range, the
 * denominator range when the mode is Ratio, the update rate and the trend buffer. StripChartAction
 * builds the chain from what the steps store.
 */
public final class StripChartWizardIterator implements WizardDescriptor.Iterator {

    /**
     * @param additional true when the trend is added to the view the wizard was opened from
     */
    public StripChartWizardIterator(boolean additional) {
        this.additional = additional;
    }

    /**
     * Must be called before the wizard is shown: the source step lists the producers of this
     * listener's view node.
     */
    public void setListener(ToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * The steps are made on first use, once the listener is set. The denominator step is in the
     * list only while Ratio is chosen on the source step.
     */
    private List<WizardDescriptor.Panel> getPanels() {
        if (null == processSelect) {
            processSelect = new ProcessSelect(listener, additional);
            numeratorSelect = new NumeratorSelect();
            denominatorSelect = new DenominatorSelect();
            timeUpdater = new TimeUpdater();
            timeTrend = new TimeTrend();
        }
        List<WizardDescriptor.Panel> panels = new ArrayList<WizardDescriptor.Panel>();
        panels.add(processSelect);
        panels.add(numeratorSelect);
        if (isRatio()) {
            panels.add(denominatorSelect);
        }
        panels.add(timeUpdater);
        panels.add(timeTrend);

        String[] steps = new String[panels.size()];
        for (int i = 0; i < panels.size(); i++) {
            Component c = panels.get(i).getComponent();
            steps[i] = c.getName();
            if (c instanceof JComponent) {
                JComponent jc = (JComponent) c;
                jc.putClientProperty(WizardDescriptor.PROP_CONTENT_SELECTED_INDEX, i);
                jc.putClientProperty(WizardDescriptor.PROP_CONTENT_DATA, steps);
                jc.putClientProperty(WizardDescriptor.PROP_AUTO_WIZARD_STYLE, true);
                jc.putClientProperty(WizardDescriptor.PROP_CONTENT_DISPLAYED, true);
                jc.putClientProperty(WizardDescriptor.PROP_CONTENT_NUMBERED, true);
            }
        }
        return panels;
    }

    /**
     * The same choice ProcessSelect stores as SELECT_SETTING.
     */
    private boolean isRatio() {
        String selection = ((ProcessSelectPanel) processSelect.getComponent()).getSelection();
        return "Ratio".equalsIgnoreCase(selection);
    }

    @Override
    public WizardDescriptor.Panel current() {
        return getPanels().get(index);
    }

    @Override
    public String name() {
        return (index + 1) + " / " + getPanels().size();
    }

    @Override
    public boolean hasNext() {
        return index < getPanels().size() - 1;
    }

    @Override
    public boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public void nextPanel() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        index++;
    }

    @Override
    public void previousPanel() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        index--;
    }

    /**
     * The step list only changes on the source step, before the steps that differ are reached,
     * so no change events are needed.
     */
    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    private final boolean additional;
    private ToolbarListener listener;
    private int index;
    private ProcessSelect processSelect;
    private NumeratorSelect numeratorSelect;
    private DenominatorSelect denominatorSelect;
    private TimeUpdater timeUpdater;
    private TimeTrend timeTrend;
}
