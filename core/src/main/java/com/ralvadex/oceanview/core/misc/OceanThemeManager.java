/*
 * Loads a JSON theme configuration once, through a lazily created singleton, and turns it into
 * lookup tables of AWT colors and font names. Colors are defined by name as RGB triples, and the
 * theme and config sections map their own keys to those names. The getters that take a fallback
 * argument return the themed value only when the ocean theme flag is set and the key resolves;
 * otherwise they return the caller's default.
 */
package com.ralvadex.oceanview.core.misc;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;
import java.util.TreeMap;

public class OceanThemeManager {
    
    /**
     * Stays false until setUsingOceanTheme(true) is called, and while false every getter that
     * takes a fallback argument returns that default.
     */
    boolean usingOceanTheme = false;
    private static OceanThemeManager instance;
    
    private Map<String, Color> oceanColors = new TreeMap<>();
    private Map<String, Color> nimbusColors = new TreeMap<>();
    private Map<String, Color> oceanConfigColors = new TreeMap<>();
    private Map<String, String> oceanConfigFonts = null;
    
    /**
     * Synchronized so that concurrent first calls create, and parse the configuration for, only
     * one instance.
     */
    public static synchronized OceanThemeManager getInstance() {
        if(instance == null) {
            instance = new OceanThemeManager();
        }
        return instance;
    }
    
    private OceanThemeManager() {
        //Read json config theme
        ThemeConfig themeConfig = null;
        // A file at this fixed path takes precedence over the bundled resource read in the else
        // branch.
        File file = new File("C:/ProgramData/Ocean Insight/OceanView/OceanInsightTheme.json");
        if(file.exists()) {
            try(Reader reader = new FileReader(file)) {
                themeConfig = new Gson().fromJson(reader, ThemeConfig.class);
            }catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            InputStream is = OceanThemeManager.class.getResourceAsStream("/com/ralvadex/oceanview/core/resources/config/OceanInsightTheme.json");
            try(Reader reader = new InputStreamReader(is)) {
                themeConfig = new Gson().fromJson(reader, ThemeConfig.class);
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        // Each value is read as red, green and blue, so [0, 90, 160] becomes Color(0, 90, 160).
        // This must run before the next two lines, which look names up in oceanColors.
        themeConfig.getOceanColors().forEach((k,v)-> oceanColors.put(k, new Color(v.get(0).intValue(), v.get(1).intValue(), v.get(2).intValue())));
        // The values here are color names rather than triples, and a name absent from oceanColors
        // stores null, which the getters treat as missing.
        themeConfig.getThemeColors().forEach((k,v)-> nimbusColors.put(k, oceanColors.get(v)));
        themeConfig.getOceanConfig().forEach((k,v)-> oceanConfigColors.put(k, oceanColors.get(v)));
        oceanConfigFonts = themeConfig.getThemeFonts();
    }

    public boolean isUsingOceanTheme() {
        return usingOceanTheme;
    }

    public void setUsingOceanTheme(boolean usingOceanTheme) {
        this.usingOceanTheme = usingOceanTheme;
    }

    public Map<String, Color> getNimbusColors() {
        return nimbusColors;
    }

    public Map<String, Color> getOceanConfigColors() {
        return oceanConfigColors;
    }

    public Map<String, String> getOceanConfigFonts() {
        return oceanConfigFonts;
    }
    
    public String getPrimaryFont() {
        return oceanConfigFonts.get("primaryFont");
    }

    public Map<String, Color> getOceanColors() {
        return oceanColors;
    }
    
    public Color getOceanColor(String key, Color color) {
        if(usingOceanTheme) {
            // A key that is absent or maps to null falls back to the caller's color.
            if(oceanColors.get(key) != null) {
                return oceanColors.get(key);
            }
        }
        return color;
    }
    
    public Color getOceanConfigColor(String key, Color color) {
        if(usingOceanTheme) {
            if(oceanConfigColors.get(key) != null) {
                return oceanConfigColors.get(key);
            }
        }
        return color;
    }
    
    public Font getOceanConfigFont(String key, Font font) {
        if(usingOceanTheme) {
            if(oceanConfigFonts.get(key) != null) {
                // Whatever key is asked for, the size always comes from the defaultFontSize entry
                // parsed as an integer, and the style is plain.
                return new Font(oceanConfigFonts.get(key), Font.PLAIN, Integer.parseInt(oceanConfigFonts.get("defaultFontSize")));
            }
        }
        return font;
    }
    
    public Font getOceanConfigGraphAxisFont(String key, Font font) {
        if(usingOceanTheme) {
            if(oceanConfigFonts.get(key) != null) {
                // Both branches below overwrite this initial value.
                Font axisFont = new Font("Roboto", Font.BOLD, 14);
                String style = oceanConfigFonts.get("graphAxisFontStyle");
                // Any style other than Bold, ignoring case, gives a plain font, and both branches
                // take their size from graphAxisFontSize.
                if (style.equalsIgnoreCase("Bold")) {
                    axisFont = new Font(oceanConfigFonts.get(key), Font.BOLD, Integer.parseInt(oceanConfigFonts.get("graphAxisFontSize")));
                } else {
                    axisFont = new Font(oceanConfigFonts.get(key), Font.PLAIN, Integer.parseInt(oceanConfigFonts.get("graphAxisFontSize")));
                }
                return axisFont;
            }
        }
        return font;
    }
    
}
