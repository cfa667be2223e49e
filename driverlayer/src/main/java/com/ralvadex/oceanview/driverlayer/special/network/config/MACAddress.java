/*
 * Fixed-length hardware address whose bytes are set by copying; the Ethernet subclass fixes the
 * length at six bytes. toString prints colon-separated hex, and toLookupString prints the same hex
 * with no separators.
 */
package com.ralvadex.oceanview.driverlayer.special.network.config;

public class MACAddress {
  protected final byte[] macAddress;
  protected MACAddress(int length) {
    macAddress = new byte[length];
  }

  public final byte[] getMACAddress() {
    return macAddress;
  }
  
  public final void setMACAddress(byte[] address) {
    // Copies only the overlap: a longer input is cut short, and a shorter one leaves the remaining
    // bytes unchanged.
    int len = Math.min(macAddress.length, address.length);
    System.arraycopy(address, 0, macAddress, 0, len);
  }
  
  public String toLookupString() {
    String retval = "";
    for (int i=0; i<macAddress.length; i++) {
      retval += String.format("%02X", (macAddress[i]&0xff));
    }
    return retval;
  }
  
  @Override
  public String toString() {
    String retval = "";
    for (int i=0; i<macAddress.length; i++) {
      retval += String.format("%02X", (macAddress[i]&0xff));
      if (i+1 < macAddress.length) retval += ":";
    }
    return retval;
  }
  
  public static class Ethernet extends MACAddress {
    public Ethernet() {
      super(6);
    }
  }
}
