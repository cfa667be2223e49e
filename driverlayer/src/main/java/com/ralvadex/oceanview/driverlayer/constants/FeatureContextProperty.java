package com.ralvadex.oceanview.driverlayer.constants;

import java.util.Objects;

/**
 * Immutable key property of an item in the feature context, and the object type that the value for the property must be. 
 *
 */
public class FeatureContextProperty {

    /**
     * Fields are assigned only in the constructor and have no setters, which keeps instances
     * unchanged after creation.
     */
    private String key;
    private String description;
    private Class valueType;

    public FeatureContextProperty(String keyName, String desc, Class type) {
        key = keyName;
        description = desc;
        valueType = type;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public Class getValueType() {
        return valueType;
    }

    @Override
    public boolean equals(Object obj) {
        boolean retval = false;
        // Equality compares the same fields that hashCode mixes, so the two must be changed together.
        if (obj instanceof FeatureContextProperty) {
            FeatureContextProperty that = (FeatureContextProperty)obj;
            if (Objects.equals(this.key, that.key)
                    && Objects.equals(this.description, that.description)
                    && Objects.equals(this.valueType, that.valueType)) {
                retval = true;
            }
        }
        return retval;
    }

    @Override
    public int hashCode() {
        // Mixes key, description and value type; a null field adds 0 instead of throwing.
        int hash = 7;
        hash = 37 * hash + (this.key != null ? this.key.hashCode() : 0);
        hash = 37 * hash + (this.description != null ? this.description.hashCode() : 0);
        hash = 37 * hash + (this.valueType != null ? this.valueType.hashCode() : 0);
        return hash;
    }
}
