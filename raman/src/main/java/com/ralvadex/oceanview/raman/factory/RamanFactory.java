package com.ralvadex.oceanview.raman.factory;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.raman.algorithm.MatchAlgorithm;

import org.openide.util.NbBundle;

/**
 * The algorithms offered by the Raman service, built the same way as the core MathFactory: each
 * get() builds a new node with the ID last given to setID.
 */
public enum RamanFactory {
    MATCH_LIB("MatcherLib"){
        public AlgorithmNode get() { return new MatchAlgorithm(ID, new NodeProvider(ID));}};

    /**
     * Localized from the ENU_ key; used by toString. Saved projects rebuild the node through the
     * service when this name ends in "Library".
     */
    private final String name;
    /**
     * Localized from the LBL_ key; the name shown in the schematic menu.
     */
    private final String menuName;

    private static int ID;

    RamanFactory(final String key) {
        this.name = NbBundle.getMessage(RamanFactory.class, "ENU_" + key);
        menuName = NbBundle.getMessage(RamanFactory.class, "LBL_" + key);
    }

    public abstract AlgorithmNode get();

    public String getMenuName() {
        return menuName;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Applies to every later get() until the next call.
     */
    public static void setID(int aID) {
        ID = aID;
    }
}
