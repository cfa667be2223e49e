package com.ralvadex.spam.constants.illuminants.E;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

/**
 * CIE illuminant E, the equi-energy spectrum: 100 at every wavelength, 300 to 830 nm in 5 nm
 * steps (107 entries). Its chromaticity is x = y = 1/3.
 */
public class CIEIlluminant_E_5nm extends CIEIlluminant {

    protected static final double[] illuminantWavelengths = new double[107];
    protected static final double[] illuminantValues = new double[107];

    static {
        for (int i = 0; i < illuminantWavelengths.length; i++) {
            illuminantWavelengths[i] = 300.0 + 5.0 * i;
            illuminantValues[i] = 100.0;
        }
    }

    /**
     * Constructor 1
     */
    public CIEIlluminant_E_5nm() {
        // The static tables are shared by every instance, not copied.
        super(illuminantWavelengths,
            illuminantValues,
            BundleReader.getMessage(CIEIlluminant_E_5nm.class, "LBL_E_5nm"),
            BundleReader.getMessage(CIEIlluminant_E_5nm.class, "TXT_E_5nm")
        );
    }

}
