package com.ralvadex.oceanview.driverlayer.exceptions;

/**
 * used to indicate that a data packet was received with an unexpected format
 */
public class MalformedDataException
  extends Exception
{
  public MalformedDataException()
  {
  }
  
  public MalformedDataException(String msg)
  {
    super(msg);
  }
  
  /**
   * Keeps e as the cause, so its stack trace is reported with this one.
   */
  public MalformedDataException(String msg, Exception e)
  {
    super(msg, e);
  }
}
