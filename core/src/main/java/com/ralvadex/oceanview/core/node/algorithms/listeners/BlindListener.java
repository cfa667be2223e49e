/*
 * Declares one callback, apply, whose default body does nothing unless an implementer overrides
 * it.
 */
package com.ralvadex.oceanview.core.node.algorithms.listeners;

public interface BlindListener
{
	default void apply(){}
}
