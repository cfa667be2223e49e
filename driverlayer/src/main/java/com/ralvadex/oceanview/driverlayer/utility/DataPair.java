package com.ralvadex.oceanview.driverlayer.utility;

/**
 * An immutable pair of values, posted on the event bus (an event name with a node id) and passed
 * to transformation functions such as XAxisFunction (a unit name with the data).
 */
public class DataPair<A, B>
{
   public DataPair(A first, B second)
   {
      this.first = first;
      this.second = second;
   }

   public A getFirst()
   {
      return first;
   }

   public B getSecond()
   {
      return second;
   }

   private final A first;
   private final B second;
}
