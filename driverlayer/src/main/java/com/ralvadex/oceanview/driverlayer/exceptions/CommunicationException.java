package com.ralvadex.oceanview.driverlayer.exceptions;

/**
 * used when a communication problem is detected
 */
public class CommunicationException
  extends Exception
{
  /**
   * The no-argument form leaves getMessage() returning null.
   */
  public CommunicationException()
  {
  }
  
  public CommunicationException(String msg)
  {
    super(msg);
  }
}
