/*
 * Holds CIE illuminant D55 as 97 relative values from 300 to 780 nm in 5 nm steps. It passes them
 * to CIEIlluminant with two descriptions read from a resource bundle.
 */
package com.ralvadex.spam.constants.illuminants.D;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

public class CIEIlluminant_D55_5nm extends CIEIlluminant {
    /**
     * Each value pairs with illuminantWavelengths by index, and 100 sits at index 52, which is 560
     * nm. The 305 nm entry, 1.048, is the mean of its neighbours 0.024 and 2.072, and the largest
     * value, 104.210, falls at index 45, which is 525 nm.
     */
    protected static final double[] illuminantValues = {
        0.024,1.048,2.072,6.648,11.224,15.936,20.647,22.266,23.885,25.851,27.817,
        29.219,30.621,32.464,34.308,33.446,32.584,35.335,38.087,49.518,60.949,
        64.751,68.554,70.065,71.577,69.746,67.914,76.760,85.605,91.799,97.993,
        99.228,100.463,100.188,99.913,101.326,102.739,100.409,98.078,99.379,
        100.680,100.688,100.695,100.341,99.987,102.098,104.210,103.156,102.102,
        102.535,102.968,101.484,100.,98.608,97.216,97.482,97.749,94.590,91.432,
        92.926,94.419,94.780,95.140,94.680,94.220,92.334,90.448,91.389,92.330,
        90.592,88.854,89.586,90.317,92.133,93.950,91.953,89.956,84.817,79.677,
        81.258,82.840,83.842,84.844,77.539,70.235,74.768,79.301,82.147,84.993,
        78.437,71.880,62.337,52.793,64.360,75.927,73.872,71.818
    };

    /**
     * Entry i is 300 + 5i nm, and the count must stay at 97 to match illuminantValues.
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
    public CIEIlluminant_D55_5nm() {
        // All instances share these static arrays, since the superclass stores the references
        // without copying. The LBL key supplies the short description returned by toString, and
        // the TXT key supplies the long description.
        super(illuminantWavelengths,
            illuminantValues,
            BundleReader.getMessage(CIEIlluminant_D55_5nm.class, "LBL_D55_5nm"),
            BundleReader.getMessage(CIEIlluminant_D55_5nm.class, "TXT_D55_5nm")
        );
        
    }

}
