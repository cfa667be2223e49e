/*
 * Builds a schematic on the event thread: a constant source feeds a conversion node set to
 * absolute irradiance and a data-property node that reads the integration time. The Energy wizard
 * page makes the energy node, and EnergyBoard wires it. The source is then evaluated, the energy
 * node's output table is polled for and parsed into label-to-number pairs, and power, energy, dBm
 * and photon values are checked.
 */
package com.ralvadex.oceanview.energy.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConstantNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.DataPropertyNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.DoubleProperties;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.Pair;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.openide.WizardDescriptor;

public class EnergyBoardTest {

    /** Stands in for the acquisition: sends one spectrum, with its integration time, downstream. */
    private static class SpectrumSource extends ConstantNode {
        private final Data spectrum;

        /**
         * Uses node id 0 with a provider for the same id.
         */
        SpectrumSource(Data spectrum) {
            super(0, new NodeProvider(0));
            this.spectrum = spectrum;
        }

        @Override
        public void evaluate() {
            // Replaces the output with the fixed spectrum and tells each connected consumer
            // through newOutput.
            output = new DataOutput(ID, getDescription(), spectrum);
            for (OutputConsumer consumer : consumers) {
                consumer.newOutput();
            }
        }
    }

    /**
     * The Energy page makes the energy node; the board wires it to an existing absolute irradiance
     * spectrum (1 uW/cm2/nm, 300-800 nm, 0.5 s) and to the integration time node, and adds the
     * table. The node integrates over its default 400-700 nm window.
     */
    @Test
    public void boardChainIntegratesIrradianceOverWindow() throws Exception {
        // 501 points, 300 to 800 nm in 1 nm steps, each at 1 uW/cm2/nm.
        double[] wl = new double[501];
        double[] irradiance = new double[501];
        for (int i = 0; i < wl.length; i++) {
            wl[i] = 300 + i;
            irradiance[i] = 1.0;
        }
        Data spectrum = new SpectrumData(wl, irradiance, new Timestamp());
        String key = FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey();
        // The 0.5 s goes into the spectrum's metadata under the integration-time key, which the
        // data-property node is set to read.
        spectrum.getMetadata().addDataProperties(new DoubleProperties(key, key, 0.5));

        // The schematic is built on the event thread, as in the program.
        final AlgorithmNode[] chain = new AlgorithmNode[1];
        // One-element arrays carry the nodes out of the lambda, whose captured locals must be
        // effectively final.
        final ProcessorNode[] board = new ProcessorNode[1];
        // invokeAndWait blocks until the block has run, and a failure inside reaches the test
        // wrapped in an InvocationTargetException.
        java.awt.EventQueue.invokeAndWait(() -> {
            AlgorithmNode source;
            ProcessorNode energy;
            GraphOrganization graph = GraphOrganization.getInstance();
            source = AlgorithmManager.createServiceNode(new SpectrumSource(spectrum));
            source.setPoint(new Point(100, 200));
            graph.singleConnect(source);
            AlgorithmNode conversion = AlgorithmManager.createAlgorithmNode(MathFactory.CONVERSION);
            ((ConversionNode) conversion).applyAxis(SpectraEnum.AbsoluteIrradiance);
            conversion.setPoint(new Point(400, 200));
            graph.uniConnect(source, conversion);
            AlgorithmNode time = AlgorithmManager.createAlgorithmNode(MathFactory.DATA_PROPERTY);
            ((DataPropertyNode) time).setPropertyKey(key);
            time.setPoint(new Point(400, 100));
            graph.uniConnect(source, time);

            // The page goes through the wizard's steps: the component is built, validated, and its
            // settings are stored, after which the energy node is taken from the "ENERGY_TYPE"
            // property.
            Energy page = new Energy(true);
            page.getComponent();
            page.isValid();
            WizardDescriptor wd = new WizardDescriptor(new WizardDescriptor.Panel[0]);
            page.storeSettings(wd);
            energy = (ProcessorNode) wd.getProperty("ENERGY_TYPE");
            new EnergyBoard().buildEnergy(conversion, energy, new Pair<>(conversion.getID(), SpectraEnum.AbsoluteIrradiance.name()));
            // The two producers are the conversion node and the integration-time node.
            assertEquals(2, energy.getProducers().size());
            assertTrue(((NodeLink) energy.getConsumers().get(0)).getConsumer() instanceof ViewNode);

            chain[0] = source;
            board[0] = energy;
        });
        AlgorithmNode source = chain[0];
        ProcessorNode energy = board[0];
        // Evaluation runs off the event thread, and the result reaches the energy node later,
        // hence the polling.
        source.evaluate();
        Map<String, Double> values = new HashMap<>();
        // Waits at most 200 x 25 ms = 5 s for data.
        for (int wait = 0; wait < 200 && null == energy.getData(); wait++) {
            Thread.sleep(25);
        }
        // The output holds rows of Data. The label before the first ':' becomes the key, and only
        // values that parse as numbers are kept.
        for (Data d : (Data[]) energy.getData().getNamedQuantity(0).getElements()) {
            String label = d.getDisplayDescription();
            Object value = d.getNamedQuantity(0).getElements();
            if (value instanceof String && ((String) value).matches("-?[0-9.]+(E-?[0-9]+)?")) {
                values.put(label.split(":")[0], Double.valueOf((String) value));
            }
        }
        // 1 uW/cm2/nm over the 300 nm window gives 300 uW/cm2.
        assertEquals(300.0, values.get("uWatt/cm\u00B2"), 1e-9);
        // 300 uW/cm2 x 0.5 s = 150 uJ/cm2; the dBm value below is 10 log10(0.3 mW) = -5.2288.
        assertEquals(150.0, values.get("uJoule/cm\u00B2"), 1e-9);
        assertEquals(-5.2288, values.get("dBm"), 1e-4);
        // sum of E * lambda / (h c) over the window, 1e-6 W/cm2/nm * 164850 nm2 * 1e-9 m/nm / 1.98645e-25 J m
        assertEquals(8.2987e14, values.get("Photons/cm\u00B2/sec"), 1e10);
        // The photon rate times 0.5 s: 8.2987e14 x 0.5 = 4.1494e14.
        assertEquals(4.1494e14, values.get("Total Photons"), 1e10);
    }
}
