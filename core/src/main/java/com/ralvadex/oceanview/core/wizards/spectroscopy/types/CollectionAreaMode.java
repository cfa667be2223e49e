/*
 * Three ways the collection area can be given; CollectionArea starts in INTEGRATING_SPHERE.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.types;

public enum CollectionAreaMode {
        INTEGRATING_SPHERE,
    COLLECTION_AREA_CM2,
    FIBER_DIAMETER_MICRONS;
}
