/*
 * Computes the correlated color temperature of a CIE color and traces the blackbody (Planckian)
 * locus. On the first computation, a shared static lookup table is built from blackbody spectra at
 * the listed temperatures. Each row holds that temperature's mired value, its CIE 1960 (u, v)
 * chromaticity and the slope of the line perpendicular to the locus there. A color's (u, v) point
 * is then measured against each row's line, hottest first, and the temperature is interpolated in
 * mired between the two rows whose signed distances change sign. Most failures are reported
 * through the inherited error code, with a result of 0.0 or an empty array.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.illuminants.D.CIEIlluminant_D65_5nm;
import com.ralvadex.spam.constants.observers.CIEColorObserver;
import com.ralvadex.spam.coreprocessing.CoreBlackbodySpectrum;
import com.ralvadex.spam.utilities.ErrorCodes;

import java.text.DecimalFormat;

/**
 * This class wraps the logic that's needed to calculate a color temperature from a given XYZ point.
 * To do this, you need a table that contains chromaticities for blackbodies of various temperatures,
 * and color-space transformations to move back and forth between the xyY and uvY color spaces that
 * we're using to calculate the "correlated color temperature" of a given XYZ point.
 * 
 */
public 
class CorrelatedColorTemperature extends ColorSpaceDescriptor
{

    /**
     * Default constructor that constructs a <code>CorrelatedColorTemperature</code> Object with a
     * <code>correlatedColorTemperature</code> value of "0.0".
     */
    public CorrelatedColorTemperature()
    {
    }

	/**
	 * Blackbody temperatures in kelvin used for both the lookup table and the locus. They fall
	 * strictly from 1e8 to 1600, so mired values rise along the array, and the spacing narrows at
	 * lower temperatures. The search and interpolation in computeCorrelatedColorTemperature depend
	 * on this order.
	 */
	private static final double[] kelvins = { 1e8, 1e7, 1e6, 5e5, 1e5, 
											  75000, 50000, 40000, 30000, 27500,
											  25000, 22500, 20000, 19000, 18000,
											  17000, 16000, 15000, 14000, 13000,
											  12000, 11000, 10000, 9500, 9000,
											  8500, 8250, 8000, 7800, 7600,
											  7400, 7250, 7100, 6950, 6800,
											  6700, 6600, 6500, 6400, 6300,
											  6200, 6100, 6000, 5900, 5800,
											  5700, 5600, 5500, 5400, 5300,
											  5200, 5100, 5000, 4900, 4800,
											  4700, 4600, 4500, 4425, 4350,
											  4275, 4200, 4125, 4050, 3975,
											  3900, 3850, 3800, 3750, 3700,
											  3650, 3600, 3575, 3550, 3525,
											  3500, 3475, 3450, 3425, 3400,
											  3375, 3350, 3325, 3300, 3275,
											  3250, 3225, 3200, 3175, 3150,
											  3125, 3100, 3075, 3050, 3025,
											  3000, 2975, 2950, 2925, 2900,
											  2875, 2850, 2825, 2800, 2775,
											  2750, 2725, 2700, 2675, 2650,
											  2625, 2600, 2580, 2560, 2550,
											  2540, 2530, 2520, 2510, 2500,
											  2490, 2480, 2470, 2460, 2450,
											  2440, 2430, 2420, 2410, 2400,
											  2380, 2360, 2340, 2320, 2300,
											  2280, 2260, 2240, 2220, 2200,
											  2175, 2150, 2125, 2100, 2080,
											  2060, 2040, 2020, 2000, 1980,
											  1960, 1940, 1920, 1900, 1880,
											  1860, 1840, 1820, 1800, 1780,
											  1760, 1740, 1720, 1700, 1690,
											  1680, 1670, 1660, 1650, 1640,
											  1630, 1620, 1610, 1600 };

