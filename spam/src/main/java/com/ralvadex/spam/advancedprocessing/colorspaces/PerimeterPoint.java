/*
 * Pairs a chromaticity point with its wavelength on the spectral locus, and reports a null point
 * through the inherited error code.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * A point and wavelength corresponding to the spectral color locus
 */
public class PerimeterPoint extends SPAMClass {

    /**
     * A null point keeps the defaults, null and 0.0, and sets the null-pointer code, so getPoint
     * then returns null.
     */
    public PerimeterPoint(Point2D point,double wavelength) {
        setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        if (null == point) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return;
        }
        this.point = point;
        this.wavelength = wavelength;
    }

    public Point2D getPoint() {
        return point;
    }

    public double getWavelength() {
        return wavelength;
    }

    ///////////////////////////////
    // data members
    ///////////////////////////////

    private Point2D point = null;
    private double wavelength = 0.0;
}
