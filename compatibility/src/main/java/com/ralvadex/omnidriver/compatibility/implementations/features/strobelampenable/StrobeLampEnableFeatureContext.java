/*
 * Carries the strobe lamp enable flag and maps it to string properties keyed
 * "strobeLampEnable:<index>". setContextProperty checks the key's name and numeric index, updates
 * the flag and fires a context change only when the value flips. getContextProperties always
 * reports index 0, and the lookup methods describe the key as a Boolean with no property model.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.strobelampenable;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class StrobeLampEnableFeatureContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {

    public StrobeLampEnableFeatureContext(boolean enabled){
        lampEnabled = enabled;
    }

    public boolean isEnabled(){
        return lampEnabled;
    }

    public void setContextProperty(String key, String value) throws FeatureContextPropertyException{
        String[] strs = key.split(":");
        // "strobeLampEnable" with no colon splits into one part and fails here.
        if (strs.length < 2){
            throw new FeatureContextPropertyException("Badly formed key: " + key); // NOI18N
        }
        if (false == "strobeLampEnable".equals(strs[0])){ // NOI18N
            throw new FeatureContextPropertyException("Unknown key: " + key); // NOI18N
        }
        boolean changed = false;
        boolean en = false;
        try{
            // Any value other than "true" in some letter case, null included, parses as false.
            en = Boolean.parseBoolean(value);
            // validates that the key index is numeric
            Integer.parseInt(strs[1]);
        }catch (NumberFormatException nfe){
            // A non-numeric index such as "strobeLampEnable:x" also lands here, so the message
            // names the value even though the key caused the failure.
            throw new FeatureContextPropertyException("Cannot parse value: " + value); // NOI18N
        }
        // If the flag already equals the parsed value, no event fires.
        if (en != lampEnabled){
            lampEnabled = en;
            changed = true;
        }
        if (true == changed){
            fireFeatureContextChanged();
        }
    }

    public Properties getContextProperties(){
        Properties retval = new Properties();
        // Only index 0 is reported, whatever index was used when setting.
        retval.setProperty("strobeLampEnable:0", Boolean.toString(isEnabled())); // NOI18N  
        return retval;
    }

    public String getDescriptionForKey(String key) throws FeatureContextPropertyException{
        String[] strs = key.split(":");
        if (strs.length < 2){
            throw new FeatureContextPropertyException("Badly formed key: " + key); // NOI18N
        }
        if ("strobeLampEnable".equals(strs[0])){ // NOI18N
            // The description is the first bundle text, then the key's index, then the second
            // bundle text; for "strobeLampEnable:2" the inserted index is "2".
            return NbBundle.getMessage(StrobeLampEnableFeatureContext.class, "StrobeLampEnableFeatureContext.Key.1") + strs[1] + NbBundle.getMessage(StrobeLampEnableFeatureContext.class, "StrobeLampEnableFeatureContext.Key.2");
        }
        throw new FeatureContextPropertyException("Unknown key: " + key); // NOI18N
    }

    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException{
        // Prefix match, so the bare name without an index also resolves to Boolean here.
        if (key.startsWith("strobeLampEnable")){  // NOI18N
            return Boolean.class;
        }
        throw new FeatureContextPropertyException("Unknown key: " + key); // NOI18N
    }

    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException{
        // Both branches throw; a matching key only gets a different message.
        if (key.startsWith("strobeLampEnable")){  // NOI18N
            throw new FeatureContextPropertyException("Boolean type does not provide a model.");
        }
        throw new FeatureContextPropertyException("Unknown key: " + key); // NOI18N
    }

    public List<DriverAlert> getAlerts(){
        // A fresh empty list on each call.
        return new Vector<DriverAlert>();
    }

    private boolean lampEnabled;
}
