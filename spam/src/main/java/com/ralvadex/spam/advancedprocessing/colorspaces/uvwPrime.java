package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.observers.CIEColorObserver;
import com.ralvadex.spam.utilities.ErrorCodes;

import java.text.DecimalFormat;

/**
 * Public class uvwPrime
 * extends ColorSpaceDescriptor
 * implements u', v', w' color space functionality and access methods
 * @see ColorSpaceDescriptor
 */
public class uvwPrime extends ColorSpaceDescriptor
{
	/**
	 * Private data members
	 */
	private double uPrime; // CIE u-prime
	private double vPrime; // CIE v-prime
	private double wPrime; // CIE w-prime
	private double hue; // hue psuedo-angle
	private double saturation; // (from linear distance calculation)

	/**
	 * Constructor accepts a CIEColor (source values and illuminant) and generates
	 * the CIE uvw' color space representation.
	 * @param color - from which the UVW' space will be calculated
	 */
	public uvwPrime (CIEColor color)
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// Compute the white point of the colorimetric system
			CIEIlluminant illu = color.getIlluminant ();
			CIEColorObserver obs = color.getObserver ();
			AdvancedColor ac = new AdvancedColor ();
			// The white point is the illuminant's chromaticity under the sample's own observer;
			// the hue and saturation below are measured from it.
			CIEColor illuColor = ac.computeEmissiveChromaticity
				(illu.getWavelengths(), illu.getValues(), obs, illu);
			if (ac.getLastErrorCode() != 0)
			{
				super.setErrorCode(ac.getLastErrorCode(),
					ac.getLastErrorDescription());
				// On failure, every component stays 0.0.
				return;
			}
			// Each compute helper resets the error code on entry, so only the last call's outcome
			// survives. The sample's u' and v' share one denominator, so a zero there is still
			// reported by compute_vPrime.
			double illu_uPrime = compute_uPrime (illuColor);
			double illu_vPrime = compute_vPrime (illuColor);
			uPrime = compute_uPrime (color);
			vPrime = compute_vPrime (color);
			// For u' 0.1978 and v' 0.4683: w' = 0.3339.
			wPrime = 1.0d - uPrime - vPrime;
			// radians to degrees
			hue = 57.29577951308232d *
				Math.atan2 ((vPrime - illu_vPrime), (uPrime - illu_uPrime));
			// For example, du = 0.02 and dv = 0.01: 13 × √0.0005 ≈ 0.2907.
			saturation = 13.0d * Math.sqrt (Math.pow
				((uPrime - illu_uPrime), 2.0d) + Math.pow
				((vPrime - illu_vPrime), 2.0d));
		}
		catch (NullPointerException ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		}
		catch (Exception ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
				"WARNING: Unexpected Error: " + ex.getMessage());
		}
	}

	public uvwPrime ()
	{
		;
	}

	/**
	 * Method get_uPrime
	 *
	 * @return u' CIE UVW component
	 */
	public double get_uPrime ()
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return (uPrime);
		}
		catch (NullPointerException ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return (0.0d);
		}
		catch (Exception ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
				"WARNING: Unexpected Error: " + ex.getMessage());
			return (0.0d);
		}
	}

	/**
	 * Method get_vPrime
	 *
	 * @return v' CIE UVW component
	 */
	public double get_vPrime ()
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return (vPrime);
		}
		catch (NullPointerException ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return (0.0d);
		}
		catch (Exception ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
				"WARNING: Unexpected Error: " + ex.getMessage());
			return (0.0d);
		}
	}

	/**
	 * Method get_wPrime
	 *
	 * @return w' CIE UVW component
	 */
	public double get_wPrime ()
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return (wPrime);
		}
		catch (NullPointerException ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return (0.0d);
		}
		catch (Exception ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
				"WARNING: Unexpected Error: " + ex.getMessage());
			return (0.0d);
		}
	}

	/**
	 * Method getHue
	 *
	 * @return u'v' hue, relative to the illuminant's white point
	 */
	public double getHue ()
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return (hue);
		}
		catch (NullPointerException ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return (0.0d);
		}
		catch (Exception ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
				"WARNING: Unexpected Error: " + ex.getMessage());
			return (0.0d);
		}
	}

	/**
	 * Method getSaturation
	 *
	 * @return u'v' saturation, relative to illuminant's white point
	 */
	public double getSaturation ()
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return (saturation);
		}
		catch (NullPointerException ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return (0.0d);
		}
		catch (Exception ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
				"WARNING: Unexpected Error: " + ex.getMessage());
			return (0.0d);
		}
	}

	/**
	 * Method compute_uPrime
	 *
	 * @param color - the color to generate the u component of the UV'V' color space
	 * @return the u' component of the CIE UVW' color space
	 */
	private double compute_uPrime (CIEColor color)
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// The same denominator as v'. For x 0.3127 and y 0.3290: 6.3226, so u' = 1.2508 /
			// 6.3226 ≈ 0.1978.
			double denom = -2.0d * color.getLittleX() + 12.0d * color.getLittleY() + 3.0d;
			// Exact zero check only; a denominator near zero still returns a very large value.
			if (denom != 0.0d)
			{
				return (4.0d * color.getLittleX() / denom);
			}
			super.setErrorCode(ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR,
				"Color Conversion Error (Cannot Compute u' when -2x + 12y + 3 = 0)");
			// A zero returned on failure cannot be told apart from a real u' of 0 without the
			// error code.
			return (0.0d);
		}
		catch (NullPointerException ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return (0.0d);
		}
		catch (Exception ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
				"WARNING: Unexpected Error: " + ex.getMessage());
			return (0.0d);
		}
	}

	/**
	 * Method compute_vPrime
	 *
	 * @param color - the color to generate the v component of the UV'V' color space
	 * @return the v' component of the CIE UVW' color space
	 */
	private double compute_vPrime (CIEColor color)
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			double denom = -2.0d * color.getLittleX() + 12.0d * color.getLittleY() + 3.0d;
			if (denom != 0.0d)
			{
				// With the same example: 2.961 / 6.3226 ≈ 0.4683.
				return (9.0d * color.getLittleY() / denom);
			}
			super.setErrorCode(ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR,
				"Color Conversion Error (Cannot Compute v' when -2x + 12y +3 = 0");
			return (0.0d);
		}
		catch (NullPointerException ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return (0.0d);
		}
		catch (Exception ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
				"WARNING: Unexpected Error: " + ex.getMessage());
			return (0.0d);
		}
	}

	/**
	 * Method getColorSpaceValues
	 *
	 * Retrieves the actual values of the color space
	 * @return an array of ColorSpaceValues (values and value descriptors of the color space)
	 * @see com.ralvadex.spam.advancedprocessing.colorspaces.ColorSpaceDescriptor
	 */
	@Override
	public ColorSpaceValue[] getColorSpaceValues()
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			ColorSpaceValue[] retval = new ColorSpaceValue[0];
			try
			{
				/*
				 * Construct the values for this color space
				 */
				Class[] nullArgs = new Class [] {};
				Object[] nullObjs = new Object [] {};
				// getMethod finds getters by name, so renaming a getter means updating these
				// strings. A missing getter sets error 1 and an empty array is returned.
				ColorSpaceValue uVal = new ColorSpaceValue
					(
					uvwPrime.class,
					uvwPrime.class.getMethod ("get_uPrime", nullArgs),
					nullObjs,
					"u'")
				{
					@Override
					public Object getValueFrom (ColorSpaceDescriptor target)
					{
						Object o = super.getValueFrom (target);
						String value = new String (o.toString());
						if (o instanceof Number)
						{
							DecimalFormat format =
								new DecimalFormat ("0.0000");
							// For example, 0.19783 becomes "0.1978".
							value = format.format (o);
						}
						return (value);
					}
				};
				ColorSpaceValue vVal = new ColorSpaceValue
					(
					uvwPrime.class,
					uvwPrime.class.getMethod ("get_vPrime", nullArgs),
					nullObjs,
					"v'")
				{
					@Override
					public Object getValueFrom (ColorSpaceDescriptor target)
					{
						Object o = super.getValueFrom (target);
						String value = new String (o.toString());
						if (o instanceof Number)
						{
							DecimalFormat format =
								new DecimalFormat ("0.0000");
							value = format.format (o);
						}
						return (value);
					}
				};
				ColorSpaceValue wVal = new ColorSpaceValue
					(
					uvwPrime.class,
					uvwPrime.class.getMethod ("get_wPrime", nullArgs),
					nullObjs,
					"w'")
				{
					@Override
					public Object getValueFrom (ColorSpaceDescriptor target)
					{
						Object o = super.getValueFrom (target);
						String value = new String (o.toString());
						if (o instanceof Number)
						{
							DecimalFormat format =
								new DecimalFormat ("0.0000");
							value = format.format (o);
						}
						return (value);
					}
				};
				ColorSpaceValue hueVal = new ColorSpaceValue
					(
					uvwPrime.class,
					uvwPrime.class.getMethod ("getHue", nullArgs),
					nullObjs,
					"<html>" +
					"<font color=\"rgb(241,242,242" +
					")\">h<sub>uv</sub><b> (hue-angle)</b></font></html>")
				{
					@Override
					public Object getValueFrom (ColorSpaceDescriptor target)
					{
						Object o = super.getValueFrom (target);
						String value = new String (o.toString());
						if (o instanceof Number)
						{
							DecimalFormat format =
								new DecimalFormat ("##0.0");
							// For example, −123.456 becomes "-123.5", then "-123.5 degrees".
							value = format.format (o);
						}
						value += " degrees";
						return (value);
					}
				};
				ColorSpaceValue satVal = new ColorSpaceValue
					(
					uvwPrime.class,
					uvwPrime.class.getMethod ("getSaturation", nullArgs),
					nullObjs, "<html>" +
					"<font color=\"rgb(241,242,242" +
					")\">s<sub>uv</sub><b> (saturation)</b></font></html>")
				{
					@Override
					public Object getValueFrom (ColorSpaceDescriptor target)
					{
						Object o = super.getValueFrom (target);
						String value = new String (o.toString());
						if (o instanceof Number)
						{
							DecimalFormat format =
								new DecimalFormat ("0.000");
							value = format.format (o);
						}
						return (value);
					}
				};
				retval = new ColorSpaceValue []
					{
			  				uVal, vVal, wVal, hueVal, satVal
					};
			}
			catch (NoSuchMethodException ex)
			{
				super.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
					"WARNING: Unexpected Error: " + ex.getMessage());
				return (new ColorSpaceValue [0]);
			}
			return (retval);
		}
		catch (NullPointerException ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return (new ColorSpaceValue [0]);
		}
		catch (Exception ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
				"WARNING: Unexpected Error: " + ex.getMessage());
			return (new ColorSpaceValue [0]);
		}
	}

	/**
	 * Method getDescription
	 *
	 * Retrieves a human-readable description
	 * @return text description of this color space
	 */
	public static String getDescription()
	{
		return ("CIE u'v'w'");
	}
}
