// Stands in for Google Play services' Scope: an OAuth scope asked for at sign-in (the stand-in signs in alike for any).
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String scopeUri) {
    }
}
