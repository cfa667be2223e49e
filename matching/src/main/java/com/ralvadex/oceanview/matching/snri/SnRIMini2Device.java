/*
 * Simulates a device for library transfer by storing a fixed array of spectra given at
 * construction and returning it as the received library. It also tracks a library name and the
 * current command. Sending a library does nothing, and receiving samples throws.
 */
package com.ralvadex.oceanview.matching.snri;

import com.ralvadex.oceanview.driverlayer.data.json.JsonSpectrum;
import com.ralvadex.oceanview.driverlayer.interfaces.DeviceTransferStrategy;

import java.io.File;

public class SnRIMini2Device implements DeviceTransferStrategy {

    /**
     * @param uploadFile used to simulate upload
     */
    public SnRIMini2Device(JsonSpectrum[] uploadFile) {
        this.uploadFile = uploadFile;
    }

    /**
     * With no spectra to simulate, receiveLibrary returns null.
     */
    public SnRIMini2Device() {
        uploadFile = null;
    }

    @Override
    public void sendLibrary(File library) {

    }

    @Override
    public JsonSpectrum[] receiveLibrary() {
        return uploadFile;
    }

    @Override
    public String getLibraryName() {
        return libName;
    }

    @Override
    public void setLibName(String name) {
        this.libName = name;
    }

    @Override
    public JsonSpectrum[] receiveSamples() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setCurrent(CommandTypes command) {
        this.current = command;
    }

    @Override
    public CommandTypes getCurrent() {
        return current;
    }

    /**
     * Starts at UP_LIBRARY until setCurrent changes it.
     */
    private CommandTypes current = CommandTypes.UP_LIBRARY;

    private String libName = "/snri/userspectra/.recent/";


    private final JsonSpectrum[] uploadFile;
}
