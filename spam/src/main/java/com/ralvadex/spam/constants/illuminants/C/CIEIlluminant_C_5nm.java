/*
 * Holds CIE illuminant C as 93 relative values from 320 to 780 nm in 5 nm steps. It passes them to
 * CIEIlluminant with two descriptions read from a resource bundle.
 */
package com.ralvadex.spam.constants.illuminants.C;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

public class CIEIlluminant_C_5nm extends CIEIlluminant {
    /**
     * Each value pairs with illuminantWavelengths by index; for example, index 12 is 320 + 12 × 5
     * = 380 nm, with value 33.
     */
    protected static final double[] illuminantValues = {
        0.01,0.2,0.4,1.55,2.7,4.85,7.,9.95,12.9,17.2,21.4,27.5,33.,39.92,47.4,
        55.17,63.3,71.81,80.6,89.53,98.1,105.8,112.4,117.75,121.5,123.45,124.,
        123.6,123.1,123.3,123.8,124.09,123.9,122.92,120.7,116.9,112.1,106.98,
        102.3,98.81,96.9,96.78,98.,99.94,102.1,103.95,105.2,105.67,105.3,
        104.11,102.3,100.15,97.80,95.43,93.20,91.22,89.7,88.83,88.4,88.19,88.1,
        88.06,88.,87.86,87.8,87.99,88.2,88.2,87.9,87.22,86.3,85.3,84.,82.21,
        80.2,78.24,76.3,74.36,72.4,70.4,68.3,66.3,64.4,62.8,61.5,60.2,59.2,
        58.5,58.1,58.,58.2,58.5,59.1
    };

    /**
     * This grid starts at 320 nm, not 300 nm as in the A and D tables, so the same index names a
     * different wavelength here. Illuminants must be matched by wavelength, not by index.
     */
    protected static final double[] illuminantWavelengths = {
        320.,325.,330.,335.,340.,345.,350.,355.,360.,365.,370.,375.,380.,385.,
        390.,395.,400.,405.,410.,415.,420.,425.,430.,435.,440.,445.,450.,455.,
        460.,465.,470.,475.,480.,485.,490.,495.,500.,505.,510.,515.,520.,525.,
        530.,535.,540.,545.,550.,555.,560.,565.,570.,575.,580.,585.,590.,595.,
        600.,605.,610.,615.,620.,625.,630.,635.,640.,645.,650.,655.,660.,665.,
        670.,675.,680.,685.,690.,695.,700.,705.,710.,715.,720.,725.,730.,735.,
        740.,745.,750.,755.,760.,765.,770.,775.,780.
    };
    
    /**
     * Constructor 1
     */
    public CIEIlluminant_C_5nm() {
        // Every instance shares these static arrays, because the superclass stores the references
        // unchanged. The LBL text is the short description that toString returns.
        super(illuminantWavelengths,
            illuminantValues,
            BundleReader.getMessage(CIEIlluminant_C_5nm.class, "LBL_C_5nm"),
            BundleReader.getMessage(CIEIlluminant_C_5nm.class, "TXT_C_5nm")
        );
        
    }

}
