/*
 * Defines two public string constants, registrationComplete and sentTokenToServer, used as keys.
 */
package com.seltevex.tvsguidelite.Services;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

}
