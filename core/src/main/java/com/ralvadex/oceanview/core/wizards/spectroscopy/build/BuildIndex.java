/*
 * Keeps one shared, lazily created list of node IDs that the builds append to. remove() clears and
 * drops the list, so the next getBuildIndices call starts with a new empty list.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.build;

import java.util.ArrayList;
import java.util.List;

/**
 * A static holder of nodes.
 *
 */
public class BuildIndex {


    protected static List<Integer> buildIndices;

    private BuildIndex() {}

    public static List<Integer> getBuildIndices() {
        if(buildIndices == null)
            buildIndices = new ArrayList< Integer >();

        return buildIndices;
    }

    public static void remove() {
        if(buildIndices == null) {
            return;
        }

        buildIndices.clear();
        buildIndices = null;
    }

}
