package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.observers.CIEColorObserver;
import com.ralvadex.spam.numericalmethods.NumericalMethods;
import com.ralvadex.spam.utilities.ErrorCodes;

import java.text.DecimalFormat;

/**
 * Public class DominantWavelengthPurity
 * extends ColorSpaceDescriptor
 * implements dominant wavelength and purity functionality and access methods
 * @see ColorSpaceDescriptor
 */
public class DominantWavelengthPurity extends ColorSpaceDescriptor
{
	/**
	 * Private data members
	 */
	private PerimeterPoint[] perimeter = null;
	/**
	 * These fields stay at 0.0 or null when construction fails, so check the error code before
	 * trusting any getter.
	 */
	private double dominantWavelength = 0.0d;
	private double purity = 0.0d;
	private Point2D intersection = null;
	/**
	 * Length of the ray cast from the white point. Chromaticity points lie in the unit square,
	 * whose diagonal is about 1.41, so a length of 2 reaches past any of them. Negating it casts
	 * the ray away from the sample.
	 */
	private final double projectionDistance = 2.0d;

	/**
	 * Constructor accepts a CIE XYZ color (with defined illuminant and observer) and
	 * computes the dominant wavelength and purity.
	 */
	public DominantWavelengthPurity (CIEColor color)
	{
		try
		{
			super.setErrorCode (0);
			// The illuminant gives the white point and the observer gives the perimeter; without
			// both, error 7 is set and every field keeps its default.
			if (color.getIlluminant() == null ||
						color.getObserver() == null)
			{
				super.setErrorCode (
							7,
							"Null Pointer (Color Must Define Illuminant and Observer)");
				return;
			}
			// Order matters: neighbouring entries form locus segments, and the first and last
			// entries are joined as the purple boundary.
			perimeter = color.getObserver().getPerimeterPoints();
			computeDominantWavelengthAndPurity (color);
		}
		catch (NullPointerException ex)
		{
			super.setErrorCode (7);
		}
		catch (Exception ex)
		{
			super.setErrorCode (1,
				"WARNING: Unexpected Error: " + ex.getMessage());
		}
	}

	/**
	 * Leaves perimeter and intersection null, so getIntersection returns null.
	 */
	public DominantWavelengthPurity ()
	{
		;
	}

