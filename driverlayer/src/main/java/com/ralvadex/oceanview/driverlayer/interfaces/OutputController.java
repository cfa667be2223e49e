package com.ralvadex.oceanview.driverlayer.interfaces;

/**
 * The Base Class (Marker) for all Classes, which should controled a Device. OutputController's are
 * singleton.
 *
 */
public interface OutputController {


}
