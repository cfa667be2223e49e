/*
 * Runs the strip-chart wizard and, once it finishes, builds a processing graph from a chosen
 * source node to a trend view. Wizard properties written by panels such as ScalarTimeUpdater and
 * TimeTrend drive the build: SOURCE_ID picks the source, BUILD_TYPE and BUILD_DIVISOR_TYPE choose
 * how each range is reduced, SELECT_SETTING picks a plain signal or a ratio, and TIME_RATE
 * supplies the prepared timer node. Nodes are chained as range, optional average or integrate,
 * optional divide, timer, time trend and, for a new view, conversion and view. Each node is placed
 * at the source's point plus a layout cursor that movePosition advances as nodes are added.
 */
package com.ralvadex.oceanview.core.wizards.time;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.buffers.OverflowStrategy;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.array.Divide;
import com.ralvadex.oceanview.core.node.algorithms.array.SubRange;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.CircularBufferControlListener;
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

public class StripChartAction {

    private final ToolbarListener listener;
    /**
     * Passed on to the wizard iterator; the build itself branches on the ADDITIONAL property the
     * wizard returns, not on this field.
     */
    private final boolean additional;

    public StripChartAction(ToolbarListener listener, boolean additional) {
        this.listener = listener;
        this.additional = additional;
    }

    /**
     * Shows the wizard and changes the graph only when the user finished it; any other outcome
     * returns without building anything.
     */
    public void actionPerformed() {

        WizardDescriptor.Iterator iterator = new StripChartWizardIterator(additional);
        WizardDescriptor wizardDescriptor = new WizardDescriptor(iterator);

        ((StripChartWizardIterator) iterator).setListener(listener);

        // {0} will be replaced by WizardDesriptor.Panel.getComponent().getName()
        // {1} will be replaced by WizardDesriptor.Iterator.name()
        wizardDescriptor.setTitleFormat(new MessageFormat("{0} ({1})"));
        wizardDescriptor.setTitle(NbBundle.getMessage(StripChartAction.class, "StripChartAction.title.text"));
        Dialog dialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);
        dialog.setVisible(true);
        dialog.toFront();

