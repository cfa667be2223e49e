/*
 * Holds the vendor ID and product IDs that the interface classes in this package assign to
 * productID, such as OCEAN_OPTICS_TORUS_PID in TorusUSB. Every value is a static final int and
 * each product ID here is distinct. So one ID maps to at most one constant, though the constants
 * are not listed in numeric order.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

/**
 * USBProductInfo:
 * Static define class to track USB VID and PIDs for Ocean Optics spectrometer products
 */
public class USBProductInfo
{
	/**
	 * The private constructor stops instances from being made, so the constants are reached only
	 * statically.
	 */
	private USBProductInfo()
	{
	}

	/**
	 * This is the single vendor ID for the package. The product IDs below are meaningful only when
	 * paired with it.
	 */
	public static final int OCEAN_OPTICS_USB_VID = 0x2457;

	/**
	 * These are product IDs. A subclass copies one into productID in its constructor, and it must
	 * be set there before the device is opened.
	 */
	public static final int OCEAN_OPTICS_USB2000_PID = 0x1002;
	public static final int OCEAN_OPTICS_ADC1000USB_PID = 0x1004;
	public static final int OCEAN_OPTICS_SAS_PRODUCT_PID = 0x1006;
	public static final int OCEAN_OPTICS_HR2000_PID = 0x100A;
	public static final int OCEAN_OPTICS_NIR512_PID = 0x100C;
	public static final int OCEAN_OPTICS_NIR256_PID = 0x1010;
	public static final int OCEAN_OPTICS_HR4000_PID = 0x1012;
	public static final int OCEAN_OPTICS_USB650_PID = 0x1014;
	public static final int OCEAN_OPTICS_HR2000PLUS_PID = 0x1016;
	public static final int OCEAN_OPTICS_QE65000_PID = 0x1018;
	public static final int OCEAN_OPTICS_USB2000PLUS_PID = 0x101E;
	public static final int OCEAN_OPTICS_USB4000_PID = 0x1022;
	public static final int OCEAN_OPTICS_USB325_PID = 0x1024;
	public static final int OCEAN_OPTICS_NIRQUEST_512_PID = 0x1026;
	public static final int OCEAN_OPTICS_NIRQUEST_256_PID = 0x1028;
	public static final int OCEAN_OPTICS_MAYA_2000_PRO_PID = 0x102A;
	public static final int OCEAN_OPTICS_MAYA_2000_PID = 0x102C;
	public static final int OCEAN_OPTICS_USB250_PID = 0x1030;
	public static final int OCEAN_OPTICS_USB500_PID = 0x1036;
	public static final int OCEAN_OPTICS_TORUS_PID = 0x1040;
	public static final int OCEAN_OPTICS_APEX_PID = 0x1044;
	public static final int OCEAN_OPTICS_MAYA_LSL_PID = 0x1046;
	public static final int OCEAN_OPTICS_FLAME_NIR = 0x104B;
	public static final int OCEAN_OPTICS_JAZ_PID = 0x2000;
	public static final int OCEAN_OPTICS_FLAMEU_PID = 0x104C;
	public static final int OCEAN_OPTICS_FLAMEX_PID = 0x2001;
	public static final int OCEAN_OPTICS_BLAZE_PID = 0x2003;
	public static final int OCEAN_OPTICS_STS_PID = 0x4000;
	public static final int OCEAN_OPTICS_QEPRO_PID = 0x4004;
	public static final int OCEAN_OPTICS_VENTANA_PID = 0x5000;
	public static final int OCEAN_OPTICS_1064M_PID = 0x5001;
	public static final int OCEAN_OPTICS_1064VNIR_PID = 0x5002;
	public static final int OCEAN_OPTICS_MAYA_MINI_PID = 0x1048;
	public static final int OCEAN_OPTICS_BRIDGE_PID = 0x4100;

	/**
	 * These last two entries follow the same int form as the others and can be used the same way.
	 */
	public static final int OCEAN_OPTICS_PANCAKE_PID = 0x4200;
	public static final int OCEAN_LIGHT_DH4_PID = 0x7000;
}
