/*
 * Process-wide singleton that holds a Guava EventBus for feature-support events and a settable
 * range capacity. It also holds string constants: interface change event names, which are public,
 * and model names, which are reached through static getters.
 */
package com.ralvadex.omnidriver.compatibility.implementations;

import com.google.common.eventbus.EventBus;

/**
 * Singleton class containing global information about
 * support of OOI features by Java layer
 */
public class FeatureSupport {
	
	private FeatureSupport() {}

	public static FeatureSupport getInstance() {
		return FeatureSupportHolder.INSTANCE;
	}

	/**
	 * The holder class is initialized only when getInstance first reads INSTANCE, so the singleton
	 * is created lazily and exactly once under JVM class-initialization rules.
	 */
	private static class FeatureSupportHolder {
        
        private static final FeatureSupport INSTANCE = new FeatureSupport();
    }
	
	public EventBus getEventBus() {
		return eventBus;
	}

	/**
	 * Callers reach the bus through getEventBus; subscribers registered on a replaced bus receive
	 * nothing posted to the new one.
	 */
	public void setEventBus(EventBus eventBus) {
		this.eventBus = eventBus;
	}

	private EventBus eventBus = new EventBus("FeatureSupport");
	
	// model name constants
	public static String getFLAME_S_2KP(){ return FLAME_S_2KP; }
	public static String getFLAME_T_4K(){ return FLAME_T_4K; }
	public static String getFLAME_U_2KP(){ return FLAME_U_2KP; }
	public static String getUSB2KP_BASE(){ return USB2KP_BASE; }
	public static String getUSB4K_BASE(){ return USB4K_BASE; }
	public static String getFLAME_F_2KP(){ return FLAME_F_2KP; }
	public static String getFLAME_NIR_2KP(){ return FLAME_NIR_2KP; }

	public int getRangeCapacity() {
		return rangeCapacity;
	}

	public void setRangeCapacity(int rangeCapacity) {
		this.rangeCapacity = rangeCapacity;
	}
	
    // Interface Change Event Names
	public static final String IDRAMAN_lightInterlock  = "IDRAMAN_lightInterlock";
	public static final String IDRAMAN_lightEnergize   = "IDRAMAN_lightEnergize";
	public static final String IDRAMAN_apertureWarn    = "IDRAMAN_apertureWarn";
	public static final String IDRAMAN_refreshSutter   = "IDRAMAN_refreshSutter";
 	public static final String SCANS_setting           = "SCANS_setting";
	
	/**
	 * Private, so these are read only through the static getters above.
	 */
	private static final String FLAME_F_2KP = "Flame-F";
	private static final String FLAME_NIR_2KP = "Flame-NIR128";
	private static final String FLAME_S_2KP = "Flame-S";
	private static final String FLAME_T_4K = "Flame-T";
	private static final String FLAME_U_2KP = "Flame-U";
	private static final String USB2KP_BASE = "USB2000+";
	private static final String USB4K_BASE = "USB4000";
	
	/**
	 * Stays 0 until setRangeCapacity is called, and no range is checked.
	 */
	private int rangeCapacity;

}
