/*
 * Base type for color space descriptors, holding one static registry of descriptor classes filled
 * once at class load. Callers fetch the registry as a Class array and call getColorSpaceValues on
 * instances. Subclasses override that method to publish their accessors, while the base returns an
 * empty array.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

import java.util.Vector;

public class ColorSpaceDescriptor extends SPAMClass
{
    public Class[] getAllColorSpaceDescriptors()
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Returns a new array in registration order, so callers cannot alter the registry
            // through it.
            return (Class[])colorSpaces.toArray(new Class[0]);
        }
        catch(NullPointerException ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return new Class[0];
    }
    
    public ColorSpaceValue[] getColorSpaceValues()
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The base has no values, so subclasses that publish nothing inherit an empty list.
            return new ColorSpaceValue[0];
        }
        catch(NullPointerException ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return new ColorSpaceValue[0];
    }
    
    public static String getDescription()
    {
        return "Color Space";
    }

    /**
     * Shared by all instances and subclasses, and read by getAllColorSpaceDescriptors.
     */
    private static Vector colorSpaces = new Vector();
    // * be sure to add class here when you write it to pick up the off-loading
    //   of Color Space Values through reflection
    static
    {
        // The order of these adds is the order that getAllColorSpaceDescriptors returns.
        colorSpaces.add(XYZColor.class);
        colorSpaces.add(xyz_Color.class);
        colorSpaces.add(ColorRenderingIndex.class);
        colorSpaces.add(CorrelatedColorTemperature.class);
        colorSpaces.add(uvwPrime.class);
        colorSpaces.add(DominantWavelengthPurity.class);
        colorSpaces.add(CIEWhitenessTint.class);
        colorSpaces.add(HunterLab.class);
        colorSpaces.add(CIELAB.class);
        colorSpaces.add(CIE1960uv.class);
        colorSpaces.add(TM30.class);
        colorSpaces.add(ColorQualityScale.class);
    }
}
