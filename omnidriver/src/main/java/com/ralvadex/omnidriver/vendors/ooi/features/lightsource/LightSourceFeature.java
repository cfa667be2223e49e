package com.ralvadex.omnidriver.vendors.ooi.features.lightsource;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * A feature interface that describes an unspecified light source module.  In
 * OmniDriver the light modules control the state of a light source installed
 * in an application feature.  Subinterfaces of this interface are more specific
 * and actually describe how the module behaves.
 * 
 * The methods in this interface allow for programmatic setting and getting the
 * state of a light source.
 */
public interface LightSourceFeature extends Feature, FeatureInterfaceProvider
{
  /**
   * @return the number of lights under this instances control, must be a 
   *          positive integer 0 or more.
   */
  public int getLightSourceCount();
  
  /**
   * Determines if a particular lamp has a controllable state.  Some lamps
   * with controllable intensity (like the regulated lamp board) do not have
   * "on" and "off" controls, so calls to all the "*Enable" type methods should 
   * throw FeatureException.
   * 
   * @param protocol if null, some protocol will be chosen.
   * @param bus if null, some bus will be chosen.
   * @param lampNumber specifies the index of the lamp under interface control.
   *            must be 0 or greater and less than <code>getLightSourceCount()</code>
   * @return false if the lamp does not have a state
   */
  public boolean hasLightSourceEnable (Protocol protocol, Bus bus, int lampNumber)
    throws FeatureException;

  /**
   * Determines if a particular lamp is off or on.  Note that the lamps intensity
   * may not be greater than zero but still appear on if the lamp ctrl is manual, or
   * only a portion of light source (such as an attenuator) is set off.
   * 
   * @param protocol if null, some protocol will be chosen.
   * @param bus if null, some bus will be chosen.
   * @param lampNumber specifies the index of the lamp under interface control.
   *            must be 0 or greater and less than <code>getLightSourceCount()</code>
   * @return false if light source is off, true if state cannot be determined
   * @throws FeatureException if lamp does not have a state
   */
  public boolean isLightSourceEnabled (Protocol protocol, Bus bus, int lampNumber)
    throws FeatureException;
  
  /**
   * Determines if a lamps level can be controlled directly allowing it to be
   * different than just on or off.  A light source can be on or off and still
   * control its intensity, such as a manual attenuator.
   * 
   * @param protocol if null, some protocol will be chosen.
   * @param bus if null, some bus will be chosen.
   * @param lampNumber specifies the index of the lamp under interface control.
   *            must be 0 or greater and less than <code>getLightSourceCount()</code>
   * @return true if direct control over regulated lamp brightness is possible
   * @see #getIntensity(Protocol, Bus, int)
   * @see #setIntensity(Protocol, Bus, int, double)
   */
  public boolean hasVariableIntensity (Protocol protocol, Bus bus, int lampNumber) 
    throws FeatureException;
  
  /**
   * Determines the fraction of the maximum intensity (as determined by the
   * control hardware) that the light is currently set at.  This may be an
   * analog or digital control depending on the hardware installed.
   * This may or may not actually be the intensity of the lamp.  (see
   * method <code>isLightSourceEnabled</code>).
   * 
   * @param protocol if null, some protocol will be chosen.
   * @param bus if null, some bus will be chosen.
   * @param lampNumber specifies the index of the lamp under interface control.
   *            must be 0 or greater and less than <code>getLightSourceCount()</code>
   * @return double in range 0.0 - 1.0 inclusive indicating fraction of maximum 
   *         intensity.
   * @see #hasVariableIntensity(Protocol, Bus, int)
   * @see #isLightSourceEnabled(Protocol, Bus, int)
   */
  public double getIntensity (Protocol protocol, Bus bus, int lampNumber) 
    throws FeatureException;
    
  /**
   * Sets the fraction of the maximum intensity (as determined by the control
   * hardware) that the light should be set to.  This may be an analog or
   * digital control depending on the hardware installed.  This may or may not
   * actually be the intensity of the light depending on whether or not the
   * light source is enabled (see method <code>setLightSourceEnable</code>).
   * 
   * @param protocol if null, some protocol will be chosen.
   * @param bus if null, some bus will be chosen.
   * @param lampNumber specifies the index of the lamp under interface control.
   *            must be 0 or greater and less than <code>getLightSourceCount()</code>
   * @param intensity float in range 0.0 - 1.0 inclusive indicating fraction of 
   *         maximum intensity.
   * @see #hasVariableIntensity(Protocol, Bus, int)
   */
  public void setIntensity (Protocol protocol, Bus bus, int lampNumber, double intensity)
    throws FeatureException;
    
  /**
   * Determines what kind of light source this is.  For the regulated lamp board
   * _every_ lamp has a light source so this description will identify that light
   * source.
   * 
   * @param protocol if null, some protocol will be chosen.
   * @param bus if null, some bus will be chosen.
   * @param lampNumber specifies the index of the lamp under interface control.
   *            must be 0 or greater and less than <code>getLightSourceCount()</code>
   * @return a string, possibly i18n'd for display to the user
   */
  public String getLightSourceDescription ( Protocol protocol, Bus bus, int lampNumber) 
    throws FeatureException;
    
