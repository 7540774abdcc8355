// Stand-in for the Audience Network SDK, which can't be had here: what an ad event is about.
package com.facebook.ads;

public interface Ad {
}
