/*
 * Holds two public, mutable strings, a key and a value, which the constructor sets together.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.model;

public final class KeyValuePair {
    public String key;
    public String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
