/*
 * Narrows SubControlListener to a separate type without adding any methods.
 */
package com.ralvadex.oceanview.core.node.algorithms.listeners;

public interface SingleControlListener extends SubControlListener {}
