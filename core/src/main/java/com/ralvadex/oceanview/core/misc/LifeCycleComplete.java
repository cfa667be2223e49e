/*
 * Replaces the platform's save and exit handling so the acquisition graph is saved and devices are
 * closed before the application ends. saveAll forwards to the other LifecycleManager instances in
 * the default lookup and then persists the graph state. exit runs its whole sequence as one
 * event-queue task that saves, pauses acquisitions, tells listeners, closes devices, forwards exit
 * and finally starts a timer thread that ends the JVM. Listeners sit in one static list shared by
 * all instances.
 */
package com.ralvadex.oceanview.core.misc;

import com.ralvadex.oceanview.core.managers.DeviceManager;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.SchematicTopComponent;
import com.ralvadex.oceanview.core.persistence.PersistState;
import com.ralvadex.oceanview.core.persistence.ProcessState;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;

import java.awt.EventQueue;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.openide.ErrorManager;
import org.openide.LifecycleManager;
import org.openide.util.Lookup;

public class LifeCycleComplete extends LifecycleManager {

    ProcessState processState;

    public interface ShutdownListener {
        void applicationTerminating();
    }

    @Override
    public void saveAll() {
        Collection c = Lookup.getDefault().lookup(
                new Lookup.Template(LifecycleManager.class)).allInstances();
        Iterator i = c.iterator();
        while (i.hasNext()) {
            LifecycleManager lm = (LifecycleManager) i.next();
            // Skipping this instance keeps saveAll from calling itself without end, since the
            // lookup can return this manager too.
            if (lm != this) {
                lm.saveAll();
            }
        }
        GraphOrganization.getInstance().runPersistState(PersistState.SAVE, false);
    }

    @Override
    public void exit() {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                SchematicTopComponent.getDefault().externalSave();
                // Acquisitions are paused before the listeners are told and before anything is
                // saved or closed.
                GraphOrganization.getInstance().pauseAllAcquisitions();

                // Holding the list's lock for the whole walk keeps add and remove calls from other
                // threads out until every listener has been told.
                synchronized (shutdownListeners) {
                    Iterator<ShutdownListener> sliter = shutdownListeners.iterator();
                    while (sliter.hasNext()) {
                        sliter.next().applicationTerminating();
                    }
                }


                saveAll();



                for (Device dev : DeviceManager.getInstance().getAllDevices()) {
                    dev.close();
                }
                DeviceManager.getInstance().clearAllDevices();

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    ErrorManager.getDefault().notify(ErrorManager.WARNING, ie);
                }

                Collection c = Lookup.getDefault().lookup(
                        new Lookup.Template(LifecycleManager.class)).allInstances();
                Iterator i = c.iterator();
                while (i.hasNext()) {
                    LifecycleManager lm = (LifecycleManager) i.next();
                    // The outer instance is named here because inside the Runnable, this refers to
                    // the Runnable, which never equals a LifecycleManager.
                    if (lm != LifeCycleComplete.this) {
                        lm.exit();
                    }
                }

                // The forced exit waits on its own thread, so the event dispatch thread is not
                // held for the three seconds.
                new ShutdownForce().start();
            }
        });
    }

    private class ShutdownForce extends Thread {

        public ShutdownForce() {
            // As a daemon it does not by itself keep the JVM alive, so the JVM may stop before the
            // wait ends if nothing else is running.
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ie) {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, ie);
            }
            System.out.flush();
            System.err.flush();
            // Status 0 is used whatever happened earlier; the streams are flushed first so
            // buffered output is written.
            System.exit(0);
        }
    }

    public static void addShutdownListener(ShutdownListener l) {
        synchronized (shutdownListeners) {
            shutdownListeners.add(l);
        }
    }

    public static void removeShutdownListener(ShutdownListener l) {
        synchronized (shutdownListeners) {
            shutdownListeners.remove(l);
        }
    }
    private static final Vector<ShutdownListener> shutdownListeners = new Vector<ShutdownListener>();
}
