package com.ralvadex.omnidriver.api.features;

/**
 * Same setRaster signature as the Raman interface, which has supportsRaster but no getter.
 */
public interface RasterFeatureInterface extends FeatureInterface {
	/**
	 * Turns raster collection for the QE65PRO on/off.
	 */
	void setRaster(boolean enable);
	
	/**
	 * Returns whether raster collection for the QE65PRO is on.
	 */
	boolean getRasterEnable();
}
