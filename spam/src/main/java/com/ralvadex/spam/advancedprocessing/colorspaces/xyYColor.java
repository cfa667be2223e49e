/*
 * Builds an XYZ color from chromaticity x, y and luminance Y, or copies an existing one, and
 * reports it back as x, y and Y. Only the inherited X, Y and Z fields are stored. The inherited
 * getLittleX and getLittleY recompute x and y from them on each read. getColorSpaceValues lists
 * those two getters plus getY by reflection, showing the chromaticities with four decimals and the
 * luminance with one.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.utilities.ErrorCodes;

import java.text.DecimalFormat;

public class xyYColor extends XYZColor {
    /**
     * CTOR from chromaticity x, y and luminance Y
     *
     */
    public xyYColor(double little_x, double little_y, double bigY) {
        // Inverts x = X/(X+Y+Z) and y = Y/(X+Y+Z) as X = xY/y and Z = (1 - x - y)Y/y. For x =
        // 0.25, y = 0.5, Y = 10 this gives X = 5 and Z = 5, and getLittleX then returns 5 / 20 =
        // 0.25 again. Because the super call must come first, y is not checked, and y = 0 yields
        // infinite or NaN X and Z without an exception.
        super(little_x * bigY / little_y, bigY, (1.0 - little_x - little_y) * bigY / little_y);
    }

    /**
     * Copy CTOR from another XYZ Color
     *
     */
    public xyYColor(XYZColor that) {
        // No conversion is needed, since both types store X, Y and Z.
        super(that);
    }

    /**
     * Copy CTOR from another CIE Color
     *
     */
    public xyYColor(CIEColor that) {
        super(that);
    }

    /**
     * Implementation of an abstract routine (returns getlittle{x,y}), bigY
     *
     * @return get{x, y}, Y
     */
    @Override
    public ColorSpaceValue[] getColorSpaceValues() {
        try {
            ColorSpaceValue[] retval = new ColorSpaceValue[0];

            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            try {
                Class[] nullArgs = new Class[0];
                Object[] nullObjs = new Object[0];
                // getMethod also finds public methods inherited from XYZColor, which is how
                // getLittleX resolves on xyYColor.class. The "0.0000" pattern renders 0.25 as
                // "0.2500".
                ColorSpaceValue xVal =
                    new ColorSpaceValue(xyYColor.class, xyYColor.class.getMethod("getLittleX",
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
                    new ColorSpaceValue(xyYColor.class, xyYColor.class.getMethod("getLittleY",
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
                ColorSpaceValue YVal =
                    new ColorSpaceValue(xyYColor.class, xyYColor.class.getMethod("getY", nullArgs),
                                        nullObjs, "Y") {
                    @Override
                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());

                        if (o instanceof Number) {
                            // Luminance uses "##0.0", so 10 shows as "10.0", while the
                            // chromaticities keep four places.
                            DecimalFormat format = new DecimalFormat("##0.0");

                            value = format.format(o);
                        }

                        return value;
                    }
                };

                // Entries are ordered x, y, then Y, unlike the X, Y, Z order of the parent.
                retval = new ColorSpaceValue[] { xVal, yVal, YVal };

                return retval;
            } catch (NoSuchMethodException ex) {
                setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            }
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return new ColorSpaceValue[0];
    }

    /**
     * Get a description of this color space type
     *
     */
    public static String getDescription() {
        // Hides XYZColor.getDescription; the class named in the static call decides which one
        // runs.
        return "xyY Color";
    }
}
