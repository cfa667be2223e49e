/*
 * Runs the scalar trend wizard in a dialog. If the wizard is finished with a source chosen, it
 * builds a chain in the graph: the chosen source feeds the wizard's timer node, which feeds a new
 * time-trend node, then a conversion node, then a new two-dimensional Trend view. Each node is
 * placed relative to the source using the stepXrange/stepYrange offsets, and movePosition advances
 * them between placements. The conversion node gets y-axis labels from the source data's units,
 * and the view is made active last.
 */
package com.ralvadex.oceanview.core.wizards.time;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.ToolbarListener;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.awt.Dialog;
import java.awt.Point;
import java.text.MessageFormat;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

/**
 * Action class to control the creation of scalar trend charts
 *
 */
public class ScalarChartAction {
    /** Toolbar listener handed to the wizard */
    private final ToolbarListener  listener;

    /**
     * Default constructor
     *
     * @param listener associated to this chart
     */
    public ScalarChartAction(ToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the wizard and, when finished, builds and connects the trend chart nodes
     */
    public void actionPerformed() {
        // The iterator receives the toolbar listener and supplies the pages; their results are
        // read back below through the SOURCE_ID and TIME_RATE properties.
        WizardDescriptor.Iterator iterator = new ScalarChartWizardIterator(listener);
	WizardDescriptor wizardDescriptor = new WizardDescriptor (iterator);
	wizardDescriptor.setTitleFormat(new MessageFormat("{0} ({1})"));
	wizardDescriptor.setTitle(NbBundle.getMessage(StripChartAction.class, "StripChartAction.title.text"));
        Dialog dialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);
	dialog.setVisible(true);
	dialog.toFront();
	// Any outcome other than FINISH_OPTION, including closing the dialog, counts as cancelled and
	// builds nothing.
	boolean cancelled = wizardDescriptor.getValue() != WizardDescriptor.FINISH_OPTION;
	if (!cancelled && wizardDescriptor.getProperty("SOURCE_ID") != null) {
            ViewNode viewNode  = ViewManager.createViewNode("Trend", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
            GraphOrganization.getInstance().compositeName(viewNode);

            // SOURCE_ID is absent when the view node has no producer; then nothing is built.
            int id = (Integer)wizardDescriptor.getProperty("SOURCE_ID");
            // lookup turns the stored integer id back into the source node whose data supplies the
            // axis labels.
            ProcessorNode source = WidgetNodeSearch.lookup(id);
            Data sourceData = source.getData();
            // Labels default to the first named quantity. With two or more quantities, the second
            // one's unit replaces them, and any quantities beyond index 1 are ignored.
            String yAxisLabelAbr = sourceData.getNamedQuantity(0).getUnitDescriptor().getUnitAbbreviation();
            String yAxisLabelQty = sourceData.getNamedQuantity(0).getUnitDescriptor().getQuantityName();
            
            if (sourceData.getNumberOfNamedQuantities() > 1)
            {
                yAxisLabelAbr = sourceData.getNamedQuantity(1).getUnitDescriptor().getUnitAbbreviation();
                yAxisLabelQty = sourceData.getNamedQuantity(1).getUnitDescriptor().getQuantityName();
            }
            
            // Unlike the source, the timer is stored in the wizard as a node object, so it is cast
            // directly instead of looked up by id.
            ProcessorNode timer = (ProcessorNode)wizardDescriptor.getProperty("TIME_RATE");

            ProcessorNode trend = AlgorithmManager.createAlgorithmNode(MathFactory.TIME_TREND);
            ConversionNode label = (ConversionNode)AlgorithmManager.createAlgorithmNode(MathFactory.CONVERSION);

            // Connect the nodes
            timer.setPoint(new Point(source.getPoint().x+stepXrange, source.getPoint().y+stepYrange));
            // Placement trace with the starting offsets: timer at source +100,+100, trend at
            // +200,+100, conversion at +300,+100, view at +400,+100. Only x advances.
            GraphOrganization.getInstance().uniConnect(source,timer);

            movePosition(100, 0);
            
            trend.setPoint(new Point(source.getPoint().x+stepXrange, source.getPoint().y+stepYrange));
            GraphOrganization.getInstance().uniConnect(timer, trend);

            movePosition(100, 0);
            
            label.setPoint(new Point(source.getPoint().x+stepXrange, source.getPoint().y+stepYrange));
            GraphOrganization.getInstance().uniConnect(trend, label);

            movePosition(100, 0);
           
            // Activate
            viewNode.setPoint(new Point(source.getPoint().x+stepXrange, source.getPoint().y+stepYrange));
            GraphOrganization.getInstance().uniConnect(label, viewNode);
            
            // The labels go to the conversion node that sits between the trend node and the view.
            label.setYaxisLabels(yAxisLabelQty,yAxisLabelAbr);

            viewNode.setActiveView();
        }
    }

    /**
     * Move the new nodes to a specific x,y range
     *
     * @param x pixels extending to the right
     * @param y pixels extending downward
     */
    private void movePosition(int x, int y) {
        stepXrange += x;
        stepYrange += y;
    }

    /**
     * The offsets are instance fields that only grow. A second actionPerformed on the same object
     * continues from stepXrange 400, so its timer lands 400 pixels right of its source.
     */
    private int stepYrange = 100;
    private int stepXrange = 100;
}
