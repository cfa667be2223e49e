/*
 * Subject side of an observer scheme: observers register under a tool name, and notifyObservers
 * informs them.
 */
package com.ralvadex.oceanview.core.dialogs.listeners;

public interface PanelController 
{
    public void notifyObservers();

    public void register(PanelObserver obs,String toolName);

    public void unRegister(PanelObserver obs);

}
