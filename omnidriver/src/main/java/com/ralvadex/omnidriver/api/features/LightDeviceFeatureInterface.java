package com.ralvadex.omnidriver.api.features;

import java.util.Properties;

/**
 * Bulbs are addressed by index, and the isInstalled flag chooses which bulbs getNumberOfBulbs
 * counts. setAttenuate has no matching getter, unlike lock, shutter and high-power mode.
 */
public interface LightDeviceFeatureInterface extends
                                            FeatureInterface {

    public void setLockEnable(boolean enable);

    public boolean isLockEnable();

    public void setAttenuate(boolean enable);

    public void setShutterEnable(boolean enable);

    public boolean isShutterEnable();

    public void setHiPwrMode(boolean enable);

    public boolean isHiPwrMode();

    public int getNumberOfBulbs(boolean isInstalled);

    public void setBulbEnable(int index, boolean enable);

    public boolean isBulbEnable(int index);

    public boolean isWarmUp(int index);

    public String getBulbStatus(int index);

    public Properties getBulbMetaData(int index);
}
