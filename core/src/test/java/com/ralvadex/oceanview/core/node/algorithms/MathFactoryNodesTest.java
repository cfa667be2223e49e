/*
 * Builds nodes through AlgorithmManager on the event thread and wires them with GraphOrganization.
 * It then pushes known spectra or scalars into them through Source and compares each node's output
 * with hand-worked numbers. Source.send stores the data and calls evaluate, which publishes a new
 * DataOutput to every consumer, and the assertions read downstream results as soon as send
 * returns. Nodes with no inputs, such as constants, are connected on their own and evaluated by
 * hand once their consumers are wired. Settings are the strings a node's dialog would persist, and
 * the whole class is skipped on a headless machine.
 */
package com.ralvadex.oceanview.core.node.algorithms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConstantNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.SingleControl2;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.spam.advancedprocessing.SpectrumPeak;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.util.Arrays;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Nodes of each MathFactory group built as the schematic builds them (on the event thread, wired
 * through GraphOrganization), fed small known inputs and read back from their outputs. The node
 * dialogs draw graphs, so this needs a display (e.g. Xvfb).
 */
public class MathFactoryNodesTest {

    /** Stands in for an acquisition: sends the data it is given downstream. */
    private static class Source extends ConstantNode {
        /**
         * The value the next evaluate publishes; it stays null until send is called.
         */
        private Data data;

        Source() {
            super(0, new NodeProvider(0));
        }

        /**
         * The data is stored before evaluate runs, so consumers that react to newOutput read the
         * value just sent.
         */
        void send(Data sent) {
            data = sent;
            evaluate();
        }

        /**
         * Replaces the inherited output with a fresh DataOutput and then notifies the inherited
         * consumers in their stored order.
         */
        @Override
        public void evaluate() {
            output = new DataOutput(ID, getDescription(), data);
            for (OutputConsumer consumer : consumers) {
                consumer.newOutput();
            }
        }
    }

