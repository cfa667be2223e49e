/*
 * Lazily created singleton that holds one instance of each of 41 CIE illuminant tables in a fixed
 * order. The holder idiom builds the single instance on the first getInstance call. The class
 * loader's initialization guarantee makes that construction happen once, even across threads.
 * getIlluminants hands out the internal array itself, so every caller shares the same array and
 * the same illuminant objects. Position in the array is the only ordering, so code that picks an
 * illuminant by index depends on the constructor's order.
 */
package com.ralvadex.oceanview.core.node.algorithms.color;

import com.ralvadex.spam.constants.illuminants.A.CIEIlluminant_A_1nm;
import com.ralvadex.spam.constants.illuminants.A.CIEIlluminant_A_5nm;
import com.ralvadex.spam.constants.illuminants.C.CIEIlluminant_C_5nm;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.illuminants.D.CIEIlluminant_D50_5nm;
import com.ralvadex.spam.constants.illuminants.D.CIEIlluminant_D55_5nm;
import com.ralvadex.spam.constants.illuminants.D.CIEIlluminant_D65_1nm;
import com.ralvadex.spam.constants.illuminants.D.CIEIlluminant_D65_5nm;
import com.ralvadex.spam.constants.illuminants.D.CIEIlluminant_D75_5nm;
import com.ralvadex.spam.constants.illuminants.E.CIEIlluminant_E_5nm;
import com.ralvadex.spam.constants.illuminants.F.CIEIlluminant_F10_5nm;
import com.ralvadex.spam.constants.illuminants.F.CIEIlluminant_F11_5nm;
import com.ralvadex.spam.constants.illuminants.F.CIEIlluminant_F12_5nm;
import com.ralvadex.spam.constants.illuminants.F.CIEIlluminant_F1_5nm;
import com.ralvadex.spam.constants.illuminants.F.CIEIlluminant_F2_5nm;
import com.ralvadex.spam.constants.illuminants.F.CIEIlluminant_F3_5nm;
import com.ralvadex.spam.constants.illuminants.F.CIEIlluminant_F4_5nm;
import com.ralvadex.spam.constants.illuminants.F.CIEIlluminant_F5_5nm;
import com.ralvadex.spam.constants.illuminants.F.CIEIlluminant_F6_5nm;
import com.ralvadex.spam.constants.illuminants.F.CIEIlluminant_F7_5nm;
import com.ralvadex.spam.constants.illuminants.F.CIEIlluminant_F8_5nm;
import com.ralvadex.spam.constants.illuminants.F.CIEIlluminant_F9_5nm;
import com.ralvadex.spam.constants.illuminants.FL3.CIEIlluminant_FL3_10_5nm;
import com.ralvadex.spam.constants.illuminants.FL3.CIEIlluminant_FL3_11_5nm;
import com.ralvadex.spam.constants.illuminants.FL3.CIEIlluminant_FL3_12_5nm;
import com.ralvadex.spam.constants.illuminants.FL3.CIEIlluminant_FL3_13_5nm;
import com.ralvadex.spam.constants.illuminants.FL3.CIEIlluminant_FL3_14_5nm;
import com.ralvadex.spam.constants.illuminants.FL3.CIEIlluminant_FL3_15_5nm;
import com.ralvadex.spam.constants.illuminants.FL3.CIEIlluminant_FL3_1_5nm;
import com.ralvadex.spam.constants.illuminants.FL3.CIEIlluminant_FL3_2_5nm;
import com.ralvadex.spam.constants.illuminants.FL3.CIEIlluminant_FL3_3_5nm;
import com.ralvadex.spam.constants.illuminants.FL3.CIEIlluminant_FL3_4_5nm;
import com.ralvadex.spam.constants.illuminants.FL3.CIEIlluminant_FL3_5_5nm;
import com.ralvadex.spam.constants.illuminants.FL3.CIEIlluminant_FL3_6_5nm;
import com.ralvadex.spam.constants.illuminants.FL3.CIEIlluminant_FL3_7_5nm;
import com.ralvadex.spam.constants.illuminants.FL3.CIEIlluminant_FL3_8_5nm;
import com.ralvadex.spam.constants.illuminants.FL3.CIEIlluminant_FL3_9_5nm;
import com.ralvadex.spam.constants.illuminants.HP.CIEIlluminant_HP1_5nm;
import com.ralvadex.spam.constants.illuminants.HP.CIEIlluminant_HP2_5nm;
import com.ralvadex.spam.constants.illuminants.HP.CIEIlluminant_HP3_5nm;
import com.ralvadex.spam.constants.illuminants.HP.CIEIlluminant_HP4_5nm;
import com.ralvadex.spam.constants.illuminants.HP.CIEIlluminant_HP5_5nm;

