package com.ralvadex.oceanview.driverlayer.feature;

// Driver layer - base classes for feature control panels
public abstract class ContinuousStrobeControlPanel extends FeatureControlPanel {
    
    public abstract void setStrobePeriod(int strobePeriodMS);
}
