package com.ralvadex.omnidriver.compatibility.implementations.features.lightdevice;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Provides context and property interfaces to the light device feature.  This
 * allows users to save, set, and retrive feature context and context properties
 * from the light device feature interface
 */
public class LightDeviceContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {
    
    /**
     * All flags start false, and both status strings are null until set.
     */
    public LightDeviceContext() {
    }
    
    /**
     * Creates a new instance of <code>LightDeviceContext</code>.
     *
     * @param shutter Initial shutter state
     * @param lock Enable/disable internal lock state
     */
    public LightDeviceContext(boolean shutter, boolean lock) {
        // The other states and all toggles stay false.
        shutterState = shutter;
        lockState = lock;
    }
    
    /**
     * Every key is ignored, since this context has no properties.
     */
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        //Do nothing for now.  There are no context properties in this feature context.
    }
    
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        // not implemented
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * A new empty instance is returned on each call, so changes to it are not kept.
     */
    public Properties getContextProperties() {
        //return an empty properties set
        return(new Properties());
    }
    
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        // not implemented
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        // not implemented
        throw new UnsupportedOperationException("Not supported yet.");
   }
    
    /**
     * A new empty list is returned on each call.
     */
    public List<DriverAlert> getAlerts() {
        //return an empty list of alerts.  Alerts are not yet supported.
        return(new Vector<DriverAlert>());
    }

    public boolean isLockState() {
        return lockState;
    }

    public void setLockState(boolean lockState) {
        this.lockState = lockState;
    }

    public boolean isLockToggle() {
        return lockToggle;
    }

    public void setLockToggle(boolean lockToggle) {
        this.lockToggle = lockToggle;
    }

    public boolean isShutterState() {
        return shutterState;
    }

    public void setShutterState(boolean shutterState) {
        this.shutterState = shutterState;
    }

    public boolean isShutterToggle() {
        return shutterToggle;
    }

    public void setShutterToggle(boolean shutterToggle) {
        this.shutterToggle = shutterToggle;
    }
    /*
     * fetch the current state
     */
    public String getHaloStats() {
        return haloStatus;
    }
    /*
     * sets the current state of the lamp
     */
    public void setHaloStats(String setting) {
        haloStatus = setting;
    }

    public String getDeutStatus() {
        return deutStatus;
    }

    public void setDeutStatus(String deutStatus) {
        this.deutStatus = deutStatus;
    }

    public boolean isHipwrState() {
        return hipwrState;
    }

    public void setHipwrState(boolean hipwrState) {
        this.hipwrState = hipwrState;
    }

    public boolean isHipwrToggle() {
        return hipwrToggle;
    }

    public void setHipwrToggle(boolean hipwrToggle) {
        this.hipwrToggle = hipwrToggle;
    }

    public boolean isHaloState() {
        return haloState;
    }

    public void setHaloState(boolean haloState) {
        this.haloState = haloState;
    }

    public boolean isHaloToggle() {
        return haloToggle;
    }

    public void setHaloToggle(boolean haloToggle) {
        this.haloToggle = haloToggle;
    }

    public boolean isDeutState() {
        return deutState;
    }

    public void setDeutState(boolean deutState) {
        this.deutState = deutState;
    }

    public boolean isDeutToggle() {
        return deutToggle;
    }

    public void setDeutToggle(boolean deutToggle) {
        this.deutToggle = deutToggle;
    }

    public boolean isAttnState() {
        return attnState;
    }

    public void setAttnState(boolean attnState) {
        this.attnState = attnState;
    }

    public boolean isAttnToggle() {
        return attnToggle;
    }

    public void setAttnToggle(boolean attnToggle) {
        this.attnToggle = attnToggle;
    }
    /**
     * Clear all toggles
     */
    public void clearToggles() {
        setHaloToggle(false);
        setDeutToggle(false);
        setHipwrToggle(false);
        setShutterToggle(false);
        setLockToggle(false);
        setAttnToggle(false);
    }

    public Properties getHaloProps() {
        return haloProps;
    }

    public void setHaloProps(Properties haloProps) {
        this.haloProps = haloProps;
    }

    public Properties getDeutProps() {
        return deutProps;
    }

    public void setDeutProps(Properties deutProps) {
        this.deutProps = deutProps;
    }
    // halogen lamp status
    private String haloStatus;
    // deuterium lamp status
    private String deutStatus;
    // halogen lamp enabled state
    private boolean haloState;
    // halogen lamp toggle state
    private boolean haloToggle;
    // deuterium lamp enabled state
    private boolean deutState;
    // deuterium lamp toggle state
    private boolean deutToggle;
    // high power mode enabled flag
    private boolean hipwrState;
    // high power mode toggle flag
    private boolean hipwrToggle;
    // internal shutter enabled state
    private boolean shutterState;
    // internal shutter toggle state
    private boolean shutterToggle;
    // lock state
    private boolean lockState;
    // toggled lock state
    private boolean lockToggle;
    // attenuation state
    private boolean attnState;
    // attenuation toggle
    private boolean attnToggle;
    /**
     * Both start as empty sets rather than null, but the setters accept any value, including null.
     */
    private Properties haloProps = new Properties();
    private Properties deutProps = new Properties();
}
