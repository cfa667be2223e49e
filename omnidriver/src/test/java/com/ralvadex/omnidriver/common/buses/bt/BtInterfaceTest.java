/*
 * Checks that BtInterface.close closes both streams that a Polling transfer helper opened on the
 * connection, using a reflective proxy instead of a real Bluetooth link.
 */
package com.ralvadex.omnidriver.common.buses.bt;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import javax.microedition.io.StreamConnection;
import org.junit.Test;

/**
 * Closing the bus must close the streams its transfer helper opened on the connection, or the
 * link stays open. The connection is a proxy whose streams record being closed.
 */
public class BtInterfaceTest {

    @Test
    public void closeClosesTheStreamsOfTheTransferHelper() throws Exception {
        // Slot 0 records the output stream closing and slot 1 the input stream; an array is used
        // so the lambda can write to them.
        final boolean[] closed = new boolean[2];
        // The proxy answers only the two stream openers, and every other method returns null.
        StreamConnection conn = (StreamConnection) Proxy.newProxyInstance(
                StreamConnection.class.getClassLoader(), new Class<?>[] { StreamConnection.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "openOutputStream":
                            return new ByteArrayOutputStream() {
                                @Override
                                public void close() {
                                    closed[0] = true;
                                }
                            };
                        case "openInputStream":
                            // An empty input stream is enough, since only its close is observed.
                            return new ByteArrayInputStream(new byte[0]) {
                                @Override
                                public void close() {
                                    closed[1] = true;
                                }
                            };
                        default:
                            return null;
                    }
                });
        BtInterface bus = new BtInterface();
        // The fields are set directly, so no device is searched for or connected, and the helper
        // gets its streams from the proxy.
        bus.socket = conn;
        bus.transferHelper = new BtSocketTransferHelper.Polling(conn);
        bus.close();
        assertTrue("output stream not closed", closed[0]);
        assertTrue("input stream not closed", closed[1]);
    }
}
