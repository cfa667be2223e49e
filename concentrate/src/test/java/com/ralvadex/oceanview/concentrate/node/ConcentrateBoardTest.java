/*
 * Points user.home at a temporary directory and creates the core directories once, then tests
 * FitCalibration, ConcentrateBoard's Beer's-law and calibration models, and saving and loading a
 * calibration through CalibrationPanel's file chooser. Each model test connects a source node to
 * the graph and puts it and the parameters into the properties of a bare wizard. It then builds
 * the model, evaluates the source and reads the scalar from the newest ConversionNode.
 */
package com.ralvadex.oceanview.concentrate.node;

import com.ralvadex.oceanview.concentrate.dialog.ConcentrateParameters;
import com.ralvadex.oceanview.concentrate.wizard.CalibrationPanel;
import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConstantNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleScalarProvider;
import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import static org.junit.Assert.*;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * The concentration wizard's calibration page and Finish. The fit rules run anywhere; the board
 * and the file chooser need a display (core's graph nodes create cursors), so those tests run only
 * where one exists (e.g. under Xvfb). They run on the event thread, as the wizard does.
 */
public class ConcentrateBoardTest {

    @BeforeClass
    public static void startAsTheSchematicDoes() throws Exception {
        // Set before the two directory calls, so any path they take from user.home falls in a
        // fresh temporary directory.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        FileUtilities.createCoreDirectories();
        DirectoryLists.getInstance().createDefaultDirectory();
    }

    @Test
    public void calibrationFitNeedsMoreStandardsThanUnknowns() throws Exception {
        EventQueue.invokeAndWait(() -> {
            FitCalibration fit = new CalibrationPanel().getFit();
            fit.setOrder(1);
            fit.setInterceptZero(false);
            // A first-order line with a free intercept has two unknowns, so a single standard
            // leaves the fit invalid.
            fit.addSample(1.0, 0.6);
            assertFalse("one standard cannot fix a line with an intercept", fit.isValid());
            // The three points (1, 0.6), (2, 1.1) and (4, 2.1) all lie exactly on 0.1 + 0.5c,
            // which is why R squared is exactly 1.
            fit.addSample(2.0, 1.1);
            fit.addSample(4.0, 2.1);
            // absorbance = 0.1 + 0.5 * concentration
            assertArrayEquals(new double[]{0.1, 0.5}, fit.getCoefficients(), 1e-9);
            assertEquals(1.0, fit.getRSquared(), 1e-9);
            // With the intercept forced to zero only the slope is unknown, so the one standard
            // left after the removals is enough.
            fit.setInterceptZero(true);
            fit.removeSample(2);
            fit.removeSample(1);
            assertTrue("through zero one standard is enough", fit.isValid());
        });
    }

    @Test
    public void beersLawDividesAbsorbanceByExtinctionAndPathLength() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        EventQueue.invokeAndWait(() -> {
            // A FileNode serves as the absorbance source, so the test can feed it a whole spectrum
            // by hand after the model is built.
            FileNode absorbance = (FileNode) AlgorithmManager.createAlgorithmNode(MathFactory.FILENODE);
            absorbance.setPoint(new Point(100, 100));
            GraphOrganization.getInstance().singleConnect(absorbance);
            ConcentrateParameters p = new ConcentrateParameters();
            p.setName("Dye");
            p.setUnit("mol/L");
            p.setWaveLen("500.0");
            p.setMolarExtinction("1.02");
            p.setPathLength("2.0");
            WizardDescriptor wiz = wizard();
            wiz.putProperty("CONCENTRATE_PARAMETERS", p);
            wiz.putProperty("SCALAR_OUTPUT", absorbance);
            new ConcentrateBoard().buildBeerModel(wiz);

            // Only the 500 nm point matches the chosen wavelength: 0.51 / 2.04 = 0.25, whereas the
            // 400 and 600 nm points would give about 0.098 and 0.147.
            absorbance.setValues(new Double[]{400.0, 500.0, 600.0}, new Double[]{0.2, 0.51, 0.3});
            absorbance.evaluate();
            // A / (epsilon * b) at 500 nm: 0.51 / (1.02 * 2.0)
            assertEquals(0.25, valueOf(lastConversion()), 1e-9);
        });
    }

    @Test
    public void calibrationIsSavedLoadedAndEvaluated() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // The standards file lives only for this run and is removed when the JVM exits.
        File file = File.createTempFile("standards", ".con");
        file.deleteOnExit();
        // The array carries the two panels out of the event-thread lambdas, while choose runs on
        // the test thread.
        CalibrationPanel[] panels = new CalibrationPanel[2];
        EventQueue.invokeAndWait(() -> {
            panels[0] = new CalibrationPanel();
            panels[0].getCompoundField().setText("Nitrate");
            panels[0].getUnitsField().setText("mg/L");
            FitCalibration fit = panels[0].getFit();
            fit.setOrder(1);
            fit.addSample(1.0, 0.5);
            fit.addSample(2.0, 1.0);
            fit.addSample(4.0, 2.0);
            panels[1] = new CalibrationPanel();
        });
        // Called outside invokeAndWait, since choose polls with sleeps while the event thread
        // shows the chooser.
        choose(panels[0], "Save...", file);
        choose(panels[1], "Load...", file);

        EventQueue.invokeAndWait(() -> {
            FitCalibration loaded = panels[1].getFit();
            assertEquals("Nitrate", loaded.getCompoundName());
            assertEquals(1, loaded.getOrder());
            // panels[0] never set this flag, so true here is the value its fit started with,
            // carried through save and load.
            assertTrue(loaded.isInterceptZero());
            assertArrayEquals(new double[]{1.0, 2.0, 4.0}, loaded.getSampleConcentrations(), 0);
            assertArrayEquals(new double[]{0.5, 1.0, 2.0}, loaded.getSampleAbsorbances(), 0);

            // The sample's absorbance, as the Wavelength page's range node gives it.
            ConstantNode absorbance = (ConstantNode) AlgorithmManager.createAlgorithmNode(MathFactory.CONSTANT);
            // The constant node is given the value 1.5 as a visible parameter, standing in for the
            // sample's absorbance.
            AlgorithmParameters ap = new AlgorithmParameters();
            ap.getValue().add("1.5");
            ap.getVisible().add(true);
            absorbance.persistParameters(ap);
            absorbance.setPoint(new Point(100, 100));
            GraphOrganization.getInstance().singleConnect(absorbance);
            WizardDescriptor wiz = wizard();
            wiz.putProperty("CALIB_CHOICE", loaded);
            wiz.putProperty("SCALAR_OUTPUT", absorbance);
            new ConcentrateBoard().buildSolutionModel(wiz);

            absorbance.evaluate();
            // The standards give concentration = 2 * absorbance.
            assertEquals(3.0, valueOf(lastConversion()), 1e-9);
        });
    }

    /** Presses the panel's button and picks the file in the chooser it opens. */
    private static void choose(Container panel, String buttonText, File file) throws Exception {
        EventQueue.invokeLater(() -> find(panel, buttonText).doClick());
        JFileChooser chooser = null;
        // Polls every 100 ms, about ten seconds in all, because the chooser appears some time
        // after the click is posted.
        for (int i = 0; i < 100 && null == chooser; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                // isShowing skips windows that getWindows still lists after they have been hidden
                // or disposed.
                if (w.isShowing() && null != find(w, JFileChooser.class)) {
                    chooser = (JFileChooser) find(w, JFileChooser.class);
                }
            }
        }
        assertNotNull("no file chooser for " + buttonText, chooser);
        JFileChooser c = chooser;
        EventQueue.invokeAndWait(() -> {
            c.setSelectedFile(file);
            c.approveSelection();
        });
        // The empty task makes the test thread wait until events queued before it on the event
        // thread, including those from closing the chooser, have been handled.
        EventQueue.invokeAndWait(() -> { });
    }

    /**
     * Searches the component tree depth first and returns the first button whose text matches, or
     * null.
     */
    private static AbstractButton find(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container && null != find((Container) c, text)) {
                return find((Container) c, text);
            }
        }
        return null;
    }

    /**
     * Same depth-first search as above, but matching any component of the given type.
     */
    private static Component find(Container root, Class<?> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return c;
            }
            if (c instanceof Container && null != find((Container) c, type)) {
                return find((Container) c, type);
            }
        }
        return null;
    }

    /**
     * Picks the ConversionNode with the highest ID, which these tests take as the one the last
     * build created, or null if there is none.
     */
    private static ConversionNode lastConversion() {
        ConversionNode last = null;
        for (AlgorithmNode node : AlgorithmManager.getAllNodes()) {
            if (node instanceof ConversionNode && (null == last || node.getID() > last.getID())) {
                last = (ConversionNode) node;
            }
        }
        return last;
    }

    private static double valueOf(ProcessorNode node) {
        // A null here means the node produced no output when evaluated.
        assertNotNull("no output from " + node.getName(), node.getData());
        return ((DoubleScalarProvider) node.getData().getNamedQuantity(0)).getAsDouble();
    }

    /**
     * The wizard only carries properties into the builds, so its one panel is empty and always
     * valid.
     */
    private static WizardDescriptor wizard() {
        return new WizardDescriptor(new WizardDescriptor.Panel[]{new WizardDescriptor.Panel<WizardDescriptor>() {
            public Component getComponent() { return new JPanel(); }
            public HelpCtx getHelp() { return HelpCtx.DEFAULT_HELP; }
            public void readSettings(WizardDescriptor settings) { }
            public void storeSettings(WizardDescriptor settings) { }
            public boolean isValid() { return true; }
            public void addChangeListener(ChangeListener l) { }
            public void removeChangeListener(ChangeListener l) { }
        }});
    }
}
