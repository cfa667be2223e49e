/*
 * Holds Bluetooth settings: local name and address strings, an enable flag, channel and
 * paired-device counts, a MAC address, and the names and address map of paired devices. The list
 * and the map start empty and are returned directly, so callers edit them in place, while the
 * setters replace them. numPairedDevices is stored separately and is not tied to the size of
 * either collection.
 */
package com.ralvadex.oceanview.driverlayer.special.network.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothConfiguration {
  private String devName;//Communicated name to devices
  private String devAddress;
  private String lookupAddress;//Used by scanning algorithm for displaying found devices

  private boolean enable;
  private int numPairedDevices;
  private int channelNum;
  
  /**
   * Null until setMacAddress is called.
   */
  private MACAddress macAddress;
  private List<String> pairedNames = new ArrayList<>();
  /**
   * Maps a string key to a MAC address; nothing requires the keys to match entries of pairedNames.
   */
  private Map<String, MACAddress> devPairs = new HashMap<>();

  public String getDevName() {
    return devName;
  }
   
  public boolean isEnable(){
    return enable;
  }

  public int getNumPairedDevices() {
    return numPairedDevices;
  }

  public int getChannelNum() {
    return channelNum;
  }
  
  public void setDevName(String devName){
    this.devName = devName;
  }
  
  public void setEnable(boolean enable){
    this.enable = enable;
  }
  
  public void setNumPairedDevices(int numPairedDevices){
    this.numPairedDevices = numPairedDevices;
  }
  
  public void setChannelNum(int channelNum){
    this.channelNum = channelNum;
  }

  public String getDevAddress() {
    return devAddress;
  }

  public void setDevAddress(String devAddress) {
    this.devAddress = devAddress;
  }

  public MACAddress getMacAddress() {
    return macAddress;
  }

  public void setMacAddress(MACAddress macAddress) {
    this.macAddress = macAddress;
  }

  public List<String> getPairedNames() {
    return pairedNames;
  }
  
  public void setPairedNames(List<String> pairedNames){
    this.pairedNames = pairedNames;
  }

  public Map<String, MACAddress> getDevPairs() {
    return devPairs;
  }
 
  public void setDevPairs(Map<String, MACAddress> devPairs) {
    this.devPairs = devPairs;
  }

  public String getLookupAddress() {
    return lookupAddress;
  }

  public void setLookupAddress(String lookupAddress) {
    this.lookupAddress = lookupAddress;
  }  
}
