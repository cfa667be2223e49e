package com.ralvadex.oceanview.core.node.algorithms.listeners;

/**
 * </pre>
 * The <code>ScalarListener</code> is the interface through
 * which a View can directly control a Scalar object. Masks are used to denoted the
 * regions of scalars values to process.
 * </pre>
 */
public interface ScalarListener
{}
