/*
 * Converts a CIE XYZ color and its reference white into L*, a*, b*, hue angle and chroma. All five
 * values are computed once in the constructor and held in fields. Problems are reported through
 * the inherited error code rather than thrown: the constructor records success or a specific
 * failure, and each getter resets the code to success before returning its stored value.
 * getColorSpaceValues exposes the five getters as reflective, display-formatted entries, so the
 * getter names used there must stay in step with the method declarations.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.utilities.ErrorCodes;

import java.text.DecimalFormat;

public class CIELAB extends ColorSpaceDescriptor
{
    
    //////////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////////
    
    //------------------------------------------------------------------------
    // Constructor:  Take a CIE Color Object and use it to compute the
    // CIE L*a*b* color values.
    //------------------------------------------------------------------------
    public CIELAB(CIEColor color)
    {
	super();
	
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    // An error already recorded on the input color is passed on with its own code and nothing
	    // is computed, so all five fields keep Java's default of 0.0.
	    if (color.getLastErrorCode() != 0)
	    {
		setErrorCode(color.getLastErrorCode(),
			     "Error from CIEColor Object Provided as " +
			     "Parameter" + " (" + 
			     color.getLastErrorDescription() + ")");
		return;
	    }
	    else if ((color.getX() == 0) && (color.getY() == 0) &&
		     (color.getZ() == 0) && (color.getXReference() == 0) &&
		     (color.getYReference() == 0) &&
		     (color.getZReference() == 0))
	    {
		// A color whose sample and reference values are all zero gets the invalid-argument code,
		// distinct from the conversion-error code used by the white-point check below.
		setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT,
			     "Invalid Argument Error (Badly Defined Color Object)");
		return;
	    }
	    
	    // Reference white point of the color
	    double Xn, Yn, Zn;
		    Xn = color.getXReference();
		    Yn = color.getYReference();
		    Zn = color.getZReference();
	    // Catches white points with some but not all components zero; the all-zero case was
	    // already caught above with a different code.
	    if ((0 == Xn) || (0 == Yn) || (0 == Zn))
	    {
		setErrorCode(ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR,
			     "Cannot convert to CIELAB when white point " +
			     "Xn, Yn, Zn contains a zero (" +
			     Xn + ", " + Yn + ", " + Zn + ")");
		return;
	    }
	    double Xmagnitude, Ymagnitude, Zmagnitude;
	    // Double division does not throw, so a zero reference component would give Infinity or NaN
	    // here rather than reaching the catch below; it is rejected above instead.
	    Xmagnitude = (color.getX()/Xn);
	    Ymagnitude = (color.getY()/Yn);
	    Zmagnitude = (color.getZ()/Zn);
	    // Cube root above the CIE threshold, linear segment below it
	    double xtemp, ytemp, ztemp;
	    // Example: X/Xn = 0.5 gives 0.5^(1/3) ≈ 0.7937, while 0.005 falls below 0.008856 and gives
	    // 7.787*0.005 + 16/116 ≈ 0.1768; both branches meet near 0.2069 at the threshold, so the
	    // curve has no jump.
	    xtemp = (Xmagnitude > 0.008856) ?
		Math.pow(Xmagnitude, 1.0/3.0) :
		( (7.787*(Xmagnitude)) + (16.0/116.0) );
	    ytemp = (Ymagnitude > 0.008856) ?
		Math.pow(Ymagnitude, 1.0/3.0) :
		( (7.787*(Ymagnitude)) + (16.0/116.0) );
	    ztemp = (Zmagnitude > 0.008856) ?
		Math.pow(Zmagnitude, 1.0/3.0) :
		( (7.787*(Zmagnitude)) + (16.0/116.0) );
	    // Y/Yn = 1 gives L* = 116 - 16 = 100; Y/Yn = 0.008 is below the threshold and gives
	    // 903.3*0.008 ≈ 7.226.
	    if (Ymagnitude > 0.008856)
	    {
		LStar = (116.0*(Math.pow(Ymagnitude, (1.0/3.0)))) - 16.0;
	    }
	    else
	    {
		LStar = 903.3*(Ymagnitude);
	    }
	    // A neutral color with equal X, Y and Z ratios gives equal terms and so a* = b* = 0.
	    aStar = 500.0*(xtemp - ytemp);
	    bStar = 200.0*(ytemp - ztemp);
            // atan2 returns radians in -π..π, so hue lies in -180..180 degrees rather than 0..360:
            // a* = 10, b* = 10 gives 45, a* = b* = -10 gives -135, and a* = b* = 0 gives 0.
            hue = (180/Math.PI)*Math.atan2(bStar,aStar);
	    // Distance from the neutral axis in the a*b* plane: a* = 10, b* = 10 gives about 14.142.
	    chroma = Math.sqrt(Math.pow(aStar, 2.0) +
			       Math.pow(bStar, 2.0));
	    return;
	}
	catch (Exception ex)
	{
	    // Any other exception, such as one raised by a null color argument, lands here with the
	    // undefined code, and fields assigned before the failure keep their values.
	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
			 "WARNING: Unexpected Error: " + 
			 ex.getMessage());
	}
    } // End CIELAB(CIEColor) constructor.
    
    
    //------------------------------------------------------------------------
    // Constructor:  Default constructor.  Do nothing.
    //------------------------------------------------------------------------
    public CIELAB()
    {
	// Leaves all five values at 0.0.
	super();
	return;
    } // End CIELAB() constructor.
    
    
    //////////////////////////////////////////////////////////////////////////
    // Instance Methods
    //////////////////////////////////////////////////////////////////////////
    
    public double getLStar()
    {
	try
	{
	    // Every read sets the error code to success, so an error from the constructor must be
	    // checked before calling this or any other getter, including indirectly through toString.
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    return LStar;
	}
	catch (Exception ex)
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
			 "WARNING: Unexpected Error: " +
			 ex.getMessage());
	}
	return 0;
    } // End getLStar() method.
    
    
    public double get_aStar()
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    return aStar;
	}
	catch (Exception ex)
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
			 "WARNING: Unexpected Error: " +
			 ex.getMessage());
	}
	return 0;
    } // End get_aStar() method.
    
    
    public double get_bStar()
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    return bStar;
	}
	catch (Exception ex)
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
			 "WARNING: Unexpected Error: " +
			 ex.getMessage());
	}
	return 0;
    } // End get_bStar() method.
    
    
    public double getHue()
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    return hue;
	}
	catch (Exception ex)
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
			 "WARNING: Unexpected Error: " +
			 ex.getMessage());
	}
	return 0;
    } // End getHue() method.
    
    
    public double getChroma()
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    return chroma;
	}
	catch (Exception ex)
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
			 "WARNING: Unexpected Error: " +
			 ex.getMessage());
	}
	return 0;
    } // End getChroma() method.
    
    @Override
    public ColorSpaceValue[] getColorSpaceValues()
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    // Starts empty so each failure path returns a zero-length array rather than null.
	    ColorSpaceValue[] retval = new ColorSpaceValue[0];
	    try
	    {
		Class[] nullArgs = new Class[0];
		Object[] nullObjs = new Object[0];
		// Each entry names a public no-argument getter of this class; renaming a getter without
		// updating its string here makes getMethod throw NoSuchMethodException and the whole array
		// comes back empty.
		ColorSpaceValue LVal = new ColorSpaceValue(CIELAB.class,
							   CIELAB.class.getMethod("getLStar", nullArgs), nullObjs,
							   "L*") {
		    @Override
		    public Object getValueFrom(ColorSpaceDescriptor target)
		    {
			// Numbers are formatted to three decimals with at least one integer digit: 53.2391
			// becomes 53.239 and -0.5 becomes -0.500; a non-number is shown through its toString.
			Object o = super.getValueFrom(target);
			String value = new String(o.toString());
			if (o instanceof Number)
			{
			    DecimalFormat format = new DecimalFormat("##0.000");
			    value = format.format(o);
			}
			return (Object) value;
		    }
		};
		ColorSpaceValue aStarVal = new ColorSpaceValue(CIELAB.class,
							       CIELAB.class.getMethod("get_aStar", nullArgs), nullObjs,
							       "a*") {
		    @Override
		    public Object getValueFrom(ColorSpaceDescriptor target)
		    {
			Object o = super.getValueFrom(target);
			String value = new String(o.toString());
			if (o instanceof Number)
			{
			    DecimalFormat format = new DecimalFormat("##0.000");
			    value = format.format(o);
			}
			return (Object) value;
		    }
		};
		ColorSpaceValue bStarVal = new ColorSpaceValue(CIELAB.class,
							       CIELAB.class.getMethod("get_bStar", nullArgs), nullObjs, 
							       "b*") {
		    @Override
		    public Object getValueFrom(ColorSpaceDescriptor target)
		    {
			Object o = super.getValueFrom(target);
			String value = new String(o.toString());
			if (o instanceof Number)
			{
			    DecimalFormat format = new DecimalFormat("##0.000");
			    value = format.format(o);
			}
			return (Object) value;
		    }
		};
		ColorSpaceValue hueVal = new ColorSpaceValue(CIELAB.class,
							     CIELAB.class.getMethod("getHue", nullArgs), nullObjs,
                                                             "<html><font color=\"rgb(241,242,242)\">h<sub>ab</sub><b> (hue-angle)</b></font></html>") {
			@Override
			public Object getValueFrom(ColorSpaceDescriptor target)
			{
			    Object o = super.getValueFrom(target);
			    String value = new String(o.toString());
			    if (o instanceof Number)
			    {
				DecimalFormat format = new DecimalFormat("##0.000");
				value = format.format(o);
				// Only the hue entry carries a unit: 45.0 is shown as 45.000 degrees.
				value += " degrees";
			    }
			    return (Object) value;
			}
		    };
		    ColorSpaceValue chromaVal = new ColorSpaceValue(CIELAB.class,
							CIELAB.class.getMethod("getChroma", nullArgs), nullArgs,
                                                "<html><font color=\"rgb(241,242,242)\">C*<sub>ab</sub><b> (chroma)</b></font></html>") {
			@Override
			public Object getValueFrom(ColorSpaceDescriptor target)
			{
			    Object o = super.getValueFrom(target);
			    String value = new String(o.toString());
			    if (o instanceof Number)
			    {
				DecimalFormat format = new DecimalFormat("##0.000");
				value = format.format(o);
			    }
			    return (Object) value;
			}
		    };
		    // Entries are returned in the order L*, a*, b*, hue, chroma.
		    retval = new ColorSpaceValue[] {LVal, aStarVal, bStarVal, hueVal, chromaVal};
		}
		catch (NoSuchMethodException ex)
		{
		    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
				 "WARNING: Unexpected Error: " +
				 ex.getMessage());
		    return new ColorSpaceValue[0];
		}
		return retval;
	    }
	    catch (NullPointerException ex)
	    {
		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		return new ColorSpaceValue[0];
	    }
	    catch (Exception ex)
	    {
		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
			     "WARNING: Unexpected Error: " +
			     ex.getMessage());
		return new ColorSpaceValue[0];
	    }
	} // End getColorSpaceValues().
	    
	//////////////////////////////////////////////////////////////////////////
	// Class Methods
	//////////////////////////////////////////////////////////////////////////
	    public static String getDescription()
	    {
		return "CIE L*a*b*";
	    }
	    
	    
	    //////////////////////////////////////////////////////////////////////////
	    // Object Instance Methods
	    //////////////////////////////////////////////////////////////////////////
	    @Override
	    public String toString()
	    {
		// Calls the getters, so printing an instance also resets its error code to success; values
		// appear unformatted, for example L* = 100.0.
		return new String("CIELAB: L* = " + getLStar() + ", a* = " + get_aStar() +
				  ", b* = " + get_bStar() + ", h_ab = " + getHue() +
				  ", C* = " + getChroma());
	    }
	    
	    
	    //////////////////////////////////////////////////////////////////////////
	    // Instance Variables
	    //////////////////////////////////////////////////////////////////////////
	    private double LStar;
	    private double aStar;
	    private double bStar;
	    private double hue;
	    private double chroma;
	
}
