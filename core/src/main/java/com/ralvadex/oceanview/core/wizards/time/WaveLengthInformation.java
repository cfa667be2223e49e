package com.ralvadex.oceanview.core.wizards.time;

/**
 * The wavelength choice made on a RangeSelectPanel. The selection is 0 for a single wavelength
 * (start only), 1 for an average from start to end and 2 for an integration from start to end
 * with the integration method name. Values of the modes not chosen stay null.
 */
public class WaveLengthInformation {

    private Integer selection = 0;
    private Double startNumerate;
    private Double endNumerate;
    private String integrate;

    public Integer getSelection() {
        return selection;
    }

    public void setSelection(Integer selection) {
        this.selection = selection;
    }

    public Double getStartNumerate() {
        return startNumerate;
    }

    public void setStartNumerate(Double startNumerate) {
        this.startNumerate = startNumerate;
    }

    public Double getEndNumerate() {
        return endNumerate;
    }

    public void setEndNumerate(Double endNumerate) {
        this.endNumerate = endNumerate;
    }

    /**
     * @return the integration method name, such as "Rectangle" or "Trapazoid"
     */
    public String getIntegrate() {
        return integrate;
    }

    public void setIntegrate(String integrate) {
        this.integrate = integrate;
    }
}
