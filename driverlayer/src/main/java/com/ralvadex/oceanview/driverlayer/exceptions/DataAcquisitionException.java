/*
 * Checked exception with an optional message, so callers must catch or declare it.
 */
package com.ralvadex.oceanview.driverlayer.exceptions;

public class DataAcquisitionException
  extends Exception
{
  public DataAcquisitionException()
  {
  }

  public DataAcquisitionException(String msg)
  {
    super(msg);
  }
  
}
