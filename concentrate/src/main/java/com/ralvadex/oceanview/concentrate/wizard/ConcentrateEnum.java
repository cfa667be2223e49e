/*
 * Concentration methods and absorbance-source options passed through wizard properties.
 */
package com.ralvadex.oceanview.concentrate.wizard;

public enum ConcentrateEnum {
    BEERS_LAW,CALIBRATE,EITHER,ABSORBANCE,NEW_ABSORBANCE,EXIST_ABSORBANCE;
    
}
