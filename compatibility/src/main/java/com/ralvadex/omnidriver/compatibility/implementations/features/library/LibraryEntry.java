/*
 * Holds a library's name and its enable and encrypt flags, which are fixed at construction, plus
 * one class-wide sample count that every instance shares.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.library;

public class LibraryEntry {
        
    public LibraryEntry(String name,boolean enable,boolean encrypt) {
        this.name = name;
        this.enable = enable;
        this.encrypt = encrypt;
    }
    
    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }
    
    public boolean isEncrypt() {
        return encrypt;
    }
    
    public static int getSampleCnt() {
        return sampleCnt;
    }

    public static void setSampleCnt(int aSampleCnt) {
        sampleCnt = aSampleCnt;
    }
    private final String name;
    private final boolean enable;
    private final boolean encrypt;
    /**
     * Static, so one value is shared across all entries; it stays zero until setSampleCnt changes
     * it.
     */
    private static int sampleCnt = 0;
}
