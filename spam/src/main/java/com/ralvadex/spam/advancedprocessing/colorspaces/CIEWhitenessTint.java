/*
 * Derives CIE whiteness W and tint T for a sample by recomputing its reflective color under a D65
 * illuminant with the sample's own observer, then comparing that result's chromaticity with the
 * chromaticity of D65 itself. Both values are computed once in the constructor. Errors are
 * recorded through the inherited error code, and each getter resets that code to success.
 * getColorSpaceValues exposes the two getters as reflective, display-formatted entries.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.illuminants.D.CIEIlluminant_D65_5nm;
import com.ralvadex.spam.constants.observers.CIEColorObserver;
import com.ralvadex.spam.utilities.ErrorCodes;

import java.text.DecimalFormat;

/** This implementation uses the D65 Illuminant and the observer of the sample. */
public class CIEWhitenessTint extends ColorSpaceDescriptor
{
    public CIEWhitenessTint(CIEColor sample)
    {
	super();
	
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    
        CIEIlluminant illu = new CIEIlluminant_D65_5nm();
        
	    // Only the sample's wavelengths, energy spectrum and observer are used and its stored XYZ
	    // values are not read, so a sample lacking a spectrum is rejected even if its XYZ values
	    // are set.
	    if ((null == sample.getWavelengths()) ||
		(null == sample.getEnergySpectrum()) ||
		(null == sample.getObserver()))
	    {
		setErrorCode(ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR, "Lacking sufficient information " + 
			     "to recompute reflective color using D65 illuminant");
		return;
	    }
	    
	    CIEColorObserver obs = sample.getObserver();
	    
	    AdvancedColor ac = new AdvancedColor();
	    
	    // Re-compute the sample color to be consistent with the D65 illuminant and the observer:
	    CIEColor color = ac.computeReflectiveChromaticity(sample.getWavelengths(), 
							      sample.getEnergySpectrum(), obs, illu);
	    
	    // AdvancedColor reports failures through its last error code rather than by throwing, so
	    // the code is checked after each computation and passed on unchanged.
	    if (ac.getLastErrorCode() != 0)
	    {
		setErrorCode(ac.getLastErrorCode(), ac.getLastErrorDescription());
		return;
	    }
	    
	    // Color of the D65 illuminant itself, used as the white point
	    CIEColor d65Color = ac.computeEmissiveChromaticity(illu.getWavelengths(),
							       illu.getValues(), obs, illu);
	    
	    if (ac.getLastErrorCode() != 0)
	    {
		setErrorCode(ac.getLastErrorCode(), ac.getLastErrorDescription());
		return;
	    }
	    
	    // Example: a sample with Y = 90 whose chromaticity x is 0.005 below D65's and whose y
	    // equals D65's gives W = 90 + 800*0.005 = 94; a sample with exactly D65's chromaticity
	    // gives W = Y.
	    W = color.getY() + 800.0*(d65Color.getLittleX() - color.getLittleX()) +
		1700.0*(d65Color.getLittleY() - color.getLittleY());
	    
	    // The weight on the x offset depends on the observer's short description, matched
	    // case-insensitively: the same x offset of 0.005 with y equal gives T = 5 for 2-degree and
	    // 4.5 for 10-degree.
	    if (color.getObserver().getShortDescription().compareToIgnoreCase("2-degree") == 0)
	    {
		T = 1000.0*(d65Color.getLittleX() - color.getLittleX()) -
		    650.0*(d65Color.getLittleY() - color.getLittleY());
	    }
	    else if (color.getObserver().getShortDescription().compareToIgnoreCase("10-degree") == 0)
	    {
		T = 900.0*(d65Color.getLittleX() - color.getLittleX()) -
		    650.0*(d65Color.getLittleY() - color.getLittleY());
	    }
	    else
	    {
		// W has already been stored when this error is recorded, so getCIEWhiteness still returns
		// it while T stays 0.0.
		setErrorCode(ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR, "Cannot compute tint " + 
			     "with non-CIE observer");
		return;
	    }
	}
	catch (NullPointerException ex)
	{
	    // A null sample ends here with only the null-pointer code and no message.
	    setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
	    return;
	}
	catch (Exception ex)
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + 
			 ex.getMessage());
	    return;
	}
    } // End CIEWhitenessTint(CIEColor) constructor.
    
    
    //------------------------------------------------------------------------
    // Constructor:  Default constructor.
    //------------------------------------------------------------------------
    public CIEWhitenessTint()
    {
	super();
	return;
    } // End CIEWhitenessTint() constructor.
    
    
    //////////////////////////////////////////////////////////////////////////
    // Instance Methods
    //////////////////////////////////////////////////////////////////////////
    
    public double getCIEWhiteness()
    {
	try
	{
	    // Sets the error code to success, so a constructor error must be read before calling
	    // either getter.
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    return W;
	}
	catch (Exception ex)
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
			 "WARNING: Unexpected Error: " +
			 ex.getMessage());
	}
	return 0;
    }
    
    
    public double getCIETint()
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    return T;
	}
	catch (Exception ex)
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
			 "WARNING: Unexpected Error: " +
			 ex.getMessage());
	}
	return 0;
    }
    
    @Override
    public ColorSpaceValue[] getColorSpaceValues()
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    ColorSpaceValue[] retval = new ColorSpaceValue[0];
	    try
	    {
		Class[] nullArgs = new Class[0];
		Object[] nullObjs = new Object[0];
		// The getter names passed to getMethod must match the declared methods exactly; a mismatch
		// throws NoSuchMethodException and an empty array is returned.
		ColorSpaceValue WVal = new ColorSpaceValue(CIEWhitenessTint.class,
							   CIEWhitenessTint.class.getMethod("getCIEWhiteness", nullArgs), nullObjs,
                                                            "<html><font color=\"rgb(241,242,242)\">W<b> (whiteness)</b></font></html>") {
		    @Override
		    public Object getValueFrom(ColorSpaceDescriptor target)
		    {
			Object o = super.getValueFrom(target);
			String value = new String(o.toString());
			if (o instanceof Number)
			{
			    // Whiteness shows one decimal: 94.26 becomes 94.3.
			    DecimalFormat format = new DecimalFormat("##0.0");
			    value = format.format(o);
			}
			return (Object) value;
		    }
		};
		ColorSpaceValue TVal = new ColorSpaceValue(CIEWhitenessTint.class,
							   CIEWhitenessTint.class.getMethod("getCIETint", nullArgs), nullObjs,
                            "<html><font color=\"rgb(241,242,242)\">T<sub>w</sub><b> (tint)</b></font></html>") {
		    @Override
		    public Object getValueFrom(ColorSpaceDescriptor target)
		    {
			Object o = super.getValueFrom(target);
			String value = new String(o.toString());
			if (o instanceof Number)
			{
			    // Tint always shows two decimals and at least one integer digit: 5 becomes 5.00
			    // and -0.456 becomes -0.46.
			    DecimalFormat format = new DecimalFormat("0.00");
			    value = format.format(o);
			}
			return (Object) value;
		    }
		};
		// Entries are returned in the order whiteness, then tint.
		retval = new ColorSpaceValue[] {WVal, TVal};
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
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Class Methods
    //////////////////////////////////////////////////////////////////////////
    public static String getDescription()
    {
	return "Whiteness & Tint";
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Instance Variables
    //////////////////////////////////////////////////////////////////////////
    private double W;
    private double T;
    
}
