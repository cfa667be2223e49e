/*
 * Assembles a message from one command string and a map of keyed fields, then compares stored
 * values against expected ones. A caller starts with setCommand, chains set calls into the single
 * message the builder owns, and takes it with getPostMessage. Comparisons treat null as a
 * matchable value.
 */
package com.ralvadex.oceanview.core.dialogs;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a post message from a command and its fields
 */
public class PostMessageBuilder<K, V>
{
  public static final String PMF_VIEW_ID = "PMF_VIEW_ID";
  public static final String PMF_BUTTON_TYPE = "PMF_BUTTON_TYPE";
  public static final String PMF_NEW_BUTTON_STATE = "PMF_NEW_BUTTON_STATE";
  private final PostMessage<K, V> postMsg;

  /**
   * Private, so builders come only from setCommand.
   */
  private PostMessageBuilder(String command)
  {
    this.postMsg = new PostMessage<K, V>(command);
  }

  public PostMessageBuilder set(K key, V value)
  {
    this.postMsg.setField(key, value);
    return this;
  }

  /**
   * Returns the builder's own instance, so later set calls still change it.
   */
  public PostMessage getPostMessage()
  {
    return this.postMsg;
  }

  public static <K, V> PostMessageBuilder setCommand(String command)
  {
    return new PostMessageBuilder<K, V>(command);
  }

  public static class PostMessage<K, V>
  {
    private final String command;
    /**
     * A repeated key replaces the earlier value; null values are stored as given.
     */
    private final Map<K, V> map = new HashMap<K, V>();

    public PostMessage(String command)
    {
      this.command = command;
    }

    public PostMessage setField(K key, V value)
    {
      this.map.put(key, value);
      return this;
    }

    public V getField(K key)
    {
      return this.map.get(key);
    }

    /**
     * An absent key or a null key gives false, even for a null value, while a present key mapped
     * to null matches only null.
     */
    public boolean isEqualField(K key, V value)
    {
      if (key == null || !this.map.containsKey(key))
      {
        return false;
      }

      V currentValue = this.map.get(key);

      if (currentValue == null && value == null)
      {
        return true;
      }
      else if (currentValue == null)
      {
        return false;
      }
      else // currentValue != null
      {
        return currentValue.equals(value);
      }
    }

    /**
     * A null command matches only a null argument.
     */
    public boolean isEqualCommand(String someCommand)
    {
      if (this.command == null && someCommand == null)
      {
        return true;
      }
      else if (this.command == null)
      {
        return false;
      }
      else // this.command != null
      {
        return this.command.equals(someCommand);
      }
    }
  }
}
