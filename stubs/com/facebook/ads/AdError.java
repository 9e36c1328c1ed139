// Stand-in for Facebook Audience Network: the error type callbacks receive.
package com.facebook.ads;

public class AdError {
}
