/*
 * Lets an implementer turn scope mode on or off, given a bio string.
 */
package com.ralvadex.oceanview.core.node.view.interfaces;

public interface ScopeMode {

    public void applyScopeMode(boolean enabled, String bio);

}
