/*
 * Receives each directory scan's map of file name to modification time, along with the scanned
 * directory path.
 */
package com.ralvadex.oceanview.preview;

import java.util.concurrent.ConcurrentMap;

public interface PathListener {
    
    public void updated(ConcurrentMap<String, String> files, String path);
    
}
