package com.ralvadex.oceanview.driverlayer.interfaces;

/**
 * Describes the identifiable interfaces associated with a class and will be used
 * for every immediate Subclass which represent a Behaviour ("producers, receivers, etc.")
 *
 */
public interface PropertyDescriptor {
}
