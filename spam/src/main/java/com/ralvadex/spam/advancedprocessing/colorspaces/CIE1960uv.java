/*
 * Converts a CIEColor's XYZ tristimulus values into CIE 1960 u and v chromaticity coordinates
 * once, in the constructor, and stores them for later reads. Each computation records its outcome
 * through the inherited error code, so a zero denominator or a null color leaves the coordinate at
 * 0.0 with a failure code. getColorSpaceValues exposes the two getters reflectively as labelled
 * values whose display text is the number rounded to four decimals. Every getter resets the code
 * to success, so a caller that wants a conversion failure must read the code straight after
 * construction.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.utilities.ErrorCodes;

import java.text.DecimalFormat;

public class CIE1960uv extends com.ralvadex.spam.advancedprocessing.colorspaces.ColorSpaceDescriptor {

    /**
     * Stays 0.0 when the no-argument constructor is used or when the denominator is zero.
     */
    private double u;
    private double v;

    public CIE1960uv(final CIEColor color) {
        // The code left after construction is the one compute_v set, because it resets the code
        // before working; both share the denominator X + 15Y + 3Z, so a zero sum or a null color
        // fails both.
        u = compute_u(color);
        v = compute_v(color);
    }

    public CIE1960uv() {
        super();
    }

    public double get_u() {

        try {
            setErrorCode( ErrorCodes.ERROR_CODE_SUCCESS );

            return u;

        } catch (Exception ex) {
            setErrorCode( ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }

    }

    public double get_v() {

        try {
            setErrorCode( ErrorCodes.ERROR_CODE_SUCCESS );

            return v;

        } catch (Exception ex) {
            setErrorCode( ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    private double compute_u(final CIEColor color) {
        try {
            setErrorCode( ErrorCodes.ERROR_CODE_SUCCESS );

            // Shared with compute_v. For X = 95.047, Y = 100, Z = 108.883: 95.047 + 1500 + 326.649
            // = 1921.696, so u = 380.188 / 1921.696 ≈ 0.1978.
            double denom = color.getX() + (15.0 * color.getY()) + (3.0 * color.getZ());

            // Exact comparison: only a sum of exactly zero is rejected, such as all-zero XYZ; a
            // tiny nonzero sum still divides.
            if (denom != 0.0) {

                return 4.0 * color.getX() / denom;
            } else {
                setErrorCode( ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR, "Color Conversion Error (Cannot Compute u whenCannot compute u when (X + 15Y + 3Z) = 0");
            }

            return 0.0;
        } catch (NullPointerException ex) {
            // A null color ends up here when getX is called on it.
            setErrorCode( ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode( ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    private double compute_v(final CIEColor color) {
        try {
            setErrorCode( ErrorCodes.ERROR_CODE_SUCCESS );

            double denom = color.getX() + (15.0 * color.getY()) + (3.0 * color.getZ());

            if (denom != 0.0) {

                // With the same XYZ, v = 600 / 1921.696 ≈ 0.3122.
                return 6.0 * color.getY() / denom;
            } else {
                setErrorCode( ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR, "Color Conversion Error (Cannot Compute v whenCannot compute u when (X + 15Y + 3Z) = 0");
            }

            return 0.0;
        } catch (NullPointerException ex) {
            setErrorCode( ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode( ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    public ColorSpaceValue[] getColorSpaceValues() {
        try {

            setErrorCode( ErrorCodes.ERROR_CODE_SUCCESS );

            ColorSpaceValue[] retval = new ColorSpaceValue[0];

            try {

                // Empty arrays select the no-argument getters and pass no arguments when they are
                // invoked.
                final Class[] nullArgs = new Class[0];
                final Object[] nullObjs = new Object[0];


                // The name strings must match the getters exactly; an unmatched name makes
                // getMethod throw, and this method then returns an empty array.
                ColorSpaceValue uVal = new ColorSpaceValue(CIE1960uv.class,
                        CIE1960uv.class.getMethod("get_u", nullArgs),
                        nullObjs,
                        "CIE1960 u") {

                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        
                        // A Number raw value is rounded to four decimals, so 0.19784 shows as
                        // 0.1978; any other value is shown through toString.
                        Object o = super.getValueFrom(target);

                        String value = new String(o.toString());
                        if(o instanceof Number)
                        {
                            DecimalFormat format = new DecimalFormat("0.0000");
                            value = format.format(o);
                        }

                        return value;
                    }
                };

                ColorSpaceValue vVal = new ColorSpaceValue(CIE1960uv.class,
                        CIE1960uv.class.getMethod("get_v", nullArgs),
                        nullObjs,
                        "CIE1960 v") {

                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);

                        String value = new String(o.toString());
                        if(o instanceof Number)
                        {
                            DecimalFormat format = new DecimalFormat("0.0000");
                            value = format.format(o);
                        }

                        return value;
                    }
                };

                // The order u then v fixes the order in which the values are listed.
                retval = new ColorSpaceValue[]{uVal, vVal};

                return retval;

            } catch (NoSuchMethodException ex) {
                setErrorCode( ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            }

            return new ColorSpaceValue[0];
        } catch (NullPointerException ex) {
            setErrorCode( ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new ColorSpaceValue[0];
        } catch (Exception ex) {
            setErrorCode( ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return new ColorSpaceValue[0];
        }
    }

    public static String getDescription() {
        return "CIE uv";
    }
}
