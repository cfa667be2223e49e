/*
 * Holds one correlation entry as plain mutable fields, each with a getter and setter, and no logic
 * or checks. JsonSpectrum keeps a list of these, and most fields here repeat ones on JsonSpectrum,
 * though the serial number is held as Serial here and as SerialNum there. Field names start with
 * capitals while the accessors use bean-style names, so a field-based JSON mapper and a
 * property-based one would use different key names.
 */
package com.ralvadex.oceanview.driverlayer.data.json;

import java.util.List;

public class JsonCorrelation {
    /**
     * Until a setter runs, the String and List fields are null and the primitive fields are 0 or
     * false; nothing here supplies other defaults.
     */
    private String Name;
    private boolean IsChecked;
    private double IntTime;
    private String Serial;
    /**
     * Held as text; this class does no date parsing or format check.
     */
    private String AcquireDateTime;
    private String Path;
    private String Comment;
    private int FirstWavenumber;
    /**
     * Intensities and IntensitiesCount are separate fields: setting one never changes the other,
     * so a caller that replaces the list also sets the count if anything relies on it.
     */
    private List<Double> Intensities;
    private boolean Calibrated;
    private double MatchScore;
    private boolean AutoInt;
    private boolean Referencing;
    private boolean Baselined;
    private int Averages;
    private int IntensitiesCount;
    private String SourceLibrary;
    private int Id;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    /**
     * The name is built from the boolean field IsChecked with the is prefix added, so bean-style
     * code reads this property as isChecked.
     */
    public boolean isIsChecked() {
        return IsChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.IsChecked = isChecked;
    }

    public double getIntTime() {
        return IntTime;
    }

    public void setIntTime(double intTime) {
        this.IntTime = intTime;
    }

    public String getSerial() {
        return Serial;
    }

    public void setSerial(String serial) {
        this.Serial = serial;
    }

    public String getAcquireDateTime() {
        return AcquireDateTime;
    }

    public void setAcquireDateTime(String acquireDateTime) {
        this.AcquireDateTime = acquireDateTime;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        this.Path = path;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        this.Comment = comment;
    }

    public int getFirstWavenumber() {
        return FirstWavenumber;
    }

    public void setFirstWavenumber(int firstWavenumber) {
        this.FirstWavenumber = firstWavenumber;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object;
     * setIntensities likewise keeps the caller's list rather than a copy.
     */
    public List<Double> getIntensities() {
        return Intensities;
    }

    public void setIntensities(List<Double> intensities) {
        this.Intensities = intensities;
    }

    public boolean isCalibrated() {
        return Calibrated;
    }

    public void setCalibrated(boolean calibrated) {
        this.Calibrated = calibrated;
    }

    public double getMatchScore() {
        return MatchScore;
    }

    public void setMatchScore(double matchScore) {
        this.MatchScore = matchScore;
    }

    public boolean isAutoInt() {
        return AutoInt;
    }

    public void setAutoInt(boolean autoInt) {
        this.AutoInt = autoInt;
    }

    public boolean isReferencing() {
        return Referencing;
    }

    public void setReferencing(boolean referencing) {
        this.Referencing = referencing;
    }

    public boolean isBaselined() {
        return Baselined;
    }

    public void setBaselined(boolean baselined) {
        this.Baselined = baselined;
    }

    public int getAverages() {
        return Averages;
    }

    public void setAverages(int averages) {
        this.Averages = averages;
    }

    public int getIntensitiesCount() {
        return IntensitiesCount;
    }

    public void setIntensitiesCount(int intensitiesCount) {
        this.IntensitiesCount = intensitiesCount;
    }

    public String getSourceLibrary() {
        return SourceLibrary;
    }

    public void setSourceLibrary(String sourceLibrary) {
        this.SourceLibrary = sourceLibrary;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }
}
