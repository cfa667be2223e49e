/*
 * Queued device work unit; runTask returning true ends the worker loop.
 */
package com.ralvadex.oceanview.core.threads;

public abstract class DeviceThreadTask
{
    protected DeviceThreadTask()
    {
    }

    public abstract boolean runTask();
}
