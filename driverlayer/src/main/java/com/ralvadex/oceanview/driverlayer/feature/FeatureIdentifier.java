package com.ralvadex.oceanview.driverlayer.feature;

/**
 * Identifies a feature by its persistence key; equality and hashing are based
 * on that key.
 */
public abstract class FeatureIdentifier
{
  public abstract String getPersistenceKey();
  
  @Override
  public boolean equals(Object obj)
  {
    // Objects of different subclasses are equal when their keys match.
    if (obj instanceof FeatureIdentifier)
    {
      FeatureIdentifier fi = (FeatureIdentifier) obj;
      return getPersistenceKey().equals(fi.getPersistenceKey());
    }
    return false;
  } 

  @Override
  public int hashCode()
  {
    String restKey = this.getPersistenceKey();
    int hash = 5;
    // A null key gives 47 * 5 = 235; any non-null key gives 235 plus its String hash.
    hash = 47 * hash + (restKey != null ? restKey.hashCode() : 0);
    return hash;
  }
}
