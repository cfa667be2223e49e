package com.ralvadex.spam.constants.illuminants.A;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

/**
 * CIE standard illuminant A at 1 nm steps, 300 to 830 nm (531 entries), 100 at 560 nm.
 * The standard defines A by Planck's law at 2848 K with c2 = 1.435e7 nm*K:
 * S(l) = 100 * (560 / l)^5 * (exp(c2 / (2848 * 560)) - 1) / (exp(c2 / (2848 * l)) - 1),
 * so the table is computed from that formula. It agrees with CIEIlluminant_A_5nm at every 5 nm.
 */
public class CIEIlluminant_A_1nm extends CIEIlluminant {

    protected static final double[] illuminantWavelengths = new double[531];
    protected static final double[] illuminantValues = new double[531];

    static {
        final double c2 = 1.435e7;
        final double T = 2848.0;
        for (int i = 0; i < illuminantWavelengths.length; i++) {
            double l = 300.0 + i;
            illuminantWavelengths[i] = l;
            illuminantValues[i] = 100.0 * Math.pow(560.0 / l, 5)
                * (Math.exp(c2 / (T * 560.0)) - 1.0) / (Math.exp(c2 / (T * l)) - 1.0);
        }
    }

    /**
     * Constructor 1
     */
    public CIEIlluminant_A_1nm() {
        // The static tables are shared by every instance, not copied.
        super(illuminantWavelengths,
            illuminantValues,
            BundleReader.getMessage(CIEIlluminant_A_1nm.class, "LBL_A_1nm"),
            BundleReader.getMessage(CIEIlluminant_A_1nm.class, "TXT_A_1nm")
        );
    }

}
