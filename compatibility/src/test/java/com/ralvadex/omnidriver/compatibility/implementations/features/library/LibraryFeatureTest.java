/*
 * Checks that after LibraryFeature.applyContext rejects a context that is not a LibraryContext,
 * the next applyContext call can still proceed. The device proxy answers 0 to int methods and null
 * to all others, and null is applied twice. Each call must throw IllegalArgumentException, and a
 * second call that blocked would end the test at the 20 s timeout.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.library;

import com.ralvadex.omnidriver.api.features.LibraryFeatureInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

import static org.junit.Assert.*;

public class LibraryFeatureTest {

    @Test(timeout = 20000)
    public void rejectedContextReleasesTheQueue() throws Exception {
        LibraryFeatureInterface device = (LibraryFeatureInterface) Proxy.newProxyInstance(
                LibraryFeatureInterface.class.getClassLoader(),
                new Class<?>[]{LibraryFeatureInterface.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Only int methods get a value; a method with any other primitive return
                        // type would make the proxy throw NullPointerException.
                        return (int.class == method.getReturnType()) ? Integer.valueOf(0) : null;
                    }
                });
        // The feature is constructed with null as its first and third arguments.
        LibraryFeature feature = new LibraryFeature(null, device, null);
        // The second call waits for the flag the first one took.
        for (int i = 0; i < 2; i++) {
            try {
                feature.applyContext(null);
                fail("a null context is not a LibraryContext");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
