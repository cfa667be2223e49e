/*
 * Holds one fixed series name string and returns it through a static getter.
 */
package com.ralvadex.oceanview.core.node.source;

public class SourceType {
    private static final String idrSeries = "IDRaman";

    public static String getIDRSeries() {
        return idrSeries;
    }
}
