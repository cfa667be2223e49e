package com.ralvadex.omnidriver.api.constants;

/**
 * An immutable class responsible for the encoding of spectrometer detector
 * readout parameter tags and associating these tags with human-readable
 * descriptions. Concrete modes are defined by subclasses. For automated
 * procedures such as auto-integration, a flag is also set for each mode to
 * determine whether the mode may be used.
 */
public abstract class SpectrumMode {

    private String description;
    private int id;
    private boolean auto;

    protected SpectrumMode(String desc, int identifier, boolean autoIntegration) {
        this.description = desc;
        this.id = identifier;
        this.auto = autoIntegration;
    }

    protected int getID() {
        return id;
    }

    public boolean canUseForAutoIntegration() {
        return auto;
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SpectrumMode) {
            SpectrumMode that = (SpectrumMode) obj;
            // Both id and description must match. Two modes sharing an id but with different text
            // are unequal.
            return this.id == that.id && this.description.equals(that.description);
        } else {
            // For a non-SpectrumMode this falls back to identity, so null gives false.
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // Combines the same two fields that equals compares.
        hash = 97 * hash + (this.description != null ? this.description.hashCode() : 0);
        hash = 97 * hash + this.id;
        return hash;
    }

}
