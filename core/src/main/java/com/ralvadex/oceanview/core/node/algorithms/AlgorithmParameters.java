package com.ralvadex.oceanview.core.node.algorithms;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds parallel lists of parameter values and their visibility flags.
 */
public class AlgorithmParameters {
    
    /**
     * @return the value
     */
    public List<String> getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(List<String> value) {
        // Appends to the current list rather than replacing it, so two calls keep both sets.
        this.value.addAll(value);
    }

    /**
     * @return the visible
     */
    public List<Boolean> getVisible() {
        return visible;
    }

    /**
     * @param visible the visible to set
     */
    public void setVisible(List<Boolean> visible) {
        this.visible.addAll(visible);
    }
    
    public Integer getSize() {
        return new Integer(value.size());
    }

    private List<String> value = new ArrayList<>();
    private List<Boolean> visible = new ArrayList<>();
}