        // The result is read after setVisible returns; any value other than FINISH_OPTION,
        // including closing the window, counts as a cancel.
        boolean cancelled = wizardDescriptor.getValue() != WizardDescriptor.FINISH_OPTION;
        if (!cancelled) {
            GraphOrganization.getInstance().setSaveConnector(true);

            ViewNode viewNode;
            // When true the trend is attached to the existing view stored under SOURCE_VIEW;
            // otherwise a fresh two-dimensional Trend view is created and given a composite name.
            boolean check = (Boolean) wizardDescriptor.getProperty("ADDITIONAL");
            if (check) {
                viewNode = (ViewNode) wizardDescriptor.getProperty("SOURCE_VIEW");
            } else {
                viewNode = ViewManager.createViewNode("Trend", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
                GraphOrganization.getInstance().compositeName(viewNode);
            }

            int id = (Integer) wizardDescriptor.getProperty("SOURCE_ID");
            ProcessorNode source = WidgetNodeSearch.lookup(id);
            Data sourceData = source.getData();
            String yAxisLabelAbr = sourceData.getNamedQuantity(0).getUnitDescriptor().getUnitAbbreviation();
            String yAxisLabelQty = sourceData.getNamedQuantity(0).getUnitDescriptor().getQuantityName();

            // The y-axis label defaults to the first named quantity but switches to the second
            // whenever the source has more than one, e.g. a source with two quantities is labelled
            // from quantity 1.
            if (sourceData.getNumberOfNamedQuantities() > 1) {
                yAxisLabelAbr = sourceData.getNamedQuantity(1).getUnitDescriptor().getUnitAbbreviation();
                yAxisLabelQty = sourceData.getNamedQuantity(1).getUnitDescriptor().getQuantityName();
            }

            // numerator
            ProcessorNode rangeNode = AlgorithmManager.createAlgorithmNode(MathFactory.RANGE);
            // The cursor starts at (100,100), so the numerator range sits 100 right and 100 below
            // the source; the cursor then moves to (200,100).
            rangeNode.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
            movePosition(100, 0);
            GraphOrganization.getInstance().uniConnect(source, rangeNode);

            // reshape data
            int select = (Integer) wizardDescriptor.getProperty("BUILD_TYPE");
            AlgorithmParameters ap = null;
            ProcessorNode mathNode = null;
            // 0 keeps a single point (start repeated as both bounds), 1 averages the start-to-end
            // range and 2 integrates it; in cases 1 and 2 the math node takes the cursor slot
            // (200,100) without advancing the cursor.
            switch (select) {
                case 0:
                    ap = setParameters((Double) wizardDescriptor.getProperty("NUMERATOR_START"), null);
                    break;
                case 1:
                    ap = setParameters(
                            (Double) wizardDescriptor.getProperty("NUMERATOR_START"),
                            (Double) wizardDescriptor.getProperty("NUMERATOR_END"));
                    mathNode = AlgorithmManager.createAlgorithmNode(MathFactory.AVERAGE);
                    mathNode.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                    GraphOrganization.getInstance().uniConnect(rangeNode, mathNode);
                    break;
                case 2: {
                    ap = setParameters(
                            (Double) wizardDescriptor.getProperty("NUMERATOR_START"),
                            (Double) wizardDescriptor.getProperty("NUMERATOR_END"));
                    mathNode = AlgorithmManager.createAlgorithmNode(MathFactory.INTEGRATE);
                    mathNode.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                    GraphOrganization.getInstance().uniConnect(rangeNode, mathNode);
                    // The integration method name is turned into a numeric code by
                    // setParameters(String) before being stored on the integrate node.
                    String integrate = (String) wizardDescriptor.getProperty("NUM_INTEGRATE_TYPE");
                    ((SingleAlgorithm) mathNode).persistParameters(setParameters(integrate));
                    break;
                }
            }
            ((SubRange) rangeNode).persistParameters(ap);

            // divisor/signal
            String setting = (String) wizardDescriptor.getProperty("SELECT_SETTING");

            // timer node
            ProcessorNode timer = (ProcessorNode) wizardDescriptor.getProperty("TIME_RATE");

            // time trend
            ProcessorNode trend = AlgorithmManager.createAlgorithmNode(MathFactory.TIME_TREND);

            // conversion
            ConversionNode label = (ConversionNode) AlgorithmManager.createAlgorithmNode(MathFactory.CONVERSION);

            // The trend's circular buffer mode and size come from the values the TimeTrend panel
            // stored in the descriptor.
            CircularBufferControlListener timeTrendLstr = (CircularBufferControlListener) trend;
            timeTrendLstr.updateTimeTrendFields((OverflowStrategy) wizardDescriptor.getProperty("TIME_TREND_BUFFER_MODE"), (Integer) wizardDescriptor.getProperty("TIME_TREND_BUFFER_SIZE"));

            // Ratio mode builds a second, divisor branch from the same source on the row below and
            // divides the two; any other setting trends the numerator branch alone.
            if (setting.equalsIgnoreCase("Ratio")) {
                // From (200,100) this moves the cursor to (100,200), one row down, directly under
                // the numerator range.
                movePosition(-100, 100);

                ProcessorNode divRangeNode = AlgorithmManager.createAlgorithmNode(MathFactory.RANGE);
                divRangeNode.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                movePosition(100, 0);
                GraphOrganization.getInstance().uniConnect(source, divRangeNode);

                ProcessorNode divisorMathNode = null;

                // reshape data
                int selectDivisor = (Integer) wizardDescriptor.getProperty("BUILD_DIVISOR_TYPE");
                // Mirrors the numerator switch using the DENOMINATOR_ properties; in cases 1 and 2
                // the math node is placed at (200,200) and the cursor then jumps 200 right to
                // (400,200).
                switch (selectDivisor) {
                    case 0:
                        ap = setParameters((Double) wizardDescriptor.getProperty("DENOMINATOR_START"), null);
                        break;
                    case 1:
                        ap = setParameters(
                                (Double) wizardDescriptor.getProperty("DENOMINATOR_START"),
                                (Double) wizardDescriptor.getProperty("DENOMINATOR_END"));
                        divisorMathNode = AlgorithmManager.createAlgorithmNode(MathFactory.AVERAGE);
                        divisorMathNode.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                        GraphOrganization.getInstance().uniConnect(divRangeNode, divisorMathNode);
                        movePosition(200, 0);
                        break;
                    case 2: {
                        ap = setParameters(
                                (Double) wizardDescriptor.getProperty("DENOMINATOR_START"),
                                (Double) wizardDescriptor.getProperty("DENOMINATOR_END"));
                        divisorMathNode = AlgorithmManager.createAlgorithmNode(MathFactory.INTEGRATE);
                        divisorMathNode.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                        GraphOrganization.getInstance().uniConnect(divRangeNode, divisorMathNode);
                        String integrate = (String) wizardDescriptor.getProperty("DEN_INTEGRATE_TYPE");
                        ((SingleAlgorithm) divisorMathNode).persistParameters(setParameters(integrate));
                        movePosition(200, 0);
                        break;
                    }
                }
                ((SubRange) divRangeNode).persistParameters(ap);

                ProcessorNode division = AlgorithmManager.createAlgorithmNode(MathFactory.DIVIDE);
                // The divide node goes half a column right and half a row up, between the two
                // rows: (250,150) when the divisor is a bare range, (450,150) when it ends in a
                // math node.
                movePosition(50, -50);
                division.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                // The divisor branch's last node feeds the divide through uniConnect and the
                // numerator branch's last node joins through dependencyConnect, using the math
                // node instead of the bare range wherever one was built.
                if (null == mathNode && null == divisorMathNode) {
                    GraphOrganization.getInstance().uniConnect(divRangeNode, division);
                    GraphOrganization.getInstance().dependencyConnect(rangeNode, division);
                } else if (null == mathNode && null != divisorMathNode) {
                    GraphOrganization.getInstance().uniConnect(divisorMathNode, division);
                    GraphOrganization.getInstance().dependencyConnect(rangeNode, division);
                } else if (null != mathNode && null == divisorMathNode) {
                    GraphOrganization.getInstance().uniConnect(divRangeNode, division);
                    GraphOrganization.getInstance().dependencyConnect(mathNode, division);
                } else {
                    GraphOrganization.getInstance().uniConnect(divisorMathNode, division);
                    GraphOrganization.getInstance().dependencyConnect(mathNode, division);
                }
                ((Divide) division).applySwap(true);

                // Timer, trend and, for a new view, conversion and view each go one column further
                // right along the division's row.
                movePosition(100, 0);
                timer.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                GraphOrganization.getInstance().uniConnect(division, timer);

                movePosition(100, 0);
                trend.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                GraphOrganization.getInstance().uniConnect(timer, trend);

                movePosition(100, 0);
                if (!check) {
                    label.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                    GraphOrganization.getInstance().uniConnect(trend, label);
                    movePosition(100, 0);
                    viewNode.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                    GraphOrganization.getInstance().uniConnect(label, viewNode);
                } else {
                    // An existing view is fed straight from the trend through a dependency link,
                    // with no conversion node in between.
                    GraphOrganization.getInstance().dependencyConnect(trend, viewNode);
                }
            } else {
                // Steps one column past the math node, if any, so the timer sits beside it.
                movePosition(null == mathNode ? 0 : 100, 0);
                // With no math node the cursor stays at (200,100), right after the range at
                // (100,100); with an average or integrate node at (200,100) the timer lands at
                // (300,100).
                timer.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                // The timer is fed by the math node when one was built, otherwise directly by the
                // range; the view position set here is replaced further down.
                if (null == mathNode) {
                    viewNode.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                    GraphOrganization.getInstance().uniConnect(rangeNode, timer);
                } else {
                    viewNode.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                    GraphOrganization.getInstance().uniConnect(mathNode, timer);
                }

                movePosition(100, 0);
                trend.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                GraphOrganization.getInstance().uniConnect(timer, trend);

                movePosition(100, 0);
                viewNode.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                if (!check) {
                    label.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                    GraphOrganization.getInstance().uniConnect(trend, label);

                    movePosition(100, 0);
                    viewNode.setPoint(new Point(source.getPoint().x + stepXrange, source.getPoint().y + stepYrange));
                    GraphOrganization.getInstance().uniConnect(label, viewNode);
                } else {
                    GraphOrganization.getInstance().dependencyConnect(trend, viewNode);
                }
            }

            // The conversion node takes the quantity name and unit abbreviation chosen earlier; it
            // is labelled in both modes but only wired into the graph when a new view was created.
            label.setYaxisLabels(yAxisLabelQty, yAxisLabelAbr);
            viewNode.setActiveView();
        }
    }

