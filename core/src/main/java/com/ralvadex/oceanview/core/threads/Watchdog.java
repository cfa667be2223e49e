package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.core.misc.LifeCycleComplete;

/**
 * Watchdog thread that notifies its listener once the delay has passed, unless it was disabled first.
 *
 */
public class Watchdog extends Thread implements LifeCycleComplete.ShutdownListener {

    /**
     * The resolution (in milliseconds) of the Tick or sleep delay.
     */
    private final long delayMillis;
    /**
     * Flag to turn off the Watchdog countdown.
     */
    private boolean disabled = false;
    private final Listener listener;
    private final int watchdogID;

    private volatile boolean terminated = false;

    public interface Listener {

        public void watchdogExpired(int watchdogID);
    }

    /**
     * The delay must be zero or more. l must not be null, because its class name goes into the
     * thread name.
     */
    public Watchdog(long sleepTimeMillis, Listener l, int id) {
        if (sleepTimeMillis < 0) {
            throw new IllegalArgumentException("Delay time cannot be negative.");
        }
        this.delayMillis = sleepTimeMillis;
        this.listener = l;
        this.watchdogID = id;
        // As a daemon thread, a pending watchdog does not keep the JVM alive.
        this.setDaemon(true);
        this.setName("Watchdog (" + sleepTimeMillis + " msec) [" + l.getClass().getName() + "] " + id);
    }

    @Override
    public void run() {
        // Registering here means application shutdown cancels the countdown, so the listener is
        // not called during termination.
        LifeCycleComplete.addShutdownListener(this);
        try {
            // disable() interrupts this sleep. The exception is swallowed so that the disabled
            // flag alone decides whether to notify.
            Thread.sleep(delayMillis);
        } catch (InterruptedException ex) {
        }
        // An interrupt that does not come from disable() still ends the sleep early, and the
        // listener still fires.
        if (false == disabled) {
            if (null != listener) {
                listener.watchdogExpired(watchdogID);
            }
        }
        LifeCycleComplete.removeShutdownListener(this);
        // This is set only after deregistering, so a true value means the thread is done with
        // LifeCycleComplete.
        terminated = true;
    }

    /**
     * Call to cancel the watchdog timer
     */
    public void disable() {
        // The flag must be set before interrupt(), so the woken thread sees it as disabled and
        // skips the callback.
        disabled = true;
        interrupt();
    }

    public boolean isTerminated() {
        return terminated;
    }

    @Override
    public void applicationTerminating() {
        disable();
    }
}
