package com.ralvadex.ooiutils.system;

/**
 * Tells which operating system the program runs on, and which suffixes the native libraries
 * carry on it.
 */
public class OSInformation {

    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

    private OSInformation() {
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }

    public static boolean isAndroid() {
        return System.getProperty("java.vendor", "").toLowerCase().contains("android")
                || System.getProperty("java.vm.name", "").toLowerCase().contains("dalvik");
    }

    public static boolean isLinux() {
        return OS_NAME.startsWith("linux") && !isAndroid();
    }

    /**
     * The suffixes to append to a native library's base name, in the order to try them: the one
     * for this JVM's word size first, then the plain name.
     */
    public static String[] getNativeSuffixOrder() {
        if ("64".equals(System.getProperty("sun.arch.data.model"))) {
            return new String[]{"64", ""};
        }
        return new String[]{"32", ""};
    }
}
