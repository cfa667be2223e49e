/*
 * Holds CIE illuminant D75 as 97 relative values from 300 to 780 nm in 5 nm steps. It passes them
 * to CIEIlluminant with two descriptions read from a resource bundle.
 */
package com.ralvadex.spam.constants.illuminants.D;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

public class CIEIlluminant_D75_5nm extends CIEIlluminant {
    /**
     * Each value pairs with illuminantWavelengths by index, with 100 at index 52 (560 nm). The
     * peak, 133.010, sits at index 30, which is 450 nm. The 305 nm entry, 2.588, is the mean of
     * 0.043 and 5.133.
     */
    protected static final double[] illuminantValues = {
        0.043,2.588,5.133,17.470,29.808,42.369,54.930,56.095,57.259,60.000,62.740,
        62.861,62.982,66.647,70.312,68.507,66.703,68.333,69.963,85.946,101.929,
        106.911,111.894,112.346,112.798,107.945,103.092,112.145,121.198,127.104,
        133.010,132.682,132.355,129.838,127.322,127.061,126.800,122.291,117.783,
        117.186,116.589,115.146,113.702,111.181,108.659,109.552,110.445,108.367,
        106.289,105.596,104.904,102.452,100.,97.808,95.616,94.914,94.213,90.605,
        86.997,87.112,87.227,86.684,86.140,84.861,83.581,81.164,78.747,78.587,
        78.428,76.614,74.801,74.562,74.324,74.873,75.422,73.499,71.576,67.714,
        63.852,64.464,65.076,66.573,68.070,62.256,56.443,60.343,64.242,66.697,
        69.151,63.890,58.629,50.623,42.617,51.985,61.352,59.838,58.324
    };

    /**
     * Entry i is 300 + 5i nm, so both arrays must keep 97 entries in step.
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
    public CIEIlluminant_D75_5nm() {
        // The superclass stores these static arrays as given, so every instance shares them and a
        // change through getValues affects all. The LBL text is the short description that
        // toString returns.
        super(illuminantWavelengths,
            illuminantValues,
            BundleReader.getMessage(CIEIlluminant_D75_5nm.class, "LBL_D75_5nm"),
            BundleReader.getMessage(CIEIlluminant_D75_5nm.class, "TXT_D75_5nm")
        );
        
    }

}
