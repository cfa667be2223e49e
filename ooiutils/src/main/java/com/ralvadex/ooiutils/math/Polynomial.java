package com.ralvadex.ooiutils.math;

/**
 * Polynomial evaluation.
 */
public class Polynomial {

    private Polynomial() {
    }

    /**
     * Evaluates the polynomial with the given coefficients (lowest order first) at the pixel
     * indices 0..count-1.
     */
    public static double[] evaluatePolynomial(double[] coefficients, int count) {
        double[] values = new double[count];
        for (int p = 0; p < count; p++) {
            double value = 0;
            for (int i = coefficients.length - 1; i >= 0; i--) {
                value = value * p + coefficients[i];
            }
            values[p] = value;
        }
        return values;
    }
}
