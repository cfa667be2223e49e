package com.ralvadex.oceanview.core.node.connector;

/**
 * Message posted on the graph's event bus when a node is renamed. It carries the command name
 * (EventBusMessage.getRENAME_NODE()) and the node's previous and current names.
 */
public class RenameImpl
{
    private String command;
    private String previous;
    private String current;

    public String getCommand()
    {
        return command;
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    public String getPrevious()
    {
        return previous;
    }

    public void setPrevious(String previous)
    {
        this.previous = previous;
    }

    public String getCurrent()
    {
        return current;
    }

    public void setCurrent(String current)
    {
        this.current = current;
    }
}
