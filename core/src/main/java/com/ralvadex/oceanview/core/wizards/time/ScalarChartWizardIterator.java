/*
 * Steps a NetBeans wizard through a fixed list of steps that is built on first use and then kept.
 * getPanels creates the step array once, handing the toolbar listener to the step, and tags each
 * step's Swing component with client properties so the wizard shows a numbered list of step names
 * with the current one highlighted. The index, starting at 0, is the only navigation state:
 * current, name, hasNext and hasPrevious read it, and nextPanel and previousPanel move it by one
 * or throw at either end.
 */
package com.ralvadex.oceanview.core.wizards.time;

import com.ralvadex.oceanview.core.node.view.dialogs.listeners.ToolbarListener;

import java.awt.Component;
import java.util.NoSuchElementException;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;

/**
 * The scalar chart wizard has one step, ScalarTimeUpdater, which takes the scalar view's source
 * and the update rate. ScalarChartAction builds the trend from them.
 */
public final class ScalarChartWizardIterator implements WizardDescriptor.Iterator {

    public ScalarChartWizardIterator(ToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * Built once and reused, so a step keeps what the user entered when the wizard asks for panels
     * again.
     */
    private WizardDescriptor.Panel[] getPanels() {
        if (null == panels) {
            panels = new WizardDescriptor.Panel[]{new ScalarTimeUpdater(listener)};
            String[] steps = new String[panels.length];
            for (int i = 0; i < panels.length; i++) {
                // Asking for the component here creates the step's panel as soon as the panels are
                // first needed.
                Component c = panels[i].getComponent();
                steps[i] = c.getName();
                if (c instanceof JComponent) {
                    JComponent jc = (JComponent) c;
                    // Tells the wizard which entry of the step list to highlight while this step
                    // is shown.
                    jc.putClientProperty(WizardDescriptor.PROP_CONTENT_SELECTED_INDEX, i);
                    // Every component gets the same array object, so entries written later in the
                    // loop are seen by the earlier components too.
                    jc.putClientProperty(WizardDescriptor.PROP_CONTENT_DATA, steps);
                    jc.putClientProperty(WizardDescriptor.PROP_AUTO_WIZARD_STYLE, true);
                    jc.putClientProperty(WizardDescriptor.PROP_CONTENT_DISPLAYED, true);
                    jc.putClientProperty(WizardDescriptor.PROP_CONTENT_NUMBERED, true);
                }
            }
        }
        return panels;
    }

    @Override
    public WizardDescriptor.Panel current() {
        return getPanels()[index];
    }

    @Override
    public String name() {
        // With the one step this gives "1 / 1".
        return (index + 1) + " / " + getPanels().length;
    }

    @Override
    public boolean hasNext() {
        // With one step this is 0 < 0, so Next is never offered.
        return index < getPanels().length - 1;
    }

    @Override
    public boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public void nextPanel() {
        if (!hasNext()) {
            // The wizard checks hasNext first; stepping past the end is treated as an error, not
            // ignored.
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
     * The step list never changes, so there is nothing to notify.
     */
    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    private final ToolbarListener listener;
    private WizardDescriptor.Panel[] panels;
    private int index;
}
