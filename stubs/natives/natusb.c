/*
 * Stand-in for the native USB library NatUSB that com.ralvadex.uniusb.UniUSB
 * loads with System.loadLibrary("NatUSB" + suffix).
 *
 * No USB spectrometer is attached to this machine. This library presents ONE
 * simulated USB2000 spectrometer (vendor 0x2457, product 0x1002), which
 * omnidriver drives over the legacy OOI USB protocol
 * (com.ralvadex.omnidriver.vendors.ooi.devices.USB2000, bus USB2000USB with
 * the legacy 2K endpoint map: commands out on 0x02, replies in on 0x87,
 * spectra in on 0x82). It answers the commands the driver sends:
 *   0x01 initialise, 0x02 integration time (16-bit, ms; 32-bit, us),
 *   0x03 strobe, 0x05 query information slot (serial number in slot 0,
 *   wavelength coefficients in slots 1-4, ...), 0x06 write slot,
 *   0x09 request spectrum, 0x0A trigger mode, 0x0B/0x0D plug-in query,
 *   0x0C plug-in initialise, 0x6D irradiance calibration block read.
 * A spectrum is computed from the last integration time: a lamp continuum with
 * a few emission lines over an electrical dark level, 12-bit counts, delivered
 * after the integration time has passed.
 *
 * Settings (environment):
 *   OCEANVIEW_STUB_USB=off    the device is absent (no IDs, open fails)
 *   OCEANVIEW_STUB_USB_LOG=1  print each command received to stderr
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

#define STUB_VID            0x2457
#define STUB_PID            0x1002          /* USB2000 */
#define STUB_DEVICE_ID      0x24571002LL
#define STUB_HANDLE         0x5B2000LL

#define EP_CMD_OUT          0x02
#define EP_SPECTRUM_IN      0x82
#define EP_CONTROL_IN       0x87

#define PIXELS              2048
#define SPECTRUM_BYTES      (PIXELS * 2 + 1)
#define SYNC_BYTE           0x69
#define MAX_COUNTS          4095
#define DARK_LEVEL          90.0
#define SLOT_COUNT          32
#define SLOT_DATA           15

