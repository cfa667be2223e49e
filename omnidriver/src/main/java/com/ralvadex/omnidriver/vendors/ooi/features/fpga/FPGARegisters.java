/*
 * Holds the byte addresses of FPGA registers, of the kind taken as the register argument by
 * readFPGARegister and writeFPGARegister. Each address is a multiple of four, and some registers
 * are known by two names.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.fpga;

public class FPGARegisters
{
    public static final byte FPGA_MASTER_CLOCK = 0x00;
    public static final byte FPGA_FIRMWARE = 0x04;
    public static final byte FPGA_CSTROBE_INT = 0x08;
    /**
     * Same address as FPGA_CSTROBE_INT, so writing through either name reaches one register.
     */
    public static final byte FPGA_CSTROBE_MSW = 0x08;
    public static final byte FPGA_CSTROBE_CLOCK = 0x0C;
    /**
     * Same address as FPGA_CSTROBE_CLOCK; the two names are interchangeable.
     */
    public static final byte FPGA_CSTROBE_LSW = 0x0C;
    public static final byte FPGA_INT_BASE_CLOCK = 0x10;
    public static final byte FPGA_INT_CLOCK = 0x18;
    public static final byte FPGA_SHUTTER_CLOCK = 0x20;
    public static final byte FPGA_HARDWARE_TRIG_DELAY = 0x28;
    public static final byte FPGA_HARDWARE_TRIG_MODE = 0x2C;
    public static final byte FPGA_INTERRUPT_COUNT = 0x30;
    public static final byte FPGA_SINGLE_STROBE_HIGH = 0x38;
    public static final byte FPGA_SINGLE_STROBE_LOW = 0x3C;
    public static final byte FPGA_STROBE_ENABLE = 0x40;
    public static final byte FPGA_GPIO_MUX = 0x48;
    public static final byte FPGA_GPIO_ENABLE = 0x50;
    public static final byte FPGA_GPIO_DATA_REG = 0x54;
    public static final byte FPGA_ADC_TRIGGER_DELAY = 0x58;
}
