/*
 * Defines the contract for a spectral data item that has an integer ID, an editable name, a
 * Formula mode and a Nodes value, and that accepts property change listeners so observers can
 * follow edits to those values.
 */
package com.ralvadex.oceanview.dataprocessor.spectrum;

import java.beans.PropertyChangeListener;

public interface SpectroData
{
    public static final String PROP_NAME = "";
    /**
     * Property name for the formula value.
     */
    public static final String PROP_FORMULA = "formula";

    enum Nodes {
        NONE, DEVICE, ACQUIRE, ALGORITHM, VIEW
    }

    enum Formula {
        HOVER,
        NONE,
        REF,
        DARK,
        SCOPE,
        MINUS,
        ABSORB,        /* Absorbance               */
        RAMAN,
        RELIRRAD,      /* Relative Irradiance      */
        ABSIRRAD,      /* Absolute Irradiance      */
        REFLECT,       /* Reflectance              */
        TRANSMIT,      /* Transmission             */
        SPLICE,
        COLOR,
        PHOTO,
        QVFLUORE
    }

    
    public int getID();
    public String getName();
    public void setName( String name );
    public Formula getFormula();
    public void setFormula( Formula formula );
    public Nodes getNodes();
    public void setNodes( Nodes node );
    
    /**
     * Listeners added here can be taken off again through removePropertyChangeListener.
     */
    public void addPropertyChangeListener( PropertyChangeListener listener );
    public void removePropertyChangeListener( PropertyChangeListener listener );
}
