package com.ralvadex.omnidriver.compatibility.implementations;

/**
 * Class used for type of Coupling: a destination feature family,
 * a message for it, and an enable flag or a value.
 *
 */
public class FeatureCoupling
{
    /**
     * Constructor for FeatureCoupling object
     */
    public FeatureCoupling()
    {
    }

    /**
     * Constructor for FeatureCoupling object
     * @param family - coupling type: integration-time, triggermode, etc.
     */
    public FeatureCoupling(String family, String message, Boolean enable )
    {
        // Only enable is set here; value keeps its default of 0.
        this.family = family;
        this.message = message;
        this.enable = enable;
    }

    /**
     * Constructor for FeatureCoupling object
     * @param family - coupling type: integration-time, triggermode, etc.
     */
    public FeatureCoupling(String family, String message, int value )
    {
        // Only value is set here; enable stays null, so unboxing getEnable() to boolean throws
        // NullPointerException.
        this.family = family;
        this.message = message;
        this.value = value;
    }

    /**
     * return coupling destination feature family
     * @return feature family
     */
    public String getFamily()
    {
        return this.family;
    }

    /**
     * return coupling destination feature variant message to be sent to the destination feature family
     * @return message
     */
    public String getMessage()
    {
        return this.message;
    }

    /**
     * getter for enable flag
     * @return enable destination object state
     */
    public Boolean getEnable()
    {
        // Null when the object was built with the int or no-argument constructor.
        return this.enable;
    }

    /**
     * getter for value stored in the object
     * @return value
     */
    public int getValue()
    {
        return this.value;
    }

    /**
     * setter for value stored in  the object
     * @param value
     */
    public void setValue( int value )
    {
        this.value = value;
    }

    /**
     * family and message start empty rather than null, but the other constructors overwrite them
     * with whatever is passed, null included.
     */
    private String family = "";
    private String message = "";
    private Boolean enable;
    private int value;
}
