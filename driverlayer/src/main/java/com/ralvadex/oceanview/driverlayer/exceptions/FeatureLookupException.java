package com.ralvadex.oceanview.driverlayer.exceptions;

/**
 * raised when a feature lookup fails
 */
public class FeatureLookupException
  extends Exception
{
  /**
   * The no-argument form leaves getMessage() returning null.
   */
  public FeatureLookupException()
  {
  }
  
  public FeatureLookupException(String msg)
  { 
    super(msg);
  }
}
