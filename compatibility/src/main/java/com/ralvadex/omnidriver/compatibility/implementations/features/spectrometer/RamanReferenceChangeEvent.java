package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

public class RamanReferenceChangeEvent extends ChangeEvent{
    
        public RamanReferenceChangeEvent(Object source, RamanReferenceContext context){
            super(source);
            this.context=context;

        }

        public RamanReferenceContext getContext(){
          // The first read posts "OOI_controlsUpdate" on the bridge event bus, so each event triggers
          // one controls update however many times its context is read.
          if (!controlsUpdatePosted) {
            controlsUpdatePosted = true;
            Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
          }
          return context;
        }
    
    private boolean controlsUpdatePosted = false;
    private RamanReferenceContext context = null;
    
}
