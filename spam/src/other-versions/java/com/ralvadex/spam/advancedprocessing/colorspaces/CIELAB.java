/*
 * Converts a CIEColor into CIE L*a*b* coordinates relative to the color's own reference white,
 * plus a hue angle and a chroma derived from a* and b*. The constructor does the whole computation
 * and stores five fields; on rejected input it sets an error code and description and returns
 * early, leaving the fields at 0.0. Getters return the stored fields and reset the code to 0, so
 * errors must be read right after construction. getColorSpaceValues wraps the getters reflectively
 * as labelled three-decimal display values, and toString lists the same five numbers unformatted.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.CIEColor;

import java.text.DecimalFormat;

public class CIELAB extends com.ralvadex.spam.advancedprocessing.colorspaces.ColorSpaceDescriptor {

    private double LStar;
    private double aStar;
    private double bStar;
    /**
     * Degrees from atan2, so the range is -180 to 180 rather than 0 to 360.
     */
    private double hue;
    private double chroma;

    public CIELAB(final CIEColor color) {
        try {

            // Cleared first so that a successful construction reports 0.
            setErrorCode( 0 );

            // An error already recorded on the source color is passed on with its description, and
            // nothing is computed.
            if (color.getLastErrorCode() != 0 ) {

                setErrorCode( color.getLastErrorCode(), 
                              "Error from CIEColor Object Provided as Parameter (" + color.getLastErrorDescription() + ")" );

                return;

            }

            // handle bad situation
            if (color.getX() == 0.0 &&
                color.getY() == 0.0 &&
                color.getZ() == 0.0 &&
                color.getXReference() == 0.0 &&
                color.getYReference() == 0.0 &&
                color.getZReference() == 0.0) {

                // Only the case where all six values are zero is caught here; a zero white
                // component with nonzero XYZ falls through to the next check.
                setErrorCode( 6, "Invalid Argument Error (Badly Defined Color Object)");

                return;
            }

            double Xn = color.getXReference();
            double Yn = color.getYReference();
            double Zn = color.getZReference();

            // Each magnitude below divides by a white component, so any zero component is rejected
            // before dividing.
            if (0.0 == Xn ||
                    0.0 == Yn ||
                    0.0 == Zn) {

                setErrorCode( 8, "Cannot convert to CIELAB when white point Xn, Yn, Zn contains a zero (" + Xn + ", " + Yn + ", " + Zn + ")");

                return;
            }


            // These are ratios to the reference white; a sample equal to the white gives 1.0 on
            // each axis.
            double Xmagnitude = color.getX() / Xn;
            double Ymagnitude = color.getY() / Yn;
            double Zmagnitude = color.getZ() / Zn;


            // above the threshold use the cube root, below it the linear segment
            double xtemp;
            // Above 0.008856 the cube root is used; below it the linear 7.787·t + 16/116 segment
            // meets the curve near the threshold. Example: t = 0.18 gives 0.5646, and t = 0.005
            // gives 0.0389 + 0.1379 ≈ 0.1769.
            if (Xmagnitude > 0.008856) {
                xtemp = Math.pow(Xmagnitude, 1.0 / 3.0);
            } else {
                xtemp = 7.787 * Xmagnitude + (16.0 / 116.0);
            }
            double ytemp;
            if (Ymagnitude > 0.008856) {
                ytemp = Math.pow(Ymagnitude, 1.0 / 3.0);
            } else {
                ytemp = 7.787 * Ymagnitude + (16.0 / 116.0);
            }
            double ztemp;
            if (Zmagnitude > 0.008856) {
                ztemp = Math.pow(Zmagnitude, 1.0 / 3.0);
            } else {
                ztemp = 7.787 * Zmagnitude + (16.0 / 116.0);
            }


            // L* uses the same threshold as ytemp: Y/Yn = 0.18 gives 116·0.5646 − 16 ≈ 49.49,
            // while Y/Yn = 0.005 takes the linear form 903.3·0.005 ≈ 4.52.
            if (Ymagnitude > 0.008856) {
                LStar = 116.0 * Math.pow(Ymagnitude, 1.0 / 3.0) - 16.0;
            } else {
                LStar = 903.3 * Ymagnitude;
            }

            // A sample equal to the white gives xtemp = ytemp = ztemp, so a* and b* are both 0.
            aStar = 500.0 * (xtemp - ytemp);

            bStar = 200.0 * (ytemp - ztemp);

            // atan2 takes b* first: a* = 0, b* = 10 gives 90, a negative b* gives a negative
            // angle, and a* = b* = 0 gives 0.
            hue = (180.0 / Math.PI) * Math.atan2(bStar, aStar);

            // Euclidean length of (a*, b*); for example a* = 3, b* = 4 gives 5.
            chroma = Math.sqrt(Math.pow(aStar, 2.0) + Math.pow(bStar, 2.0));

        } catch (Exception ex) {
            // Catches anything thrown by the color's getters, including a null color; fields not
            // yet assigned stay at 0.0.
            setErrorCode( 1, "WARNING: Unexpected Error: " + ex.getMessage());
        }
    }

    public CIELAB() {
        super();
    }

    public double getLStar() {

        try {
            setErrorCode( 0 );

            return LStar;

        } catch (Exception ex) {
            setErrorCode( 1, "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
        
    }

    public double get_aStar() {

        try {
            setErrorCode( 0 );

            return aStar;

        } catch (Exception ex) {
            setErrorCode( 1, "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }

    }

    public double get_bStar() {

        try {
            setErrorCode( 0 );

            return bStar;

        } catch (Exception ex) {
            setErrorCode( 1, "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    public double getHue() {

        try {
            setErrorCode( 0 );

            return hue;

        } catch (Exception ex) {
            setErrorCode( 1, "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    public double getChroma() {


        try {

            setErrorCode( 0 );

            return chroma;

        } catch (Exception ex) {
            setErrorCode( 1, "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    public ColorSpaceValue[] getColorSpaceValues() {
        try {

            setErrorCode( 0 );

            ColorSpaceValue[] retval = new ColorSpaceValue[0];

            try {

                // Empty arrays select the no-argument getters and pass no arguments when they are
                // invoked.
                final Class[] nullArgs = new Class[0];
                final Object[] nullObjs = new Object[0];

                // Each name string must match a getter; an unmatched name makes getMethod throw,
                // and the method returns an empty array with code 1.
                ColorSpaceValue LVal = new ColorSpaceValue(CIELAB.class,
                        CIELAB.class.getMethod("getLStar", nullArgs),
                        nullObjs,
                        "L*") {

                    public Object getValueFrom(ColorSpaceDescriptor target)
                    {
                        // A Number is formatted with ##0.000, so 49.4931 becomes 49.493; any other
                        // value falls back to toString.
                        Object o = super.getValueFrom(target);

                        String value = new String (o.toString());
                        if(o instanceof Number)
                        {
                            DecimalFormat format = new DecimalFormat("##0.000");
                            value = format.format(o);
                        }

                       return value;
                    }
                };

                ColorSpaceValue aStarVal = new ColorSpaceValue(CIELAB.class,
                        CIELAB.class.getMethod("get_aStar", nullArgs),
                        nullObjs,
                        "a*") {

                    public Object getValueFrom(ColorSpaceDescriptor target)
                    {
                        Object o = super.getValueFrom(target);

                        String value = new String (o.toString());
                        if(o instanceof Number)
                        {
                            DecimalFormat format = new DecimalFormat("##0.000");
                            value = format.format(o);
                        }
                       return value;
                    }
                };

                ColorSpaceValue bStarVal = new ColorSpaceValue(CIELAB.class,
                        CIELAB.class.getMethod("get_bStar", nullArgs),
                        nullObjs,
                        "b*") {

                    public Object getValueFrom(ColorSpaceDescriptor target)
                    {
                        Object o = super.getValueFrom(target);

                        String value = new String (o.toString());
                        if(o instanceof Number)
                        {
                            DecimalFormat format = new DecimalFormat("##0.000");
                            value = format.format(o);
                        }
                       return value;
                    }
                };

                ColorSpaceValue hueVal = new ColorSpaceValue(CIELAB.class,
                        CIELAB.class.getMethod("getHue", nullArgs),
                        nullObjs,
                        "<html>h<sub>ab</sub><b> (hue-angle)</b></html>") {

                    public Object getValueFrom(ColorSpaceDescriptor target)
                    {

                        Object o = super.getValueFrom(target);

                        String value = new String (o.toString());
                        if(o instanceof Number)
                        {
                            DecimalFormat format = new DecimalFormat("##0.000");
                            value = format.format(o);

                            // Only hue gets a unit suffix, giving text such as 90.000 degrees, and
                            // only when the value was a Number.
                            value = value + " degrees";
                        }
                       return value;
                    }
                };

                ColorSpaceValue chromaVal = new ColorSpaceValue(CIELAB.class,
                        CIELAB.class.getMethod("getChroma", nullArgs),
                        nullArgs,
                        "<html>C*<sub>ab</sub><b> (chroma)</b></html>") {

                    public Object getValueFrom(ColorSpaceDescriptor target)
                    {

                        Object o = super.getValueFrom(target);

                        String value = new String (o.toString());
                        if(o instanceof Number)
                        {
                            DecimalFormat format = new DecimalFormat("##0.000");
                            value = format.format(o);
                        }
                       return value;
                    }
                };

                // The array order L*, a*, b*, hue, chroma sets the display order.
                retval = new ColorSpaceValue[]{LVal,
                            aStarVal,
                            bStarVal,
                            hueVal,
                            chromaVal};

                return retval;

            } catch (NoSuchMethodException ex) {
                setErrorCode( 1, "WARNING: Unexpected Error: " + ex.getMessage());
            }

            return new ColorSpaceValue[0];
        } catch (NullPointerException ex) {
            setErrorCode( 7);
            return new ColorSpaceValue[0];
        } catch (Exception ex) {
            setErrorCode( 1, "WARNING: Unexpected Error: " + ex.getMessage());
            return new ColorSpaceValue[0];
        }
    }

    public static String getDescription() {
        return "CIE L*a*b*";
    }

    public String toString()
    {

       // This calls the public getters, so printing an instance resets its error code to 0; the
       // values are raw doubles with no formatting.
       return new String ( "CIELAB: L* = " + getLStar() +
                           ", a* = " + get_aStar() +
                           ", b* = " + get_bStar() +
                           ", h_ab = " + getHue() +
                           ", C* = " + getChroma() );
    }

}