struct queue {
    unsigned char data[8192];
    int len;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int opened = 0;                  /* number of open handles */
static long integration_us = 100000;
static int trigger_mode = 0;
static int strobe = 0;
static struct timespec spectrum_ready;
static struct queue control_in;
static struct queue spectrum_in;
static char slots[SLOT_COUNT][SLOT_DATA + 1];
static unsigned int noise_state = 12345u;

static int device_enabled(void)
{
    const char *v = getenv("OCEANVIEW_STUB_USB");
    if (v == NULL)
        return 1;
    return !(strcasecmp(v, "off") == 0 || strcmp(v, "0") == 0 || strcasecmp(v, "false") == 0
             || strcasecmp(v, "no") == 0);
}

static int logging(void)
{
    const char *v = getenv("OCEANVIEW_STUB_USB_LOG");
    return v != NULL && v[0] != '\0' && strcmp(v, "0") != 0;
}

static void throw_io(JNIEnv *env, const char *msg)
{
    jclass cls = (*env)->FindClass(env, "java/io/IOException");
    if (cls != NULL)
        (*env)->ThrowNew(env, cls, msg);
}

static void reset_slots(void)
{
    /* Information slots of the legacy protocol, as ASCII text. */
    static const char *defaults[] = {
        "USB2STUB0001",   /* 0: serial number */
        "340.0",          /* 1: wavelength coefficient, intercept (nm) */
        "0.38",           /* 2: first coefficient (nm/pixel) */
        "-1.6e-05",       /* 3: second coefficient */
        "0.0",            /* 4: third coefficient */
        "0.0",            /* 5: stray light constant */
        "1.0",            /* 6-13: nonlinearity coefficients 0-7 */
        "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", "0.0",
        "7",              /* 14: polynomial order of the nonlinearity */
        "600 000 25",     /* 15: grating, filter, slit */
        "PA0 1",          /* 16: detector coating/wavelength/lens, CPLD version */
    };
    int i;
    memset(slots, 0, sizeof slots);
    for (i = 0; i < (int) (sizeof defaults / sizeof defaults[0]); i++)
        strncpy(slots[i], defaults[i], SLOT_DATA);
}

static void reset_device(void)
{
    integration_us = 100000;
    trigger_mode = 0;
    strobe = 0;
    control_in.len = 0;
    spectrum_in.len = 0;
    clock_gettime(CLOCK_MONOTONIC, &spectrum_ready);
}

static void push(struct queue *q, const unsigned char *bytes, int n)
{
    if (q->len + n > (int) sizeof q->data)
        q->len = 0;               /* overflow: the host stopped reading, start over */
    memcpy(q->data + q->len, bytes, n);
    q->len += n;
}

static int pop(struct queue *q, unsigned char *out, int n)
{
    int k = n < q->len ? n : q->len;
    memcpy(out, q->data, k);
    memmove(q->data, q->data + k, q->len - k);
    q->len -= k;
    return k;
}

static double wavelength(int pixel)
{
    double c[4];
    double p = pixel, w = 0.0, pk = 1.0;
    int i;
    for (i = 0; i < 4; i++) {
        c[i] = atof(slots[1 + i]);
        w += c[i] * pk;
        pk *= p;
    }
    return w;
}

/* counts per millisecond of integration at a wavelength (nm) */
static double lamp_rate(double nm)
{
    static const double lines[][3] = {  /* centre nm, counts/ms, sigma nm */
        { 404.7, 5.0, 1.5 }, { 435.8, 14.0, 1.5 }, { 487.7, 6.0, 1.5 },
        { 546.1, 25.0, 1.5 }, { 611.6, 10.0, 1.5 }, { 763.5, 4.0, 1.5 },
    };
    double r = 12.0 * exp(-0.5 * pow((nm - 580.0) / 110.0, 2.0));
    int i;
    for (i = 0; i < (int) (sizeof lines / sizeof lines[0]); i++)
        r += lines[i][1] * exp(-0.5 * pow((nm - lines[i][0]) / lines[i][2], 2.0));
    return r;
}

static double noise(void)
{
    noise_state = noise_state * 1103515245u + 12345u;
    return (double) ((noise_state >> 16) % 7) - 3.0;     /* -3 .. +3 counts */
}

static void make_spectrum(void)
{
    unsigned char raw[SPECTRUM_BYTES];
    double ms = integration_us / 1000.0;
    int i;
    for (i = 0; i < PIXELS; i++) {
        double v = DARK_LEVEL + noise();
        int counts;
        if (i >= 18)                    /* pixels 0-17 are electrically dark */
            v += lamp_rate(wavelength(i)) * ms;
        counts = (int) (v + 0.5);
        if (counts < 0)
            counts = 0;
        if (counts > MAX_COUNTS)
            counts = MAX_COUNTS;
        /* 64-pixel blocks: 64 low bytes, then the 64 matching high bytes */
        raw[128 * (i / 64) + (i % 64)] = (unsigned char) (counts & 0xFF);
        raw[128 * (i / 64) + 64 + (i % 64)] = (unsigned char) ((counts >> 8) & 0xFF);
    }
    raw[SPECTRUM_BYTES - 1] = SYNC_BYTE;
    spectrum_in.len = 0;
    push(&spectrum_in, raw, SPECTRUM_BYTES);
    /* the readout is available once the integration has passed */
    clock_gettime(CLOCK_MONOTONIC, &spectrum_ready);
    spectrum_ready.tv_sec += integration_us / 1000000;
    spectrum_ready.tv_nsec += (integration_us % 1000000) * 1000;
    if (spectrum_ready.tv_nsec >= 1000000000L) {
        spectrum_ready.tv_sec += 1;
        spectrum_ready.tv_nsec -= 1000000000L;
    }
}

static void command(const unsigned char *b, int n)
{
    unsigned char reply[64];
    if (logging()) {
        int i;
        fprintf(stderr, "[NatUSB stub] command:");
        for (i = 0; i < n && i < 24; i++)
            fprintf(stderr, " %02X", b[i]);
        fprintf(stderr, "\n");
    }
    if (n < 1)
        return;
    switch (b[0]) {
    case 0x01:                                  /* initialise */
        reset_device();
        break;
    case 0x02:                                  /* integration time */
        if (n >= 5)
            integration_us = (long) b[1] | ((long) b[2] << 8) | ((long) b[3] << 16) | ((long) b[4] << 24);
        else if (n >= 3)
            integration_us = ((long) b[1] | ((long) b[2] << 8)) * 1000L;
        break;
    case 0x03:                                  /* strobe enable */
        if (n >= 2)
            strobe = b[1];
        break;
    case 0x05:                                  /* query information slot */
        if (n >= 2) {
            memset(reply, 0, 17);
            reply[0] = 0x05;
            reply[1] = b[1];
            if (b[1] < SLOT_COUNT)
                memcpy(reply + 2, slots[b[1]], SLOT_DATA);
            push(&control_in, reply, 17);
        }
        break;
    case 0x06:                                  /* write information slot */
        if (n >= 2 && b[1] < SLOT_COUNT) {
            int k = n - 2 < SLOT_DATA ? n - 2 : SLOT_DATA;
            memset(slots[b[1]], 0, SLOT_DATA + 1);
            memcpy(slots[b[1]], b + 2, k);
        }
        break;
    case 0x09:                                  /* request spectrum */
        make_spectrum();
        break;
    case 0x0A:                                  /* trigger mode */
        if (n >= 3)
            trigger_mode = b[1] | (b[2] << 8);
        break;
    case 0x0B:                                  /* number of plug-ins */
        reply[0] = 0;
        push(&control_in, reply, 1);
        break;
    case 0x0C:                                  /* initialise plug-ins */
        memset(reply, 0, 7);
        push(&control_in, reply, 7);
        break;
    case 0x0D:                                  /* detect plug-ins */
        break;
    case 0x6D:                                  /* irradiance calibration block */
        memset(reply, 0, 60);
        push(&control_in, reply, 60);
        break;
    default:                                    /* no reply */
        break;
    }
}

static void set_short(JNIEnv *env, jobject obj, const char *field, int value)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID id = (*env)->GetFieldID(env, cls, field, "S");
    if (id == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    (*env)->SetShortField(env, obj, id, (jshort) value);
}

static int check_handle(JNIEnv *env, jlong handle)
{
    if (!opened || handle != STUB_HANDLE) {
        throw_io(env, "USB device is not open");
        return 0;
    }
    return 1;
}

JNIEXPORT jlongArray JNICALL
Java_com_ralvadex_uniusb_UniUSB_NatUSBGetDeviceIDs(JNIEnv *env, jobject self, jint vid, jint pid)
{
    if (device_enabled() && vid == STUB_VID && pid == STUB_PID) {
        jlong id = STUB_DEVICE_ID;
        jlongArray ids = (*env)->NewLongArray(env, 1);
        if (ids != NULL)
            (*env)->SetLongArrayRegion(env, ids, 0, 1, &id);
        return ids;
    }
    return (*env)->NewLongArray(env, 0);
}

JNIEXPORT jlong JNICALL
Java_com_ralvadex_uniusb_UniUSB_NatUSBOpenDevice(JNIEnv *env, jobject self, jlong deviceID)
{
    if (!device_enabled() || deviceID != STUB_DEVICE_ID) {
        throw_io(env, "No USB device with this ID");
        return 0;
    }
    pthread_mutex_lock(&lock);
    if (opened++ == 0) {           /* first opener powers the device up */
        reset_slots();
        reset_device();
    }
    pthread_mutex_unlock(&lock);
    return STUB_HANDLE;
}

JNIEXPORT void JNICALL
Java_com_ralvadex_uniusb_UniUSB_NatUSBCloseDevice(JNIEnv *env, jobject self, jlong handle)
{
    pthread_mutex_lock(&lock);
    if (handle == STUB_HANDLE && opened > 0)
        opened--;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL
Java_com_ralvadex_uniusb_UniUSB_NatUSBBulkOut(JNIEnv *env, jobject self, jlong handle, jint endpoint,
                                              jbyteArray data, jint count)
{
    unsigned char buf[8192];
    int n = count;
    if (!check_handle(env, handle))
        return -1;
    if (n < 0 || n > (int) sizeof buf || n > (*env)->GetArrayLength(env, data)) {
        throw_io(env, "Bad bulk out length");
        return -1;
    }
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) buf);
    if (endpoint != EP_CMD_OUT)
        return n;                                 /* nothing listens there */
    pthread_mutex_lock(&lock);
    command(buf, n);
    pthread_mutex_unlock(&lock);
    return n;
}

