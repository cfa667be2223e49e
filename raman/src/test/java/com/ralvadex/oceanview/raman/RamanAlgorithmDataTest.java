/*
 * Builds the "Sample Matching" node through RamanAlgorithmData and scores one three-point spectrum
 * against a library of three spectra. The one-time setup points user.home at a temp directory,
 * then writes the library file and its properties into the library save folder. Each scoring test
 * writes the rule and the match count through SubControlListener and links a NodeLink as consumer.
 * It then keeps calling newInput until a GroupData appears, and reads names and scores from the
 * group. The Windows service stands in for the window manager so that the node can find its
 * library window.
 */
package com.ralvadex.oceanview.raman;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputConsumer;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Epoch;
import com.ralvadex.oceanview.driverlayer.baseclasses.TimeValue;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.RamanData;
import com.ralvadex.oceanview.driverlayer.data.json.JsonSpectrum;
import com.ralvadex.oceanview.driverlayer.data.json.JsonXchange;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DataArrayProvider;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleScalarProvider;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.awt.Frame;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import javax.swing.Action;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.nodes.Node;
import org.openide.util.lookup.ServiceProvider;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.TopComponentGroup;
import org.openide.windows.WindowManager;
import org.openide.windows.Workspace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * The "Sample Matching" node, made through the service as the schematic menu makes it (after its
 * licence check), matching a spectrum against a small library.
 */
public class RamanAlgorithmDataTest {

    /**
     * Runs once before all tests, so every node made later finds the same library on disk.
     */
    @BeforeClass
    public static void library() throws Exception {
        File home = Files.createTempDirectory("raman").toFile();
        System.setProperty("user.home", home.toString());
        new File(home, "oceanview").mkdirs();
        // The library folder is asked for only after user.home points at the temp directory, so it
        // lies inside that directory.
        File dir = DirectoryLists.getInstance().getLibSaveDir();
        dir.mkdirs();
        // All three have three intensities, like the {3,4,5} input: "same" equals it, "flipped"
        // reverses it and "near" falls where the input rises.
        JsonSpectrum[] lib = {spectrum("near", 3, 2, 1), spectrum("same", 3, 4, 5), spectrum("flipped", 5, 4, 3)};
        Files.write(new File(dir, "small.rmn").toPath(), JsonXchange.xStringGroup(lib).getBytes());
        Files.write(new File(dir, "LibraryProps").toPath(), "small.rmn=true\n".getBytes());
    }

    @Test
    public void notOfferedWithoutAPaidLicence() {
        // Nothing in this test sets the paid flag that the licence check reads.
        assertFalse(new RamanAlgorithmData().isServiceValidated());
    }

    @Test
    public void distanceScoresAreOneMinusRelativeSquaredDistance() throws Exception {
        // {3,4,5} against {5,4,3}: (4 + 0 + 4) / 50 = 0.16, against {3,2,1}: (0 + 4 + 16) / 50 = 0.4
        assertScores(1, new String[]{"same", "flipped", "near"}, new double[]{1.0, 0.84, 0.6});
    }

    @Test
    public void pearsonScoresAreTheCoefficientBestFirst() throws Exception {
        // Matching stops after the first score at or below zero.
        assertScores(3, new String[]{"same", "near"}, new double[]{1.0, -1.0});
    }

    @Test
    public void aFailedMatchDoesNotBlockTheNext() throws Exception {
        // ID 8 keeps this node apart from the ID 7 nodes made by assertScores.
        AlgorithmNode node = new RamanAlgorithmData().getNode("Sample Matching", 8);
        AlgorithmParameters ap = new AlgorithmParameters();
        // Rule 1 (distance) with at most 3 matches.
        ap.setValue(Arrays.asList("1", "3"));
        ((SubControlListener) node).writeParameters(ap);
        // The link is wired both ways so that the node's output can be read from out.getData().
        NodeLink out = new NodeLink();
        node.addConsumer(out);
        out.addProducer(node);
        Input three = new Input(new RamanData(new double[]{500, 501, 502}, new double[]{3, 4, 5}, ts()));
        node.addProducer(three);
        // Polls at most 50 times, 100 ms apart, which is about 5 s and longer than the 2 s wait
        // before the library is read.
        for (int i = 0; i < 50 && !(out.getData() instanceof GroupData); i++) {
            Thread.sleep(100);
            node.newInput();
        }
        // Four intensities, while every library spectrum has three: this match throws.
        Input four = new Input(new RamanData(new double[]{500, 501, 502, 503}, new double[]{3, 4, 5, 6}, ts()));
        node.removeProducer(three);
        node.addProducer(four);
        // newInput runs the match on the test thread, so the exception reaches this call directly.
        try {
            node.newInput();
            fail("a library spectrum shorter than the input was matched");
        } catch (IndexOutOfBoundsException expected) {
        }
        // The three-point input is put back, so the next match would succeed if nothing were left
        // blocked.
        node.removeProducer(four);
        node.addProducer(three);
        // A daemon thread with a 5 s join bounds the wait, and a stuck match cannot keep the JVM
        // alive.
        Thread next = new Thread(node::newInput);
        next.setDaemon(true);
        next.start();
        next.join(5000);
        assertFalse("the match after a failed one never ended", next.isAlive());
        node.close();
    }

