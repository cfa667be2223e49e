/*
 * Narrows ConstantListener to a separate type without adding any methods.
 */
package com.ralvadex.oceanview.core.node.algorithms.listeners;

public interface SingleConstantListener extends ConstantListener {}
