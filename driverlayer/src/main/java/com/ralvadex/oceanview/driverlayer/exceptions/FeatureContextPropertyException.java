package com.ralvadex.oceanview.driverlayer.exceptions;

/**
 * raised for problems with a feature context property
 */
public class FeatureContextPropertyException
  extends Exception
{
  /**
   * The no-argument form leaves getMessage() returning null.
   */
  public FeatureContextPropertyException()
  {
  }
  
  public FeatureContextPropertyException(String msg)
  {
    super(msg);
  }
  
}
