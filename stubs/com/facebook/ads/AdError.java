// Stand-in for the Facebook Audience Network SDK: the error passed to listeners (never created, since no ad ever loads).
package com.facebook.ads;

public class AdError {
}
