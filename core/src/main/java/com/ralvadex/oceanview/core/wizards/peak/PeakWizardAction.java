/*
 * Runs the peak wizard in a dialog and then edits the processing graph according to how the dialog
 * closed. On finish it reads the metric selection and the peak-line node that the wizard stored in
 * the descriptor. It then adds a peak-metrics algorithm node after the peak line, writes the
 * chosen metrics into it, links it to the listener's view node and, if asked, adds a table view
 * after it. On any other close it removes the peak-line and baseline nodes stored in the
 * descriptor and redraws the cluster.
 */
package com.ralvadex.oceanview.core.wizards.peak;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SingleControlListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.LayerListener;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.awt.Dialog;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Peak Wizard.
 *
 */
public class PeakWizardAction  {

    /**
     * Gives access to the view node that the new peak-metrics node is linked to.
     */
    private final LayerListener listener;

    /**
     * constructs the helper
     *
     * @param listen
     */
    public PeakWizardAction(LayerListener listen) {
        listener = listen;
    }

    public void actionPerformed() {

        WizardDescriptor.Iterator iterator = new PeakWizardIterator();
        WizardDescriptor wizardDescriptor = new WizardDescriptor(iterator);
        ((PeakWizardIterator) iterator).setListener(listener);
        // {0} will be replaced by WizardDesriptor.Panel.getComponent().getName()
        // {1} will be replaced by WizardDesriptor.Iterator.name()
        wizardDescriptor.setTitleFormat(new MessageFormat("{0} ({1})"));
        wizardDescriptor.setTitle(NbBundle.getMessage(PeakWizardAction.class, "PeakWizardAction.title"));
        wizardDescriptor.putProperty("WizardPanel_image", ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/images/peak_wizard.png", true));

        Dialog dialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);
        dialog.setVisible(true);
        dialog.toFront();
        // Any close other than Finish, including Cancel or closing the window, counts as cancelled
        // and runs the undo branch.
        boolean cancelled = wizardDescriptor.getValue() != WizardDescriptor.FINISH_OPTION;
        if (!cancelled) {
            MetricSelection ms = (MetricSelection) wizardDescriptor.getProperty("PEAK_METRICS");

            // PEAKLINE must be set on finish, because its position anchors the layout of every
            // node added below.
            AlgorithmNode peakLine=(AlgorithmNode) wizardDescriptor.getProperty("PEAKLINE");
            Point xy = peakLine.getPoint();
            
            AlgorithmNode pMetric = AlgorithmManager.createAlgorithmNode(MathFactory.PEAK_METRICS);
            // Places the metric node 100 pixels to the right of the peak line, at the same height.
            pMetric.setPoint(new Point(xy.x + 100, xy.y + 0));
            GraphOrganization.getInstance().uniConnect(peakLine, pMetric);

            List<String> r = new ArrayList<String>();
            List<Boolean> v = new ArrayList<Boolean>();
            AlgorithmParameters ap = new AlgorithmParameters();
            String[] vals = ms.getViewMetric();
            // Builds the parameter list as one visible entry per chosen metric, then a final
            // visible rotate-text flag of "1" or "0"; for example, three metrics give four values
            // and four true flags.
            for (int index=0;index<vals.length;index++) {
                r.add(vals[index]);
                v.add(true);
            }
            if (ms.isRotateText()) {
                r.add("1");
            } else {
                r.add("0");
            }
            v.add(true);
            ap.setValue(r);
            ap.setVisible(v);

            // Persist to peak metric algorithm...
            ((SingleControlListener) pMetric).persistParameters(ap);

            ViewNode vNode = listener.getViewNode();
            // Links the metric node to the listener's view node as a dependency, not through
            // uniConnect as with the peak line.
            GraphOrganization.getInstance().dependencyConnect(pMetric, vNode);

            if (ms.isTableSelected()) {
                xy = pMetric.getPoint();
                String photoTable=NbBundle.getMessage(PeakWizardAction.class, "PeakWizardAction.LBL_peak_table");
                ViewNode tNode = ViewManager.createViewNode(photoTable, DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY);
                // The table view goes a further 100 pixels to the right of the metric node and is
                // fed directly by it.
                tNode.setPoint(new Point(xy.x + 100, xy.y + 0));
                GraphOrganization.getInstance().uniConnect(pMetric, tNode);
            }

        } else {
            // UNDO!!!!
            AlgorithmNode node = (AlgorithmNode) wizardDescriptor.getProperty("PEAKLINE");
            // Either property may be absent, so each node is removed only when one was stored.
            if (null != node) {
                GraphOrganization.getInstance().removeNodeWithEdges(node);
            }
            node = (AlgorithmNode) wizardDescriptor.getProperty("BASELINE");
            if (null != node) {
                GraphOrganization.getInstance().removeNodeWithEdges(node);
            }

        	// Redraw the original widget..
        	ClusterManager.fuse(WidgetNodeSearch.getFirstFound());
        }
    }

}
