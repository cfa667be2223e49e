/*
 * Background thread that rescans the continue-save directory every 3 seconds, or at once when
 * updateFileMap notifies its monitor. Each scan collects the .txt and .rmn file names and their
 * formatted modification times into one reused map. The map and the directory path then go to
 * every listener in a class-wide list, so listeners added through any instance hear from every
 * running instance. Starting the thread registers a shutdown listener, whose callback interrupts
 * the wait and ends the loop.
 */
package com.ralvadex.oceanview.preview.threads;

import com.ralvadex.oceanview.core.misc.LifeCycleComplete;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.oceanview.preview.PathListener;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Periodically scans the save directory for .txt and .rmn files and
 * reports them with their modification times to the registered listeners.
 */
public class FileSearchThread extends Thread implements LifeCycleComplete.ShutdownListener {
    // variables
    private File url;
    /**
     * Static and guarded by locking the vector itself during add, remove and notification, so
     * registration from other threads cannot disturb an iteration in progress.
     */
    private static final Vector<PathListener> listeners = new Vector<>();
    /**
     * Handed to listeners by reference rather than copied, so a listener holding it sees it
     * cleared and refilled on the next scan.
     */
    private ConcurrentMap<String,String> buffer = new ConcurrentHashMap<>();
    private static final DateFormat timeFormat = new SimpleDateFormat("dd MMM yyyy - HH:mm:ss.SSS");
    private Object monitor = new Object();
    
    public FileSearchThread() {
        url = DirectoryLists.getInstance().getContinueSaveDir();
    }
    
    private ConcurrentMap<String,String> getFiles() {
        return buffer;
    }
    
    public void addListener(PathListener l) {
        synchronized (FileSearchThread.listeners) {
            FileSearchThread.listeners.add(l);
        }
    }
    
    public void removeListener(PathListener l) {
        synchronized (FileSearchThread.listeners) {
            FileSearchThread.listeners.remove(l);
        }
    }

    @Override
    public void run() {
        LifeCycleComplete.addShutdownListener(this);
        for(;;) {
            try {
                synchronized (monitor) {
                    // wait for 3 secs if no trigger
                    monitor.wait(3000);
                }
            } catch (InterruptedException ex) {
                // An interrupt, such as the one applicationTerminating sends, ends the thread
                // instead of starting another scan.
                return;
            }
            // update the directory
            url = DirectoryLists.getInstance().getContinueSaveDir();
            // Cleared first so that files deleted since the last scan drop out; when listFiles
            // returns null (the path is not a directory or cannot be read), listeners are not
            // notified this round.
            buffer.clear();
            File[] fList = url.listFiles();
            if (null == fList) {continue;}
            // populate the buffer
            for (File f : fList) {
                if (f.getAbsolutePath().endsWith(".txt") || f.getAbsolutePath().endsWith(".rmn")) {
                    long fTime = f.lastModified();
                    buffer.putIfAbsent(f.getName(), FileSearchThread.timeFormat.format(fTime));
                }
            }
            synchronized (FileSearchThread.listeners) {
                Iterator<PathListener> iter = FileSearchThread.listeners.iterator();
                while (iter.hasNext()) {
                    iter.next().updated(getFiles(), url.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void applicationTerminating() {
        interrupt();
    }
    
    /**
     * Wakes the thread so the directory is scanned immediately
     * instead of after the next 3 second wait.
     */
    public void updateFileMap() {
        synchronized (monitor) {
            monitor.notify();
        }
    }
    
}
