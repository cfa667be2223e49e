/*
 * Checks NumericalMethods on edge cases: nearest-element searches in a one-element array, 30
 * choose 15, trapezoidal integration up to the last sample, and linear interpolation with
 * ascending and descending X.
 */
package com.ralvadex.spam.numericalmethods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class NumericalMethodsTest {

    private final NumericalMethods nm = new NumericalMethods();

    /**
     * The timeout turns a search that never ends on a single element into a failure instead of a
     * hang.
     */
    @Test(timeout = 5000)
    public void oneElementArraySearchesGiveIndexZero() {
        assertEquals(0, nm.findNearestElement(new double[] {500}, 3.0));
        assertEquals(0, nm.findNearestElementGreaterThan(new double[] {500}, 3.0));
    }

    @Test
    public void thirtyChooseFifteen() {
        assertEquals(155117520L, nm.computeCombinations(30, 15));
    }

    @Test
    public void integrateByXUpToTheLastSample() {
        double[] x = {0, 1, 2};
        double[] y = {1, 1, 1};
        assertEquals(2.0, nm.integrate(x, y, 0.0, 2.0, IntegrationMethod.TRAPEZOIDAL), 1e-9);
    }

    @Test
    public void linearSplineInterpolatesInnerIntervals() {
        // xOut has two points, so the second lies where the old code compared with xOut.length - 1
        assertArrayEquals(new double[] {5, 5},
                nm.linearSpline(new double[] {0, 10, 20, 30}, new double[] {0, 10, 0, 0}, new double[] {5, 15}), 1e-9);
        // With X descending, 25 falls between 30 and 20, where Y is 0, and 15 lies halfway between
        // 20 (Y 0) and 10 (Y 10), giving 5.
        assertArrayEquals(new double[] {0, 5},
                nm.linearSpline(new double[] {30, 20, 10, 0}, new double[] {0, 0, 10, 0}, new double[] {25, 15}), 1e-9);
    }
}
