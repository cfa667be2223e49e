/*
 * A Swing ChangeEvent that also carries the readout-noise context its source reports, so listeners
 * read the new settings straight from the event.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

import javax.swing.event.ChangeEvent;

public class ReadoutNoiseArtifactFeatureChangeEvent extends ChangeEvent
{
    private ReadoutNoiseArtifactFeatureContext           context;
    
    public
    ReadoutNoiseArtifactFeatureChangeEvent( Object source, ReadoutNoiseArtifactFeatureContext ctx )
    {
        super( source );
        context = ctx;
    }
    
    public ReadoutNoiseArtifactFeatureContext
    getContext()
    {
        return context;
    }
}
