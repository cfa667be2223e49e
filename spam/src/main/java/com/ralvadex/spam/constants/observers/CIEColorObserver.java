/*
 * Picks the color matching tables and horseshoe perimeter points of either the two-degree or the
 * ten-degree CIE standard observer, chosen once by the integer passed to the constructor. The
 * constructor stores references to the static x, y and z bar value and wavelength arrays, fetches
 * a localized label through BundleReader, and builds PerimeterPoint objects from three parallel
 * perimeter arrays. After construction the getters and toString only return these fields.
 */
package com.ralvadex.spam.constants.observers;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.advancedprocessing.colorspaces.PerimeterPoint;
import com.ralvadex.spam.advancedprocessing.colorspaces.Point2D;
import com.ralvadex.spam.constants.observers.tendegree.TenDegreePerimeterPoints;
import com.ralvadex.spam.constants.observers.tendegree.TenDegree_x_Bar;
import com.ralvadex.spam.constants.observers.tendegree.TenDegree_y_Bar;
import com.ralvadex.spam.constants.observers.tendegree.TenDegree_z_Bar;
import com.ralvadex.spam.constants.observers.twodegree.TwoDegreePerimeterPoints;
import com.ralvadex.spam.constants.observers.twodegree.TwoDegree_x_Bar;
import com.ralvadex.spam.constants.observers.twodegree.TwoDegree_y_Bar;
import com.ralvadex.spam.constants.observers.twodegree.TwoDegree_z_Bar;

/**
 * Data class for storing XYZ color matching functions for several 
 * CIE standard observers and arrays for the colors around the perimeter of the colormetric horseshoe.
 */
public class CIEColorObserver {

	public static final int TWO_DEGREE = 0;
	public static final int TEN_DEGREE = 1;
	/**
	 * Equals the count of type constants above, so callers can pass every value from 0 to
	 * numberOfObservers() - 1 to the constructor.
	 */
	public static int numberOfObservers() {
		return 2;
	}

	/**
	 * Only TWO_DEGREE and TEN_DEGREE fill the fields; any other value leaves pWavelengths null, so
	 * building the perimeter array throws NullPointerException.
	 */
	public CIEColorObserver(int type) {
		double [] pWavelengths = null;
		double [] xCoord = null;
		double [] yCoord = null;
		if (type == TWO_DEGREE) {
			xbar = TwoDegree_x_Bar.values;
			ybar = TwoDegree_y_Bar.values;
			zbar = TwoDegree_z_Bar.values;
			xWavelengths = TwoDegree_x_Bar.wavelengths;
			yWavelengths = TwoDegree_y_Bar.wavelengths;
			zWavelengths = TwoDegree_z_Bar.wavelengths;
			shortDescription = BundleReader.getMessage(CIEColorObserver.class, "TXT_2_Degree");
			pWavelengths = TwoDegreePerimeterPoints.wavelengths;
			xCoord = TwoDegreePerimeterPoints.xCoordinates;
			yCoord = TwoDegreePerimeterPoints.yCoordinates;
		} else if (type == TEN_DEGREE) {
			xbar = TenDegree_x_Bar.values;
			ybar = TenDegree_y_Bar.values;
			zbar = TenDegree_z_Bar.values;
			xWavelengths = TenDegree_x_Bar.wavelengths;
			yWavelengths = TenDegree_y_Bar.wavelengths;
			zWavelengths = TenDegree_z_Bar.wavelengths;
			shortDescription = BundleReader.getMessage(CIEColorObserver.class, "TXT_10_Degree");
			pWavelengths = TenDegreePerimeterPoints.wavelengths;
			xCoord = TenDegreePerimeterPoints.xCoordinates;
			yCoord = TenDegreePerimeterPoints.yCoordinates;
		} 
		// build the perimeter points array
		perimeterPoints = new PerimeterPoint[pWavelengths.length];
		// Joins the three perimeter arrays by index, so entry j pairs the point (xCoord[j],
		// yCoord[j]) with wavelength pWavelengths[j]; a coordinate array shorter than the
		// wavelength array throws ArrayIndexOutOfBoundsException.
		for(int j = 0; j < perimeterPoints.length; j++) {
			perimeterPoints[j] = new PerimeterPoint(new Point2D(xCoord[j], yCoord[j]), pWavelengths[j]);
		}
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public double[] getXWavelengths() {
		return xWavelengths;
	}

	public double[] getYWavelengths() {
		return yWavelengths;
	}
	
	public double[] getZWavelengths() {
		return zWavelengths;
	}

	/**
	 * Returns the field itself, not a copy, so it is the same array object as the chosen
	 * observer's static value table.
	 */
	public double[] getXbar() {
		return xbar;
	}

	public double[] getYbar() {
		return ybar;
	}

	public double[] getZbar() {
		return zbar;
	}

	public PerimeterPoint[] getPerimeterPoints() {
		return perimeterPoints;
	}

	/**
	 * @return Short description of this color observer.
	 * Overrides {@link Object#toString()}
	 */
	@Override
	public String toString() {
		return getShortDescription();
	}

	protected double[] xbar = null;
	protected double[] ybar = null;
	protected double[] zbar = null;

	protected double[] xWavelengths = null;
	protected double[] yWavelengths = null;
	protected double[] zWavelengths = null;
	protected PerimeterPoint[] perimeterPoints = null; 
	
	protected String shortDescription;
}
