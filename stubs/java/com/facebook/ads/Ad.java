// Stands in for Facebook Audience Network's Ad: what an AdListener is told about.
package com.facebook.ads;

public interface Ad {
}