    /**
     * Shared by the scoring tests: rule is the combo-box index written as text, with a match count
     * of 3.
     */
    private static void assertScores(int rule, String[] names, double[] scores) throws Exception {
        AlgorithmNode node = new RamanAlgorithmData().getNode("Sample Matching", 7);
        AlgorithmParameters ap = new AlgorithmParameters();
        ap.setValue(Arrays.asList(Integer.toString(rule), "3"));
        ((SubControlListener) node).writeParameters(ap);
        NodeLink out = new NodeLink();
        node.addConsumer(out);
        out.addProducer(node);
        node.addProducer(new Input(new RamanData(new double[]{500, 501, 502}, new double[]{3, 4, 5}, ts())));
        // The library list is read 2 s after the node is made; until then no output is sent.
        for (int i = 0; i < 50 && !(out.getData() instanceof GroupData); i++) {
            Thread.sleep(100);
            node.newInput();
        }
        Data[] group = ((DataArrayProvider) out.getData().getNamedQuantity(0)).getAsDataArray();
        // Entries from index 2, two apart, hold one match each; for example, a group of length 7
        // gives (7 - 1) / 2 = 3 matches, read at indices 2, 4 and 6.
        String[] gotNames = new String[(group.length - 1) / 2];
        double[] gotScores = new double[gotNames.length];
        for (int i = 0; i < gotNames.length; i++) {
            // The library spectrum's name is carried in the display description, and its score is
            // the first named quantity.
            gotNames[i] = group[2 + 2 * i].getDisplayDescription();
            gotScores[i] = ((DoubleScalarProvider) group[2 + 2 * i].getNamedQuantity(0)).getAsDouble();
        }
        assertEquals(Arrays.asList(names), Arrays.asList(gotNames));
        // A tolerance of 1e-9 still allows for rounding in scores such as 0.84.
        assertArrayEquals(scores, gotScores, 1e-9);
        node.close();
    }

    private static JsonSpectrum spectrum(String name, double... values) {
        JsonSpectrum js = new JsonSpectrum();
        js.setName(name);
        js.setIntensities(Arrays.asList(Arrays.stream(values).boxed().toArray(Double[]::new)));
        // The count is set to match the list length that the node compares against the input.
        js.setIntensitiesCount(values.length);
        return js;
    }

    private static Timestamp ts() {
        // A fixed timestamp, so every input is the same apart from its values.
        return new Timestamp(new TimeValue(1, 0), Epoch.STANDARD);
    }

    /**
     * Always active and always returns the same data; consumers and removals are ignored.
     */
    private static class Input implements InputProducer {

        private final Data data;

        Input(Data data) {
            this.data = data;
        }

        public void addConsumer(InputConsumer consumer) {
        }

        public Data getData() {
            return data;
        }

        public void removeData() {
        }

        public void setActive(boolean state) {
        }

        public boolean isActive() {
            return true;
        }
    }

    /**
     * The node opens the library window by its id; outside the platform there is no window system.
     */
    @ServiceProvider(service = WindowManager.class)
    public static class Windows extends WindowManager {

        /**
         * A single TopComponent is returned for every lookup of the library window.
         */
        private final TopComponent library = new TopComponent();

        /**
         * Only the "LibraryTopComponent" id is known; every other id gives null.
         */
        public TopComponent findTopComponent(String id) { return "LibraryTopComponent".equals(id) ? library : null; }
        public Mode findMode(String name) { return null; }
        public Mode findMode(TopComponent tc) { return null; }
        public Set<? extends Mode> getModes() { return Collections.emptySet(); }
        public Frame getMainWindow() { return null; }
        public void updateUI() { }
        protected WindowManager.Component createTopComponentManager(TopComponent c) { return null; }
        public Workspace createWorkspace(String name, String displayName) { return null; }
        public Workspace findWorkspace(String name) { return null; }
        public Workspace[] getWorkspaces() { return new Workspace[0]; }
        public void setWorkspaces(Workspace[] w) { }
        public Workspace getCurrentWorkspace() { return null; }
        public TopComponentGroup findTopComponentGroup(String name) { return null; }
        public void addPropertyChangeListener(PropertyChangeListener l) { }
        public void removePropertyChangeListener(PropertyChangeListener l) { }
        protected void topComponentOpen(TopComponent tc) { }
        protected void topComponentClose(TopComponent tc) { }
        protected void topComponentRequestActive(TopComponent tc) { }
        protected void topComponentRequestVisible(TopComponent tc) { }
        protected void topComponentDisplayNameChanged(TopComponent tc, String name) { }
        protected void topComponentHtmlDisplayNameChanged(TopComponent tc, String name) { }
        protected void topComponentToolTipChanged(TopComponent tc, String tip) { }
        protected void topComponentIconChanged(TopComponent tc, Image icon) { }
        protected void topComponentActivatedNodesChanged(TopComponent tc, Node[] nodes) { }
        protected boolean topComponentIsOpened(TopComponent tc) { return false; }
        protected Action[] topComponentDefaultActions(TopComponent tc) { return new Action[0]; }
        /**
         * Returns the preferred id unchanged.
         */
        protected String topComponentID(TopComponent tc, String preferredID) { return preferredID; }
    }
}
