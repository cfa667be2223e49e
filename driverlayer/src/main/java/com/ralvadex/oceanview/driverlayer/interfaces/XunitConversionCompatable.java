package com.ralvadex.oceanview.driverlayer.interfaces;

/**
 * Interface for objects whose x-axis values can be converted between units.
 */
public interface XunitConversionCompatable {
    /**
     * Setter for elementArray.
     *
     * @param elementArray the XAxis array to set.
     */
    void setElementArray(double[] elementArray);

    /**
     * Getter of originLengths.
     *
     * @return originLengths the original Length Array
     */
    double[] getOriginLengths();

    /**
     * sets the ONE-DIMENSIONAL OriginLengths.
     *
     * <p>The OriginLengths should always be a 1 dimensional array, because
     * a XAxis element is one dimensional and this array is required to compute the
     * element on a given position by the user
     *
     *
     * @param originLengths the original xAxis array.
     */
    void setOriginLengths(double[] originLengths);
}
