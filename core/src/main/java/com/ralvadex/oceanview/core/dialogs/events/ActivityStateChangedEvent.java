/*
 * Change event that reports an acquisition's new activity state, its acquisition id and a delay in
 * milliseconds.
 */
package com.ralvadex.oceanview.core.dialogs.events;

import javax.swing.event.ChangeEvent;

public class ActivityStateChangedEvent extends ChangeEvent
{
    public ActivityStateChangedEvent(Object source, int acquisitionID, ActivityState state,int delay)
    {
        super(source);
        this.id=acquisitionID;
        this.state=state;
        this.delayMilliseconds=delay;
    }
 
    public boolean isDelayEnabled()
    {
        // Any non-zero delay, including a negative one, counts as enabled; only zero disables it.
        return (delayMilliseconds==0)?false:true;
    }
 
    public int getDelayMilliseconds()
    {
        return delayMilliseconds;
    }
    public int getId()
    {
        return id;
    }


    public ActivityState getState()
    {
        return state;
    }

    private int id;
    /**
     * This default is always replaced by the constructor's argument, even when that argument is
     * null.
     */
    private ActivityState state=ActivityState.FREE_RUNNING;
    private int delayMilliseconds=0;


}
