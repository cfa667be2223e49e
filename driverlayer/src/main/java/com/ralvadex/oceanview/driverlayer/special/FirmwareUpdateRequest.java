/*
 * Request carrying a firmware file and a read or write action. The action starts as WRITE, and the
 * file stays null until set.
 */
package com.ralvadex.oceanview.driverlayer.special;

import java.io.File;

public class FirmwareUpdateRequest implements SpecialDeviceRequest {
  private File firmwareFile;
  
  public File getFirmwareFile() {
    return firmwareFile;
  }
  
  public void setFirmwareFile(File firmwareFile) {
    this.firmwareFile = firmwareFile;
  }
  
  public enum Action {
    READ,
    WRITE,
  }
  
  private Action action = Action.WRITE;
  
  public Action getAction() {
    return action;
  }
  
  public void setAction(Action act) {
    action = act;
  }
}
