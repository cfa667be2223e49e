package com.ralvadex.ooiutils.math;

/**
 * Numerical methods shared by the drivers and the processing library.
 */
public class CommonNumericalMethods {

    private CommonNumericalMethods() {
    }

    /**
     * Finds where value falls in the monotonic table x: the index j with value between x[j] and
     * x[j+1]; -1 when it lies before the first entry and x.length-1 when at or past the last.
     */
    public static int nrHunt(double[] x, double value) {
        int n = x.length;
        boolean ascending = x[n - 1] >= x[0];
        if (ascending ? value < x[0] : value > x[0]) {
            return -1;
        }
        if (ascending ? value >= x[n - 1] : value <= x[n - 1]) {
            return n - 1;
        }
        int low = 0;
        int high = n - 1;
        while (high - low > 1) {
            int middle = (low + high) >>> 1;
            if ((value >= x[middle]) == ascending) {
                low = middle;
            } else {
                high = middle;
            }
        }
        return low;
    }

    /**
     * Natural cubic spline through (xIn, yIn), xIn ascending, evaluated at each xOut. Points
     * outside the table take the end intervals' cubics.
     */
    public static double[] cubicSpline(double[] xIn, double[] yIn, double[] xOut) {
        int n = xIn.length;
        double[] second = new double[n];
        double[] u = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double sig = (xIn[i] - xIn[i - 1]) / (xIn[i + 1] - xIn[i - 1]);
            double p = sig * second[i - 1] + 2.0;
            second[i] = (sig - 1.0) / p;
            u[i] = (yIn[i + 1] - yIn[i]) / (xIn[i + 1] - xIn[i]) - (yIn[i] - yIn[i - 1]) / (xIn[i] - xIn[i - 1]);
            u[i] = (6.0 * u[i] / (xIn[i + 1] - xIn[i - 1]) - sig * u[i - 1]) / p;
        }
        second[n - 1] = 0.0;
        for (int k = n - 2; k >= 0; k--) {
            second[k] = second[k] * second[k + 1] + u[k];
        }
        double[] yOut = new double[xOut.length];
        for (int j = 0; j < xOut.length; j++) {
            int low = Math.max(0, Math.min(n - 2, nrHunt(xIn, xOut[j])));
            int high = low + 1;
            double h = xIn[high] - xIn[low];
            double a = (xIn[high] - xOut[j]) / h;
            double b = (xOut[j] - xIn[low]) / h;
            yOut[j] = a * yIn[low] + b * yIn[high]
                    + ((a * a * a - a) * second[low] + (b * b * b - b) * second[high]) * (h * h) / 6.0;
        }
        return yOut;
    }
}
