/*
 * Abstract base for feature contexts that keeps a listener set and, when a subclass calls
 * fireFeatureContextChanged, passes itself to each listener's contextChanged.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features;

import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class FeatureContextImpl implements FeatureContext
{

    public void addFeatureContextListener(FeatureContextListener listener){
        listeners.add( listener );
    }

    public void removeFeatureContextListener(FeatureContextListener listener){
        listeners.remove( listener );
    }

    protected void fireFeatureContextChanged(){
        // If contextChanged adds or removes a listener, this HashSet iterator throws
        // ConcurrentModificationException.
        Iterator<FeatureContextListener> iter = listeners.iterator();
        while ( iter.hasNext() ) {
            iter.next().contextChanged( this );
        }
    }

    /**
     * A set, so registering one listener twice keeps a single entry, and notification order is
     * unspecified.
     */
    protected Set<FeatureContextListener> listeners = new HashSet<FeatureContextListener>();
}
