/*
 * Holds one light-collection area in square centimetres and converts it to and from a round fiber
 * diameter in microns, with formatted strings for display. The mode is stored beside the area, but
 * no conversion reads it, so callers pick the view to use.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.types;

import java.text.DecimalFormat;

public class CollectionArea {

    public CollectionAreaMode getCollectionAreaMode() {
        return collectionAreaMode;
    }

    public void setCollectionAreaMode(CollectionAreaMode collect) {
        this.collectionAreaMode = collect;
    }

    public double getAsFiberDiameterMicrons() {
        return areaCmSquaredToFiberDiameterMicrons(collectionArea_cmSquared);
    }

    public double getAsCollectionAreaCmSquared() {
        return this.collectionArea_cmSquared;
    }

    public void setAsFiberDiameterMicrons(double fiberDiameterMicrons) {
        this.collectionArea_cmSquared = fiberDiameterMicronsToAreaCmSquared(fiberDiameterMicrons);
    }

    public void setAsCollectionAreaCmSquared(double areaCmSquared) {
        this.collectionArea_cmSquared = areaCmSquared;
    }

    /**
     * An integrating sphere collects the whole flux, so there is no area to divide by: the given
     * factor (1.0 from the calibration page) stands in for the area.
     */
    public void setAsIntegratingSphere(double factor) {
        this.collectionArea_cmSquared = factor;
    }

    /**
     * Microns become centimetres by dividing by 10000, and the area is then π r². For example,
     * 1000 µm gives 0.1 cm, a radius of 0.05 cm and an area of π·0.0025 ≈ 0.007854 cm².
     */
    private double fiberDiameterMicronsToAreaCmSquared(double diameterMicrons) {
        double diameterCentimeters = diameterMicrons / 10000;
        double radiusCentimeters = diameterCentimeters / 2;
        double areaCmSquared = Math.PI * Math.pow(radiusCentimeters, 2);
        return areaCmSquared;
    }

    /**
     * This reverses the diameter conversion: 0.007854 cm² over π is 0.0025, its root is 0.05 cm,
     * doubled that is 0.1 cm, and times 10000 it gives 1000 µm. A negative area yields NaN.
     */
    private double areaCmSquaredToFiberDiameterMicrons(double areaCmSquared) {
        double rCmSquared = areaCmSquared / Math.PI;
        double radiusCm = Math.sqrt(rCmSquared);
        double diameterCm = radiusCm * 2;
        double diameterMicrons = diameterCm * 10000;
        return diameterMicrons;
    }

    public String getFormattedCollectionAreaCmSquared() {
        DecimalFormat myFormatter;
        // Scientific notation with four decimals, so 0.007854 prints as 7.8540E-3.
        myFormatter = new DecimalFormat("0.0000E0");
        return myFormatter.format(this.collectionArea_cmSquared);
    }

    public String getFormattedFiberDiameterMicrons() {
        DecimalFormat myFormatter;
        // At least three integer digits and no fraction: 50 µm prints as 050, and the default 1.0
        // cm² area prints as 11284.
        myFormatter = new DecimalFormat("000");
        return myFormatter.format(areaCmSquaredToFiberDiameterMicrons(this.collectionArea_cmSquared));
    }
    private CollectionAreaMode collectionAreaMode = CollectionAreaMode.INTEGRATING_SPHERE;
    private double collectionArea_cmSquared = 1.0;
}