JNIEXPORT jint JNICALL
Java_com_ralvadex_uniusb_UniUSB_NatUSBBulkIn(JNIEnv *env, jobject self, jlong handle, jint endpoint,
                                             jbyteArray data, jint count)
{
    unsigned char buf[8192];
    int n = count, got = 0;
    struct timespec ready;
    if (!check_handle(env, handle))
        return -1;
    if (n < 0 || n > (int) sizeof buf || n > (*env)->GetArrayLength(env, data)) {
        throw_io(env, "Bad bulk in length");
        return -1;
    }
    if (endpoint == EP_SPECTRUM_IN) {
        /* wait for the integration to finish, as the detector would */
        pthread_mutex_lock(&lock);
        ready = spectrum_ready;
        pthread_mutex_unlock(&lock);
        clock_nanosleep(CLOCK_MONOTONIC, TIMER_ABSTIME, &ready, NULL);
    }
    pthread_mutex_lock(&lock);
    if (endpoint == EP_SPECTRUM_IN)
        got = pop(&spectrum_in, buf, n);
    else if (endpoint == EP_CONTROL_IN)
        got = pop(&control_in, buf, n);
    pthread_mutex_unlock(&lock);
    if (got > 0)
        (*env)->SetByteArrayRegion(env, data, 0, got, (jbyte *) buf);
    return got;                                   /* fewer than asked: timed out */
}

