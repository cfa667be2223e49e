package com.ralvadex.oceanview.grandwizard;

/**
 * This denotes whether or not an existing Data source will be used, or a new
 * one will be created during the "Find Data Source Step" at the beginning of
 * the Wizard for IntegratedPhotometrics
 *
 */
public enum DataSourceEnum {

    /**
     * EXISTING_DATA_SOURCE makes the command read SPECTRUM_TYPE; NEW_DATA_SOURCE builds new
     * spectra.
     */
    NEW_DATA_SOURCE,
    EXISTING_DATA_SOURCE;

}
