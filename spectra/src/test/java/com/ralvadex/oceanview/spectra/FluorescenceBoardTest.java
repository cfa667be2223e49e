/*
 * Checks that SpectraBoard.createScopeDark, given a file-backed acquisition node, a stored dark
 * spectrum and the clean-peaks choice, builds a graph in which the acquisition's values are
 * reduced by the dark values and a CleanPeak node feeds the view. The board reports its view
 * through a registered SpectraViewListener. Graph work runs on the event thread, so the test waits
 * for queued jobs before it inspects nodes or evaluates data.
 */
package com.ralvadex.oceanview.spectra;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.array.Subtract;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.numeric.CleanPeak;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.SpectraViewListener;
import com.ralvadex.oceanview.core.wizards.spectroscopy.build.SpectraBoard;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputType;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

import static org.junit.Assert.*;
import org.junit.Assume;
import org.junit.Test;

/**
 * The Fluorescence tile's Finish: SpectraCommand hands the clean-peaks choice of its dark page
 * (C_PEAK_SETTING) to SpectraBoard.createScopeDark. The board subtracts the stored dark spectrum
 * from the acquisition and puts a clean-peaks node in front of the view. Core's graph nodes create
 * cursors, so this needs a display (e.g. Xvfb).
 */
public class FluorescenceBoardTest {

    @Test
    public void scopeMinusDarkWithCleanPeaksInFrontOfTheView() throws Exception {
        // Graph nodes create cursors, so without a display the test is skipped rather than failed.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        double[] nm = {500, 510, 520, 530};
        Data dark = new SpectrumData(nm, new double[]{10, 10, 12, 10}, new Timestamp());
        dark.setDisplayDescription("Background Spectrum");
        // This registers the dark intensities {10, 10, 12, 10} as the dark input before the board
        // is built; the subtraction checked below gives results that match these values.
        DataInputManager.createDataInput(dark, InputType.DARK_SPECTRUM);
        // One-element arrays let the lambdas below store results, because lambdas can only capture
        // effectively final locals.
        FileNode[] scope = new FileNode[1];
        ProcessorNode[] view = new ProcessorNode[1];
        EventQueue.invokeAndWait(() -> {
            scope[0] = (FileNode) AlgorithmManager.createAlgorithmNode(MathFactory.FILENODE);
            scope[0].setPoint(new Point(100, 300));
            GraphOrganization.getInstance().singleConnect(scope[0]);
        });
        // The board reports the view node it builds through this listener; it is removed again
        // before the assertions.
        SpectraViewListener listener = node -> view[0] = node;
        SpectraBoard.registerListener(listener);
        SpectraBoard.getInstance().setShareView(false);
        // The second argument is the clean-peaks choice, which asks the board to put a CleanPeak
        // node ahead of the view.
        SpectraBoard.getInstance().createScopeDark(scope[0].getID(), true);
        // The build, then the edge removal it queues, run on the event thread.
        EventQueue.invokeAndWait(() -> { });
        // This event-thread round trip runs after the two queued jobs, so the wiring below is
        // complete when it is read.
        EventQueue.invokeAndWait(() -> {
            SpectraBoard.removeListener(listener);
            assertNotNull("the board reported no view", view[0]);
            // The view must have exactly one producer link, and that link's producer must be the
            // clean-peaks node.
            assertEquals(1, view[0].getProducers().size());
            ProcessorNode front = (ProcessorNode) ((NodeLink) view[0].getProducers().get(0)).getProducer();
            assertTrue("clean peaks feed the view", front instanceof CleanPeak);

            // The values minus the dark give 15-10=5, 40-10=30, 20-12=8 and 11-10=1, as the next
            // assertion expects.
            scope[0].setValues(new Double[]{500.0, 510.0, 520.0, 530.0}, new Double[]{15.0, 40.0, 20.0, 11.0});
            scope[0].evaluate();
            // last picks the newest Subtract, because earlier tests in the same JVM may have left
            // other Subtract nodes registered.
            assertArrayEquals(new double[]{5, 30, 8, 1}, (double[]) last(Subtract.class).getData().getNamedQuantity(1).getElements(), 1e-9);
            assertNotNull("no output from clean peaks", front.getData());
        });
    }

    /**
     * Scans every registered node and keeps the one of the given type with the highest ID. The
     * test fails if no node of that type exists.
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
