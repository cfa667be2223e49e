/*
 * Lists LS450 coefficient keys: a temperature calibration slope and intercept, then four O2 probe
 * groups (IO, K, K1, K2), each with an uncorrected entry and three indexed entries.
 */
package com.ralvadex.omnidriver.api.constants;

public enum LS450CoefficientTypes {
    TEMPERATURE_CALIBRATION_SLOPE,
    TEMPERATURE_CALIBRATION_INTERCEPT,
    O2_PROBE_IO_NO_TEMPERATURE_CORRECTION,
    O2_PROBE_IO_0,
    O2_PROBE_IO_1,
    O2_PROBE_IO_2,
    O2_PROBE_K_NO_TEMPERATURE_CORRECTION,
    O2_PROBE_K_0,
    O2_PROBE_K_1,
    O2_PROBE_K_2,
    O2_PROBE_K1_NO_TEMPERATURE_CORRECTION,
    O2_PROBE_K1_0,
    O2_PROBE_K1_1,
    O2_PROBE_K1_2,
    O2_PROBE_K2_NO_TEMPERATURE_CORRECTION,
    O2_PROBE_K2_0,
    O2_PROBE_K2_1,
    O2_PROBE_K2_2
}
