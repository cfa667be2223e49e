package com.ralvadex.oceanview.energy.wizard;

/**
 * An enumeration for possible energy creation options
 */
public enum EnergyEnum {

  // Energy creation options
  NEW_ENERGY, EXIST_ENERGY
}