JNIEXPORT void JNICALL
Java_com_ralvadex_uniusb_UniUSB_NatUSBResetPipe(JNIEnv *env, jobject self, jlong handle, jint endpoint)
{
    check_handle(env, handle);
}

JNIEXPORT void JNICALL
Java_com_ralvadex_uniusb_UniUSB_NatUSBAbortPipe(JNIEnv *env, jobject self, jlong handle, jint endpoint)
{
    check_handle(env, handle);
}

JNIEXPORT void JNICALL
Java_com_ralvadex_uniusb_UniUSB_NatUSBClearStall(JNIEnv *env, jobject self, jlong handle, jint endpoint)
{
    check_handle(env, handle);
}

JNIEXPORT void JNICALL
Java_com_ralvadex_uniusb_UniUSB_NatUSBGetDeviceDescriptor(JNIEnv *env, jobject self, jlong handle, jobject d)
{
    if (!check_handle(env, handle))
        return;
    set_short(env, d, "bLength", 18);
    set_short(env, d, "bDescriptorType", 1);
    set_short(env, d, "bcdUSB", 0x0110);
    set_short(env, d, "bDeviceClass", 0xFF);
    set_short(env, d, "bDeviceSubClass", 0);
    set_short(env, d, "bDeviceProtocol", 0);
    set_short(env, d, "bMaxPacketSize0", 64);
    set_short(env, d, "idVendor", STUB_VID);
    set_short(env, d, "idProduct", STUB_PID);
    set_short(env, d, "bcdDevice", 0x0002);
    set_short(env, d, "iManufacturer", 0);
    set_short(env, d, "iProduct", 2);
    set_short(env, d, "iSerialNumber", 0);
    set_short(env, d, "bNumConfigurations", 1);
}

JNIEXPORT void JNICALL
Java_com_ralvadex_uniusb_UniUSB_NatUSBGetConfigurationDescriptor(JNIEnv *env, jobject self, jlong handle,
                                                                 jint config, jobject d)
{
    if (!check_handle(env, handle))
        return;
    set_short(env, d, "bLength", 9);
    set_short(env, d, "bDescriptorType", 2);
    set_short(env, d, "wTotalLength", 9 + 9 + 4 * 7);
    set_short(env, d, "bNumInterfaces", 1);
    set_short(env, d, "bConfigurationValue", 1);
    set_short(env, d, "iConfiguration", 0);
    set_short(env, d, "bmAttributes", 0x80);
    set_short(env, d, "MaxPower", 250);
}

JNIEXPORT void JNICALL
Java_com_ralvadex_uniusb_UniUSB_NatUSBGetInterfaceDescriptor(JNIEnv *env, jobject self, jlong handle, jobject d)
{
    if (!check_handle(env, handle))
        return;
    set_short(env, d, "bLength", 9);
    set_short(env, d, "bDescriptorType", 4);
    set_short(env, d, "bInterfaceNumber", 0);
    set_short(env, d, "bAlternateSetting", 0);
    set_short(env, d, "bNumEndpoints", 4);
    set_short(env, d, "bInterfaceClass", 0xFF);
    set_short(env, d, "bInterfaceSubClass", 0);
    set_short(env, d, "bInterfaceProtocol", 0);
    set_short(env, d, "iInterface", 0);
}

JNIEXPORT void JNICALL
Java_com_ralvadex_uniusb_UniUSB_NatUSBGetEndpointDescriptor(JNIEnv *env, jobject self, jlong handle, jint pipe,
                                                            jobject d)
{
    static const int addresses[] = { EP_CMD_OUT, EP_SPECTRUM_IN, 0x07, EP_CONTROL_IN };
    if (!check_handle(env, handle))
        return;
    if (pipe < 0 || pipe > 3) {
        throw_io(env, "No such endpoint");
        return;
    }
    set_short(env, d, "bLength", 7);
    set_short(env, d, "bDescriptorType", 5);
    set_short(env, d, "bEndpointAddress", addresses[pipe]);
    set_short(env, d, "bmAttributes", 2);      /* bulk */
    set_short(env, d, "wMaxPacketSize", 64);
    set_short(env, d, "bInterval", 0);
}

JNIEXPORT jstring JNICALL
Java_com_ralvadex_uniusb_UniUSB_NatUSBGetStringDescriptor(JNIEnv *env, jobject self, jlong handle, jint index)
{
    if (!check_handle(env, handle))
        return NULL;
    switch (index) {
    case 1:
        return (*env)->NewStringUTF(env, "USB2000 2.41.1");   /* firmware version */
    case 2:
        return (*env)->NewStringUTF(env, "USB2000");
    default:
        throw_io(env, "No such string descriptor");
        return NULL;
    }
}
