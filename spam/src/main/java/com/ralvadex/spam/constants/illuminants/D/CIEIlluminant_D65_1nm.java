package com.ralvadex.spam.constants.illuminants.D;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

/**
 * CIE standard illuminant D65 at 1 nm steps, 300 to 830 nm (531 entries), 100 at 560 nm.
 * The standard derives the 1 nm values by linear interpolation of the 5 nm table, so they are
 * computed here from CIEIlluminant_D65_5nm instead of being stored twice.
 */
public class CIEIlluminant_D65_1nm extends CIEIlluminant {

    protected static final double[] illuminantWavelengths = new double[531];
    protected static final double[] illuminantValues = new double[531];

    static {
        double[] wl5 = CIEIlluminant_D65_5nm.illuminantWavelengths;
        double[] val5 = CIEIlluminant_D65_5nm.illuminantValues;
        for (int i = 0; i < illuminantWavelengths.length; i++) {
            illuminantWavelengths[i] = 300.0 + i;
            // j is the 5 nm entry at or below this wavelength; the last entry has no right
            // neighbour and is copied as is.
            int j = i / 5;
            int k = i % 5;
            if (k == 0 || j + 1 >= wl5.length) {
                illuminantValues[i] = val5[j];
            } else {
                illuminantValues[i] = val5[j] + (val5[j + 1] - val5[j]) * k / 5.0;
            }
        }
    }

    /**
     * Constructor 1
     */
    public CIEIlluminant_D65_1nm() {
        // The static tables are shared by every instance, not copied.
        super(illuminantWavelengths,
            illuminantValues,
            BundleReader.getMessage(CIEIlluminant_D65_1nm.class, "LBL_D65_1nm"),
            BundleReader.getMessage(CIEIlluminant_D65_1nm.class, "TXT_D65_1nm")
        );
    }

}
