/*
 * Carries one flag recommending auto start; it is set in the constructor and nothing changes it
 * afterwards.
 */
package com.ralvadex.omnidriver.api.adapters;

public class PrimaryFeatureDescriptor
{
    /**
     * The flag is stored exactly as passed and read back unchanged by isAutoStartRecommended.
     */
    public PrimaryFeatureDescriptor(boolean autoStart)
    {
        autoStartRecommended = autoStart;
    }

    public boolean isAutoStartRecommended()
    {
        return autoStartRecommended;
    }

    // ---------------------------------------------------------------------------
    // Private Members
    // ---------------------------------------------------------------------------
    private boolean autoStartRecommended;
}
