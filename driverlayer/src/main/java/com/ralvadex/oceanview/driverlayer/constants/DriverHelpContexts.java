package com.ralvadex.oceanview.driverlayer.constants;

import org.openide.util.HelpCtx;

/**
 * Holder for shared help contexts; the private constructor blocks instantiation.
 */
public class DriverHelpContexts {
    public static final HelpCtx ACQUISITION_CONFIGURE_PANEL = new HelpCtx("acquisition_configure_panel");
    /** Creates a new instance of DriverHelpContexts */
    private DriverHelpContexts() {
    }
    
}
