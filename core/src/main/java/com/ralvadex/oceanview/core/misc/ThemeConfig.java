/*
 * Holds four string-keyed maps of theme settings behind plain getters and setters with no checks.
 * Getters return the stored maps themselves, so caller edits are shared with every holder of this
 * object.
 */
package com.ralvadex.oceanview.core.misc;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ThemeConfig {
    
    /**
     * Each default is an empty TreeMap, iterating keys in sorted order; a setter swaps in the
     * caller's map, with its own ordering.
     */
    Map<String, List<Integer>> oceanColors = new TreeMap<>();
    Map<String, String> themeColors = new TreeMap<>();
    Map<String, String> themeFonts = new TreeMap<>();
    Map<String, String> oceanConfig = new TreeMap<>();

    public Map<String, List<Integer>> getOceanColors() {
        return oceanColors;
    }

    public void setOceanColors(Map<String, List<Integer>> oceanColors) {
        this.oceanColors = oceanColors;
    }

    public Map<String, String> getThemeColors() {
        return themeColors;
    }

    public void setThemeColors(Map<String, String> themeColors) {
        this.themeColors = themeColors;
    }

    public Map<String, String> getThemeFonts() {
        return themeFonts;
    }

    public void setThemeFonts(Map<String, String> themeFonts) {
        this.themeFonts = themeFonts;
    }

    public Map<String, String> getOceanConfig() {
        return oceanConfig;
    }

    public void setOceanConfig(Map<String, String> oceanConfig) {
        this.oceanConfig = oceanConfig;
    }
}