	/**
	 * Illuminant and observer shared by every instance, filled in by getCIEConstants before the
	 * table or locus is generated.
	 */
	private static CIEIlluminant d65 = null;
	private static CIEColorObserver obs = null;
	/**
	 * Built once by generateLookupTable and assigned only after every entry is filled, so readers
	 * see either null or a complete table; volatile makes that assignment visible to other
	 * threads.
	 */
	private static volatile CCTLookupTableEntry[] lookupTable = null;

    /**
     * This constructs the <code>CorrelatedColorTemperature</code> Object with the specified
     * XYZ CIEColor.
     * @param color a <code>CIEColor</code> value
     */
    public CorrelatedColorTemperature(CIEColor color)
    {
    	// The error code is reset to success first; computeCorrelatedColorTemperature then
    	// overwrites it on failure and returns 0.0, which becomes the stored value.
    	try 
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            correlatedColorTemperature = computeCorrelatedColorTemperature(color);
    	}
    	
    	catch (NullPointerException e)
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
    	}
    	catch (Exception e)
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
						 "WARNING: Unexpected Error: " + e.getMessage());
    	}
    }

    /**
     * This accessor method returns the computed the correlated color temperature of the 
     * <code>CorrelatedColorTemperature</code> Object in XYZ space.  If the color calculation encountered an
     * error, this value will be "0.0" and the <code>getLastErrorCode()</code> method will
     * tell you what went wrong.
     * @return the computed XYZ correlatedColorTemperature value
     */
    public double getCorrelatedColorTemperature ()
    {
    	try 
    	{
            // Returns the value stored at construction; an instance made with the default
            // constructor keeps 0.0.
            return correlatedColorTemperature;
    	}
    	
    	catch (NullPointerException e)
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
    		return 0.0;
    	}
    	catch (Exception e)
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
						 "WARNING: Unexpected Error: " + e.getMessage());
			return 0.0;
    	}
    }
    
    /**
     * Returns the temperature in kelvin, or 0.0 with an error code when the color is null, its
     * point lies outside the table's span, or the result falls below 1650 K. The result is not
     * stored in this object's field; only the constructor does that.
     */
    public double computeCorrelatedColorTemperature(CIEColor color)
    {
    	try 
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    	// The table is built lazily on the first call and shared by all instances. If
	    	// generation stops on an error it stays null, so the length access below throws and is
	    	// reported as a null pointer.
	    	if (null == lookupTable)
	    	{
	    		generateLookupTable();
	    	}
		
	    	// A color with any other observer is re-wrapped with the same values and a two-degree
	    	// observer before its chromaticity is taken.
	    	if (!color.getObserver().equals(new CIEColorObserver(CIEColorObserver.TWO_DEGREE)))
	    	{
	    		color = new CIEColor(color.getX(), color.getY(), color.getZ(),
	    							 color.getXReference(), color.getYReference(), color.getZReference(),
	    							 color.getWavelengths(), color.getEnergySpectrum(), new CIEColorObserver(CIEColorObserver.TWO_DEGREE),
	    							 color.getIlluminant());
	    	}
		
			uvwPrime uvw = new uvwPrime(color);
			double u = uvw.get_uPrime();
			// Scaling v' by 2/3 gives the CIE 1960 v coordinate (u equals u'), the same space the
			// table entries are stored in.
			double v = uvw.get_vPrime() * 2.0 / 3.0;
				
			double lastDistance = 0.0;
			double lastMired = 0.0;
			for (int i = 0; i < lookupTable.length; i++)
			{
				double distance = lookupTable[i].computeDistance(u, v);
				// A point exactly on an isotemperature line takes that entry's temperature
				// directly, which also keeps a zero divisor out of the sign test below.
				if (0.0 == distance)
				{
					return (1e6/lookupTable[i].mired);
				}
				
				// The first entry only seeds lastDistance and lastMired, since there is no
				// previous line to compare with.
				if (i > 0)
				{
					// The ratio is negative only when the two distances have opposite signs,
					// meaning the point lies between this line and the previous one.
					if (lastDistance/distance < 0.0)
					{
						// Linear interpolation in mired by distance: with lastDistance 0.002 at
						// 6500 K (153.85 mired) and distance -0.006 at 6400 K (156.25 mired), the
						// fraction is 0.002/0.008 = 0.25. That gives 153.85 + 0.25 * 2.40 = 154.45
						// mired, about 6475 K.
						double temperature = 1e6/(lastMired + lastDistance/(lastDistance - distance)
														      * (lookupTable[i].mired - lastMired));
						// Crossings that interpolate below 1650 K are returned as a conversion
						// error, even though the table continues to 1600 K.
						if (temperature < 1650.0)
						{
			    			setErrorCode(ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR,
								 	     "Color Conversion Error (Detected a Non-Blackbody Spectrum)");
			    			return 0.0;							
						}
						
						return temperature;													  
					}
				}

				// Carried forward so the next iteration compares against the neighbouring entry.
				lastDistance = distance;
				lastMired = lookupTable[i].mired;
			}
			
			// No sign change over the whole table means the point lies beyond the hottest or
			// coolest line, so no temperature is produced.
			setErrorCode(ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR,
					     "Color Conversion Error (Color Temp. for " + 
					     color +
					     " cannot be computed, or is outside of 1e8 > T > 100 Kelvin)");
			return 0.0;
    	}
    	
    	catch (NullPointerException e)
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
    		return 0.0;
    	}
    	catch (Exception e)
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
						 "WARNING: Unexpected Error: " + e.getMessage());
			return 0.0;
    	}
    }

	/**
	 * This method returns a list of <code>ColorSpaceValue</code> Objects which provide a means
	 * of applying the accessor methods in this class to a <code>CorrelatedColorTemperature</code> Object
	 * and extracting String values out of the <code>CorrelatedColorTemperature</code> Object.  
	 * @return a <code>ColorSpaceValue[]</code> Object array.
	 */
	public ColorSpaceValue[] getColorSpaceValues 
															(
															) 
	{
	    // Starts empty so a failed method lookup returns an array with no values.
	    ColorSpaceValue[] retval = new ColorSpaceValue[0];
	    
		try 
		{
		    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	        
	        Class[] nullArgs = new Class[0];
	        Object[] nullObjs = new Object[0];
	        
		    // Binds the no-argument getter by reflection; the anonymous subclass formats its
		    // result for display.
		    ColorSpaceValue cctVal = new ColorSpaceValue(CorrelatedColorTemperature.class,
		    				        CorrelatedColorTemperature.class.getMethod("getCorrelatedColorTemperature", nullArgs),
		    				        nullObjs, "CCT")
				{
		    		public Object getValueFrom(ColorSpaceDescriptor target)
		    		{
		    			Object o = super.getValueFrom(target);
		    			
		    			// A non-numeric value is shown as its string form with K appended.
		    			String value = new String(o.toString());

		    			if (o instanceof Number)
		    			{
		    				// The pattern drops all decimals, so 6474.6 is shown as 6475K.
		    				DecimalFormat format = new DecimalFormat("###0");
		    				value = format.format(o);
		    			}
		    			value = value + "K";
		    			return value;
		    		}
				};

		    
		    retval = new ColorSpaceValue[]
		    		{
		    			cctVal
		    		};
		}
		catch (NoSuchMethodException nsme)
		{
		    // A missing getter is printed and the empty array from above is returned.
		    nsme.printStackTrace();
		}
		return retval;
	}
	
	/**
	 * Fills one entry per kelvins value from a peak-normalized blackbody spectrum sampled at the
	 * observer's X wavelengths, converted to chromaticity under the shared observer and D65
	 * illuminant. On any reported error it sets this object's error code and returns without
	 * publishing the table.
	 */
	private void generateLookupTable()
	{
		getCIEConstants();
		
		double[] wavelengths = obs.getXWavelengths();
		
		
		CCTLookupTableEntry[] table = new CCTLookupTableEntry[kelvins.length];
		
		for (int i = 0; i < kelvins.length; i++)
		{
			double temperatureKelvins = kelvins[i];
			
			CoreBlackbodySpectrum blackbodySpectrum = new CoreBlackbodySpectrum();
			
			double[] blackbody = blackbodySpectrum.calcBlackbodySpectrumNormalizedOneAtPeak(temperatureKelvins, wavelengths);
			
			AdvancedColor ac = new AdvancedColor();
			CIEColor color = ac.computeEmissiveChromaticity(wavelengths, blackbody, obs, d65);
			if (ac.getLastErrorCode() != 0)
			{
				setErrorCode(ac.getLastErrorCode(), ac.getLastErrorDescription());
				return;
				
			}
			
			uvwPrime uvw = new uvwPrime(color);
			double u = uvw.get_uPrime();
			double v = uvw.get_vPrime() * 2.0 / 3.0;
			
			// Blackbodies half a kelvin above and below give the slope of the isotemperature line
			double[] upHalf = blackbodySpectrum.calcBlackbodySpectrumNormalizedOneAtPeak(temperatureKelvins + 0.5, wavelengths);
			if (blackbodySpectrum.getLastErrorCode() != 0)
			{
				setErrorCode(blackbodySpectrum.getLastErrorCode(), blackbodySpectrum.getLastErrorDescription());
				return;
				
			}
			double[] downHalf = blackbodySpectrum.calcBlackbodySpectrumNormalizedOneAtPeak(temperatureKelvins - 0.5, wavelengths);

			CIEColor upColor = ac.computeEmissiveChromaticity(wavelengths, upHalf, obs, d65);
			if (ac.getLastErrorCode() != 0)
			{
				setErrorCode(ac.getLastErrorCode(), ac.getLastErrorDescription());
				return;
				
			}
			CIEColor downColor = ac.computeEmissiveChromaticity(wavelengths, downHalf, obs, d65);
			if (ac.getLastErrorCode() != 0)
			{
				setErrorCode(ac.getLastErrorCode(), ac.getLastErrorDescription());
				return;
				
			}
			
			uvwPrime upuvw = new uvwPrime(upColor);
			uvwPrime downuvw = new uvwPrime(downColor);
			
			double upu = upuvw.get_uPrime();
			double upv = upuvw.get_vPrime() * 2.0 / 3.0;
			double downu = downuvw.get_uPrime();
			double downv = downuvw.get_vPrime() * 2.0 / 3.0;
			
			// The locus tangent between the -0.5 K and +0.5 K points is (upu - downu, upv -
			// downv). The negative reciprocal of its slope, written here with the v difference
			// reversed, is the slope of the isotemperature line perpendicular to the locus.
			double isoSlope = (upu - downu)/(downv - upv);
			CCTLookupTableEntry entry = new CCTLookupTableEntry();
			// Mired is 1e6 / T, so 6500 K stores about 153.85; entries are compared and
			// interpolated in this unit.
			entry.mired = 1.0e6 / temperatureKelvins;
			entry.u = u;
			entry.v = v;
			entry.slope = isoSlope;
			
			table[i] = entry;
		}
		lookupTable = table;
	}
	
	/**
	 * Replaces the shared illuminant and observer with new instances on each call.
	 */
	private static void getCIEConstants()
	{
		d65 = new CIEIlluminant_D65_5nm();
		obs = new CIEColorObserver (0);
	}
	
	/**
	 * Returns the xy chromaticities of blackbodies at every kelvins value followed by twelve lower
	 * temperatures, in descending temperature order, or an empty array on any error. It needs only
	 * the shared constants, not the lookup table.
	 */
	public Point2D[] generatePlanckianLocus()
	{
    	try 
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		
			if (null == obs)
			{
				getCIEConstants();
			}
			
			// The loop fills 1500, 1400, down to 500 K (i = 0 gives 1600 - 100), and the last slot
			// gets 450 K, extending the locus below the table's 1600 K limit.
			double[] lowTemps = new double[12];
			for (int i = 0; i < lowTemps.length - 1; i++)
			{
				lowTemps[i] = 1600 - (i + 1) * 100.0;
			}
			lowTemps[lowTemps.length - 1] = 450.0;
			
			
			// Table temperatures fill the front of the array and the low temperatures follow at
			// offset kelvins.length.
			Point2D[] retval = new Point2D[kelvins.length + lowTemps.length];
			
			double[] wavelengths = obs.getXWavelengths();
			
			CoreBlackbodySpectrum blackbodySpectrum = new CoreBlackbodySpectrum();
			for (int i = 0; i < kelvins.length; i++)
			{
				double[] blackbody = blackbodySpectrum.calcBlackbodySpectrumNormalizedOneAtPeak(kelvins[i], wavelengths);
				if (blackbodySpectrum.getLastErrorCode() != 0)
				{
					setErrorCode(blackbodySpectrum.getLastErrorCode(), blackbodySpectrum.getLastErrorDescription());
					return new Point2D[0];
					
				}
				
				AdvancedColor ac = new AdvancedColor();
				CIEColor color = ac.computeEmissiveChromaticity(wavelengths, blackbody, obs, d65);
				if (ac.getLastErrorCode() != 0)
				{
					setErrorCode(ac.getLastErrorCode(), ac.getLastErrorDescription());
					return new Point2D[0];
					
				}
				retval[i] = new Point2D(color.getLittleX(),
										color.getLittleY());
								
			}
			for (int i = 0; i < lowTemps.length; i++)
			{
				double[] blackbody = blackbodySpectrum.calcBlackbodySpectrumNormalizedOneAtPeak(lowTemps[i], wavelengths);
				if (blackbodySpectrum.getLastErrorCode() != 0)
				{
					setErrorCode(blackbodySpectrum.getLastErrorCode(), blackbodySpectrum.getLastErrorDescription());
					return new Point2D[0];
					
				}
				
				AdvancedColor ac = new AdvancedColor();
				CIEColor color = ac.computeEmissiveChromaticity(wavelengths, blackbody, obs, d65);
				if (ac.getLastErrorCode() != 0)
				{
					setErrorCode(ac.getLastErrorCode(), ac.getLastErrorDescription());
					return new Point2D[0];
					
				}
				retval[i + kelvins.length] = new Point2D(color.getLittleX(),
						   								 color.getLittleY());
			}
								
			return retval;
    	}
    	catch (NullPointerException e)
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
    		return new Point2D[0];
    	}
    	catch (Exception e)
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
						 "WARNING: Unexpected Error: " + e.getMessage());
			return new Point2D[0];
    	}
	}

	public static String getDescription() {
		return "Correlated Color Temperature";
	}
	
	/**
	 * One table row: the temperature as mired, its CIE 1960 (u, v) point on the locus and the
	 * slope of the isotemperature line through that point.
	 */
	private static class CCTLookupTableEntry
	{
		public double mired;
		public double u;
		public double v;
		public double slope;
		
		public CCTLookupTableEntry()
		{
			mired = 0.0;
			u = 0.0;
			v = 0.0;
			slope = 0.0;
		}
		
		// Signed distance from the sample point to this entry's isotemperature line
		public double computeDistance(double u, double v)
		{
			double retval = 0.0;
			
			// Signed perpendicular distance to the line v - this.v = slope * (u - this.u); the
			// sign tells which side of the line the point lies on. With slope 0 it reduces to v -
			// this.v.
			retval = (v - this.v - slope * (u - this.u))/Math.sqrt(1.0 + Math.pow(slope,2.0));
			
			return retval;
		}
		
		public String toString()
		{
			// Converts mired back to kelvin for display; a zero mired from the constructor prints
			// an infinite temperature, since double division by zero gives Infinity.
			return new String ("mired: " + mired
					+ ", temperature (K): " + (1e6/mired)
					+ ", u: " + u
					+ ", v: " + v
					+ ", slope: " + slope);
		}
	}

    /**
     * The <code>correlatedColorTemperature</code> instance variable is set to "0.0" at instantiation and is updated
     * by the constructor.  If the color calculation encountered an
     * error, this value will be "0.0" and the <code>getLastErrorCode()</code> method will
     * tell you what went wrong.
     */
    private double correlatedColorTemperature = 0.0;
}
