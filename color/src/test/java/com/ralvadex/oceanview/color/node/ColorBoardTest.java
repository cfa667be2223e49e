/*
 * Checks that ColorBoard builds an emissive color chain and the selected metrics below a
 * conversion node, and that the chain computes the color of a spectrum. A file source node is
 * connected to the conversion node, the board builds the chain from wizard parameters, and then
 * the source gets a computed blackbody spectrum and is evaluated. The results are read from the
 * newest node of each type. All graph work runs on the event thread, and the test is skipped when
 * headless.
 */
package com.ralvadex.oceanview.color.node;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.color.CCT;
import com.ralvadex.oceanview.core.node.algorithms.color.Emissive;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroDataImpl;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.spam.advancedprocessing.colorspaces.CorrelatedColorTemperature;
import com.ralvadex.spam.advancedprocessing.colorspaces.xyYColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.util.Arrays;

import static org.junit.Assert.*;
import org.junit.Assume;
import org.junit.Test;

/**
 * The color wizard's Finish: ColorBoard builds the emissive color chain and the chosen metrics
 * below the spectrum's conversion node, and the chain computes the color of the spectrum. Core's
 * nodes create graph cursors, so this needs a display (e.g. Xvfb).
 */
public class ColorBoardTest {

    @Test
    public void emissiveChainGivesChromaticityAndCctOfIlluminantA() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // invokeAndWait wraps any failure thrown inside, so assertion errors still fail the test
        // through the declared Exception.
        EventQueue.invokeAndWait(() -> {
            // A 2856 K Planckian radiator, the spectrum of CIE illuminant A.
            Double[] nm = new Double[81];
            Double[] power = new Double[81];
            for (int i = 0; i < nm.length; i++) {
                // 81 samples from 380 nm to 780 nm, since 380 + 5 * 80 = 780.
                nm[i] = 380.0 + 5 * i;
                // Planck's law is evaluated in metres, so 560 nm becomes 5.6e-7.
                double l = nm[i] * 1e-9;
                // 1.4388e-2 m·K is the second radiation constant. Chromaticity x and y are ratios,
                // so the constant scale factor does not change them.
                power[i] = 1e-16 / (Math.pow(l, 5) * (Math.exp(1.4388e-2 / (l * 2856.0)) - 1));
            }
            FileNode source = (FileNode) AlgorithmManager.createAlgorithmNode(MathFactory.FILENODE);
            source.setPoint(new Point(100, 100));
            GraphOrganization.getInstance().singleConnect(source);
            ProcessorNode spectrum = AlgorithmManager.createAlgorithmNode(MathFactory.CONVERSION);
            spectrum.setPoint(new Point(300, 100));
            GraphOrganization.getInstance().uniConnect(source, spectrum);

            NewColorParameters p = new NewColorParameters();
            p.setObserver("0");
            p.setIlluminant("0");
            p.getSelects().addAll(Arrays.asList("ColorView", CorrelatedColorTemperature.getDescription()));
            ColorBoard.getInstance().setParameters(p);
            // The chain must exist before the values below are evaluated, or nothing downstream
            // receives the spectrum.
            ColorBoard.getInstance().buildColor(spectrum, new AirradianceNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD)));

            source.setValues(nm, power);
            source.evaluate();

            // The color is read from the second Data of the newest Emissive node's output.
            xyYColor xy = new xyYColor((CIEColor) results(last(Emissive.class))[1].getNamedQuantity(0).getElements());
            assertEquals(0.4476, xy.getLittleX(), 0.001);
            assertEquals(0.4074, xy.getLittleY(), 0.001);
            // The metrics table gets the CCT the wizard selected, e.g. "2856K".
            String cct = String.valueOf(results(last(CCT.class))[1].getNamedQuantity(0).getElements());
            // The "K" suffix is stripped, and the result must be within 5 K of 2856.
            assertEquals(2856.0, Double.parseDouble(cct.replace("K", "")), 5.0);
        });
    }

    /**
     * A missing output fails here with the node's name instead of a null pointer error.
     */
    private static Data[] results(AlgorithmNode node) {
        assertNotNull("no output from " + node.getName(), node.getData());
        return (Data[]) node.getData().getNamedQuantity(0).getElements();
    }

    /**
     * With several matches, the one with the largest ID is returned, and the test fails if none
     * exists.
     */
    private static AlgorithmNode last(Class<?> type) {
        AlgorithmNode last = null;
        for (AlgorithmNode node : AlgorithmManager.getAllNodes()) {
            if (type.isInstance(node) && (null == last || node.getID() > last.getID())) {
                last = node;
            }
        }
        assertNotNull("the board built no " + type.getSimpleName(), last);
        return last;
    }
}
