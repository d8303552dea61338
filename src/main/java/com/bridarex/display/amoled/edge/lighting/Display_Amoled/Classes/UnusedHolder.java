/*
 * Declares an empty final class with no declared members.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes;

public final class UnusedHolder {
}
