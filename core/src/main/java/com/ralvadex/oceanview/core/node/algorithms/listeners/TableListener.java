package com.ralvadex.oceanview.core.node.algorithms.listeners;

/**
 * </pre>
 * The <code>TableListener</code> is the interface through
 * which a View can directly control a Table Algorithm.
 * </pre>
 */
public interface TableListener
{}
