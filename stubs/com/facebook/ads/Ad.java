// Stand-in for the Facebook Audience Network SDK: the common type of every ad (no members are called).
package com.facebook.ads;

public interface Ad {
}
