/*
 * Holds a spectrum data record's ID, name, formula and node setting, and notifies registered
 * listeners when the name or formula is changed through a setter. Each constructor sets one field
 * from its argument and fills the others with defaults, and it also creates the
 * PropertyChangeSupport that the listener methods and the setters use. Listeners therefore hear
 * about changes made through setName and setFormula, but not about changes made through setNodes.
 */
package com.ralvadex.oceanview.dataprocessor.spectrum;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Defaults shared by the constructors are ID 0, formula SCOPE, node NONE, and name "SpectroData"
 * unless one is given.
 */
public class SpectroDataImpl implements SpectroData
{
// instance variables
    private int id;
    private String name;
    private Formula formula;
    private Nodes nodes;

    public SpectroDataImpl( String name ) {
        id = 0;
        this.name = name;
        formula = Formula.SCOPE;
        nodes = Nodes.NONE;
        pss = new PropertyChangeSupport( this );
    }

    public SpectroDataImpl( Formula newFormula ) {
        id = 0;
        name = "SpectroData";
        formula = newFormula;
        nodes = Nodes.NONE;
        pss = new PropertyChangeSupport( this );
    }
    
    public SpectroDataImpl( Nodes newNode ) {
        id = 0;
        name = "SpectroData";
        formula = Formula.SCOPE;
        nodes = newNode;
        pss = new PropertyChangeSupport( this );        
    }
    
    // **************************************************
    // property change support methods

    public void addPropertyChangeListener( PropertyChangeListener listener ) {
        pss.addPropertyChangeListener( listener );
    }

    public void removePropertyChangeListener( PropertyChangeListener listener ) {
        pss.removePropertyChangeListener( listener );
    }

    // **************************************************
     public int getID() {
         // No constructor or setter assigns id, so this returns 0 for every instance.
         return( id );
    }

    public String getName() {
        return( name );
    }
    
    public void setName( String name ) {
        String oldName = this.name;
        this.name = name;
        // PropertyChangeSupport sends no event when the old and new values are equal and non-null,
        // so renaming to the same name notifies nobody.
        pss.firePropertyChange( "name", oldName, name );
    }

    public Formula getFormula() {
        return( formula );
    }

    public void setFormula( Formula formula ) {
        Formula oldFormula = this.formula;
        this.formula = formula;
        pss.firePropertyChange( PROP_FORMULA, oldFormula, formula );
    }

    public Nodes getNodes() {
        return( nodes );
    }

    public void setNodes( Nodes node ) {
        // No event is fired here, so listeners are not told when the nodes change.
        this.nodes = node;
    }

    /**
     * Every constructor creates this, and any new constructor must too, or listener registration
     * throws NullPointerException.
     */
    private PropertyChangeSupport pss;
}
