/*
 * Picks one CIE luminous efficiency function (photopic, modified photopic or scotopic) by the
 * integer passed to the constructor, and stores its efficiency values, their wavelengths, the
 * matching maximum luminous efficacy K_m and a localized label from BundleReader. Getters and
 * toString only return these fields.
 */
package com.ralvadex.spam.constants.observers;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.observers.photopic.CIEPhotopic_V;
import com.ralvadex.spam.constants.observers.photopic.CIEPhotopic_Vm;
import com.ralvadex.spam.constants.observers.scotopic.CIEScotopic_Vprime;

/**
 * Data class for CIE photometery observers. 
 */
public class CIEPhotometryObserver {

	public static final int PHOTOPIC_V = 0;
	public static final int PHOTOPIC_Vm = 1;
	public static final int SCOTOPIC_Vprime = 2;
	/**
	 * Matches the three type constants, numbered 0 to 2.
	 */
	public static int numberOfObservers() {
		return 3;
	}

	/**
	 * A type outside the three constants matches no branch and throws nothing, leaving the arrays
	 * and description null and K_m at 0.
	 */
	public CIEPhotometryObserver(int type) {
		if (type == PHOTOPIC_V) {
			efficiency = CIEPhotopic_V.values;
			wavelengths = CIEPhotopic_V.wavelengths;
			// 683 is the CIE maximum luminous efficacy in lumens per watt for photopic vision,
			// while the scotopic branch uses 1700.
			K_m = 683.;
			description = BundleReader.getMessage(CIEPhotometryObserver.class, "TXT_Photopic");
		} else if (type == PHOTOPIC_Vm) {
			efficiency = CIEPhotopic_Vm.values;
			wavelengths = CIEPhotopic_Vm.wavelengths;
			K_m = 683.;
			description = BundleReader.getMessage(CIEPhotometryObserver.class, "TXT_Photopic_Modified");
		} else if (type == SCOTOPIC_Vprime) {
			efficiency = CIEScotopic_Vprime.values;
			wavelengths = CIEScotopic_Vprime.wavelengths;
			K_m = 1700.;
			description = BundleReader.getMessage(CIEPhotometryObserver.class, "TXT_Scotopic");
		}		
	}

	public double getK_m() {
		return K_m;
	}

	public String getDescription() {
		return description;
	}

	public double[] getEfficiency() {
		return efficiency;
	}

	public double[] getWavelengths() {
		return wavelengths;
	}

	/**
	 * @return Short description of this observer.
	 * Overrides {@link Object#toString()}
	 */
	@Override
	public String toString() {
		return description;
	}

	protected double[] efficiency = null;
	protected double[] wavelengths = null;
	protected double K_m = 0;
	protected String description;
}
