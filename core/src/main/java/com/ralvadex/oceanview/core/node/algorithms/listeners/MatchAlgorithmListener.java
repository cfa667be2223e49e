package com.ralvadex.oceanview.core.node.algorithms.listeners;

/**
 * </pre>
 * The <code>MatchAlgorithmListener</code> is the interface through
 * which a View can directly control a MatchAlgorithm.
 * </pre>
 */
public interface MatchAlgorithmListener 
{
	
    /**
     * </pre>
     * Access to the maximum buffer size.
     * </pre>
     */
    int getMaximumBufferSize();
}
