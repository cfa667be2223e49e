/*
 * Holds a color as three tristimulus doubles, X, Y and Z. It exposes them along with their
 * normalized chromaticities and a straight-line distance to another color. Every instance method
 * first sets the inherited error code to success. If a handler runs, the method records a
 * null-pointer or undefined code and returns 0.0, an empty string or an empty array instead of
 * throwing. getColorSpaceValues wraps the three getters as reflective ColorSpaceValue entries that
 * render numbers with two decimals, so callers can list the components through the
 * ColorSpaceDescriptor base.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.utilities.ErrorCodes;

import java.text.DecimalFormat;

/**
 * CIE XYZ color
 *
 *
 */
public class XYZColor extends ColorSpaceDescriptor {
    /**
     * Default CTOR
     */

    public XYZColor() {
        // Starts at (0, 0, 0); with all three zero, the little x/y/z getters compute 0.0 / 0.0 and
        // return NaN.
        X = 0.0;
        Y = 0.0;
        Z = 0.0;
    }

    /**
     * CTOR from doubles
     *
     */
    public XYZColor(double newX, double newY, double newZ) {
        // Stores the values as given with no range check, so negative or very large values pass
        // through unchanged.
        X = newX;
        Y = newY;
        Z = newZ;
    }

    /**
     * Copy CTOR from another XYZ Color
     *
     */
    public XYZColor(XYZColor that) {
        // Constructors have no handler, so a null argument throws NullPointerException straight to
        // the caller.
        X = that.X;
        Y = that.Y;
        Z = that.Z;
    }

    /**
     * Copy CTOR from another CIE Color
     *
     */
    public XYZColor(CIEColor that) {
        // Only the three tristimulus fields are taken from the CIEColor, and a null argument
        // throws out of the constructor.
        X = that.X;
        Y = that.Y;
        Z = that.Z;
    }

    /**
     * Get this color's X
     *
     * @return X
     */
    public double getX() {
        try {
            // The code is reset on each read, so a caller checking it afterwards sees this call's
            // outcome and not an earlier failure.
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            return X;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    /**
     * Get this color's Y
     *
     * @return Y
     */
    public double getY() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            return Y;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    /**
     * Get this color's Z
     *
     * @return Z
     */
    public double getZ() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            return Z;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    /**
     * Compute the euclidean distance in simple CIE-space between colors - not
     * meaningful for determing human perceived differences
     *
     * @return The straight-line distance from this point to the color
     */
    public double getColorDifference(XYZColor that) {
        try {
            double distance;

            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            // Euclidean distance over the three axes: from (0, 0, 0) to (3, 4, 0) it is sqrt(9 +
            // 16 + 0) = 5.0. A null argument throws on that.X, which the handler turns into the
            // null-pointer code and a 0.0 result.
            distance = Math.sqrt(Math.pow(this.X - that.X, 2.0) + Math.pow(this.Y - that.Y, 2.0) +
                                 Math.pow(this.Z - that.Z, 2.0));

            return distance;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    /**
     * Get this color's little x
     *
     * @return x... = bigX / (bigX + bigY + bigZ)
     */
    public double getLittleX() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            // Divides by X + Y + Z, so X = 5, Y = 10, Z = 5 gives 5 / 20 = 0.25. Double division
            // throws nothing, so a zero sum yields NaN or an infinity while the code still reads
            // success.
            return X / (X + Y + Z);
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    /**
     * Get this color's little y
     *
     * @return y... = bigY / (bigX + bigY + bigZ)
     */
    public double getLittleY() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            // With the same values this gives 10 / 20 = 0.5; for a nonzero sum, little x, y and z
            // add up to 1 apart from rounding.
            return Y / (X + Y + Z);
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    /**
     * Get this color's little z
     *
     * @return z... = bigZ / (bigX + bigY + bigZ)
     */
    public double getLittleZ() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            return Z / (X + Y + Z);
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    /**
     * Returns a string describing this color thru its tristimulus X, Y and Z
     * values
     *
     * @return get{X/Y/Z}
     */
    @Override
    public String toString() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            // Prints the raw doubles with default Double formatting, e.g. "X: 5.0, Y: 10.0, Z:
            // 5.0", unlike the two-decimal text from getColorSpaceValues.
            return new String("X: " + X + ", Y: " + Y + ", Z: " + Z);
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return "";
    }

    /**
     * Implementation of an abstract routine (returns get{X,Y,Z})
     *
     * @return get{X, Y, Z}
     */
    @Override
    public ColorSpaceValue[] getColorSpaceValues() {
        try {
            ColorSpaceValue[] retval = new ColorSpaceValue[0];

            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            try {
                Class[] nullArgs = new Class[0];
                Object[] nullObjs = new Object[0];
                // Each entry pairs the class, the public no-argument getter looked up by name, an
                // empty argument array and a label. The anonymous override turns whatever the base
                // getValueFrom returns into text and formats numbers with "##0.00", so 95.047
                // becomes "95.05" and 0.5 becomes "0.50".
                ColorSpaceValue xVal =
                    new ColorSpaceValue(XYZColor.class, XYZColor.class.getMethod("getX", nullArgs),
                                        nullObjs, "X") {
                    @Override
                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());

                        if (o instanceof Number) {
                            DecimalFormat format = new DecimalFormat("##0.00");

                            value = format.format(o);
                        }

                        return value;
                    }
                };
                ColorSpaceValue yVal =
                    new ColorSpaceValue(XYZColor.class, XYZColor.class.getMethod("getY", nullArgs),
                                        nullObjs, "Y") {
                    @Override
                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());

                        if (o instanceof Number) {
                            DecimalFormat format = new DecimalFormat("##0.00");

                            value = format.format(o);
                        }

                        return value;
                    }
                };
                ColorSpaceValue zVal =
                    new ColorSpaceValue(XYZColor.class, XYZColor.class.getMethod("getZ", nullArgs),
                                        nullObjs, "Z") {
                    @Override
                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());

                        if (o instanceof Number) {
                            DecimalFormat format = new DecimalFormat("##0.00");

                            value = format.format(o);
                        }

                        return value;
                    }
                };

                retval = new ColorSpaceValue[] { xVal, yVal, zVal };

                return retval;
            } catch (NoSuchMethodException ex) {
                // Thrown when a getter name no longer matches a public no-argument method;
                // renaming getX, getY or getZ breaks the lookup only at run time, and no partial
                // list is returned.
                setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            }
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        // Failure always returns an empty array, never null, so callers can iterate the result
        // without a null check.
        return new ColorSpaceValue[0];
    }

    /**
     * Get a description of this color space type
     *
     */
    public static String getDescription() {
        // Static methods are hidden, not overridden, so each subclass's own getDescription runs
        // only when called through that class's name.
        return "CIE XYZ & CIE xyz";
    }

    /**
     * Protected so subclasses inherit the stored values; this class has no setter, so only its
     * constructors assign them.
     */
    protected double X, Y, Z;
}
