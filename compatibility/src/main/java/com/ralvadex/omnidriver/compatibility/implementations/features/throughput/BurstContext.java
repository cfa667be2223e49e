/*
 * Carries one snapshot of burst mode from BurstControl.getCurrentContext, which builds it, to
 * BurstControl.applyContext, which reads it back. The snapshot holds the current and previous
 * BurstModeState, the back-to-back spectrum count and the burst-mode flag. The
 * FeatureContextPropertiesHandler methods expose no properties, returning empty or fixed answers
 * for any key.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.throughput;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.BurstModeState;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class BurstContext extends FeatureContextImpl implements FeatureContextPropertiesHandler
{
   /**
    * State when the snapshot was taken, and the state before it. BurstControl.applyStates runs a
    * device sequence only when the two differ.
    */
   private BurstModeState state;
   private BurstModeState prev_state;
   /**
    * The default of 1 is always overwritten by the constructor's buffer argument.
    */
   private int backToBack = 1;
   private boolean burstMode = false;

   public BurstContext(BurstModeState state, BurstModeState pstate, int buffer, boolean runMode)
   {
      this.state = state;
      this.prev_state = pstate;
      this.backToBack = buffer;
      this.burstMode = runMode;
    }    
          
    /** 
     * @see FeatureContextPropertiesHandler#setContextProperty
     */ 
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException
    {}
    
    /** 
     * @see FeatureContextPropertiesHandler#getPropertyModel
     */ 
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException
    {
      // No key has a model, so callers get null for every key without an exception.
      return null;
    }
    
    /** 
     * @see FeatureContextPropertiesHandler#getContextProperties
     */ 
    public Properties getContextProperties()
    {   
      // Returns a new empty Properties on each call, matching setContextProperty, which ignores
      // every key and value.
      return new Properties();
    }

    /** 
     * @see FeatureContextPropertiesHandler#getDescriptionForKey
     */ 
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException
    {
      // The same description, and the String type below, is returned for any key, including
      // unknown ones, without throwing.
      return "burst-mode";
    }
    
    /** 
     * @see FeatureContextPropertiesHandler#getValueTypeForKey
     */ 
    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException
    {
      return String.class;
    }
    
    /** 
     * @see FeatureContextPropertiesHandler#getAlerts
     */ 
    public List<DriverAlert> getAlerts()
    {
      // Returns a new empty list on each call, so callers never see alerts and may modify the
      // result freely.
      return new Vector<>();
    }
    
  public int getBackToBack()
  {
    return this.backToBack;
  }
  
  public void setBackToBack(int value)
  {
    backToBack = value;
  }
  
  public BurstModeState getState()
  {
    return this.state;
  }
  
  public void setState(BurstModeState state)
  {
    this.state = state;
  }
  
   public BurstModeState getPreviousState()
  {
    return this.prev_state;
  }
  
  public void setPreviousState(BurstModeState state)
  {
    this.prev_state = state;
  }
  
  public boolean isBurstMode()
  {
    return this.burstMode;
  }
  
  public void setBurstMode(boolean burstMode)
  {
    this.burstMode = burstMode;
  }   
}
