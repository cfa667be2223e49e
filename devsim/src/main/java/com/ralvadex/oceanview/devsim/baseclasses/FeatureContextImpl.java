/*
 * A base for feature contexts that keeps a list of FeatureContextListener objects. Subclasses call
 * fireFeatureContextChanged after altering their state, and each listener in the list then
 * receives this context through contextChanged, in the order they were added.
 */
package com.ralvadex.oceanview.devsim.baseclasses;

import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextListener;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;

import java.util.Iterator;
import java.util.Vector;

public abstract class FeatureContextImpl implements FeatureContext, FeatureContextPropertiesHandler {

    @Override
    public void addFeatureContextListener(FeatureContextListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeFeatureContextListener(FeatureContextListener listener) {
        listeners.remove(listener);
    }

    protected void fireFeatureContextChanged() {
        Iterator<FeatureContextListener> iter = listeners.iterator();
        while (iter.hasNext()) {
            iter.next().contextChanged(this);
        }
    }

    /**
     * Protected, so subclasses may read it directly; duplicates are allowed.
     */
    protected Vector<FeatureContextListener> listeners = new Vector<FeatureContextListener>();
}
