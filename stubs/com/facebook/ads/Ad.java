// Stand-in for Facebook Audience Network: the ad type callbacks receive.
package com.facebook.ads;

public interface Ad {
}
