package com.ralvadex.oceanview.core.node.acquisition;

/**
 * A wrapper for the TESS ID that uniquely identifies a specific acquisition. Used
 * for lookup of <code>AcquisitionNode</code> objects.
 *
 */
public class AcquisitionIdentifier {

    public AcquisitionIdentifier(int id) {
        identifier = id;
    }

    public int getIdentifier() {
        return identifier;
    }
    
    /**
     * Equality and hash rest only on identifier, so a new instance with the same id finds the same
     * entry in a map.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AcquisitionIdentifier) {
            AcquisitionIdentifier that = (AcquisitionIdentifier)obj;
            return (identifier == that.identifier);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // 97 * 5 + id, e.g. id 3 gives 488.
        int hash = 5;
        hash = 97 * hash + this.identifier;
        return hash;
    }



    private int identifier;
}
