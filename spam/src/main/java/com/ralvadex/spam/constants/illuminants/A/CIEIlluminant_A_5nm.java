/*
 * Holds CIE illuminant A as 97 relative values on a 300–780 nm grid in 5 nm steps. It passes them
 * to CIEIlluminant together with two descriptions read from a resource bundle.
 */
package com.ralvadex.spam.constants.illuminants.A;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

public class CIEIlluminant_A_5nm extends CIEIlluminant {
    /**
     * Each value pairs with the wavelength at the same index in illuminantWavelengths. The value
     * 100 sits at index 52, which is 300 + 52 × 5 = 560 nm, so the table is scaled to 100 there.
     */
    protected static final double[] illuminantValues = {
        0.930483,1.12821,1.35769,1.62219,1.92508,2.2698,2.65981,3.09861,3.58968,
        4.13648,4.74238,5.4107,6.14462,6.9472,7.82135,8.7698,9.7951,10.8996,
        12.0853,13.3543,14.708,16.148,17.6753,19.2907,20.995,22.7883,24.6709,
        26.6425,28.7027,30.8508,33.0859,35.4068,37.8121,40.3002,42.8693,45.5174,
        48.2423,51.0418,53.9132,56.8539,59.8611,62.932,66.0635,69.2525,72.4959,
        75.7903,79.1326,82.5193,85.947,89.4124,92.912,96.4423,100.,103.582,
        107.184,110.803,114.436,118.08,121.731,125.386,129.043,132.697,136.346,
        139.988,143.618,147.235,150.836,154.418,157.979,161.516,165.028,168.51,
        171.963,175.383,178.769,182.118,185.429,188.701,191.931,195.118,198.261,
        201.359,204.409,207.411,210.365,213.268,216.12,218.92,221.667,224.361,
        227.,229.585,232.115,234.589,237.008,239.37,241.675
    };
    
    /**
     * Entry i is 300 + 5i nm, and both arrays must stay at 97 entries so the indexes keep
     * matching.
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
    public CIEIlluminant_A_5nm() {
        // The superclass keeps these static arrays as given, so every instance shares them and a
        // write through getValues reaches all of them. The LBL text becomes the short description
        // that toString returns, and the TXT text becomes the long one.
        super(illuminantWavelengths,
            illuminantValues,
            BundleReader.getMessage(CIEIlluminant_A_5nm.class, "LBL_A_5nm"),
            BundleReader.getMessage(CIEIlluminant_A_5nm.class, "TXT_A_5nm")
        );
        
    }

}
