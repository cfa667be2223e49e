package com.ralvadex.omnidriver.api;

import java.util.Properties;

/**
 * A categorized set of properties of a module.
 */
public class ModuleProperties
{
    //==========================================================================
    // Variables

    /** The category that this particular set of properties is placed in. */
    protected String category;

    /** Properties */
    protected Properties properties;


    //==========================================================================
    // Constructors

    /**
     * Create a set of module properties.
     * 
     * @param    propsCategory The category of this set of properties.
     * @param    props         The properties.
     */
    public ModuleProperties(String propsCategory, Properties props)
    {
        // Both values are kept by reference and not copied, and null is accepted for either.
        category = propsCategory;
        properties = props;
    }

    //==========================================================================
    // Methods

    /**
     * Get the category.
     * @return The category of this set of properties.
     */
    public String getCategory()
    {
        return (category);
    }


    /**
     * Get the properties.
     * @return The properties.
     */
    public Properties getProperties()
    {
        // Returns the object held here, so changes made through it change this module's
        // properties.
        return (properties);
    }
}
