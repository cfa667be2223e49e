/*
 * Converts a CIEColor's tristimulus X, Y and Z into Hunter L, a and b once, in the constructor,
 * and stores them in three fields. Failures are recorded through the inherited error code rather
 * than thrown. The color is rejected if it carries its own nonzero error code, if all six of its
 * values are zero, or if its Y is not positive; in each case L, a and b stay at 0.0. The get_
 * accessors return the fields, and getColorSpaceValues exposes them by reflection as labelled
 * values with three decimals.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.utilities.ErrorCodes;

import java.text.DecimalFormat;

/**
 * The calculations for the HunterLab coordinates of the reflected color
 */
public class HunterLab extends ColorSpaceDescriptor {

    /**
     * Each early return leaves L, a and b at their default 0.0, so callers must check the error
     * code before using the values.
     */
    public HunterLab(CIEColor color) {
        try {
            // Starts from success so that only a failure found below replaces the code.
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // for now, try avoiding the exception with lastErrorCode...
            if (0 != color.getLastErrorCode()) {
              // Passes on the source color's own code and adds its description to the message.
              setErrorCode(color.getLastErrorCode(),"Error from CIEColor Object Provided as Parameter ("+color.getLastErrorDescription()+")");
              return;
            }
            // Check for bad color - invalid argument error
            if (0.0 == color.getX() && 0.0 == color.getY() && 0.0 == color.getZ() // totally indeterminate ;)
              && 0.0 == color.getXReference() && 0.0 == color.getYReference() && 0.0 == color.getZReference()) {
                // Rejects the color only when every tristimulus and reference component is zero;
                // any single nonzero component lets it through to the Y check.
                setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT,"Invalid Argument Error (Badly Defined Color Object)");
                return;
            }
            double X = color.getX();
            double Y = color.getY();
            double Z = color.getZ();
            if (0.0 >= Y ) {
                // Y must be positive to take its root and divide by it
                setErrorCode(ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR,"Color Conversion Error (Cannot Convert to Hunter Lab w/ Y <= 0; Y was + "+Y+")");
                return;
            }

            // compute Hunter-Lab
            double rootY = Math.sqrt(Y);
            // Worked example for X = Y = Z = 100: rootY = 10, so L = 100, a = 17.5 × (102 − 100) /
            // 10 = 3.5 and b = 7 × (100 − 84.7) / 10 = 10.71.
            L = 10.0 * rootY;
            a = 17.5 * ((1.02 * X) - Y) / rootY;
            b = 7.0 * (Y - (0.847 * Z)) / rootY;
        } catch (NullPointerException ex) {
            // A null color reaches this handler on its first method call, and sets the
            // null-pointer code without a description.
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch(Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
        }
    }

    /**
     * Leaves L, a and b at 0.0 and sets no error code.
     */
    public HunterLab() {
    }

    // accessors
    public double get_L() {
        // Resets the error code to success on each call, so a failure the constructor recorded no
        // longer shows after L is read.
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return L;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch(Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
            return 0.0;
        }
    }

    public double get_a() {
        // Like get_L, this resets the error code to success before returning.
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return a;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch(Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
            return 0.0;
        }
    }

    public double get_b() {
        // Like get_L, this resets the error code to success before returning.
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return b;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch(Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
            return 0.0;
        }
    }

    // returns array of ColorSpaceValues for the values represented by this ColorSpaceDescriptor
    @Override
    public ColorSpaceValue[] getColorSpaceValues() {
        // Builds one ColorSpaceValue per coordinate, in the order L, a, b. Each one pairs this
        // class with the reflective handle of a parameterless getter, an empty argument array and
        // a display label.
        try {
           setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
           ColorSpaceValue retval[] = new ColorSpaceValue[0];
           try {
             // our accessors have no parameters...
             Class nullArgs[] = new Class[0];
             Object nullObjs[] = new Object[0];
             // l value
             ColorSpaceValue LVal = new ColorSpaceValue(
                        HunterLab.class,
                        HunterLab.class.getMethod("get_L",nullArgs),
                        nullObjs,"Hunter L") {
                 // Formats numeric results with the pattern ##0.000, so 10.71 becomes "10.710" and
                 // 3.5 becomes "3.500"; any other object is shown by its toString text.
                 @Override
                 public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());
                        if (o instanceof Number) {
                            DecimalFormat format = new DecimalFormat("##0.000");
                            value =  format.format(o);
                        }
                        return value;
                 }
             };
             // a value
             ColorSpaceValue aVal = new ColorSpaceValue(
                        HunterLab.class,
                        HunterLab.class.getMethod("get_a",nullArgs),
                        nullObjs,"Hunter a") {
                 // Uses the same three-decimal formatting as the L value.
                 @Override
                 public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());
                        if (o instanceof Number) {
                            DecimalFormat format = new DecimalFormat("##0.000");
                            value =  format.format(o);
                        }
                        return value;
                 }
             };
             // b value
             ColorSpaceValue bVal = new ColorSpaceValue(
                        HunterLab.class,
                        HunterLab.class.getMethod("get_b",nullArgs),
                        nullObjs,"Hunter b") {
                 // Uses the same three-decimal formatting as the L value.
                 @Override
                 public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());
                        if (o instanceof Number) {
                            DecimalFormat format = new DecimalFormat("##0.000");
                            value =  format.format(o);
                        }
                        return value;
                 }
             };
             retval = new ColorSpaceValue[]{LVal,aVal,bVal};
           } catch (NoSuchMethodException ex) {
                // If a getter name is not found, the empty array created above is returned and the
                // undefined error code is set.
                setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
           }
           return retval;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new ColorSpaceValue[0];
        } catch(Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
            return new ColorSpaceValue[0];
        }
    }

    // short description of this colorspace descriptor
    public static String getDescription() {
      // This label is static, so it can be read without an instance.
      return "Hunter Lab";
    }

    ///////////////////////////////
    // data members
    ///////////////////////////////

    // lab values
    private double L,a,b;
}
