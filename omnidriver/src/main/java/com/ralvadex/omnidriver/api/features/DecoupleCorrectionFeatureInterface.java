/*
 * Feature interface exposing one boolean setting, read and written through a getter and setter
 * pair.
 */
package com.ralvadex.omnidriver.api.features;

public interface DecoupleCorrectionFeatureInterface extends FeatureInterface 
{

    public boolean getDecoupleCorrection();
    public void setDecoupleCorrection(boolean decouple);
    
}
