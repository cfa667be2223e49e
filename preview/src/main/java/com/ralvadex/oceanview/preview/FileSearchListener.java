/*
 * Callbacks that a view such as ArtifactsView implements to receive a timestamp, header text,
 * selected Data, a cleared header, a match flag and file-selection changes.
 */
package com.ralvadex.oceanview.preview;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

public interface FileSearchListener {
    
    public void setTimeStamp(String value);
    
    public void headerSelect(String data, String fileName);
    
    public void fileSelect(Data data);
    
    public void headerClear(String fileName);
    
    public void showMatch(boolean value);
    
    public void fileSelectionChanged(String fileName);
    
}
