/*
 * Holds a mutable pair of strings, a key and a value, set by the constructor.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.SMS_State;

public final class StringPair {
   public String key;
   public String value;

   public StringPair(String key, String value) {
      this.key = key;
      this.value = value;
   }
}
