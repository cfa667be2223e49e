package com.ralvadex.oceanview.core.node.algorithms.factory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Saved projects name their algorithm nodes by the short name, and ProcessLoad and the node menus
 * turn that name back into the algorithm through fromString: two algorithms with the same short
 * name would restore or duplicate as the wrong node.
 */
public class MathFactoryNamesTest {

    @Test
    public void everyShortNameLeadsBackToItsAlgorithm() {
        for (MathFactory algorithm : MathFactory.values()) {
            assertFalse(algorithm.name(), algorithm.getShortName().trim().isEmpty());
            assertFalse(algorithm.name(), algorithm.getMenuName().trim().isEmpty());
            assertSame(algorithm.getShortName(), algorithm, MathFactory.fromString(algorithm.getShortName()));
        }
    }
}
