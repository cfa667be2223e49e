package com.ralvadex.omnidriver.api.constants;

import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * An immutable class responsible for encoding the pixel count of a
 * spectrometer resolution mode implemented along a linear array. Concrete
 * resolution modes are defined by subclasses.
 */
public abstract class LinearResolutionMode {

    private int pixelCount;

    protected LinearResolutionMode(int pixels) {
        pixelCount = pixels;
    }

    public int getPixelCount() {
        return pixelCount;
    }

    @Override
    public String toString() {
        // The bundle text must hold one integer placeholder, which is filled with the pixel count,
        // for example 2048.
        String formatString = BundleReader.getMessage(LinearResolutionMode.class,
                "TXT_SPECTROMETER_RESOLUTION_MODE_N_PIXELS");
        return String.format(formatString, pixelCount);
    }

    @Override
    public boolean equals(Object obj) {
        // Only the pixel count is compared, so modes of different subclasses with equal counts are
        // equal.
        if (obj instanceof LinearResolutionMode) {
            LinearResolutionMode that = (LinearResolutionMode) obj;
            return pixelCount == that.pixelCount;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses pixelCount alone, matching equals. For example, 1024 pixels gives 59*7+1024 = 1437.
        int hash = 7;
        hash = 59 * hash + this.pixelCount;
        return hash;
    }
    
}
