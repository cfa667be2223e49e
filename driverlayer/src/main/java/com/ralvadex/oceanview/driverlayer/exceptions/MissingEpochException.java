/*
 * A TimeException subtype, so handlers that catch TimeException also receive it.
 */
package com.ralvadex.oceanview.driverlayer.exceptions;

public class MissingEpochException
  extends TimeException
{
  public MissingEpochException()
  {
  }
  
  public MissingEpochException(String msg)
  {
    super(msg);
  }
}
