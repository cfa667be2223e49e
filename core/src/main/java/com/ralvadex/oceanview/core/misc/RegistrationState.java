/*
 * Licence states that LimeLM computes and LicenseState stores for other code to read.
 */
package com.ralvadex.oceanview.core.misc;

public enum RegistrationState {

    UNDEFINED, VALID, TIMELEFT, TIMEUP, UNLICENSED_UPDATE, LITE;
}
