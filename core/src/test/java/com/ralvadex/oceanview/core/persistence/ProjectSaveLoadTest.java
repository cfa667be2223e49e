/*
 * Saves and reloads a project through ProcessSave.mapResources and ProcessLoad.reload, with
 * user.home pointed at a temporary folder for the save. The first test wires a file node, a moving
 * average and a graph view. It records the wires as type names, clears the scene, reloads, and
 * compares wire sets. The second test puts a long value into the project properties, saves it, and
 * reads the ProjectSettings file back with java.util.Properties. restoreHome puts the real
 * user.home back after each test.
 */
package com.ralvadex.oceanview.core.persistence;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;

import java.awt.EventQueue;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.Lookup;

import static org.junit.Assert.*;

/**
 * A chain saved into the default project folder by ProcessSave and rebuilt by ProcessLoad.
 */
public class ProjectSaveLoadTest {

    /**
     * Captured when the test instance is built, before a test redirects user.home.
     */
    private final String home = System.getProperty("user.home");

    @After
    public void restoreHome() {
        System.setProperty("user.home", home);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedProjectOpensWithTheSameNodesAndWires() throws Exception {
        // The save writes beneath this folder, under oceanview/core, which must exist first.
        System.setProperty("user.home", tmp.getRoot().getPath());
        new File(tmp.getRoot(), "oceanview/core").mkdirs();
        // Java cannot create an array of Set<String> directly, so a raw array holds the wire sets
        // from before and after the reload.
        final Set<String>[] wires = new Set[2];
        EventQueue.invokeAndWait(() -> {
            GraphOrganization go = GraphOrganization.getInstance();
            // only this chain is saved, whatever earlier tests left in the managers
            AlgorithmManager.removeAll();
            ViewManager.removeAll();
            FileNode file = (FileNode) AlgorithmManager.createAlgorithmNode(MathFactory.FILENODE);
            file.setPoint(new Point(100, 100));
            file.setValues(new Double[] {400.0, 500.0, 600.0}, new Double[] {1.0, 2.0, 3.0});
            // The file node goes through compositeName and addNode by hand; the other nodes are
            // joined to the scene only through the connect calls.
            go.compositeName(file);
            go.getScene().addNode(file);
            AlgorithmNode average = AlgorithmManager.createAlgorithmNode(MathFactory.MOVING_AVE);
            average.setPoint(new Point(250, 100));
            // File to average to graph, plus a dependency link from file to graph: three wires,
            // which the size check expects.
            go.uniConnect(file, average);
            ViewNode graph = ViewManager.createViewNode("Graph", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
            graph.setPoint(new Point(400, 100));
            go.uniConnect(average, graph);
            go.dependencyConnect(file, graph);
            wires[0] = wires();

            new ProcessSave().mapResources();
            // After clearing the scene the algorithm manager must be empty, so every node seen
            // after reload came from the saved project.
            go.removeAllScene();
            assertEquals(0, AlgorithmManager.getAllNodes().length);
            new ProcessLoad().reload();
            wires[1] = wires();
        });
        assertEquals(3, wires[0].size());
        assertEquals(wires[0], wires[1]);
    }

    @Test
    public void longProjectSettingIsReadBackWhole() throws Exception {
        System.setProperty("user.home", tmp.getRoot().getPath());
        new File(tmp.getRoot(), "oceanview/core").mkdirs();
        Properties props = Lookup.getDefault().lookup(OptionPreferences.class).getProjectProps();
        // Over forty characters long, so the save must write it whole rather than cut short.
        String value = "a project setting value longer than forty characters";
        props.setProperty("test.long", value);
        try {
            EventQueue.invokeAndWait(() -> new ProcessSave().mapResources());
        } finally {
            // Removed even if the save throws, so the property stays out of later saves.
            props.remove("test.long");
        }
        // as ProcessLoad reads it
        Properties read = new Properties();
        // Read from the same path ProcessSave wrote into the redirected user.home.
        try (FileInputStream in = new FileInputStream(FileUtilities.core() + "ProjectSettings")) {
            read.load(in);
        }
        assertEquals(value, read.getProperty("test.long"));
    }

    // "producer -> consumer" by node type over the algorithm and view nodes; like ProcessSave,
    // links without a consumer and the nodes' inner preview views are left out
    private static Set<String> wires() {
        // A TreeSet keeps wires sorted and merges duplicates, so two sets compare equal however
        // nodes were listed.
        Set<String> wires = new TreeSet<>();
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before addAll
        // appends the view nodes.
        List<ProcessorNode> nodes = new java.util.ArrayList<>(Arrays.asList(AlgorithmManager.getAllNodes()));
        nodes.addAll(Arrays.asList(ViewManager.getAllNodes()));
        for (ProcessorNode node : nodes) {
            for (OutputConsumer c : node.getConsumers()) {
                // Each consumer entry is taken to be a NodeLink; the node at its far end is the
                // consumer.
                ProcessorNode consumer = (ProcessorNode) ((NodeLink) c).getConsumer();
                // Links with no consumer and inner preview views are skipped, as the comment above
                // says, so neither counts as a wire.
                if (null != consumer && !consumer.getDisplayName().startsWith("InnerView")) {
                    wires.add(node.getName() + " -> " + consumer.getName());
                }
            }
        }
        return wires;
    }
}