    /**
     * Builds the two-entry bounds list stored on a SubRange node, each entry marked visible; a
     * null end repeats the start, e.g. (500.0, null) gives "500.0","500.0" and (400.0, 700.0)
     * gives "400.0","700.0". value1 must not be null.
     */
    private AlgorithmParameters setParameters(Double value1, Double value2) {
        AlgorithmParameters ap = new AlgorithmParameters();
        ap.getValue().add(value1.toString());
        ap.getVisible().add(true);

        if (null != value2) {
            ap.getValue().add(value2.toString());
            ap.getVisible().add(true);
        } else {
            ap.getValue().add(value1.toString());
            ap.getVisible().add(true);
        }

        return ap;
    }

    /**
     * Maps the integration method name, ignoring case, to a one-entry list: "Rectangle" gives "0",
     * "Trapazoid" (spelled exactly so) gives "1", and any other name gives "2". value must not be
     * null.
     */
    private AlgorithmParameters setParameters(String value) {
        AlgorithmParameters ap = new AlgorithmParameters();
        String realValue;
        if (value.equalsIgnoreCase("Rectangle")) {
            realValue = "0";
        } else if (value.equalsIgnoreCase("Trapazoid")) {
            realValue = "1";
        } else {
            realValue = "2";
        }
        ap.getValue().add(realValue);
        ap.getVisible().add(true);
        return ap;
    }

    /**
     * Shifts the layout cursor from which every node position is computed; moves accumulate, so
     * the order of placement and move calls fixes the layout.
     */
    private void movePosition(int x, int y) {
        stepXrange += x;
        stepYrange += y;
    }
    /**
     * The cursor is instance state, so a second actionPerformed on the same object continues from
     * wherever the previous build left it.
     */
    private int stepYrange = 100;
    private int stepXrange = 100;
}
