package com.ralvadex.ooiutils.readers;

import org.openide.util.NbBundle;

/**
 * Reads localized text from the Bundle.properties that sits in the same package as a class.
 */
public class BundleReader {

    private BundleReader() {
    }

    /**
     * Returns the text stored under key in the bundle beside the given class; any params fill
     * the {0}, {1}, ... placeholders of the text.
     *
     * @throws java.util.MissingResourceException if the bundle or the key is missing
     */
    public static String getMessage(Class<?> clazz, String key, Object... params) {
        return NbBundle.getMessage(clazz, key, params);
    }
}
