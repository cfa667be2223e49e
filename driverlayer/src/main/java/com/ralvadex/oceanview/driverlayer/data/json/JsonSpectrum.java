/*
 * Holds one spectrum record as plain mutable fields, each with a getter and setter, plus a list of
 * JsonCorrelation entries. The only logic is the constructor, which starts the correlation list
 * empty; every other field keeps its Java default until a setter runs. Many fields mirror those on
 * JsonCorrelation, but the serial number is named SerialNum here. Field names start with capitals
 * while the accessors follow bean naming, so a field-based JSON mapper and a property-based one
 * would use different key names.
 */
package com.ralvadex.oceanview.driverlayer.data.json;

import java.util.ArrayList;
import java.util.List;

public class JsonSpectrum {
    /**
     * The String fields and the three List<Double> fields start null, and the primitives start at
     * 0 or false; unlike Correlations, the constructor creates none of them.
     */
    private String Name;
    private boolean IsChecked;
    private boolean Protected;
    private boolean Local;
    private double IntTime;
    private String SerialNum;
    private String FirmwareVersion;
    private String AcquireDateTime;
    private String Path;
    private String Comment;
    private int FirstWavenumber;
    private int ResolutionFactor;
    /**
     * Intensities and IntensitiesCount are stored independently; no setter keeps the count equal
     * to the list size.
     */
    private List<Double> Intensities;
    private boolean Calibrated;
    private String BatchId;
    private String LotId;
    private String CasId;
    /**
     * RefIntensities and CalParameters are plain lists, and nothing here ties their length to
     * Intensities.
     */
    private List<Double> RefIntensities;
    private double MatchScore;
    private boolean AutoInt;
    private boolean Referencing;
    private List<Double> CalParameters;
    private List<JsonCorrelation> Correlations;
    private boolean Baselined;
    private double GaussSigma;
    private double GaussThreshold;
    private int LaserPwr;
    private int Wavelength;
    private double LdTemp;
    private double PcbTemp;
    private int Averages;
    private int IntensitiesCount;
    private int Bins;
    private String LastCalDateTime;
    private String SourceLibrary;
    private int Id;

    /**
     * Starting Correlations as an empty ArrayList lets getCorr return a list that callers can add
     * to without a null check; this holds only until setCorr is passed null.
     */
    public JsonSpectrum() {
        Correlations = new ArrayList<>();
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    /**
     * Bean-style naming reads this accessor as the property isChecked.
     */
    public boolean isIsChecked() {
        return IsChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.IsChecked = isChecked;
    }

    public boolean isProtected() {
        return Protected;
    }

    /**
     * The parameter has the same name as the field, so this.Protected is what writes the field;
     * without it the value would be assigned back to the parameter and the field would stay
     * unchanged.
     */
    public void setProtected(boolean Protected) {
        this.Protected = Protected;
    }

    public boolean isLocal() {
        return Local;
    }

    /**
     * Same shadowing as in setProtected: this.Local is needed to write the field.
     */
    public void setLocal(boolean Local) {
        this.Local = Local;
    }

    public double getIntTime() {
        return IntTime;
    }

    public void setIntTime(double intTime) {
        this.IntTime = intTime;
    }

    public String getSerialNum() {
        return SerialNum;
    }

    public void setSerialNum(String serialNum) {
        this.SerialNum = serialNum;
    }

    public String getFirmwareVersion() {
        return FirmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.FirmwareVersion = firmwareVersion;
    }

    /**
     * Date and time values, here and in LastCalDateTime, are kept as text with no parsing or
     * format check.
     */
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

    public int getResolutionFactor() {
        return ResolutionFactor;
    }

    public void setResolutionFactor(int resolutionFactor) {
        this.ResolutionFactor = resolutionFactor;
    }

    /**
     * Returns the stored list, not a copy, so edits made through it change this record; the list
     * setters likewise keep the caller's reference.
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

    public String getBatchId() {
        return BatchId;
    }

    public void setBatchId(String batchId) {
        this.BatchId = batchId;
    }

    public String getLotId() {
        return LotId;
    }

    public void setLotId(String lotId) {
        this.LotId = lotId;
    }

    public String getCasId() {
        return CasId;
    }

    public void setCasId(String casId) {
        this.CasId = casId;
    }

    public List<Double> getRefIntensities() {
        return RefIntensities;
    }

    public void setRefIntensities(List<Double> refIntensities) {
        this.RefIntensities = refIntensities;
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

    public List<Double> getCalParameters() {
        return CalParameters;
    }

    public void setCalParameters(List<Double> calParameters) {
        this.CalParameters = calParameters;
    }

    public boolean isBaselined() {
        return Baselined;
    }

    public void setBaselined(boolean baselined) {
        this.Baselined = baselined;
    }

    public double getGaussSigma() {
        return GaussSigma;
    }

    public void setGaussSigma(double gaussSigma) {
        this.GaussSigma = gaussSigma;
    }

    public double getGaussThreshold() {
        return GaussThreshold;
    }

    public void setGaussThreshold(double gaussThreshold) {
        this.GaussThreshold = gaussThreshold;
    }

    public int getLaserPwr() {
        return LaserPwr;
    }

    public void setLaserPwr(int laserPwr) {
        this.LaserPwr = laserPwr;
    }

    public int getWavelength() {
        return Wavelength;
    }

    public void setWavelength(int wavelength) {
        this.Wavelength = wavelength;
    }

    public double getLdTemp() {
        return LdTemp;
    }

    public void setLdTemp(double ldTemp) {
        this.LdTemp = ldTemp;
    }

    public double getPcbTemp() {
        return PcbTemp;
    }

    public void setPcbTemp(double pcbTemp) {
        this.PcbTemp = pcbTemp;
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

    public int getBins() {
        return Bins;
    }

    public void setBins(int bins) {
        this.Bins = bins;
    }

    public String getLastCalDateTime() {
        return LastCalDateTime;
    }

    public void setLastCalDateTime(String lastCalDateTime) {
        this.LastCalDateTime = lastCalDateTime;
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

    /**
     * The accessors are named getCorr and setCorr rather than after the Correlations field, so
     * code that finds properties by accessor name sees this list as corr.
     */
    public List<JsonCorrelation> getCorr() {
        return Correlations;
    }

    /**
     * Replaces the list outright, and a null argument undoes the empty list created in the
     * constructor.
     */
    public void setCorr(List<JsonCorrelation> corr) {
        this.Correlations = corr;
    }
}
