/*
 * IPv4 address with a prefix length, which is given directly or counted from a netmask, printed as
 * address/length.
 */
package com.ralvadex.oceanview.driverlayer.special.network.config;

public class IPv4SubnetAddress extends IPv4Address {
  protected int maskLength;
  
  public IPv4SubnetAddress(byte[] address, int length) {
    super(address);
    maskLength = length;
  }
  
  public int getMaskLength() {
    return maskLength;
  }
  
  public IPv4SubnetAddress(byte[] address, byte[] netmask) {
    super(address);
    int length = 0;
    for (int b = 0; b<netmask.length && b < 4; b++) {
      for (int shift=7; shift>=0; shift--) {
        int bit = 1 << shift;
        if ((netmask[b]&bit) != 0) {
          length++;
        } else {
          break;
        }
      }
    }
    maskLength = length;
  }
  
  @Override
  public String toString() {
    String base = super.toString();
    return base + "/" + maskLength;
  }
}
