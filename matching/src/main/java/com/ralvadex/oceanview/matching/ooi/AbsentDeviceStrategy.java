package com.ralvadex.oceanview.matching.ooi;

import com.ralvadex.oceanview.matching.baseclasses.AbstractDeviceStrategy;

/**
 * Used by software that does not have a spectrometer handy but wishes for
 * library matching to be successful.
 */
public abstract class AbsentDeviceStrategy extends AbstractDeviceStrategy{

}
