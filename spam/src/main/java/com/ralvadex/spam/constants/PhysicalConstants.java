package com.ralvadex.spam.constants;

/**
 * Physical constants in SI units (2019 SI exact values).
 * <br>SPEED_OF_LIGHT_c is in m/s; divided by a wavelength in nm it gives the frequency in GHz.
 */
public enum PhysicalConstants {
    /** Speed of light in vacuum, m/s */
    SPEED_OF_LIGHT_c(299792458.0),
    /** Planck constant, J*s */
    PLANCK_CONSTANT_h(6.62607015e-34),
    /** Avogadro constant, 1/mol */
    AVOGADRO_NUMBER_N_A(6.02214076e23),
    /** Energy of one electron volt, J */
    JOULES_PER_ELECTRON_VOLT(1.602176634e-19);

    private PhysicalConstants(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    private final double value;
}