  /**
   * Sets the on or off state of a light source regardless of the current intensity
   * level.  For example passing false to this method can cause a lamp board to 
   * be set such that it cannot turn on light regardless of regulated lamp intensity.
   * 
   * @param protocol if null, some protocol will be chosen.
   * @param bus if null, some bus will be chosen.
   * @param lampNumber specifies the index of the lamp under interface control.
   *            must be 0 or greater and less than <code>getLightSourceCount()</code>
   * @param enable true to turn the source on, off otherwise.
   */
  public void setLightSourceEnable (Protocol protocol, Bus bus, int lampNumber, boolean enable) 
    throws FeatureException;

  /**
   * Returns true if settings of lamps can be configured to come up a certain way
   * when the system powers on or resets.
   * 
   * @param protocol if null, some protocol will be chosen.
   * @param bus if null, some bus will be chosen.
   * @return - true if the setting are configurable, false otherwise
   * @throws FeatureException on protocol or transport error.
   */
  public boolean hasConfigurableDefaultSettings (Protocol protocol, Bus bus)
    throws FeatureException;
  
  /**
   * Stores the current settings of the lights as the defaults.  These 
   * determine if the light source will come up on power up.
   * 
   * @param protocol if null, some protocol will be chosen.
   * @param bus if null, some bus will be chosen.
   * @throws FeatureException on protocol or transport error.
   */
  public void storeCurrentSettingsAsDefault (Protocol protocol, Bus bus)
    throws FeatureException;
  
  /**
   * If an object conforms to this interface then it is under counts based
   * intensity control.
   */
  public interface Counts
  {
    /**
     * Determines the number of counts the light is currently set at.  This may be
     * an analog or digital control depending on the hardware installed.  This may
     * or may not actually be the intensity of the light depending on whether or not
     * the light source is enabled (see method <code>setLightSourceEnable</code>).
     * 
     * @param protocol if null, some protocol will be chosen.
     * @param bus if null, some bus will be chosen.
     * @param lampNumber specifies the index of the lamp under interface control.
     *            must be 0 or greater and less than <code>getLightSourceCount()</code>
     * @return int in range getIntensityMinimumCounts() - getIntensityMaximumCounts() 
     *          inclusive indicating counts.
     * @see LightSourceFeature#hasVariableIntensity(Protocol, Bus, int)
     * @see LightSourceFeature#isLightSourceEnabled(Protocol, Bus, int)
     * @see #getIntensityMinimumCounts(Protocol, Bus, int)
     * @see #getIntensityMaximumCounts(Protocol, Bus, int)
     */
    public int getIntensityCounts (Protocol protocol, Bus bus, int lampNumber) 
      throws FeatureException;
    
    /**
     * Determines the lowest value that can be set using counts.  The value
     * should be less than or equal to <code>getIntensityMaximumCounts</code> 
     * but can be negative.
     * 
     * @see #getIntensityMaximumCounts(Protocol, Bus, int)
     * @see #getIntensityCounts(Protocol, Bus, int)
     * @see #setIntensityCounts(Protocol, Bus, int, int)
     */
    public int getIntensityMinimumCounts (Protocol protocol, Bus bus, int lampNumber) 
      throws FeatureException;
  
    /**
     * Determines the highest value that can be set using counts.  The value
     * should be greater than or equal to <code>getIntensityMinimumCounts</code>
     * but can be negative.
     * 
     * @see #getIntensityMinimumCounts(Protocol, Bus, int)
     * @see #getIntensityCounts(Protocol, Bus, int)
     * @see #setIntensityCounts(Protocol, Bus, int, int)
     */
    public int getIntensityMaximumCounts (Protocol protocol, Bus bus, int lampNumber) 
      throws FeatureException;
    
    /**
     * Sets the number of counts the light should be set to.  This may be an
     * analog or digital control depending on the hardware installed.  This may
     * or may not actually be the intensity of the light depending on whether or 
     * not the light source is enabled (see method <code>setLightSourceEnable</code>).
     * 
     * @param protocol if null, some protocol will be chosen.
     * @param bus if null, some bus will be chosen.
     * @param lampNumber specifies the index of the lamp under interface control.
     *            must be 0 or greater inclusive and less than 
     *            <code>getLightSourceCount()</code>
     * @param counts int in range getIntensityMinimumCounts() to 
     *          getIntensityMaximumCounts() inclusive indicating counts.
     * @see LightSourceFeature#hasVariableIntensity(Protocol, Bus, int)
     * @see LightSourceFeature#getIntensity(Protocol, Bus, int)
     * @see #getIntensityMinimumCounts(Protocol, Bus, int)
     * @see #getIntensityMaximumCounts(Protocol, Bus, int)
     */
    public void setIntensityCounts (Protocol protocol, Bus bus, int lampNumber, int counts)
      throws FeatureException;
  }
}