    @BeforeClass
    public static void needsDisplay() {
        // Assume makes JUnit skip these tests on a headless machine instead of failing them.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    }

    /**
     * The one-element array carries the node out of the lambda, and invokeAndWait blocks until the
     * event thread has filled it. The cast expects createServiceNode to return a Source.
     */
    private static Source source() throws Exception {
        Source[] s = new Source[1];
        EventQueue.invokeAndWait(() -> {
            s[0] = (Source) AlgorithmManager.createServiceNode(new Source());
            s[0].setPoint(new Point(100, 100));
            GraphOrganization.getInstance().singleConnect(s[0]);
        });
        return s[0];
    }

    /** A node of the given type wired below its inputs, optionally with the dialog's settings. */
    private static AlgorithmNode node(MathFactory type, ProcessorNode... inputs) throws Exception {
        return node(type, null, inputs);
    }

    /**
     * The order of inputs is the order of the node's inputs. For example, DIVIDE wired from s and
     * then constant 2 gives 1 / 2 = 0.5 for the first point, not 2. A node with no inputs is
     * placed alone by singleConnect.
     */
    private static AlgorithmNode node(MathFactory type, String[] settings, ProcessorNode... inputs) throws Exception {
        AlgorithmNode[] n = new AlgorithmNode[1];
        EventQueue.invokeAndWait(() -> {
            n[0] = AlgorithmManager.createAlgorithmNode(type);
            n[0].setPoint(new Point(300, 100));
            if (0 == inputs.length) {
                GraphOrganization.getInstance().singleConnect(n[0]);
            }
            for (ProcessorNode input : inputs) {
                GraphOrganization.getInstance().uniConnect(input, n[0]);
            }
            // Settings are applied after wiring, through SubControlListener, so any node given
            // settings must implement it or the cast fails.
            if (null != settings) {
                AlgorithmParameters p = new AlgorithmParameters();
                p.setValue(Arrays.asList(settings));
                ((SubControlListener) n[0]).persistParameters(p);
            }
        });
        return n[0];
    }

    private static SpectrumData spectrum(double[] x, double... y) {
        return new SpectrumData(x, y, new Timestamp());
    }

    private static ScalarData scalar(double value) {
        return new ScalarData(value, new Timestamp());
    }

    private static Data out(AlgorithmNode n) {
        assertNotNull("no output from " + n.getName(), n.getData());
        return n.getData();
    }

    /**
     * A spectrum's output holds its x values at quantity 0 and its y values at quantity 1, as the
     * range check below shows, so the y values are read at index 1. A single-quantity output is
     * read at index 0.
     */
    private static double[] y(AlgorithmNode n) {
        return (double[]) out(n).getNamedQuantity(out(n).getNumberOfNamedQuantities() > 1 ? 1 : 0).getElements();
    }

    /**
     * The unboxing cast fails unless the first quantity is a scalar Double.
     */
    private static double value(AlgorithmNode n) {
        return (Double) out(n).getNamedQuantity(0).getElements();
    }

    /** The numbers a result group shows, in order (each entry's text up to its unit). */
    private static double[] shown(AlgorithmNode n) {
        // Each member's first element is kept when it is a Double, or a String that starts with a
        // number and is followed by a space and text or by K. The number is then cut at the first
        // space or K, so "5000K" gives 5000, "0.5 nm" gives 0.5, and plain labels are dropped.
        return Arrays.stream((Data[]) out(n).getNamedQuantity(0).getElements())
                .map(d -> d.getNamedQuantity(0).getElements())
                .filter(v -> v instanceof Double || v instanceof String && ((String) v).matches("-?[0-9.]+( .*|K)?"))
                .mapToDouble(v -> Double.parseDouble(String.valueOf(v).split("[ K]")[0])).toArray();
    }

    /**
     * Five wavelengths one unit apart.
     */
    private static final double[] X5 = {400, 401, 402, 403, 404};

    @Test
    public void simpleMathCombinesSpectrumWithConstantAndShowsIt() throws Exception {
        Source s = source();
        AlgorithmNode constant = node(MathFactory.CONSTANT, new String[]{"2"});
        AlgorithmNode add = node(MathFactory.ADD, s, constant);
        AlgorithmNode divide = node(MathFactory.DIVIDE, s, constant);
        AlgorithmNode average = node(MathFactory.AVERAGE, s);
        ViewNode[] graph = new ViewNode[1];
        EventQueue.invokeAndWait(() -> {
            graph[0] = ViewManager.createViewNode("Graph", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
            graph[0].setPoint(new Point(500, 100));
            GraphOrganization.getInstance().uniConnect(add, graph[0]);
        });
        // The constant has no input, so it is evaluated by hand after the source sends. ADD then
        // gives 1+2 = 3, and so on, and AVERAGE gives (1+2+4+2+1)/5 = 2.
        s.send(spectrum(X5, 1, 2, 4, 2, 1));
        constant.evaluate();
        assertArrayEquals(new double[]{3, 4, 6, 4, 3}, y(add), 1e-12);
        assertArrayEquals(new double[]{0.5, 1, 2, 1, 0.5}, y(divide), 1e-12);
        assertEquals(2.0, value(average), 1e-12);
        // assertSame checks that the graph view holds the very Data object ADD produced, not a
        // copy.
        assertSame(out(add), graph[0].getData());
    }

    @Test
    public void calculusAndTrigUseTheXAxis() throws Exception {
        Source s = source();
        AlgorithmNode integral = node(MathFactory.INTEGRATE, new String[]{"1"}, s);
        AlgorithmNode derivative = node(MathFactory.DERIVATIVE, s);
        AlgorithmNode sine = node(MathFactory.SINE, s);
        s.send(spectrum(new double[]{400, 402, 404, 406}, 0, Math.PI / 2, Math.PI, 0));
        // trapezoids 2 wide: pi/2 + 3pi/2 + pi
        assertEquals(3 * Math.PI, value(integral), 1e-12);
        // The derivative is forward at the first point, (pi/2 - 0)/2 = pi/4, and backward at the
        // last, (0 - pi)/2 = -pi/2. The points between are central over 4 units: (pi - 0)/4 = pi/4
        // and (0 - pi/2)/4 = -pi/8. The sine of pi is checked only to within 1e-12 of 0.
        assertArrayEquals(new double[]{Math.PI / 4, Math.PI / 4, -Math.PI / 8, -Math.PI / 2}, y(derivative), 1e-12);
        assertArrayEquals(new double[]{0, 1, 0, 0}, y(sine), 1e-12);
    }

    @Test
    public void applyKeepsTheSettingsANodeWasOpenedWith() throws Exception {
        Source s = source();
        AlgorithmNode simpson = node(MathFactory.INTEGRATE, new String[]{"2"}, s);
        AlgorithmNode light = node(MathFactory.CONSTANT, new String[]{"299792458"});
        // Applying each dialog must keep the settings the node was built with, rule 2 and the
        // speed of light, rather than its defaults.
        EventQueue.invokeAndWait(() -> {
            ((SingleControl2) simpson.getProperties()).activateApply();
            ((SingleControl2) light.getProperties()).activateApply();
        });
        s.send(spectrum(new double[]{400, 402, 404}, 0, 3, 0));
        light.evaluate();
        // Simpson (rule 2): (0 + 4*3 + 0) / 3 * 2 / 2, where rectangles and trapezoids give 6
        assertEquals(4.0, value(simpson), 1e-12);
        // A delta of 0 demands the constant come back exactly as typed.
        assertEquals(299792458.0, value(light), 0);
    }

    @Test
    public void arrayNodesInterpolateCutAndFit() throws Exception {
        Source target = source();
        Source line = source();
        // The target comes first, so the line's values are interpolated onto the target's x grid:
        // 0.5 * 400.5 - 198 = 2.25.
        AlgorithmNode interpolation = node(MathFactory.INTERPOLATION, new String[]{"2"}, target, line);
        AlgorithmNode range = node(MathFactory.RANGE, new String[]{"401", "403"}, line);
        AlgorithmNode regression = node(MathFactory.REGRESSION, new String[]{"1", "0"}, line);
        // Selector 1 takes the second member of the regression group, the slope 0.5, which follows
        // the intercept -198 in the shown order.
        AlgorithmNode slope = node(MathFactory.SELECTOR, new String[]{"1"}, regression);
        AlgorithmNode at = node(MathFactory.CONSTANT, new String[]{"10"});
        AlgorithmNode function = node(MathFactory.FN_EVALUATE, regression, at);
        target.send(spectrum(new double[]{400.5, 401.5, 402.5}, 0, 0, 0));
        // y = 0.5 x - 198
        line.send(spectrum(X5, 2, 2.5, 3, 3.5, 4));
        // The constant 10 feeds FN_EVALUATE after the fit exists, which gives 0.5 * 10 - 198 =
        // -193.
        at.evaluate();
        assertArrayEquals(new double[]{2.25, 2.75, 3.25}, y(interpolation), 1e-9);
        // both ends of the range are kept
        assertArrayEquals(new double[]{401, 402, 403}, (double[]) out(range).getNamedQuantity(0).getElements(), 0);
        assertArrayEquals(new double[]{-198, 0.5}, shown(regression), 1e-9);
        assertEquals(0.5, value(slope), 1e-9);
        assertEquals(-193, value(function), 1e-9);
    }

    @Test
    public void filtersSmoothAndRemoveBaseline() throws Exception {
        Source s = source();
        AlgorithmNode golay = node(MathFactory.S_GOLAY, s);
        AlgorithmNode boxcar = node(MathFactory.MOVING_AVE, s);
        AlgorithmNode baseline = node(MathFactory.BASELINE, new String[]{"1", "1", "0", "2.0", "1"}, s);
        s.send(spectrum(new double[]{1, 2, 3, 4, 5, 6, 7}, 0, 0, 3, 9, 3, 0, 0));
        // first order over 5 points (the dialog's span 2 each side) is the 5 point mean; the
        // window is reflected at the ends
        assertArrayEquals(new double[]{1.2, 2.4, 3, 3, 3, 2.4, 0.6}, y(golay), 1e-9);
        // The boxcar results match a three-point mean, for example (0 + 3 + 9)/3 = 4 and (3 + 9 +
        // 3)/3 = 5.
        assertArrayEquals(new double[]{0, 1, 4, 5, 4, 1, 0}, y(boxcar), 1e-9);
        // Only the peak points change, each lowered by 2 (3 to 1 and 9 to 7), while the zero
        // points stay at 0 rather than going negative.
        assertArrayEquals(new double[]{0, 0, 1, 7, 1, 0, 0}, y(baseline), 1e-9);
    }

    @Test
    public void timeSeriesFollowSuccessiveValues() throws Exception {
        Source s = source();
        AlgorithmNode average = node(MathFactory.TIME_AVERAGE, new String[]{"2"}, s);
        AlgorithmNode derivative = node(MathFactory.TIME_DERIVATIVE, s);
        s.send(scalar(1));
        s.send(scalar(3));
        // After three sends, the window of 2 averages 3 and 8 to give 5.5, and the derivative
        // equals 8 - 3 = 5.
        s.send(scalar(8));
        assertEquals(5.5, value(average), 1e-12);
        assertEquals(5.0, value(derivative), 1e-12);
    }

    @Test
    public void trendBoundsEncloseNegativeValues() throws Exception {
        Source s = source();
        AlgorithmNode trend = node(MathFactory.TIME_TREND, s);
        s.send(scalar(-10));
        s.send(scalar(-20));
        UnitDescriptor bounds = out(trend).getNamedQuantity(1).getUnitDescriptor();
        // The expected bounds are -10 moved up by 5% of its size (-9.5) and -20 moved down by 5%
        // (-21), so the bounds enclose both negative values instead of being inverted.
        assertEquals(-9.5, bounds.getPreferredBoundMax(), 1e-12);
        assertEquals(-21.0, bounds.getPreferredBoundMin(), 1e-12);
    }

    @Test
    public void sourcesMakeBlackBodyAndHoldSnapshot() throws Exception {
        Source s = source();
        AlgorithmNode blackBody = node(MathFactory.CORE_BLACK_BODY_PEAK, new String[]{"5000"}, s);
        AlgorithmNode overlay = node(MathFactory.OVERLAY, s);
        double[] nm = new double[701];
        Arrays.setAll(nm, i -> 300 + i);
        // Only the x grid of 300 to 1000 nm matters here; the y values are all zero.
        s.send(spectrum(nm, new double[701]));
        double[] curve = y(blackBody);
        int peak = 0;
        for (int i = 0; i < curve.length; i++) {
            // The strict comparison keeps the first index when the largest value repeats.
            peak = curve[i] > curve[peak] ? i : peak;
        }
        // Wien: 2.898e6 nm K / 5000 K
        assertEquals(580.0, nm[peak], 0);
        // Wien's law puts the peak at 579.6 nm, so the nearest grid point is 580, and the curve is
        // scaled to 1 there.
        assertEquals(1.0, curve[peak], 1e-5);
        ((Overlay) overlay).snapShot();
        s.send(spectrum(X5, 1, 2, 3, 4, 5));
        s.send(spectrum(X5, 9, 9, 9, 9, 9));
        assertArrayEquals(new double[]{1, 2, 3, 4, 5}, y(overlay), 0);
    }

    @Test
    public void boundsClipRoundAndFindPeaks() throws Exception {
        Source s = source();
        Source limit = source();
        AlgorithmNode minimum = node(MathFactory.MINIMUM, s, limit);
        AlgorithmNode round = node(MathFactory.ROUND, s);
        AlgorithmNode floor = node(MathFactory.FLOOR, s);
        AlgorithmNode peaks = node(MathFactory.PEAKS, s);
        double[] nm = new double[201];
        double[] counts = new double[201];
        for (int i = 0; i < nm.length; i++) {
            nm[i] = 400 + i;
            // The curve is a Gaussian of height 100 on an offset of 10, centred between grid
            // points at 520.25.
            counts[i] = 10 + 100 * Math.exp(-Math.pow(nm[i] - 520.25, 2) / 50);
        }
        s.send(spectrum(nm, counts));
        limit.send(scalar(50));
        assertEquals(50.0, Arrays.stream(y(minimum)).max().getAsDouble(), 0);
        // At index 120 (520 nm), the count is 10 + 100 * exp(-0.0625/50), about 109.875, so ROUND
        // gives 110 and FLOOR gives 109.
        assertEquals(110.0, y(round)[120], 0);
        assertEquals(109.0, y(floor)[120], 0);
        Data[] found = (Data[]) out(peaks).getNamedQuantity(0).getElements();
        assertEquals(1, found.length);
        // PEAKS must report a single peak at the highest sample, 520, not at the true centre
        // 520.25.
        assertEquals(520.0, ((SpectrumPeak) found[0].getNamedQuantity(0).getElements()).getPeakXValue(), 0);
    }

    @Test
    public void colourNodesConvertTheColourOfEqualEnergyAndWhite() throws Exception {
        Source light = source();
        Source sample = source();
        double[] nm = new double[81];
        // There are 81 points from 380 to 780 nm in steps of 5, and each is given the value 1.
        Arrays.setAll(nm, i -> 380 + 5 * i);
        double[] flat = new double[81];
        Arrays.fill(flat, 1.0);
        // 2 degree observer, illuminant E (index 8) for the light, D65 (5) for the sample
        AlgorithmNode emissive = node(MathFactory.EMISSIVE, new String[]{"0", "8"}, light);
        AlgorithmNode xyz = node(MathFactory.XYZ_BIG, emissive);
        AlgorithmNode chromaticity = node(MathFactory.XYZ_SMALL, emissive);
        AlgorithmNode uvPrime = node(MathFactory.UVW_PRIME, emissive);
        AlgorithmNode uv1960 = node(MathFactory.CIE_1960, emissive);
        AlgorithmNode reflective = node(MathFactory.REFLECTIVE, new String[]{"0", "5"}, sample);
        AlgorithmNode lab = node(MathFactory.CIE_LAB, reflective);
        light.send(spectrum(nm, flat));
        sample.send(spectrum(nm, flat));
        // A flat light under the equal-energy illuminant gives X = Y = Z, so the chromaticity is
        // 1/3 for each.
        assertArrayEquals(new double[]{1, 1, 1}, shown(xyz), 0.005);
        assertArrayEquals(new double[]{1 / 3.0, 1 / 3.0, 1 / 3.0}, shown(chromaticity), 1e-4);
        // u' = 4x/(-2x + 12y + 3) = (4/3)/(19/3) = 4/19, and v' = 9y over the same denominator =
        // 9/19. Only the first two shown numbers are compared.
        assertArrayEquals(new double[]{4 / 19.0, 9 / 19.0}, Arrays.copyOf(shown(uvPrime), 2), 1e-4);
        // The 1960 v is two thirds of v', which gives 6/19.
        assertArrayEquals(new double[]{4 / 19.0, 6 / 19.0}, shown(uv1960), 1e-4);
        // a perfect white reflector is L* 100, a* 0, b* 0
        assertArrayEquals(new double[]{100, 0, 0}, Arrays.copyOf(shown(lab), 3), 1e-3);
    }
}