/**
 * Static global set of CIE Illuminants. The class is designed to be
 * instantiated once and then stores references to all the canonical CIE
 * illuminants.
 */
public class IlluminantSet {

    /**
     * private constructor to implement the singleton design pattern
     */
    private IlluminantSet() {
        // The illuminants field initializer runs before this body even though it is declared
        // below, so the array already exists. Order is A, C, D, E, F, FL3, HP; A and D65 come in
        // both 1nm and 5nm forms.
        illuminants[0] = new CIEIlluminant_A_1nm();
        illuminants[1] = new CIEIlluminant_A_5nm();
        illuminants[2] = new CIEIlluminant_C_5nm();
        illuminants[3] = new CIEIlluminant_D50_5nm();
        illuminants[4] = new CIEIlluminant_D55_5nm();
        illuminants[5] = new CIEIlluminant_D65_1nm();
        illuminants[6] = new CIEIlluminant_D65_5nm();
        illuminants[7] = new CIEIlluminant_D75_5nm();
        illuminants[8] = new CIEIlluminant_E_5nm();
        // F1 to F12 take indices 9 to 20 in numeric order, whatever the order of the imports.
        illuminants[9] = new CIEIlluminant_F1_5nm();
        illuminants[10] = new CIEIlluminant_F2_5nm();
        illuminants[11] = new CIEIlluminant_F3_5nm();
        illuminants[12] = new CIEIlluminant_F4_5nm();
        illuminants[13] = new CIEIlluminant_F5_5nm();
        illuminants[14] = new CIEIlluminant_F6_5nm();
        illuminants[15] = new CIEIlluminant_F7_5nm();
        illuminants[16] = new CIEIlluminant_F8_5nm();
        illuminants[17] = new CIEIlluminant_F9_5nm();
        illuminants[18] = new CIEIlluminant_F10_5nm();
        illuminants[19] = new CIEIlluminant_F11_5nm();
        illuminants[20] = new CIEIlluminant_F12_5nm();
        // FL3.1 to FL3.15 take indices 21 to 35 in numeric order.
        illuminants[21] = new CIEIlluminant_FL3_1_5nm();
        illuminants[22] = new CIEIlluminant_FL3_2_5nm();
        illuminants[23] = new CIEIlluminant_FL3_3_5nm();
        illuminants[24] = new CIEIlluminant_FL3_4_5nm();
        illuminants[25] = new CIEIlluminant_FL3_5_5nm();
        illuminants[26] = new CIEIlluminant_FL3_6_5nm();
        illuminants[27] = new CIEIlluminant_FL3_7_5nm();
        illuminants[28] = new CIEIlluminant_FL3_8_5nm();
        illuminants[29] = new CIEIlluminant_FL3_9_5nm();
        illuminants[30] = new CIEIlluminant_FL3_10_5nm();
        illuminants[31] = new CIEIlluminant_FL3_11_5nm();
        illuminants[32] = new CIEIlluminant_FL3_12_5nm();
        illuminants[33] = new CIEIlluminant_FL3_13_5nm();
        illuminants[34] = new CIEIlluminant_FL3_14_5nm();
        illuminants[35] = new CIEIlluminant_FL3_15_5nm();
        // HP1 to HP5 take indices 36 to 40; index 40 is the last slot of the 41-element array.
        illuminants[36] = new CIEIlluminant_HP1_5nm();
        illuminants[37] = new CIEIlluminant_HP2_5nm();
        illuminants[38] = new CIEIlluminant_HP3_5nm();
        illuminants[39] = new CIEIlluminant_HP4_5nm();
        illuminants[40] = new CIEIlluminant_HP5_5nm();
    }

    /**
     * The first call loads IlluminantSetHolder, which constructs the instance; later calls return
     * that same object.
     */
    public static IlluminantSet getInstance() {
        return IlluminantSetHolder.INSTANCE;
    }

    /**
     * Nested so that the instance is built only when getInstance is first called, not when
     * IlluminantSet itself is loaded.
     */
    private static class IlluminantSetHolder {

        private static final IlluminantSet INSTANCE = new IlluminantSet();
    }

    /**
     * The internal array is returned without a copy; a caller writing into it changes what every
     * other caller sees.
     */
    public CIEIlluminant[] getIlluminants() {
        return illuminants;
    }

    /**
     * The length of 41 matches indices 0 to 40 set in the constructor; adding an illuminant means
     * enlarging this array too.
     */
    private CIEIlluminant[] illuminants = new CIEIlluminant[41];

}
