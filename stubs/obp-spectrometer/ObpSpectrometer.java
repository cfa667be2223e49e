/*
 * STAND-IN for a network spectrometer: the model that omnidriver's FlameX class drives
 * (com.ralvadex.omnidriver.vendors.ooi.devices.FlameX, device name "OceanFX") when it is added
 * by address over TCP/IPv4 (BlazeTCPIP4). No such device exists here, so this program answers, on
 * a loopback TCP port, the Ocean binary protocol messages that omnidriver sends to it. The message
 * types and reply layouts are taken from the driver code (OceanBinaryProtocolMessage, OBPTransaction,
 * the oceanbinary exchanges and impls, FlameX.initialize and FlameXSpectrometerFeature), not from
 * any device documentation.
 *
 * Start (single-file Java program, no build needed):
 *     java stubs/obp-spectrometer/ObpSpectrometer.java [port] [-v]
 * port defaults to 57357 (the driver's default for this model); 0 picks a free port. The first
 * line printed is "listening on 127.0.0.1:<port>". -v logs every message received.
 * In the program: Device Manager -> Add device -> OceanFX -> TCP/IP, address 127.0.0.1, that port.
 * OmniDriver lists one device only (its evaluation limit), and the USB stand-in comes first: start
 * the program with OCEANVIEW_STUB_USB=off (stubs/natives) to see this one.
 *
 * The device: 2048 pixels, 16-bit counts, optical dark pixels 0-9, wavelengths from a cubic
 * (350 nm to about 820 nm). A spectrum is a dark level of 1000 counts plus a warm-white LED shape
 * (a narrow blue peak at 450 nm and a broad band at 570 nm) whose counts grow in proportion to
 * the last integration time set (0x110010), clipped at 65535. Each spectrum takes the integration
 * time to arrive.
 */

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ObpSpectrometer {

    // Frame layout (OceanBinaryProtocolMessage): 44-byte header, payload, 16-byte checksum, footer.
    static final int HEADER = 44;
    static final int RESPONSE = 0x1, ACK = 0x2, ACK_REQUESTED = 0x4, NACK = 0x8;

    static final int PIXELS = 2048;
    static final int DARK_FIRST = 0, DARK_LAST = 9;
    static final double DARK_LEVEL = 1000;
    static final float[] WAVELENGTH_COEFFS = { 350.0f, 0.25f, -1.0e-5f, 0.0f };
    static final String SERIAL = "FX-STANDIN-01";

    // Device state, shared by all connections.
    static int integrationTimeMicros = 100000;
    static int triggerMode = 0;
    static int bufferEnable = 0;
    static int backToBack = 1;
    static int acquisitionDelayMicros = 0;
    static int offsetCount = 2048, referenceCount = 2048;
    static int spectrumCount = 0;
    static final long startMillis = System.currentTimeMillis();
    static boolean verbose = false;

    public static void main(String[] args) throws IOException {
        int port = 57357;
        for (String a : args) {
            if ("-v".equals(a)) {
                verbose = true;
            } else {
                port = Integer.parseInt(a);
            }
        }
        ServerSocket server = new ServerSocket(port, 4, InetAddress.getByName("127.0.0.1"));
        System.out.println("listening on 127.0.0.1:" + server.getLocalPort());
        System.out.flush();
        while (true) {
            Socket s = server.accept();
            Thread t = new Thread(() -> serve(s), "obp-" + s.getPort());
            t.setDaemon(true);
            t.start();
        }
    }

    static void serve(Socket s) {
        log("connection from " + s.getRemoteSocketAddress());
        try (s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] header = new byte[HEADER];
                in.readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                if ((header[0] & 0xff) != 0xC1 || (header[1] & 0xff) != 0xC0) {
                    log("bad frame start, closing");
                    return;
                }
                int flags = h.getShort(4) & 0xffff;
                int type = h.getInt(8);
                int immediateLength = header[23];
                int bytesRemaining = h.getInt(40);
                if (bytesRemaining < 20 || bytesRemaining > (1 << 20)) {
                    log("bad bytes-remaining field, closing");
                    return;
                }
                byte[] rest = new byte[bytesRemaining];
                in.readFully(rest);
                byte[] data;
                if (immediateLength > 0) {
                    data = new byte[immediateLength];
                    System.arraycopy(header, 24, data, 0, immediateLength);
                } else {
                    data = new byte[Math.max(0, bytesRemaining - 20)];
                    System.arraycopy(rest, 0, data, 0, data.length);
                }
                boolean command = (flags & ACK_REQUESTED) != 0;
                byte[] reply;
                synchronized (ObpSpectrometer.class) {
                    try {
                        reply = command ? command(type, data) : query(type, data);
                    } catch (RuntimeException badArguments) {
                        reply = null;
                    }
                }
                if (verbose) {
                    log(String.format("%s 0x%06X data=%s -> %s", command ? "command" : "query  ", type,
                            hex(data), reply == null ? "NACK" : command ? "ACK" : reply.length + " bytes"));
                }
                if (type == 0x100980 && reply != null) {
                    sleepMicros(integrationTimeMicros);
                }
                out.write(frame(type, reply == null ? RESPONSE | NACK : command ? RESPONSE | ACK : RESPONSE,
                        command ? null : reply));
                out.flush();
            }
        } catch (EOFException eof) {
            log("connection closed");
        } catch (IOException ex) {
            log("connection ended: " + ex.getMessage());
        }
    }

    /** Commands (ACK requested): returns an empty array to ACK, null to NACK. */
    static byte[] command(int type, byte[] data) {
        switch (type) {
            case 0x110010: // set integration time, int32 microseconds
                int t = le(data).getInt(0);
                if (t < 1000 || t > 60000000) {
                    return null;
                }
                integrationTimeMicros = t;
                return new byte[0];
            case 0x110110: // trigger mode, 1 byte
                triggerMode = data[0];
                return new byte[0];
            case 0x100810: // buffer enable, 1 byte
                bufferEnable = data[0];
                return new byte[0];
            case 0x110112: // back-to-back count, int32
                backToBack = le(data).getInt(0);
                return new byte[0];
            case 0x110510: // acquisition delay, int32 microseconds
                acquisitionDelayMicros = le(data).getInt(0);
                return new byte[0];
            case 0x1010D0: // analog autonulling offset, DAC counts
                offsetCount = le(data).getInt(0);
                return new byte[0];
            case 0x1010D1: // analog autonulling reference, DAC counts
                referenceCount = le(data).getInt(0);
                return new byte[0];
            default: // clock, buffer clear, alt pins, strobes, GPIO and other settings: accepted
                return new byte[0];
        }
    }

    /** Queries (no ACK requested): returns the reply data, or null to NACK. */
    static byte[] query(int type, byte[] data) {
        switch (type) {
            case 0x000080: return shortLE(0x0100);            // hardware revision
            case 0x000081: return new byte[] { 0 };           // not in recovery mode
            case 0x000090: return shortLE(0x0105);            // processor firmware version
            case 0x000091: return shortLE(0x0102);            // FPGA version
            case 0x000093: return shortLE(0x0100);            // USB interface version
            case 0x000100: return SERIAL.getBytes(StandardCharsets.US_ASCII);
            case 0x000400: return le(8).putLong(System.currentTimeMillis() * 1000).array();
            case 0x000900: return new byte[] { 0 };           // no network interface to configure
            case 0x000E00: case 0x000E20: return shortLE(0x2457); // vendor ID
            case 0x000E01: case 0x000E21: return shortLE(0x2001); // product ID
            case 0x000E10: case 0x000E40: return "Loopback stand-in".getBytes(StandardCharsets.UTF_8); // manufacturer
            case 0x000E11: case 0x000E41: return "FX stand-in".getBytes(StandardCharsets.UTF_8);       // device string
            case 0x100800: return new byte[] { (byte) bufferEnable };
            case 0x100820: case 0x100822: return intLE(1);     // buffer capacity
            case 0x100900: return intLE(0);                   // buffered spectra
            case 0x100980: return spectrum();                 // buffered spectrum with metadata
            case 0x1010A0: return intLE(65535);               // saturation level
            case 0x1010C0: return intLE(offsetCount);         // analog autonulling offset
            case 0x1010C1: return intLE(referenceCount);      // analog autonulling reference
            case 0x1010C2: case 0x1010C3: return le(16).putFloat(0f).putFloat(2.5f).putInt(0).putInt(4095).array(); // volts, DAC limits
            case 0x110000: return intLE(integrationTimeMicros);
            case 0x110001: return intLE(1000);                // minimum integration time
            case 0x110002: return intLE(60000000);            // maximum
            case 0x110003: return intLE(1000);                // increment
            case 0x110100: return new byte[] { (byte) triggerMode };
            case 0x110102: return intLE(backToBack);
            case 0x110220: return intLE(PIXELS);
            case 0x110500: return intLE(acquisitionDelayMicros);
            case 0x110501: return intLE(0);                   // minimum acquisition delay
            case 0x110502: return intLE(10000000);            // maximum
            case 0x110503: return intLE(1);                   // increment
            case 0x110221: return range(0, PIXELS - 1);       // active pixels
            case 0x110222: return range(DARK_FIRST, DARK_LAST); // optical dark pixels
            case 0x180101: return floatLE(data[0] >= 0 && data[0] < 4 ? WAVELENGTH_COEFFS[data[0]] : 0f);
            case 0x181101: return floatLE(data[0] == 0 ? 1f : 0f); // nonlinearity: identity
            case 0x183101: return floatLE(0f);                // stray light: none
            case 0x1B0700: return "FXB-STANDIN".getBytes(StandardCharsets.US_ASCII); // bench serial
            case 0x1B0200: return shortLE(25);                // slit width, microns
            case 0x1B0400: return "600 l/mm".getBytes(StandardCharsets.US_ASCII); // grating
            case 0x1B0500: return "none".getBytes(StandardCharsets.US_ASCII);     // filter
            case 0x1C0000: return intLE(0);                   // detector type
            case 0x200100: case 0x200200: case 0x200300: return intLE(0); // GPIO output enables, alternate functions, values
            case 0x284001: return floatLE(0f);                // analog input, volts (nothing connected)
            case 0x400000: return new byte[] { 1 };           // one temperature sensor
            case 0x400001: return floatLE(25.0f);             // temperature, Celsius
            case 0x600000: return new byte[] { 0 };           // no I2C bus
            case 0x500000: return new byte[] { 0 };           // no SPI bus
            default:
                return null; // battery (0x1D0000) and everything else this device lacks: NACK
        }
    }

    /** Metadata V1 (64 bytes) followed by the U16 pixels, as ReadFormattedSpectrumAndVarMetadataExchange reads it. */
    static byte[] spectrum() {
        ByteBuffer b = le(64 + PIXELS * 2);
        long ticks = System.currentTimeMillis() - startMillis; // 1000 ticks per second
        b.put(0, (byte) 1);                                   // version
        b.put(1, (byte) 64);                                  // metadata length
        b.putShort(2, (short) (PIXELS * 2));                  // pixel data length
        // The tick count's first two 16-bit words are stored swapped (ByteConversions.bytesToLongV2).
        b.putShort(4, (short) (ticks >>> 16));
        b.putShort(6, (short) ticks);
        b.putInt(8, (int) (ticks >>> 32));
        b.putInt(12, integrationTimeMicros);
        b.put(16, (byte) 1);                                  // U16 pixels
        b.putInt(20, ++spectrumCount);
        double ms = integrationTimeMicros / 1000.0;
        for (int p = 0; p < PIXELS; p++) {
            double counts = DARK_LEVEL;
            if (p < DARK_FIRST || p > DARK_LAST) {
                counts += countsPerMillisecond(wavelength(p)) * ms;
            }
            b.putShort(64 + 2 * p, (short) (int) Math.min(65535, Math.round(counts)));
        }
        return b.array();
    }

    static double wavelength(int pixel) {
        double w = 0, x = 1;
        for (float c : WAVELENGTH_COEFFS) {
            w += c * x;
            x *= pixel;
        }
        return w;
    }

    static double countsPerMillisecond(double nm) {
        double blue = (nm - 450) / 10, band = (nm - 570) / 50;
        return 300 * Math.exp(-blue * blue / 2) + 200 * Math.exp(-band * band / 2);
    }

    /** A whole reply frame; data of up to 16 bytes goes in the immediate field, longer data in the payload. */
    static byte[] frame(int type, int flags, byte[] data) {
        byte[] payload = (data != null && data.length > 16) ? data : new byte[0];
        ByteBuffer b = le(HEADER + payload.length + 20);
        b.put(0, (byte) 0xC1).put(1, (byte) 0xC0);
        b.putShort(4, (short) flags);
        b.putInt(8, type);
        if (data != null && data.length <= 16) {
            b.put(23, (byte) data.length);
            b.put(24, data, 0, data.length);
        }
        b.putInt(40, payload.length + 20);
        b.put(HEADER, payload, 0, payload.length);
        int footer = HEADER + payload.length + 16;
        b.put(footer, (byte) 0xC5).put(footer + 1, (byte) 0xC4).put(footer + 2, (byte) 0xC3).put(footer + 3, (byte) 0xC2);
        return b.array();
    }

    static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    static ByteBuffer le(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    static byte[] intLE(int v) {
        return le(4).putInt(v).array();
    }

    static byte[] shortLE(int v) {
        return le(2).putShort((short) v).array();
    }

    static byte[] floatLE(float v) {
        return le(4).putFloat(v).array();
    }

    static byte[] range(int min, int max) {
        return le(8).putInt(min).putInt(max).array();
    }

    static void sleepMicros(int micros) {
        try {
            Thread.sleep(micros / 1000, (micros % 1000) * 1000);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
    }

    static String hex(byte[] d) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(d.length, 16); i++) {
            sb.append(String.format("%02X", d[i]));
        }
        return d.length > 16 ? sb + "..." : sb.toString();
    }

    static void log(String s) {
        if (verbose) {
            System.out.println(s);
            System.out.flush();
        }
    }
}
