package com.ralvadex.oceanview.core.managers;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

import static org.junit.Assert.*;
import org.junit.Assume;
import org.junit.Test;

/**
 * Three chains on one source, each multiplied by its own constant, as three measurement wizards
 * build them on one acquisition. Each new spectrum applies the source's context to one scene: every
 * constant must be in it, or the earlier chains' multiplies wait for their constants and stop.
 * Graph nodes create cursors, so this needs a display (e.g. Xvfb).
 */
public class ClusterManagerTest {

    @Test
    public void constantsOfEveryChainAreAppliedWithTheirSource() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        EventQueue.invokeAndWait(() -> {
            GraphOrganization graph = GraphOrganization.getInstance();
            AlgorithmNode source = node(MathFactory.FILENODE, 0);
            graph.singleConnect(source);
            AlgorithmNode[] multiplies = new AlgorithmNode[3];
            AlgorithmNode[] constants = new AlgorithmNode[3];
            try {
                for (int i = 0; i < constants.length; i++) {
                    multiplies[i] = node(MathFactory.MULT, 100 * i);
                    graph.uniConnect(source, multiplies[i]);
                    constants[i] = node(MathFactory.CONSTANT, 100 * i);
                    graph.reverseConnect(constants[i], multiplies[i]);
                }
                ClusterScene scene = ClusterManager.searchApply(source.getID());
                assertNotNull(scene);
                for (AlgorithmNode constant : constants) {
                    assertTrue("constant " + constant.getID() + " is left out", scene.getAlgorithmIndices().contains(constant));
                }
            } finally {
                // Later tests in this JVM acquire through the same graph.
                for (int i = 0; i < constants.length; i++) {
                    graph.removeNodeWithEdges(constants[i]);
                    graph.removeNodeWithEdges(multiplies[i]);
                }
                graph.removeNodeWithEdges(source);
            }
        });
    }

    private static AlgorithmNode node(MathFactory type, int y) {
        AlgorithmNode node = AlgorithmManager.createAlgorithmNode(type);
        node.setPoint(new Point(100, 100 + y));
        return node;
    }
}
