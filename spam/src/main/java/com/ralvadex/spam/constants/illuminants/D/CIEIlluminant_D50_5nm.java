/*
 * Holds CIE illuminant D50 as 97 relative values from 300 to 780 nm in 5 nm steps. It passes them
 * to CIEIlluminant with two descriptions read from a resource bundle.
 */
package com.ralvadex.spam.constants.illuminants.D;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

public class CIEIlluminant_D50_5nm extends CIEIlluminant {
    /**
     * Each value pairs with illuminantWavelengths by index, and 100 sits at index 52 (560 nm). The
     * 305 nm entry, 1.035, is the mean of its neighbours 0.019 and 2.051, and 25.724 at 375 nm is
     * likewise midway between 26.961 and 24.488.
     */
    protected static final double[] illuminantValues = {
        0.019,1.035,2.051,4.914,7.778,11.263,14.748,16.348,17.948,19.479,21.01,
        22.476,23.942,25.451,26.961,25.724,24.488,27.179,29.871,39.589,49.308,
        52.91,56.513,58.273,60.034,58.926,57.818,66.321,74.825,81.036,87.247,
        88.930,90.612,90.99,91.368,93.238,95.109,93.536,91.963,93.843,95.724,
        96.169,96.613,96.871,97.129,99.614,102.099,101.427,100.755,101.536,
        102.317,101.159,100.,98.868,97.735,98.327,98.918,96.208,93.499,95.593,
        97.688,98.478,99.269,99.155,99.042,97.382,95.722,97.290,98.857,97.262,
        95.667,96.929,98.190,100.597,103.003,101.068,99.133,93.257,87.381,
        89.492,91.604,92.246,92.889,84.872,76.854,81.683,86.511,89.546,92.580,
        85.405,78.230,67.961,57.692,70.307,82.923,80.599,78.274
    };

    /**
     * Entry i is 300 + 5i nm, which is the same 97-point grid as the A, D55 and D75 tables.
     */
    protected static final double[] illuminantWavelengths = {
        300.,305.,310.,315.,320.,325.,330.,335.,340.,345.,350.,355.,360.,365.,
        370.,375.,380.,385.,390.,395.,400.,405.,410.,415.,420.,425.,430.,435.,
        440.,445.,450.,455.,460.,465.,470.,475.,480.,485.,490.,495.,500.,505.,
        510.,515.,520.,525.,530.,535.,540.,545.,550.,555.,560.,565.,570.,575.,
        580.,585.,590.,595.,600.,605.,610.,615.,620.,625.,630.,635.,640.,645.,
        650.,655.,660.,665.,670.,675.,680.,685.,690.,695.,700.,705.,710.,715.,
        720.,725.,730.,735.,740.,745.,750.,755.,760.,765.,770.,775.,780.
    };
    
    /**
     * Constructor 1
     */
    public CIEIlluminant_D50_5nm() {
        // The superclass keeps these static arrays as given, so all instances share them. The LBL
        // key gives the short description used by toString, and the TXT key gives the long one.
        super(illuminantWavelengths,
            illuminantValues,
            BundleReader.getMessage(CIEIlluminant_D50_5nm.class, "LBL_D50_5nm"),
            BundleReader.getMessage(CIEIlluminant_D50_5nm.class, "TXT_D50_5nm")
        );
        
    }

}
