package com.ralvadex.spam.advancedprocessing;

import com.ralvadex.spam.advancedprocessing.colorspaces.XYZColor;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.observers.CIEColorObserver;
import com.ralvadex.spam.utilities.ErrorCodes;

/** This class derives from XYZColor and adds storage for the reference
 * color values. It also adds storage for the energy spectrum, the wavelengths
 * (to correctly use interpolation in X, Y and Z calculations) and the 
 * observer/illuminant combination. 
 *
 */
public class CIEColor extends XYZColor {
	
	/** This is the default constructor. 
	 */
	public CIEColor () {
		super();
	}
	
	/** This is the full constructor. 
	 * Pass valid color values (not null) -- this class 
	 * will not do any error checking on reference values and wavelengths.
	 */	
	public CIEColor (double X, double Y, double Z, 
		             double XReference, double YReference, double ZReference,
		             double[] wavelengths, double[] energySpectrum, 
		             CIEColorObserver observer, CIEIlluminant illuminant) {
		super(X, Y, Z);
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		// Sanity check (All values cannot be set to zero).
		if (X == 0 && Y == 0 && Z == 0 && 
			XReference == 0 && YReference == 0 && ZReference == 0) {
			setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT, "Invalid Argument Error (Color Values Cannot All Be Zero)");
			return;
		}
		
		this.XReference = XReference;
		this.YReference = YReference;
		this.ZReference = ZReference;
		// The arrays are stored by reference, so later changes by the caller show through
		// getWavelengths and getEnergySpectrum.
		this.wavelengths = wavelengths;
		this.energySpectrum = energySpectrum;
		this.observer = observer;
		this.illuminant = illuminant;
	}
	
	/** This is the copy constructor.
	 */
	public CIEColor(CIEColor that) {
		super(that); // copy constructor
		// wavelengths and energySpectrum are carried over by reference, as in the full constructor.
		this.wavelengths = that.wavelengths;
		this.energySpectrum = that.energySpectrum;
		this.XReference = that.XReference;
		this.YReference = that.YReference;
		this.ZReference = that.ZReference;
		this.illuminant = that.illuminant;
		this.observer = that.observer;
	}
	
	/** Returns the illuminant that was used to create this color.
	 * 
	 * @return The illuminant that was used to create this color.
	 */
	public CIEIlluminant getIlluminant() {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return this.illuminant;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new CIEIlluminant();
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return new CIEIlluminant();
		}
	}
	
	/** Returns the observer that was used to create this color.
	 * 
	 * @return The observer that was used to create this color.
	 */
	public CIEColorObserver getObserver() {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return this.observer;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new CIEColorObserver(CIEColorObserver.TWO_DEGREE);
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return new CIEColorObserver(CIEColorObserver.TWO_DEGREE);
		}
	}
	
	/** Albedo reference for X.
	 * 
	 * @return The albedo reference for X.
	 */
	public double getXReference() {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return this.XReference;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return 0.0;
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return 0.0;
		}
	}
	
	/** Albedo reference for Y.
	 * 
	 * @return The albedo reference for Y.
	 */
	public double getYReference() {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return this.YReference;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return 0.0;
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return 0.0;
		}
	}
	
	/** Albedo reference for Z.
	 * 
	 * @return The albedo reference for Z.
	 */
	public double getZReference() {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return this.ZReference;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return 0.0;
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return 0.0;
		}
	}
	
	/** Returns the wavelength array from when color values were calculated.
	 *
	 * @return The wavelength array from when color values were calculated.
	 */
	public double[] getWavelengths() {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// A field read cannot throw, so this returns null, not the empty array, when no array
			// was stored.
			return this.wavelengths;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return new double[0];
		}
	}

	/** Returns the energy spectrum array from when color values were calculated.
	 *
	 * @return The energy spectrum array from when color values were calculated.
	 */	
	public double[] getEnergySpectrum() {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return this.energySpectrum;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return new double[0];
		}
	}
	
	private double XReference = 0.0;
	private double YReference = 0.0;
	private double ZReference = 0.0;
	private double[] wavelengths = null;
	private double[] energySpectrum = null;
	private CIEColorObserver observer = null;
	private CIEIlluminant illuminant = null;
	
	public static final int DISPLAY_2_DEGREE_D65_WHITE = 51; 
	public static final int DISPLAY_ICC_200_LUX_D50_WHITE = 52; 
	/**
	 * DISPLAY_DEFAULT follows DISPLAY_2_DEGREE_D65_WHITE, so changing that constant changes the
	 * default as well.
	 */
	public static final int DISPLAY_DEFAULT = DISPLAY_2_DEGREE_D65_WHITE;
}
