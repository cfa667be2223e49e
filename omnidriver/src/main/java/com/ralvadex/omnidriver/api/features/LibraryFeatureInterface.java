package com.ralvadex.omnidriver.api.features;

/**
 * uploadAccess alone reports success as a boolean. The other upload and file calls return void or
 * a String.
 */
public interface LibraryFeatureInterface extends FeatureInterface {

    public String[] getEncryptLibs();

    public String[] getOpenLibs();

    public void setLibEnable(String libName, boolean enable, boolean access );

    public void uploadOpenLib(byte[] libraryData, String libraryName, String libraryArch );

    boolean uploadAccess(byte[] data, String accessLevelFileName);

    public String downloadFile(String from, String to );

    public String listDir(String path );

    public void removeFile(String file);

}