	/**
	 * Method getDominantWavelength
	 *
	 * @return the dominant wavelength
	 */
	public double getDominantWavelength ()
	{
		try
		{
			// Every getter resets the error code to 0, so read the constructor's error code before
			// calling a getter.
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return (dominantWavelength);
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
	 * Method getPurity
	 *
	 * @return the excitation purity
	 */
	public double getPurity ()
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return (purity);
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
	 * Method Point2D getIntersection
	 *
	 * @return the intersection of the dominant or complimentary wavelength
	 * radials with the perimeter
	 */
	public Point2D getIntersection ()
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return (intersection);
		}
		catch (NullPointerException ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return (new Point2D ());
		}
		catch (Exception ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
				"WARNING: Unexpected Error: " + ex.getMessage());
			return (new Point2D ());
		}
	}

	/**
	 * Method computeDominantWavelengthAndPurity
	 *
	 * @param color to compute dominant wavelength and purity for
	 */
	private void computeDominantWavelengthAndPurity (CIEColor color)
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			// Compute the white point of the colorimetric system
			CIEIlluminant illu = color.getIlluminant ();
			CIEColorObserver obs = color.getObserver ();
			AdvancedColor ac = new AdvancedColor ();
			CIEColor white = ac.computeEmissiveChromaticity
				(illu.getWavelengths(), illu.getValues(), obs, illu);
			if (ac.getLastErrorCode() != 0)
			{
				super.setErrorCode(ac.getLastErrorCode(),
					ac.getLastErrorDescription());
				return;
			}

			// Extract the white point and sample point
			Point2D whitePoint = new Point2D (white.getLittleX(), white.getLittleY());
			Point2D sample = new Point2D (color.getLittleX(), color.getLittleY());

			// Look for the intersection with the perimeter
			boolean found = computePerimeterIntersection
				(whitePoint, sample, this.projectionDistance);
			// The dominant wavelength is tried first. The complementary route is tried only when
			// the ray toward the sample meets no locus segment.
			if (found) return;

			// Look for the complimentary wavelength condition
			found = computeComplementaryWavelength (whitePoint, sample);
			if (found) return;

			super.setErrorCode(ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR,
				"Color Conversion Error (Cannot Compute Dominant or Compliemntary Wavelength)");
			return;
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

	/**
	 * Method getProjectedEndpoint
	 *
	 * @param whitePoint - the illuminant's white point
	 * @param sample - the sample point
	 * @param targetLength - the projected length
	 * @return a point projected from the white point along the white-to-sample radial
	 */
	private Point2D getProjectedEndpoint (Point2D whitePoint, Point2D sample, double targetLength)
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			// Error - cannot compute dominant wavelength for the white point itself
			double whiteSampleDistance = sample.distance (whitePoint);
			// Exact comparison only: a sample very near the white point passes and yields a very
			// large scale factor below.
			if (0.0d == whiteSampleDistance)
			{
				super.setErrorCode(ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR,
					"Color Conversion Error (Cannot Compute Dominant Wavelength or Purity for the Illuminant's White Point)");
				return (new Point2D ());
			}

			// Compute the extended sample endpoint
			double extendedDistance = targetLength / whiteSampleDistance;
			Point2D projectedEndpoint = new Point2D
				(
				(sample.getX() - whitePoint.getX()) *
				extendedDistance +
				whitePoint.getX(),
				(sample.getY() - whitePoint.getY()) *
				extendedDistance +
				whitePoint.getY()
				);
			return (projectedEndpoint);
		}
		catch (NullPointerException ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return (new Point2D ());
		}
		catch (Exception ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
				"WARNING: Unexpected Error: " + ex.getMessage());
			return (new Point2D ());
		}
	}

	/**
	 * Method computePerimeterIntersection
	 *
	 * @param whitePoint - the white point
	 * @param sample - the sample point
	 * @param projectionDistance - the distance of the projected endpoint
	 * (a negative projectionDistance projects away from the sample, for the complementary wavelength)
	 * @return true if an intersection was computed
	 */
	private boolean computePerimeterIntersection (Point2D whitePoint, Point2D sample, double projectionDistance)
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			// Extend the white-sample distance to a large projected distance
			Point2D projectedPoint = getProjectedEndpoint (whitePoint, sample, projectionDistance);
			if (0.0d == sample.distance (whitePoint)) return (false);

			// Orientation of the first perimeter point relative to the projected line
			double lastOrientation = computeOrientation (whitePoint, projectedPoint, perimeter [0].getPoint());

			// Loop through the perimeter, looking for the transitional point
			for (int i=0; i < perimeter.length; i++)
			{
				Point2D testPoint = perimeter [i].getPoint();
				double orientation = computeOrientation (whitePoint, projectedPoint, testPoint);
				double dot = computeDotProduct (whitePoint, projectedPoint, testPoint);

				// Skip perimeter points lying behind the white point
				if (dot < 0)
				{
					lastOrientation = orientation;
					continue;
				}

				// Look for an exact match
				if (Math.abs(orientation) < 1e-06)
				{
					dominantWavelength = perimeter [i].getWavelength();
					computePurity (whitePoint, sample, testPoint);
					intersection = testPoint;
					return (true);
				}

				// The transitional point was reached when the orientation changed sign
				double relativeOrientation = lastOrientation / orientation;
				lastOrientation = orientation;
				// A ratio of 0 or less means the sign changed between perimeter[i - 1] and
				// perimeter[i], so the ray passes between them.
				if (relativeOrientation > 0) continue;

				// Intersect the projected line with the perimeter segment
				// between the previous and the current perimeter points
				if (0 == i) return (false);
				NumericalMethods nm = new NumericalMethods ();
				Point2D intersect = nm.computeIntersection (whitePoint,
					projectedPoint, perimeter [i - 1].getPoint(), perimeter [i].getPoint());
				if (nm.getLastErrorCode() != 0)
				{
					super.setErrorCode(nm.getLastErrorCode(),
						nm.getLastErrorDescription());
					return (false);
				}

				// Found an intersection with a border segment
				if (null != intersect)
				{
					interpolateIntersectedWavelength (intersect, i - 1);
					computePurity (whitePoint, sample, intersect);
					intersection = intersect;
					return (true);
				}
			}
			return (false);
		}
		catch (NullPointerException ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return (false);
		}
		catch (Exception ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
				"WARNING: Unexpected Error: " + ex.getMessage());
			return (false);
		}
	}

	/**
	 * Method computeComplementaryWavelength
	 *
	 * @param whitePoint - the illuminant's white point
	 * @param sample - the sample point
	 * @return true if a complementary wavelength is found and successfully computed
	 */
	private boolean computeComplementaryWavelength (Point2D whitePoint, Point2D sample)
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			// Extend the white-sample distance to a large projected distance
			Point2D projectedPoint = getProjectedEndpoint
				(whitePoint, sample, this.projectionDistance);

			// Check to see that the line extension intersects the purple boundary
			NumericalMethods nm = new NumericalMethods ();
			// The ray toward the sample must cross the purple boundary for a complementary
			// wavelength to exist.
			Point2D purpleIntersection = nm.computeIntersection
				(whitePoint, projectedPoint, perimeter [0].getPoint(),
					perimeter [perimeter.length - 1].getPoint());
			if (nm.getLastErrorCode() != 0)
			{
				super.setErrorCode(nm.getLastErrorCode(),
					nm.getLastErrorDescription());
				return (false);
			}
			if (null == purpleIntersection)
			{
				super.setErrorCode(ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR,
					"Color Conversion Error (Complimentary Wavelength Condition is Not Satisfied)");
				return (false);
			}

			// Look for the intersection with the perimeter
			boolean found = computePerimeterIntersection
				(whitePoint, sample, -(this.projectionDistance));
			if (!found) return (false);
			// Must come after the call above, which also writes purity. This overwrites it with
			// the distance ratio to the purple boundary; intersection keeps the spectral point.
			computePurity (whitePoint, sample, purpleIntersection);
			return (true);
		}
		catch (NullPointerException ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return (false);
		}
		catch (Exception ex)
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
				"WARNING: Unexpected Error: " + ex.getMessage());
			return (false);
		}
	}

	/**
	 * Method computePurity
	 *
	 * @param white
	 * @param sample
	 * @param intersection
	 */
	private void computePurity (Point2D white, Point2D sample, Point2D intersection)
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			// purity = white-to-sample distance / white-to-intersection distance
			double whiteToSample = white.distance (sample);
			double whiteToIntersection = white.distance (intersection);
			// For example, 0.05 / 0.25 = 0.2. Double division by a zero distance gives Infinity or
			// NaN, not an exception.
			purity = whiteToSample / whiteToIntersection;
			return;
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

	/**
	 * Method interpolateIntersectedWavelength
	 *
	 * @param intersection - find the (wavelength) interpolation of this
	 * @param leftIndex - the intersection is between leftIndex and (leftIndex + 1) perimeter points
	 * Interpolates to compute the wavelength of the intersection.
	 */
	private void interpolateIntersectedWavelength (Point2D intersection, int leftIndex)
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			PerimeterPoint leftPoint = perimeter [leftIndex];
			// Precondition: leftIndex + 1 < perimeter.length. The only caller passes i - 1 with i
			// ≥ 1.
			PerimeterPoint rightPoint = perimeter [leftIndex + 1];
			double leftDistance = leftPoint.getPoint().distance (intersection);
			double rightDistance = rightPoint.getPoint().distance (intersection);
			// Linear blend by position along the segment. For 500 nm and 510 nm with distances
			// 0.003 and 0.001: leftness 0.75, giving 507.5 nm.
			double leftness = leftDistance / (leftDistance + rightDistance);
			double wavelength = leftPoint.getWavelength() * (1.0d - leftness) +
				rightPoint.getWavelength() * leftness;
			dominantWavelength = wavelength;
			return;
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

	/**
	 * Method computeOrientation
	 *
	 * @param a - segment point #1
	 * @param b - segment point #2
	 * @param c - target point
	 * @return positive if the target is to the left of the segment,
	 * negative if the target is to the right of the segment and zero
	 * if the target is on the segment
	 */
	private double computeOrientation (Point2D a, Point2D b, Point2D c)
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// Z component of the cross product of (a→b) and (a→c). Its magnitude grows with the
			// ray length, so the 1e-06 test is absolute, not relative.
			double cp = (b.getX() - a.getX()) * (c.getY() - a.getY()) -
				(b.getY() - a.getY()) * (c.getX() - a.getX());
			return (cp);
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
	 * Method computeDotProduct
	 *
	 * @param start - the shared starting point for a and b
	 * @param a - the endpoint for the a vector
	 * @param b - the endpoint for the b vector
	 * @return the dot product of the vectors (start, a) and (start, b)
	 */
	private double computeDotProduct (Point2D start, Point2D a, Point2D b)
	{
		try
		{
			super.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return ((a.getX() - start.getX()) * (b.getX() - start.getX()) +
				(a.getY() - start.getY()) * (b.getY() - start.getY()));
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
				// strings. If one is missing, the stack trace is printed and an empty array is
				// returned with error code 0.
				ColorSpaceValue domVal = new ColorSpaceValue
					(
					DominantWavelengthPurity.class,
					DominantWavelengthPurity.class.getMethod
					("getDominantWavelength", nullArgs), nullObjs,
					"<html>" +
					"<font color=\"rgb(241,242,242" +
					")\">&#x3BB<sub>d</sub><b> (dominant waveL)</b></font></html>")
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
							// For example, 575.34 becomes "575.3", then "575.3 nm".
							value = format.format (o);
						}
						value += " nm";
						return (value);
					}
				};

				ColorSpaceValue purityVal = new ColorSpaceValue
					(
					DominantWavelengthPurity.class,
					DominantWavelengthPurity.class.getMethod
					("getPurity", nullArgs), nullObjs,
					"<html>" +
					"<font color=\"rgb(241,242,242" +
					")\">p<sub>e</sub><b> (excitation purity)</b></font></html>")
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
							// For example, 0.4567 becomes "0.457".
							value = format.format (o);
						}
						return (value);
					}
				};
				retval = new ColorSpaceValue []
					{
			  				domVal, purityVal
					};
			}
			catch (NoSuchMethodException nsme)
			{
				nsme.printStackTrace ();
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
		return ("Dominant Wavelength & Purity");
	}
}
