/*
 * Stores only the chromaticity coordinates x, y and z of a color. They are read once from an
 * XYZColor or CIEColor at construction, and no link to the source is kept. Both source
 * constructors hand the source to initialize, which calls the source's little x/y/z getters.
 * get_x, get_y and get_z return the stored values, and getColorSpaceValues lists them by
 * reflection with four decimals. Each instance method resets the inherited error code first and
 * falls back to 0.0 or an empty array when a handler runs.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.utilities.ErrorCodes;

import java.text.DecimalFormat;

public class xyz_Color extends ColorSpaceDescriptor {

    public xyz_Color(XYZColor that) {
        initialize(that);
    }

    public xyz_Color(CIEColor that) {
        // This call compiles against initialize(XYZColor) because CIEColor is a subtype of
        // XYZColor, so both sources are read the same way.
        initialize(that);
    }

    /**
     * Leaves x, y and z at the default 0.0 and sets no error code itself.
     */
    public xyz_Color() {
    }

    /**
     * Initializer
     *
     */
    private void initialize(XYZColor source) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            // These getters set the source's error code, not this object's. A source whose X + Y +
            // Z is zero passes NaN or infinities in here without an exception, so this object
            // still reads success. A null source throws here, is recorded as a null pointer, and
            // leaves all three fields at 0.0.
            x = source.getLittleX();
            y = source.getLittleY();
            z = source.getLittleZ();
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
    }

    /**
     * Get the x chromaticity value
     */
    public double get_x() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            return x;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    /**
     * Get the y chromaticity value
     */
    public double get_y() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            return y;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    /**
     * Get the z chromaticity value
     *
     */
    public double get_z() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            return z;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    /**
     * Implementation of an abstract routine (returns the x, y and z chromaticity values)
     *
     * @return get{x, y, z}
     */
    @Override
    public ColorSpaceValue[] getColorSpaceValues() {
        try {
            ColorSpaceValue[] retval = new ColorSpaceValue[0];

            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            try {
                Class[] nullArgs = new Class[0];
                Object[] nullObjs = new Object[0];
                // Labels are lower-case x, y and z. Renaming get_x, get_y or get_z makes getMethod
                // throw, and an empty array is returned. Values use "0.0000", so 0.3333333 becomes
                // "0.3333".
                ColorSpaceValue xVal =
                    new ColorSpaceValue(xyz_Color.class, xyz_Color.class.getMethod("get_x",
                                                                                   nullArgs),
                                        nullObjs, "x") {
                    @Override
                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());

                        if (o instanceof Number) {
                            DecimalFormat format = new DecimalFormat("0.0000");

                            value = format.format(o);
                        }

                        return value;
                    }
                };
                ColorSpaceValue yVal =
                    new ColorSpaceValue(xyz_Color.class, xyz_Color.class.getMethod("get_y",
                                                                                   nullArgs),
                                        nullObjs, "y") {
                    @Override
                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());

                        if (o instanceof Number) {
                            DecimalFormat format = new DecimalFormat("0.0000");

                            value = format.format(o);
                        }

                        return value;
                    }
                };
                ColorSpaceValue zVal =
                    new ColorSpaceValue(xyz_Color.class, xyz_Color.class.getMethod("get_z",
                                                                                   nullArgs),
                                        nullObjs, "z") {
                    @Override
                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());

                        if (o instanceof Number) {
                            DecimalFormat format = new DecimalFormat("0.0000");

                            value = format.format(o);
                        }

                        return value;
                    }
                };

                retval = new ColorSpaceValue[] { xVal, yVal, zVal };

                return retval;
            } catch (NoSuchMethodException ex) {
                setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            }
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        // Every failure path ends here with an empty array rather than null.
        return new ColorSpaceValue[0];
    }

    /**
     * Get a description of this color space type
     *
     */
    public static String getDescription() {
        // Hides the other static getDescription methods and labels this type only.
        return "CIE xyz";
    }

    /**
     * Private, so subclasses reach them only through the get_ accessors. When read from a source
     * with a nonzero sum, they add up to 1 apart from rounding.
     */
    private double x, y, z;
}
