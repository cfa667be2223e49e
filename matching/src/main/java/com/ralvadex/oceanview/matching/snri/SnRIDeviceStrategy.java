/*
 * Abstract base for SnRI transfer strategies that adds nothing to AbstractDeviceStrategy.
 */
package com.ralvadex.oceanview.matching.snri;

import com.ralvadex.oceanview.matching.baseclasses.AbstractDeviceStrategy;

public abstract class SnRIDeviceStrategy extends AbstractDeviceStrategy{
    
}
