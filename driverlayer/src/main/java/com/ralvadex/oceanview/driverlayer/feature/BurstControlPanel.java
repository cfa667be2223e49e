/*
 * Abstract panel that combines the FeatureControlPanel base with BurstControlType and adds no
 * members.
 */
package com.ralvadex.oceanview.driverlayer.feature;

import com.ralvadex.oceanview.driverlayer.interfaces.BurstControlType;

public abstract class BurstControlPanel
  extends FeatureControlPanel
  implements BurstControlType
{

}
