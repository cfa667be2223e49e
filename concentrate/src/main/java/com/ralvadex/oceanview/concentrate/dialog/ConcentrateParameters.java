package com.ralvadex.oceanview.concentrate.dialog;

/**
 * Holds the Beer's law settings of a concentration model: an id, the compound name and units, the
 * wavelength, the molar extinction coefficient and the path length. The numbers are kept as the
 * text the wizard entered, because the board hands them on as node parameters.
 */
public class ConcentrateParameters {
    private int id;
    private String name;
    private String unit;
    private String waveLen;
    private String molarExtinction;
    private String pathLength;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getWaveLen() {
        return waveLen;
    }

    public void setWaveLen(String waveLen) {
        this.waveLen = waveLen;
    }

    public String getMolarExtinction() {
        return molarExtinction;
    }

    public void setMolarExtinction(String molarExtinction) {
        this.molarExtinction = molarExtinction;
    }

    public String getPathLength() {
        return pathLength;
    }

    public void setPathLength(String pathLength) {
        this.pathLength = pathLength;
    }
}
