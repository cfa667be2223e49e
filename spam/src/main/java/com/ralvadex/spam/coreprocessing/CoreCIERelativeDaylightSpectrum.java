package com.ralvadex.spam.coreprocessing;

import com.ralvadex.spam.constants.DaylightSPD;
import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 *
 * @ingroup coreProcessing Computes the CIE relative daylight spectrum for a
 * correlated color temperature from the daylight basis functions S0, S1 and S2.
 */
public class CoreCIERelativeDaylightSpectrum extends SPAMClass {

    public double[] computeRelativeDaylightSpectrum(double CCT) {

        double x_D, y_D, M_1, M_2, denom;
        double[] S0, S1, S2, S_d;
        int i;

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            // The CIE daylight locus uses a different cubic in 1/CCT above 7000 K. Example: a CCT
            // of 6504 gives x_D ≈ 0.3127.
            if (CCT <= 7000) {
                //x_d computed from (1) CCT to (2) weighted temperature T via (3) x_D
                x_D = -4.607 * (1e9 / Math.pow(CCT, 3)) + 2.9678 * (1e6 / Math.pow(CCT, 2)) + 0.09911 * (1000 / CCT) + 0.244063;
            } else {
                x_D = -2.0064 * (1e9 / Math.pow(CCT, 3)) + 1.9018 * (1e6 / Math.pow(CCT, 2)) + 0.24748 * (1000 / CCT) + 0.23704;
            }

            //Compute y_D from x_D; treating both as chromaticities
            y_D = -3 * Math.pow(x_D, 2.
            ) + 2.87 * x_D - 0.275;

            //Compute M_1 and M_2 from that chromaticity
            denom = 0.0241 + 0.2562 * x_D - 0.7341 * y_D;
            M_1 = (-1.3515 - 1.7703 * x_D + 5.9114 * y_D) / denom;
            M_2 = (0.03 - 31.4424 * x_D + 30.0717 * y_D) / denom;

            // S0, S1 and S2 must each have at least as many entries as DaylightSPD.wavelengths.
            // The output holds one value per wavelength.
            S0 = DaylightSPD.S0;
            S1 = DaylightSPD.S1;
            S2 = DaylightSPD.S2;

            //Compute S_d from those values

            S_d = new double[DaylightSPD.wavelengths.length];

            for (i = 0; i < DaylightSPD.wavelengths.length; i++) {
                S_d[i] = S0[i] + M_1 * S1[i] + M_2 * S2[i];
            }

            return S_d;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+ex.getMessage());
            return new double[0];
        }
    }

    /**
     * The spectrum from computeRelativeDaylightSpectrum is indexed against this array, so S_d[i]
     * belongs to element i.
     */
    public double[] getWavelengths() {
        return DaylightSPD.wavelengths;
    }

}
