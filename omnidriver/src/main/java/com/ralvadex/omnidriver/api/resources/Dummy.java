/*
 * Declares an empty interface with no members in the resources package.
 */
package com.ralvadex.omnidriver.api.resources;

public interface Dummy {
}
