/*
 * Four-byte IPv4 address, built from a raw array or parsed from dotted-quad text, and printed as
 * unsigned decimal quads.
 */
package com.ralvadex.oceanview.driverlayer.special.network.config;

public class IPv4Address {
  protected byte[] quads = new byte[4];

  private IPv4Address() {
    
  }
  
  /**
   * Stores the caller's array itself, with no length check; toString needs at least four bytes.
   */
  public IPv4Address(byte[] addr) {
    quads = addr;
  }
  
  public byte[] getAddress() {
    return quads;
  }
  
  @Override
  public String toString() {
    String retval = "";
    for (int i=0; i<3; i++) {
      retval += Integer.toString(quads[i]&0xff) + ".";
    }
    retval += (quads[3]&0xff);
    return retval;
  }
  
  public static IPv4Address createFromDottedQuad(String str) {
    
    if (null == str || str.length() < 4) return null;
    String[] quads = str.split("\\.");
    if (quads.length != 4) return null;
    byte[] addr = new byte[4];
    for (int i=0; i<quads.length; i++) {
      try {
        int value = Integer.parseInt(quads[i]);
        if (value < 0 || value > 255) return null;
        addr[i] = (byte)value;
      } catch (Exception ex) {
        return null;
      }
    }
    return new IPv4Address(addr);
  }

}
