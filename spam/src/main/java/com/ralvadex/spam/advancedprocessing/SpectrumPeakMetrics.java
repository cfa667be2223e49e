package com.ralvadex.spam.advancedprocessing;

/**
 * Chooses which metrics of a SpectrumPeak are shown (graph marks, table columns, file columns).
 * Every metric starts switched off; the peak metric node switches on the ones its rules ask for.
 * The pixel variants are used when the x axis is in pixels, the wavelength variants otherwise.
 */
public class SpectrumPeakMetrics {

    public SpectrumPeakMetrics() {
    }

    public void setPixelNumber(boolean pixelNumber) {
        this.pixelNumber = pixelNumber;
    }

    public boolean isPeakXValue() {
        return peakXValue;
    }

    public void setPeakXValue(boolean peakXValue) {
        this.peakXValue = peakXValue;
    }

    public boolean isPeakYValue() {
        return peakYValue;
    }

    public void setPeakYValue(boolean peakYValue) {
        this.peakYValue = peakYValue;
    }

    public boolean isCenterWavelength() {
        return centerWavelength;
    }

    public void setCenterWavelength(boolean centerWavelength) {
        this.centerWavelength = centerWavelength;
    }

    public void setPixelFWHM(boolean pixelFWHM) {
        this.pixelFWHM = pixelFWHM;
    }

    public boolean isWavelengthFWHM() {
        return wavelengthFWHM;
    }

    public void setWavelengthFWHM(boolean wavelengthFWHM) {
        this.wavelengthFWHM = wavelengthFWHM;
    }

    public void setPixelFWQM(boolean pixelFWQM) {
        this.pixelFWQM = pixelFWQM;
    }

    public boolean isWavelengthFWQM() {
        return wavelengthFWQM;
    }

    public void setWavelengthFWQM(boolean wavelengthFWQM) {
        this.wavelengthFWQM = wavelengthFWQM;
    }

    public boolean isCentroid() {
        return centroid;
    }

    public void setCentroid(boolean centroid) {
        this.centroid = centroid;
    }

    public boolean isIntegral() {
        return integral;
    }

    public void setIntegral(boolean integral) {
        this.integral = integral;
    }

    public boolean isEnclosingWidth() {
        return enclosingWidth;
    }

    public void setEnclosingWidth(boolean enclosingWidth) {
        this.enclosingWidth = enclosingWidth;
    }

    /**
     * Not a metric: asks the graph to draw the peak labels rotated.
     */
    public boolean isRotateText() {
        return rotateText;
    }

    public void setRotateText(boolean rotateText) {
        this.rotateText = rotateText;
    }

    private boolean pixelNumber = false;
    private boolean peakXValue = false;
    private boolean peakYValue = false;
    private boolean centerWavelength = false;
    private boolean pixelFWHM = false;
    private boolean wavelengthFWHM = false;
    private boolean pixelFWQM = false;
    private boolean wavelengthFWQM = false;
    private boolean centroid = false;
    private boolean integral = false;
    private boolean enclosingWidth = false;
    private boolean rotateText = false;
}
