package com.ralvadex.oceanview.driverlayer.exceptions;

/**
 * base class for time-related Exceptions
 */
public class TimeException
  extends Exception
{
  /**
   * Catching this also catches MissingEpochException, its subclass.
   */
  public TimeException()
  {
  }
  
  public TimeException(String msg)
  {
    super(msg);
  }
}
