/*
 * Stand-in for the native serial-port library NatRS232 that
 * com.ralvadex.unirs232.UniRS232 loads with System.loadLibrary("NatRS232" + suffix).
 *
 * This machine has no serial spectrometer, so this library reports no port:
 * the port query returns an empty list and every open fails with an
 * IOException naming the port. The other calls only ever get a handle from a
 * successful open, which never happens; they fail the same way.
 */
#include <jni.h>
#include <stdio.h>

static void throw_io(JNIEnv *env, const char *msg)
{
    jclass cls = (*env)->FindClass(env, "java/io/IOException");
    if (cls != NULL)
        (*env)->ThrowNew(env, cls, msg);
}

static void throw_not_open(JNIEnv *env)
{
    throw_io(env, "Serial port is not open: no serial ports on this machine");
}

JNIEXPORT jlong JNICALL
Java_com_ralvadex_unirs232_UniRS232_NatRS232OpenDevice(JNIEnv *env, jobject self, jstring name)
{
    char msg[512];
    const char *port = (name != NULL) ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
    snprintf(msg, sizeof msg, "Cannot open serial port %s: no such port",
             port != NULL ? port : "(null)");
    if (port != NULL)
        (*env)->ReleaseStringUTFChars(env, name, port);
    throw_io(env, msg);
    return 0;
}

JNIEXPORT void JNICALL
Java_com_ralvadex_unirs232_UniRS232_NatRS232CloseDevice(JNIEnv *env, jobject self, jlong handle)
{
    throw_not_open(env);
}

JNIEXPORT jint JNICALL
Java_com_ralvadex_unirs232_UniRS232_NatRS232Read(JNIEnv *env, jobject self, jlong handle, jbyteArray buffer, jint size)
{
    throw_not_open(env);
    return -1;
}

JNIEXPORT jint JNICALL
Java_com_ralvadex_unirs232_UniRS232_NatRS232Write(JNIEnv *env, jobject self, jlong handle, jbyteArray buffer, jint size)
{
    throw_not_open(env);
    return -1;
}

JNIEXPORT jint JNICALL
Java_com_ralvadex_unirs232_UniRS232_NatRS232SetBaudRate(JNIEnv *env, jobject self, jlong handle, jint baud)
{
    throw_not_open(env);
    return 0;
}

JNIEXPORT void JNICALL
Java_com_ralvadex_unirs232_UniRS232_NatRS232ClearInputBuffer(JNIEnv *env, jobject self, jlong handle)
{
    throw_not_open(env);
}

JNIEXPORT void JNICALL
Java_com_ralvadex_unirs232_UniRS232_NatRS232ClearOutputBuffer(JNIEnv *env, jobject self, jlong handle)
{
    throw_not_open(env);
}

JNIEXPORT void JNICALL
Java_com_ralvadex_unirs232_UniRS232_NatRS232WaitForWrite(JNIEnv *env, jobject self, jlong handle)
{
    throw_not_open(env);
}

JNIEXPORT jintArray JNICALL
Java_com_ralvadex_unirs232_UniRS232_NatRS232QueryPorts(JNIEnv *env, jobject self)
{
    return (*env)->NewIntArray(env, 0);
}
