package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.types.Time;

/**
 * Implements the interface to hold the elapsed time metadata.
 */
public class ElapsedTimeMetadata implements Metadata.ElapsedTimeHandler {
    
    public void setElapsedTime(Time time) {
	elapsed = time;
    }
    
    public Time getElapsedTime() {
	return elapsed;
    }
    
    /**
     * Null until setElapsedTime is called; the getter returns the stored reference.
     */
    private Time elapsed;
}
