package com.ralvadex.spam.constants.observers.photopic;

import com.ralvadex.spam.constants.observers.twodegree.TwoDegree_y_Bar;

/**
 * CIE 1924 photopic spectral luminous efficiency function V(lambda), 360 to 830 nm in 5 nm steps. By definition it is the
 * y-bar function of the CIE 1931 2 degree observer, so it takes the values of TwoDegree_y_Bar.
 * <br>values[j] belongs to wavelengths[j]; both arrays keep the same length and order.
 */
public class CIEPhotopic_V {
	public static final double [] values = TwoDegree_y_Bar.values;
	public static final double [] wavelengths = TwoDegree_y_Bar.wavelengths;
}
