package com.ralvadex.oceanview.core.threads;

/**
 * Receives slow-wait warnings from the wait handlers, and supplies the id that tags their
 * watchdogs.
 */
public interface SlowThreadListener
{
    /**
     * Called when the wait time for waiting on a resource goes over the allocated threshold.
     *
     * Note:  Will be only called once.
     */
    public void slowThreadWarning();

    /**
     * Get the user specified id for this source.
     *
     * @return id for this source
     */
    public int getSourceID();
}
