package com.ralvadex.oceanview.core.node.output;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextListener;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.ooiutils.localization.Localization;

import java.util.Properties;

import org.openide.util.Exceptions;

/**
 * 
 * <p>
 * <b><code>OutputControlItem</code></b> represents a row in the &lt;JTable&gt; that houses
 * the properties for the available control. This provide convenience methods to interact with
 * particular control.
 * </p>
 * <p>
 * The current implementation is limited to the FeatureContextPropertiesHandler and whitelisted
 * types of Long, Integer, Short, Double, Float, Boolean, String  
 * </p>
 *
 */
public class OutputControlItem {

    /**
     * 
     * Constructor for the OutputControlItem that initializes the
     * private item members and represents an individual table row in 
     * the {@code DeviceOutputControlPanel}.
     * @param controlKey The key name of the property
     * @param propHandler the {@code FeatureContextPropertiesHandler} interface 
     * @param sourceKey The persisted source key
     */
    public OutputControlItem( String controlKey, FeatureContextPropertiesHandler propHandler, String sourceKey) {

        this.key = controlKey;
        this.handler = propHandler;
        this.source = sourceKey;
    }

    public String getDescription() {

        try {
            return handler.getDescriptionForKey(key);
        } catch(FeatureContextPropertyException ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
    }

    /**
     * Returns null for a missing or empty value, so getAsProperties leaves that key out.
     */
    public String getValue() {

        Properties properties = handler.getContextProperties();
        String value = properties.getProperty(key);
        if(null != value && value.length() > 0) {
            return value;
        }
        return null;
    }

    public Class getValueType() {

        try {
            return handler.getValueTypeForKey(key);
        } catch(FeatureContextPropertyException ex) {
            Exceptions.printStackTrace(ex);
        }
        return null;
    }

    public ContextPropertyModel getModel() {

        try {
            return handler.getPropertyModel(key);
        } catch(FeatureContextPropertyException ex) {
            return null;
        }
    }

    public String getSource() {
        return source;
    }

    public void setSource(String newSource) {
        source = newSource;
    }

    /**
     * Throws for null, for types other than Number, Boolean and String, and for a value that
     * cannot be coerced. Returns false when the formatted value fails the property model check.
     */
    public boolean setValue(Object value) throws FeatureContextPropertyException {

        if(null == value) {
            throw new FeatureContextPropertyException("Cannot set value to null.");
        }

        String formatted = null;

        Class type = handler.getValueTypeForKey(key);

        boolean typeCoerced = false;
        if( value instanceof Number )
        {
            // The value passes unchanged only when its class matches the control type, for example
            // an Integer for an Integer control. A Number aimed at a Float, Double or String
            // control of another class throws below.
            if ( value.getClass().isAssignableFrom(type))
            {
                formatted = value.toString();
            } else if(type.equals(Long.class) || type.equals(Integer.class) || type.equals(Short.class))
            {

                // Integral controls get the long value, so 2.7 becomes "2". Range is left to the
                // model check in isLegalValue.
                formatted = Long.toString(((Number)value).longValue());
                typeCoerced=true;
            } else if(type.equals(Boolean.class)) {
                try {
                    // Boolean controls: zero or negative numbers map to false, and positive
                    // numbers map to true. For example, -0.5 and 0 give "false" and 1 gives "true".
                    double asDouble = Localization.parseLocalizedDouble(value.toString());
                    if(asDouble <= 0) {
                        formatted = Boolean.FALSE.toString();
                    } else {
                        formatted = Boolean.TRUE.toString();
                    }
                    typeCoerced = true;
                } catch(NumberFormatException nfe) {
                    // do nothing
                    // throw an exception if the value can not be coerced
                }
            }
        } else if( value instanceof Boolean )
        {
            // A Boolean is never marked coerced, so it throws below unless the control type is
            // Boolean.
            formatted = value.toString();
        } else if( value instanceof String && isLegallyFormattedString((String)value) ) {

            // A string gets here only after passing the format check for the control type.
            formatted = (String)value;
            typeCoerced=true;
        } else {
            throw new FeatureContextPropertyException("Only Number or Boolean types allowed, got " + value.getClass());
        }

        if(value.getClass().isAssignableFrom(type) || typeCoerced) {
            if(isLegalValue(formatted)) {
                handler.setContextProperty(key, formatted);
                return true;
            }
        } else {
            throw new FeatureContextPropertyException("Value does not match output control and cannot be coerced.");
        }
        return false;
    }

    /**
     * getValueType returns null when the lookup fails, and then no branch matches, so the result
     * is false.
     */
    private boolean isLegallyFormattedString(String value) {

        Class cls = getValueType();
        if(Long.class == cls || Integer.class == cls || Short.class==cls) {

            // Integral controls need a whole number that fits in a long. "12" passes, "12.0" does
            // not.
            try {Long.parseLong(value); return true;} catch(NumberFormatException nfe) {}
            // return false if it is not an integer
            return false;
        } else if(Float.class == cls || Double.class == cls ) {

            try {Localization.parseLocalizedDouble(value);return true;} catch(NumberFormatException nfe) { }

            return false;
        } else if(Boolean.class == cls) {
            // any string can be safely mapped to true/false
            return true;
        } else if(String.class == cls) {
            // any string is acceptable, return true
            return true;
        }

        return false;
    }
    
    private boolean isLegalValue(String value) {

        // Boolean types can be any parseable format:
        if(Boolean.class == getValueType()) {
            return true;
        }

        try {
            // Other types are validated by the property model. A lookup failure counts as invalid.
            ContextPropertyModel model = handler.getPropertyModel(key);
            return model.isValid(value);
        } catch(FeatureContextPropertyException ex) {
            // squelch
        }
        return false;
    }

    public Properties getAsProperties() {

        Properties retval = new Properties();

        String value = getValue();
        if(null != value) {
            retval.setProperty(key, value);
        }

        return retval;
    }

    public void addContextListener(FeatureContextListener listener) {
        this.handler.addFeatureContextListener(listener);
    }
    
    public void removeContextListener(FeatureContextListener listener) {
        this.handler.removeFeatureContextListener(listener);
    }

    // represents the key value used to lookup the property
    private String key;
    // the handler provides acess to the ContextPropertyModel:
    private FeatureContextPropertiesHandler handler;
    // Persisted source key:
    private String source;
    
}
