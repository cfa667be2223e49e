/*
 * Collects the single-byte command codes of the legacy protocol, grouped by device family;
 * exchanges such as the integration time, ADC1000 and plug-in ones write them into buffer[0] as
 * the first byte of a transfer. The class holds only static constants, and several byte values are
 * shared by more than one name, so a code on its own does not identify a single command.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.constants;

public class OOIOpCodes {
	/**
	 * Values below 0x80 fit a Java byte as compile-time constants, so this group needs no cast;
	 * the (byte) casts further down on 0x60 to 0x6E change nothing.
	 */
	public static final byte OOILEGACY_OP_ITIME                           = 0x02;
	public static final byte OOILEGACY_OP_STROBE                          = 0x03;
	public static final byte OOILEGACY_OP_GETINFO                         = 0x05;
	public static final byte OOILEGACY_OP_PUTINFO                         = 0x06;
	public static final byte OOILEGACY_OP_REQUESTSPEC                     = 0x09;
	public static final byte OOILEGACY_OP_SETTRIGMODE                     = 0x0A;
	public static final byte OOILEGACY_OP_TECENABLE_NIR                   = 0x0B;
	public static final byte OOILEGACY_OP_HIGH_GAIN                       = 0x0C;
	public static final byte OOILEGACY_OP_FANENABLE_NIR                   = 0x0D;
	public static final byte OOILEGACY_OP_STATUS_LED                      = 0x12; //STATUS LED	

	// -------------------------------------------------------------------------
	// LS450 specific OpCodes
	// -------------------------------------------------------------------------
	public static final byte OOILEGACY_OP_LS450_GET_TEMP                  =0x20;
	public static final byte OOILEGACY_OP_LS450_SET_LED_MODE              =0x21;
	public static final byte OOILEGACY_OP_LS450_GETINFO                   =0x23;
	public static final byte OOILEGACY_OP_LS450_PUTINFO                   =0x24;
	public static final byte OOILEGACY_OP_LS450_SETDAVALUE                =0x25;
	public static final byte OOILEGACY_OP_LS450_LOAD_INFO                 =0x26;
	public static final byte OOILEGACY_OP_LS450_SAVE_INFO                 =0x27;
	
	public static final byte OOILEGACY_OP_PSOC_WRITE_NIR                  =0x3E;
	public static final byte OOILEGACY_OP_PSOC_READ_NIR                   =0x3F;
	
	public static final byte OOILEGACY_OP_D2SETR                          =0x40;
	public static final byte OOILEGACY_OP_WRITEDCP                        =0x41;
	public static final byte OOILEGACY_OP_D2READR                         =0x42;
	
	// -------------------------------------------------------------------------
	// Hardware control OpCodes
	// -------------------------------------------------------------------------
	
	public static final byte OOILEGACY_OP_I2C_READ                        = (byte) 0x60;
	public static final byte OOILEGACY_OP_I2C_WRITE                       = (byte) 0x61;
	public static final byte OOILEGACY_OP_SPI_READ                        = (byte) 0x62;
	public static final byte OOILEGACY_OP_PSOC_READ                       = (byte) 0x68;
	public static final byte OOILEGACY_OP_PSOC_WRITE                      = (byte) 0x69;
	public static final byte OOILEGACY_OP_FPGA_WRITE                      = (byte) 0x6A;
	public static final byte OOILEGACY_OP_FPGA_READ                       = (byte) 0x6B;
	public static final byte OOILEGACY_OP_READ_TEMP                       = (byte) 0x6C;
	public static final byte OOILEGACY_OP_IRRAD_CAL_READ                  = (byte) 0x6D;
	public static final byte OOILEGACY_OP_IRRAD_CAL_WRITE                 = (byte) 0x6E;

	public static final byte OOILEGACY_OP_FANENABLE_QE                    =0x70;
	public static final byte OOILEGACY_OP_TECENABLE_QE                    =0x71;
	public static final byte OOILEGACY_OP_READTEC_QE                      =0x72;
	public static final byte OOILEGACY_OP_TECSETTEMP_QE                   =0x73;

	/** Opcodes for Jaz channels and main board EEPROM slots. */
	public static final byte OOILEGACY_OP_JAZ_QUERY_NUMBER_OF_CHANNELS 	  = (byte) 0xC0;
	public static final byte OOILEGACY_OP_JAZ_SET_SELECTED_CHANNEL 		  = (byte) 0xC1;
	public static final byte OOILEGACY_OP_JAZ_READ_MAINBOARD_SLOT 			  = (byte) 0xC6;
	public static final byte OOILEGACY_OP_JAZ_WRITE_MAINBOARD_SLOT 			  = (byte) 0xC7;
	
	  // ADC1000 and plug-in opcodes
	public static final byte OOILEGACY_OP_SET_ADC1000_CHANNEL             = (byte) 0x0B;
	public static final byte OOILEGACY_OP_ADC1000_CONT_STROBE_PERIOD      = (byte) 0x0C;
	public static final byte OOILEGACY_OP_SET_MASTER_CLOCK_RATE           = (byte) 0x0D;
	public static final byte OOILEGACY_OP_DETECT_PLUGINS                  = (byte) 0x0D;
	public static final byte OOILEGACY_OP_PLUGIN                          = (byte) 0x0C;
	public static final byte OOILEGACY_OP_GET_PLUGIN_COUNT                = (byte) 0x0B;
	  // for CUV
	public static final byte CUV_OPCODE_FLAME_EEP_ADDR                    = (byte) 0x52;
	public static final byte CUV_OPCODE_FLAME_DAC_ADDR                    = (byte) 0x0C;
	public static final byte CUV_OPCODE_SET_LED_INTENSITY                 = (byte) 0x10;
	public static final byte CUV_OPCODE_SET_LAMP_INTENSITY                = (byte) 0x11;
	public static final byte CUV_OPCODE_SET_BOTH_INTENSITY                = (byte) 0x17;
	
	/**
	 * The private constructor means the codes are only reached statically.
	 */
	private OOIOpCodes() {
		super();
	}
}
