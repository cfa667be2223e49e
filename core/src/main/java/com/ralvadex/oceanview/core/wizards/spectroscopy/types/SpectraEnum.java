/*
 * Spectrum types the wizard offers, with a static name-to-constant map filled once at class load
 * so that fromString is a hash lookup.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.types;

import java.util.HashMap;
import java.util.Map;

public enum SpectraEnum {
	PassThru, 
        Intensity, 
	Reflection, 
        Transmission, 
	Relative, 
        Absorbance, 
	Array, 
        RamanShift, 
	RelativeIrradiance, 
        AbsoluteIrradiance,
        AbsoluteRadiantFlux,
	TimeSeries;


	// Looks up a constant by its exact (case-sensitive) name; unknown names give null.
	private static final Map<String, SpectraEnum> stringMap = new HashMap<String, SpectraEnum>();

	static {
	    // Keys are the toString values, which equal the constant names because no constant
	    // overrides toString.
	    for (SpectraEnum dist : SpectraEnum.values())
	        stringMap.put(dist.toString(), dist);
	}

	public static SpectraEnum fromString(String name) {
	    return stringMap.get(name);
	}
}
