package com.ralvadex.omnidriver.api.buses;

/**
 * Marker type with no methods; callers cast to the concrete bus class to read its settings.
 */
public interface BusAttributes
{
    /* No required methods at this time */
}
