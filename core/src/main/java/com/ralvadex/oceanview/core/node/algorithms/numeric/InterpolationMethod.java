package com.ralvadex.oceanview.core.node.algorithms.numeric;

import java.util.Vector;

/**
 * Class for encoding the interpolation methods available for use by data
 * processors.
 *
 */
public class InterpolationMethod {

    /**
     * Private constructor used to encode an interpolation method and a 
     * description of what that method does.
     * 
     * @param method The integer.
     * @param desc A description of the method.
     */
    private InterpolationMethod(int method, String desc) {
        // The constructor is private, so only the three constants below ever exist.
        methodType = method;
        description = desc;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends on methodType alone. The description is ignored.
        if (obj instanceof InterpolationMethod) {
            return (((InterpolationMethod) obj).methodType == this.methodType);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built only from methodType, to stay consistent with equals. For example, LINEAR gives 53
        // * 3 + 1 = 160.
        int hash = 3;
        hash = 53 * hash + this.methodType;
        return hash;
    }

    @Override
    public String toString() {
        return this.getDescription();
    }
    private int methodType;
    private String description;
    private static final int _LINEAR = 1;
    private static final int _CUBIC = 2;
    private static final int _LAGRANGE = 3;
    private static final Vector<InterpolationMethod> interpolationMethods = new Vector<>();
    /**
     * Linear version of the interpolation algorithm.
     */
    public static final InterpolationMethod LINEAR = new InterpolationMethod(_LINEAR, "Linear");
    /**
     * Cubic version of the interpolation algorithm.
     */
    public static final InterpolationMethod CUBIC = new InterpolationMethod(_CUBIC, "Cubic");
    /**
     * Lagrange version of the interpolation algorithm.
     */
    public static final InterpolationMethod LAGRANGE = new InterpolationMethod(_LAGRANGE, "Lagrange");

    static {
        // The list order is Lagrange, Cubic, Linear, while the methodType values run 3, 2, 1. The
        // constants are declared above, so they are already set when this block runs.
        interpolationMethods.add(LAGRANGE);
        interpolationMethods.add(CUBIC);
        interpolationMethods.add(LINEAR);
    }

    /**
     * 
     * @return A vector of interpolation methods supported by this(this 
     *  interpolation method) class.
     */
    public static Vector<InterpolationMethod> getInterpolationMethods() {
        // The shared vector itself is returned, so anything a caller adds or removes is seen by
        // every later caller.
        return interpolationMethods;
    }

    /**
     * 
     * @return A description of what this interpolation method object represents.
     */
    public String getDescription() {
        return description;
    }
}
