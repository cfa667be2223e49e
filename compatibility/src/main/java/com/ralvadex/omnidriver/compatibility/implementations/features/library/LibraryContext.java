/*
 * Carries one snapshot of the library panel's state between LibraryControl and the feature: the
 * selected library entry, an optional access file, a list of library entries and three Boolean
 * request flags. The property-handler side exposes nothing: getContextProperties and getAlerts
 * return fresh empty collections, setContextProperty discards its input, and the per-key lookups
 * throw UnsupportedOperationException.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.library;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Context for Feature-Interact interactions
 */
public class LibraryContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {

    /**
     * Starts as an empty list; getLibraryList hands out this same list object and setEncrypt
     * replaces it, so the panel's table refresh reads whatever list is held here.
     */
    private List<LibraryEntry> encrypt = new ArrayList<LibraryEntry>();
    
    private LibraryEntry entry;
    
    private File accessFile;
    
    /**
     * The three Boolean flags stay null when the no-argument constructor is used; only the
     * four-argument constructor or the setters assign them.
     */
    private Boolean checked;
    
    private Boolean libUnlock;
    
    private Boolean sampleDwnLd;
    
    public LibraryContext() {
    }
    
    /**
     * The first argument lands in checked; LibraryControl.getCurrentContext passes its
     * row-selected flag here, followed by its unlock flag, its sample-download flag and the
     * selected entry.
     */
    public LibraryContext(Boolean update, Boolean unlock, Boolean sDwnLd, LibraryEntry entry)
    {
	this.checked = update;
	this.libUnlock = unlock;
	this.sampleDwnLd = sDwnLd;
        this.entry = entry;
    }
    
    /**
     * Ignores every key and value, so setting a property never changes this context.
     */
    @Override
    public void setContextProperty(String propertyKey, String propertyValue) throws FeatureContextPropertyException {
    }

    /**
     * Each of the three per-key lookups throws UnsupportedOperationException for every key, so
     * callers cannot query a property model, description or value type.
     */
    @Override
    public ContextPropertyModel getPropertyModel(String propertyKey) throws FeatureContextPropertyException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Properties getContextProperties() {
        return new Properties();
    }

    @Override
    public String getDescriptionForKey(String propertyKey) throws FeatureContextPropertyException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Class getValueTypeForKey(String propertyKey) throws FeatureContextPropertyException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<DriverAlert> getAlerts() {
        return new Vector<DriverAlert>();
    }

    /**
     * @return the encrypt
     */
    public List<LibraryEntry> getLibraryList() {
        return encrypt;
    }

    /**
     * @param encrypt the encrypt to set
     */
    public void setEncrypt(List<LibraryEntry> encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * @return the entry
     */
    public LibraryEntry getEntry() {
        return entry;
    }

    /**
     * @param entry the entry to set
     */
    public void setEntry(LibraryEntry entry) {
        this.entry = entry;
    }

    /**
     * @return the accessFile
     */
    public File getAccessFile() {
        return accessFile;
    }

    /**
     * @param accessFile the accessFile to set
     */
    public void setAccessFile(File accessFile) {
        this.accessFile = accessFile;
    }

    /**
     * @return the checked
     */
    public Boolean isChecked() {
        return checked;
    }

    /**
     * @param checked the checked to set
     */
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    /**
     * @return the libUnlock
     */
    public Boolean getLibUnlock() {
        return libUnlock;
    }

    /**
     * @param libUnlock the libUnlock to set
     */
    public void setLibUnlock(Boolean libUnlock) {
        this.libUnlock = libUnlock;
    }

    /**
     * @return the sampleDwnLd
     */
    public Boolean getSampleDwnLd() {
        return sampleDwnLd;
    }

    /**
     * @param sampleDwnLd the sampleDwnLd to set
     */
    public void setSampleDwnLd(Boolean sampleDwnLd) {
        this.sampleDwnLd = sampleDwnLd;
    }

}
