package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

public class RamanReferenceChangeEvent extends ChangeEvent{
    
        public RamanReferenceChangeEvent(Object source, RamanReferenceContext context){
            super(source);
            this.context=context;

        }

        public RamanReferenceContext getContext(){
          // Every read posts "OOI_controlsUpdate" on the bridge event bus, so each call triggers a
          // controls update.
          Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
          return context;
        }
    
    private RamanReferenceContext context = null;
    
}
