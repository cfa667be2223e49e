package com.ralvadex.oceanview.core.persistence;

/**
 * One persisted feature entry of an acquisition or output control: the feature's persistence key
 * and whether its control is shown.
 */
public class FeatureVisibility {

    private final String id;
    private final boolean visible;

    public FeatureVisibility(String id, boolean visible) {
        this.id = id;
        this.visible = visible;
    }

    public String getId() {
        return id;
    }

    public boolean isVisible() {
        return visible;
    }
}
