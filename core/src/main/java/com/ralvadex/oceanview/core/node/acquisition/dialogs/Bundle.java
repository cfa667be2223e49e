/*
 * Returns localized strings for this package. Each method looks up the key of the same name in the
 * bundle resolved for this class through NbBundle. NbBundle throws MissingResourceException when a
 * key is absent.
 */
package com.ralvadex.oceanview.core.node.acquisition.dialogs;

import org.openide.util.NbBundle;

class Bundle {
    
    private void Bundle() {}
    
    /**
     * @return localized value of AcquisitionGroupViewAction.CTL_AcquisitionGroupViewAction
     */
    static String CTL_AcquisitionGroupViewAction() {
        // Lookups happen on each call, so each call reads the bundle again rather than a cached
        // string.
        return NbBundle.getMessage(Bundle.class,"CTL_AcquisitionGroupViewAction");
    }
        
    /**
     * @return localized value of AcquisitionGroupViewTopComponent.CTL_AcquisitionGroupViewTopComponent
     */
    static String CTL_AcquisitionGroupViewTopComponent() {
        return NbBundle.getMessage(Bundle.class,"CTL_AcquisitionGroupViewTopComponent");
    }
    
    /**
     * @return localized value of AcquisitionGroupViewTopComponent.HINT_AcquisitionGroupViewTopComponent
     */
    static String HINT_AcquisitionGroupViewTopComponent() {
        return NbBundle.getMessage(Bundle.class,"HINT_AcquisitionGroupViewTopComponent");
    }

   
}
