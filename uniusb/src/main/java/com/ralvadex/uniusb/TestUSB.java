/*
 * Exercises three spectrometer models over raw USB through UniUSB, one method per model, and main
 * runs them in the order HR2000, HR4000, USB4000. Each method looks up devices by vendor and
 * product ID and opens the first match. It prints that device's string, device, configuration and
 * interface descriptors and its first four endpoint descriptors. It then sends short commands on a
 * bulk out pipe and reads the replies from bulk in pipes. A read pass (serial number, four
 * coefficients, one spectrum) runs once, then again after a trigger-mode command and a further
 * spectrum command that is not followed by a read. Each method keeps its own UniUSB, handle and
 * buffers, and an IOException ends only the method it occurs in.
 */
package com.ralvadex.uniusb;

import java.io.IOException;

public class TestUSB 
{
	public static int MAX_USB_DEVICES = 0x40;
	
	/**
	 * Runs the sequence against the first device with product ID 0x100A, using one out pipe and
	 * two in pipes: short replies come from the low-speed pipe and the spectrum from the
	 * high-speed one. It prints to stderr and returns early if no device is found or none can be
	 * opened.
	 */
	public void TestHR2000()
	{
		// Define constants needed for communication
		// Pipe numbers
		short HR2000_DATA_OUT 				= 0x02;
		// In a USB endpoint address bit 7 (0x80) marks the device-to-host direction, so 0x82 and
		// 0x87 are in pipes while 0x02 and 0x07 are out pipes.
		short HR2000_HIGH_SPEED_DATA_IN   	= (short)0x82;
		short HR2000_UNUSED_DATA_OUT		= 0x07;
		short HR2000_LOW_SPEED_DATA_IN		= (short)0x87;		
		
		try
		{
			// Create a UniUSB object
			UniUSB
				usb;
			// UniUSB is built directly rather than through the USB wrapper, which would pick
			// UniWinUSB on Windows or a factory-made driver on Android.
			usb = new UniUSB();

			// Try to connect to the HR2000
			long[] deviceIDs;
			// -1 means "no handle". If openDevice throws, the empty catch below leaves it at -1,
			// so the single check after the try covers both a thrown error and a -1 result.
			long deviceHandle = -1;
			try
			{
				// The vendor ID 0x2457 is the same in all three tests and only the product ID
				// differs. A null or empty result means no device matched.
				deviceIDs = usb.getDeviceIDs(0x2457, 0x100A);
				
				if(null == deviceIDs || deviceIDs.length < 1)
				{
					System.err.println("Could not find any HR2000 devices.");
					// This return leaves the whole method, not just the inner try, so none of the
					// later transfers run.
					return;
				}
				else 
				{
					// Only the first matching device is used; any further matches are ignored.
					deviceHandle = usb.openDevice(deviceIDs[0]);
				}
			}
			catch(IOException ex)
			{
				// It doesn't really matter why we couldn't open the HR2000
			}
			
			if (deviceHandle == -1)
			{
				System.err.println("HR2000 could not be opened.");
				return;
			}
			
			// Get the string descriptor
			int stringIndex = 0;		
			String stringDescriptor;
			// USB reserves string index 0 for the list of supported language IDs, so this prints
			// whatever the driver makes of that list rather than a product name.
			stringDescriptor = usb.getUSBStringDescriptor(deviceHandle, stringIndex);
			System.out.println("String Descriptor is: " + stringDescriptor);
			System.out.println("\n");

			// Get the device descriptor
			USBDeviceDescriptor
				deviceDescriptor;
			deviceDescriptor = usb.getUSBDeviceDescriptor(deviceHandle);
			System.out.println("Device Descriptor: \n");
			System.out.println(deviceDescriptor.toString());
			System.out.println("\n");

			// Get the configuration descriptor
			USBConfigurationDescriptor
				configDescriptor;
			// Index 0 selects the device's first configuration.
			configDescriptor = usb.getUSBConfigurationDescriptor(deviceHandle, 0);
			System.out.println("Configuration Descriptor: \n");
			System.out.println(configDescriptor.toString());
			System.out.println("\n");
			
			// Get the interface descriptor
			USBInterfaceDescriptor
				interfaceDescriptor;
			interfaceDescriptor = usb.getUSBInterfaceDescriptor(deviceHandle);
			System.out.println("Interface Descriptor: \n");
			System.out.println(interfaceDescriptor.toString());
			System.out.println("\n");
			
			// Get endpoint descriptors
			int pipeCount = 4;
			USBEndpointDescriptor
				endpointDescriptor;
				
			// Endpoint indexes 0 to 3 are queried. Here the count is fixed at 4, whereas USB.open
			// reads it from the interface descriptor's getNumEndpoints.
			for(int i = 0; i < pipeCount; i++)
			{
				endpointDescriptor = usb.getUSBEndpointDescriptor(deviceHandle, i);
				System.out.println("Endpoint Descriptor for pipe " + i + " is:\n");
				System.out.println(endpointDescriptor.toString());
				System.out.println("\n");
			}

			// Create buffers for the I/O later on
			byte[] in;
			byte[] out;
			in = new byte[1024];
			// Both buffers are 1024 bytes. Each bulkOut sends only the first 1 to 3 bytes, as set
			// by its length argument, so bytes left in out from earlier commands are never
			// transmitted.
			out = new byte[1024];
			int i, j;
			
			
			// Build transmission
			String serialNumber;
			serialNumber = "";

			// Command 0x05 with a second byte of 0 gets a reply on the low-speed in pipe, which
			// the code prints as the serial number. A length of 2 sends only out[0] and out[1].
			out[0] = 0x05;
			out[1] = 0;		
			usb.bulkOut(deviceHandle, HR2000_DATA_OUT, out, 2);	

			// The loop below takes all 17 positions of in, whatever count bulkIn returns.
			usb.bulkIn(deviceHandle, HR2000_LOW_SPEED_DATA_IN, in, 17);

			for( i = 0; i < 17; i++ )
			{
				// The cast sign-extends, so byte 0x41 becomes 'A' but byte 0xC1 (-63) becomes char
				// 0xFFC1. Zero bytes are appended too, because this loop has no terminator test.
				serialNumber += (char)in[i];
			}
			System.out.println("Serial Number: " + serialNumber + "\n");

			// Build transmission
			out[0] = 0x05;

			String wavelengthCoefficient;
			wavelengthCoefficient = "";

			// out[1] takes the values 1, 2, 3 and 4, and the replies are printed as coefficients 0
			// to 3.
			for( i = 0; i < 4; i++ )
			{
				// The string is reset on every pass so each printed value holds only its own
				// reply. This makes the assignment before the loop redundant.
				wavelengthCoefficient = "";
				out[1] = (byte)(i+1);
				usb.bulkOut(deviceHandle, HR2000_DATA_OUT, out, 2);
				usb.bulkIn(deviceHandle, HR2000_LOW_SPEED_DATA_IN, in, 17);
				// Copying stops at the first zero byte or after 17 characters; for example, a
				// reply of 'A','B','C',0 prints "ABC". in[j] is tested before j < 17, so in[17]
				// can be read, which stays inside the 1024-byte buffer.
				for( j = 0; 0 != in[j] && j < 17; j++ )
				{
					wavelengthCoefficient += (char)in[j];
				}
				System.out.println("Wavelength Coefficient (" + i + "): " + wavelengthCoefficient + "\n");
			}


			// Build transmission
			int pipeSize = 4097;			

			// Spectrum buffer
			byte[] rawData;
			// 4097 bytes are read in a single transfer from the high-speed pipe. Only out[0] is
			// sent next; out[1] still holds 4 from the last coefficient request but lies outside
			// the length of 1.
			rawData = new byte[pipeSize];

			out[0] = 0x09;
			usb.bulkOut(deviceHandle, HR2000_DATA_OUT, out, 1);
			usb.bulkIn(deviceHandle, HR2000_HIGH_SPEED_DATA_IN, rawData, pipeSize);

			int zeroes;
			zeroes = 0;
			// Counts zero bytes over the whole buffer. A new Java array starts all zero, so any
			// position that bulkIn did not fill also counts here.
			for( i = 0; i < rawData.length; i++ )
			{
				if( rawData[i] == 0x00 )
				{
					zeroes += 1;
				}
			}
			System.out.println("Acquired Spectrum . . . ");
			System.out.println("Out of " + pipeSize + " bytes read in, " + zeroes + " bytes were zero.");
			System.out.println("\n");


			// Put the device into hardware trigger mode
			System.out.println("Putting device into hardware trigger mode.\n");
			// A three-byte command (0x0A, 0x03, 0x00), labelled hardware trigger mode by the
			// message above. No reply is read for it.
			out[0] = 0x0A;
			out[1] = 0x03;
			out[2] = 0x00;
			usb.bulkOut(deviceHandle, HR2000_DATA_OUT, out, 3);
		

			// Build transmission
			out[0] = 0x09;	// GET_SPECTRUM
			// No bulkIn follows this command. The next read is on the low-speed pipe, not the
			// high-speed pipe this command's reply would come from.
			usb.bulkOut(deviceHandle, HR2000_DATA_OUT, out, 1);

			// Build transmission
			serialNumber = "";

			// Repeats the first serial-number and coefficient exchange after the trigger-mode
			// command, so its output can be compared with the first pass.
			out[0] = 0x05;
			out[1] = 0;		
			usb.bulkOut(deviceHandle, HR2000_DATA_OUT, out, 2);

			usb.bulkIn(deviceHandle, HR2000_LOW_SPEED_DATA_IN, in, 17);
			for( i = 0; i < 17; i++ )
			{
				serialNumber += (char)in[i];
			}
			System.out.println("Serial Number: " + serialNumber + "\n");

			// Build transmission
			out[0] = 0x05;

			wavelengthCoefficient = "";
			for( i = 0; i < 4; i++ )
			{
				wavelengthCoefficient = "";
				out[1] = (byte)(i+1);
				usb.bulkOut(deviceHandle, HR2000_DATA_OUT, out, 2);
				usb.bulkIn(deviceHandle, HR2000_LOW_SPEED_DATA_IN, in, 17);
				for( j = 0; 0 != in[j] && j < 17; j++ )
				{
					wavelengthCoefficient += (char)in[j];
				}
				System.out.println("Wavelength Coefficient (" + i + "): " + wavelengthCoefficient + "\n");
			}


			// A fresh, zero-filled buffer keeps bytes from the first spectrum out of the second
			// zero count.
			rawData = new byte[pipeSize];
			out[0] = 0x09;
			usb.bulkOut(deviceHandle, HR2000_DATA_OUT, out, 1);
			usb.bulkIn(deviceHandle, HR2000_HIGH_SPEED_DATA_IN, rawData, pipeSize);
			zeroes = 0;
			for( i = 0; i < rawData.length; i++ )
			{
				if( rawData[i] == 0x00 )
				{
					zeroes += 1;
				}
			}
			System.out.println("Acquired Spectrum . . . ");
			System.out.println("Out of " + pipeSize + " bytes read in, " + zeroes + " bytes were zero.");
			System.out.println("\n");
		}
		catch (IOException ex)
		{
			// Any IOException from a descriptor call or a transfer ends this method here, and main
			// then goes on to the next test.
			System.err.println("Error: " + ex.getMessage());
		}
	}
	/**
	 * Follows the same flow as TestHR2000 for product ID 0x1012, with out pipe 0x01 and low-speed
	 * pipe 0x81. Each spectrum is split over two high-speed in pipes, 0x86 and 0x82.
	 */
	public void TestHR4000()
	{
		// Define constants needed for communication
		// Pipe numbers
		short HR4000_DATA_OUT 				= 0x01;
		short HR4000_HIGH_SPEED_DATA_IN_1  	= (short)0x82;
		short HR4000_HIGH_SPEED_DATA_IN_2   = (short)0x86;
		short HR4000_LOW_SPEED_DATA_IN		= (short)0x81;
		
		try
		{
			// Create a UniUSB object
			UniUSB
				usb;
			usb = new UniUSB();

			// Try to connect to the HR4000
			long[] deviceIDs;
			long deviceHandle = -1;
			try
			{
				// This lookup differs from the HR2000 one only in its product ID.
				deviceIDs = usb.getDeviceIDs(0x2457, 0x1012);
				
				if(null == deviceIDs || deviceIDs.length < 1)
				{
					System.err.println("Could not find any HR4000 devices.");
					return;
				}
				else 
				{
					deviceHandle = usb.openDevice(deviceIDs[0]);
				}
			}
			catch(IOException ex)
			{
				// It doesn't really matter why we couldn't open the HR4000
			}
			
			if (deviceHandle == -1)
			{
				System.err.println("HR4000 could not be opened.");
				return;
			}
			
			// Get the string descriptor
			int stringIndex = 0;		
			String stringDescriptor;
			stringDescriptor = usb.getUSBStringDescriptor(deviceHandle, stringIndex);
			System.out.println("String Descriptor is: " + stringDescriptor);
			System.out.println("\n");

			// Get the device descriptor
			USBDeviceDescriptor
				deviceDescriptor;
			deviceDescriptor = usb.getUSBDeviceDescriptor(deviceHandle);
			System.out.println("Device Descriptor: \n");
			System.out.println(deviceDescriptor.toString());
			System.out.println("\n");

			// Get the configuration descriptor
			USBConfigurationDescriptor
				configDescriptor;
			configDescriptor = usb.getUSBConfigurationDescriptor(deviceHandle, 0);
			System.out.println("Configuration Descriptor: \n");
			System.out.println(configDescriptor.toString());
			System.out.println("\n");
			
			// Get the interface descriptor
			USBInterfaceDescriptor
				interfaceDescriptor;
			interfaceDescriptor = usb.getUSBInterfaceDescriptor(deviceHandle);
			System.out.println("Interface Descriptor: \n");
			System.out.println(interfaceDescriptor.toString());
			System.out.println("\n");
			
			// Get endpoint descriptors
			int pipeCount = 4;
			USBEndpointDescriptor
				endpointDescriptor;
				
			for(int i = 0; i < pipeCount; i++)
			{
				endpointDescriptor = usb.getUSBEndpointDescriptor(deviceHandle, i);
				System.out.println("Endpoint Descriptor for pipe " + i + " is:\n");
				System.out.println(endpointDescriptor.toString());
				System.out.println("\n");
			}

			// Create buffers for the I/O later on
			byte[] in;
			byte[] out;
			in = new byte[1024];
			out = new byte[1024];
			int i, j;
			
			
			// Build transmission
			String serialNumber;
			serialNumber = "";

			out[0] = 0x05;
			out[1] = 0;		
			usb.bulkOut(deviceHandle, HR4000_DATA_OUT, out, 2);	

			usb.bulkIn(deviceHandle, HR4000_LOW_SPEED_DATA_IN, in, 17);

			for( i = 0; i < 17; i++ )
			{
				serialNumber += (char)in[i];
			}
			System.out.println("Serial Number: " + serialNumber + "\n");

			// Build transmission
			out[0] = 0x05;

			String wavelengthCoefficient;
			wavelengthCoefficient = "";

			for( i = 0; i < 4; i++ )
			{
				wavelengthCoefficient = "";
				out[1] = (byte)(i+1);
				usb.bulkOut(deviceHandle, HR4000_DATA_OUT, out, 2);
				usb.bulkIn(deviceHandle, HR4000_LOW_SPEED_DATA_IN, in, 17);
				for( j = 0; 0 != in[j] && j < 17; j++ )
				{
					wavelengthCoefficient += (char)in[j];
				}
				System.out.println("Wavelength Coefficient (" + i + "): " + wavelengthCoefficient + "\n");
			}


			// Build transmission
			int packetSize1 = 2048;
			int packetSize2 = 5633;
			// 2048 + 5633 = 7681. This total is used only in the printed message; the reads use
			// the two sizes separately.
			int pipeSize = packetSize1 + packetSize2;			

			// Spectrum buffers: the first packet comes from the second high speed pipe
			byte[] rawData1;
			byte[] rawData2;
			rawData1 = new byte[packetSize1];
			rawData2 = new byte[packetSize2];

			out[0] = 0x09;
			usb.bulkOut(deviceHandle, HR4000_DATA_OUT, out, 1);
			// The two reads run one after the other on the calling thread, so the 0x82 read starts
			// only after the 0x86 read returns.
			usb.bulkIn(deviceHandle, HR4000_HIGH_SPEED_DATA_IN_2, rawData1, packetSize1);
			usb.bulkIn(deviceHandle, HR4000_HIGH_SPEED_DATA_IN_1, rawData2, packetSize2);

			int zeroes;
			zeroes = 0;
			for( i = 0; i < rawData1.length; i++ )
			{
				if( rawData1[i] == 0x00 )
				{
					zeroes += 1;
				}
			}
			// The count runs over both buffers, so it is reported out of 7681 bytes.
			for( i = 0; i < rawData2.length; i++ )
			{
				if( rawData2[i] == 0x00 )
				{
					zeroes += 1;
				}
			}
			System.out.println("Acquired Spectrum . . . ");
			System.out.println("Out of " + pipeSize + " bytes read in, " + zeroes + " bytes were zero.");
			System.out.println("\n");


			// Put the device into hardware trigger mode
			System.out.println("Putting device into hardware trigger mode.\n");
			out[0] = 0x0A;
			out[1] = 0x03;
			out[2] = 0x00;
			usb.bulkOut(deviceHandle, HR4000_DATA_OUT, out, 3);
		

			// Build transmission
			out[0] = 0x09;	// GET_SPECTRUM
			usb.bulkOut(deviceHandle, HR4000_DATA_OUT, out, 1);


			// Build transmission
			serialNumber = "";

			out[0] = 0x05;
			out[1] = 0;		
			usb.bulkOut(deviceHandle, HR4000_DATA_OUT, out, 2);

			usb.bulkIn(deviceHandle, HR4000_LOW_SPEED_DATA_IN, in, 17);
			for( i = 0; i < 17; i++ )
			{
				serialNumber += (char)in[i];
			}
			System.out.println("Serial Number: " + serialNumber + "\n");

			// Build transmission
			out[0] = 0x05;

			wavelengthCoefficient = "";
			for( i = 0; i < 4; i++ )
			{
				wavelengthCoefficient = "";
				out[1] = (byte)(i+1);
				usb.bulkOut(deviceHandle, HR4000_DATA_OUT, out, 2);
				usb.bulkIn(deviceHandle, HR4000_LOW_SPEED_DATA_IN, in, 17);
				for( j = 0; 0 != in[j] && j < 17; j++ )
				{
					wavelengthCoefficient += (char)in[j];
				}
				System.out.println("Wavelength Coefficient (" + i + "): " + wavelengthCoefficient + "\n");
			}

			// The sizes are set again to the same values. pipeSize is not recomputed and keeps
			// 7681 from the first pass.
			packetSize1 = 2048;
			packetSize2 = 5633;			

			// New zero-filled buffers keep the first spectrum's bytes out of this count.
			rawData1 = new byte[packetSize1];
			rawData2 = new byte[packetSize2];
			out[0] = 0x09;
			usb.bulkOut(deviceHandle, HR4000_DATA_OUT, out, 1);
			usb.bulkIn(deviceHandle, HR4000_HIGH_SPEED_DATA_IN_2, rawData1, packetSize1);
 			usb.bulkIn(deviceHandle, HR4000_HIGH_SPEED_DATA_IN_1, rawData2, packetSize2);
			zeroes = 0;
			for( i = 0; i < rawData1.length; i++ )
			{
				if( rawData1[i] == 0x00 )
				{
					zeroes += 1;
				}
			}
			for( i = 0; i < rawData2.length; i++ )
			{
				if( rawData2[i] == 0x00 )
				{
					zeroes += 1;
				}
			}
			System.out.println("Acquired Spectrum . . . ");
			System.out.println("Out of " + pipeSize + " bytes read in, " + zeroes + " bytes were zero.");
			System.out.println("\n");
		}
		catch (IOException ex)
		{
			// As in the other tests, this catch also covers failures in the descriptor reads, not
			// only in the transfers.
			System.err.println("Error: " + ex.getMessage());
		}
	}
	/**
	 * Same as TestHR4000 except for product ID 0x1022 and the message text. Pipe numbers, packet
	 * sizes and command bytes are identical.
	 */
	public void TestUSB4000()
	{
		// Define constants needed for communication
		// Pipe numbers
		short USB4000_DATA_OUT 				= 0x01;
		short USB4000_HIGH_SPEED_DATA_IN_1 	= (short)0x82;
		short USB4000_HIGH_SPEED_DATA_IN_2 	= (short)0x86;
		short USB4000_LOW_SPEED_DATA_IN		= (short)0x81;
		
		try
		{
			// Create a UniUSB object
			UniUSB
				usb;
			usb = new UniUSB();

			// Try to connect to the USB4000
			long[] deviceIDs;
			long deviceHandle = -1;
			try
			{
				// Product ID 0x1022 is the only input to device selection that differs from
				// TestHR4000.
				deviceIDs = usb.getDeviceIDs(0x2457, 0x1022);
				
				if(null == deviceIDs || deviceIDs.length < 1)
				{
					System.err.println("Could not find any USB4000 devices.");
					return;
				}
				else 
				{
					deviceHandle = usb.openDevice(deviceIDs[0]);
				}
			}
			catch(IOException ex)
			{
				// It doesn't really matter why we couldn't open the USB4000
			}
			
			if (deviceHandle == -1)
			{
				System.err.println("USB4000 could not be opened.");
				return;
			}
			
			// Get the string descriptor
			int stringIndex = 0;		
			String stringDescriptor;
			stringDescriptor = usb.getUSBStringDescriptor(deviceHandle, stringIndex);
			System.out.println("String Descriptor is: " + stringDescriptor);
			System.out.println("\n");

			// Get the device descriptor
			USBDeviceDescriptor
				deviceDescriptor;
			deviceDescriptor = usb.getUSBDeviceDescriptor(deviceHandle);
			System.out.println("Device Descriptor: \n");
			System.out.println(deviceDescriptor.toString());
			System.out.println("\n");

			// Get the configuration descriptor
			USBConfigurationDescriptor
				configDescriptor;
			configDescriptor = usb.getUSBConfigurationDescriptor(deviceHandle, 0);
			System.out.println("Configuration Descriptor: \n");
			System.out.println(configDescriptor.toString());
			System.out.println("\n");
			
			// Get the interface descriptor
			USBInterfaceDescriptor
				interfaceDescriptor;
			interfaceDescriptor = usb.getUSBInterfaceDescriptor(deviceHandle);
			System.out.println("Interface Descriptor: \n");
			System.out.println(interfaceDescriptor.toString());
			System.out.println("\n");
			
			// Get endpoint descriptors
			int pipeCount = 4;
			USBEndpointDescriptor
				endpointDescriptor;
				
			for(int i = 0; i < pipeCount; i++)
			{
				endpointDescriptor = usb.getUSBEndpointDescriptor(deviceHandle, i);
				System.out.println("Endpoint Descriptor for pipe " + i + " is:\n");
				System.out.println(endpointDescriptor.toString());
				System.out.println("\n");
			}

			// Create buffers for the I/O later on
			byte[] in;
			byte[] out;
			in = new byte[1024];
			out = new byte[1024];
			int i, j;
			
			
			// Build transmission
			String serialNumber;
			serialNumber = "";

			out[0] = 0x05;
			out[1] = 0;		
			usb.bulkOut(deviceHandle, USB4000_DATA_OUT, out, 2);	

			usb.bulkIn(deviceHandle, USB4000_LOW_SPEED_DATA_IN, in, 17);

			for( i = 0; i < 17; i++ )
			{
				serialNumber += (char)in[i];
			}
			System.out.println("Serial Number: " + serialNumber + "\n");

			// Build transmission
			out[0] = 0x05;

			String wavelengthCoefficient;
			wavelengthCoefficient = "";

			for( i = 0; i < 4; i++ )
			{
				wavelengthCoefficient = "";
				out[1] = (byte)(i+1);
				usb.bulkOut(deviceHandle, USB4000_DATA_OUT, out, 2);
				usb.bulkIn(deviceHandle, USB4000_LOW_SPEED_DATA_IN, in, 17);
				for( j = 0; 0 != in[j] && j < 17; j++ )
				{
					wavelengthCoefficient += (char)in[j];
				}
				System.out.println("Wavelength Coefficient (" + i + "): " + wavelengthCoefficient + "\n");
			}


			// Build transmission
			int packetSize1 = 2048;
			int packetSize2 = 5633;
			int pipeSize = packetSize1 + packetSize2;			

			// Spectrum buffers: the first packet comes from the second high speed pipe
			byte[] rawData1;
			byte[] rawData2;
			rawData1 = new byte[packetSize1];
			rawData2 = new byte[packetSize2];

			out[0] = 0x09;
			usb.bulkOut(deviceHandle, USB4000_DATA_OUT, out, 1);
			// The 2048-byte packet is read from 0x86 before the 5633-byte one from 0x82, the same
			// order as in TestHR4000.
			usb.bulkIn(deviceHandle, USB4000_HIGH_SPEED_DATA_IN_2, rawData1, packetSize1);
			usb.bulkIn(deviceHandle, USB4000_HIGH_SPEED_DATA_IN_1, rawData2, packetSize2);

			int zeroes;
			zeroes = 0;
			for( i = 0; i < rawData1.length; i++ )
			{
				if( rawData1[i] == 0x00 )
				{
					zeroes += 1;
				}
			}
			for( i = 0; i < rawData2.length; i++ )
			{
				if( rawData2[i] == 0x00 )
				{
					zeroes += 1;
				}
			}
			System.out.println("Acquired Spectrum . . . ");
			System.out.println("Out of " + pipeSize + " bytes read in, " + zeroes + " bytes were zero.");
			System.out.println("\n");


			// Put the device into hardware trigger mode
			System.out.println("Putting device into hardware trigger mode.\n");
			out[0] = 0x0A;
			out[1] = 0x03;
			out[2] = 0x00;
			usb.bulkOut(deviceHandle, USB4000_DATA_OUT, out, 3);
		

			// Build transmission
			out[0] = 0x09;	// GET_SPECTRUM
			usb.bulkOut(deviceHandle, USB4000_DATA_OUT, out, 1);


			// Build transmission
			serialNumber = "";

			out[0] = 0x05;
			out[1] = 0;		
			usb.bulkOut(deviceHandle, USB4000_DATA_OUT, out, 2);

			usb.bulkIn(deviceHandle, USB4000_LOW_SPEED_DATA_IN, in, 17);
			for( i = 0; i < 17; i++ )
			{
				serialNumber += (char)in[i];
			}
			System.out.println("Serial Number: " + serialNumber + "\n");

			// Build transmission
			out[0] = 0x05;

			wavelengthCoefficient = "";
			for( i = 0; i < 4; i++ )
			{
				wavelengthCoefficient = "";
				out[1] = (byte)(i+1);
				usb.bulkOut(deviceHandle, USB4000_DATA_OUT, out, 2);
				usb.bulkIn(deviceHandle, USB4000_LOW_SPEED_DATA_IN, in, 17);
				for( j = 0; 0 != in[j] && j < 17; j++ )
				{
					wavelengthCoefficient += (char)in[j];
				}
				System.out.println("Wavelength Coefficient (" + i + "): " + wavelengthCoefficient + "\n");
			}

			// The sizes are reassigned to the same values, and pipeSize stays 7681 for the message
			// below.
			packetSize1 = 2048;
			packetSize2 = 5633;			

			rawData1 = new byte[packetSize1];
			rawData2 = new byte[packetSize2];
			out[0] = 0x09;
			usb.bulkOut(deviceHandle, USB4000_DATA_OUT, out, 1);
			usb.bulkIn(deviceHandle, USB4000_HIGH_SPEED_DATA_IN_2, rawData1, packetSize1);
 			usb.bulkIn(deviceHandle, USB4000_HIGH_SPEED_DATA_IN_1, rawData2, packetSize2);
			zeroes = 0;
			for( i = 0; i < rawData1.length; i++ )
			{
				if( rawData1[i] == 0x00 )
				{
					zeroes += 1;
				}
			}
			for( i = 0; i < rawData2.length; i++ )
			{
				if( rawData2[i] == 0x00 )
				{
					zeroes += 1;
				}
			}
			System.out.println("Acquired Spectrum . . . ");
			System.out.println("Out of " + pipeSize + " bytes read in, " + zeroes + " bytes were zero.");
			System.out.println("\n");
		}
		catch (IOException ex)
		{
			// The device handle is not passed to any close call on this path or on the normal
			// path.
			System.err.println("Error: " + ex.getMessage());
		}
	}
	/**
	 * The three tests run in a fixed order. Each catches its own IOException and returns early
	 * when no device is found or none opens, so a failure in one does not stop the next.
	 */
	public static void main(String args[])
	{
		// TestUSB has no instance fields, so one object serves all three calls.
		TestUSB test = new TestUSB();
			
		test.TestHR2000();
		test.TestHR4000();
		test.TestUSB4000();
	}
}
