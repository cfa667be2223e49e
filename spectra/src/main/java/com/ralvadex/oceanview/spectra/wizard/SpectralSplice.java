/*
 * Finishable wizard step that adds a splice math algorithm node to the processing graph and shows
 * that node's property panel inside this step. readSettings replaces the panel's contents with
 * createPanel. createPanel creates, names, places and connects the splice node on its first call
 * and reuses it afterwards, and readSettings then reads "SPECTRUM_FEATURE" and "ACQUIRE_SETTING".
 * storeSettings adds a "Splice" two-dimensional graph view wired to the splice output, guarded by
 * found so that it happens once per instance. readSettings uses the panel field directly, so
 * getComponent must run first.
 */
package com.ralvadex.oceanview.spectra.wizard;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.awt.Component;
import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class SpectralSplice implements WizardDescriptor.FinishablePanel {
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
    private AlgorithmNode splice;
    private DeviceAcquisitionNode dan;
    private JPanel component;
    private Node experiment;
    /**
     * Set after the view is created, so repeated Back and Next visits do not add duplicate views.
     */
    private boolean found;

    @Override
    public Component getComponent() {
        if (component == null) {
            component = new SpectralSplicePanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Only the first call creates the node, places it at (600, 600) and connects it. Later calls
     * return the properties panel of the same splice.
     */
    private JPanel createPanel() {
        if (null == splice) {
            splice = AlgorithmManager.createAlgorithmNode(MathFactory.SPLICE);
            GraphOrganization.getInstance().compositeName(splice);
            splice.setPoint(new Point(600, 600));
            GraphOrganization.getInstance().singleConnect(splice);
        }
        return (splice.getProperties());
    }

    @Override
    public void readSettings(Object settings) {
        // The old contents are cleared so that revisiting the step does not stack a second
        // properties panel.
        this.component.removeAll();
        this.component.add(createPanel());
        setExperiment((Node) ((WizardDescriptor) settings).getProperty("SPECTRUM_FEATURE"));
        // Must hold a DeviceAcquisitionNode, or the cast fails.
        dan = (DeviceAcquisitionNode) ((WizardDescriptor) settings).getProperty("ACQUIRE_SETTING");
        if (null == splice) {
            splice = AlgorithmManager.createAlgorithmNode(MathFactory.SPLICE);
            Point xy = dan.getPoint();
            splice.setPoint(new Point(xy.x + 600, xy.y));
            GraphOrganization.getInstance().singleConnect(splice);
        }

    }

    @Override
    public void storeSettings(Object settings) {
        // Example: with the splice at (600, 600), the view is placed at (800, 600), 200 px to its
        // right, and connected from the splice.
        if (!found) {
            GraphOrganization.getInstance().setSaveConnector(true);

            ViewNode viewNode = ViewManager.createViewNode("Splice", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
            viewNode.setPoint(new Point(splice.getPoint().x + 200, splice.getPoint().y));
            GraphOrganization.getInstance().uniConnect(splice, viewNode);
            found = true;
        }
    }

    @Override
    public boolean isValid() {
        // The step is always valid, and isFinishPanel always returns true, so Finish is offered as
        // soon as the step appears.
        return true;
    }

    @Override
    public final void addChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * @return the experiment
     */
    public Node getExperiment() {
        return experiment;
    }

    /**
     * @param experiment the experiment to set
     */
    public void setExperiment(Node experiment) {
        this.experiment = experiment;
    }

    /**
     * @return the splice
     */
    public AlgorithmNode getSplice() {
        return splice;
    }

    @Override
    public boolean isFinishPanel() {
        return true;
    }
}
