/*
 * Schematic control contract that adds no methods of its own and serves only as a distinct type.
 */
package com.ralvadex.oceanview.core.node.algorithms.listeners;

public interface ConstantListener extends SchematicControlListener {}
