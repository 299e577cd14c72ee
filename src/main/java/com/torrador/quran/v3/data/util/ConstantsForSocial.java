/*
 * Keeps Twitter OAuth credential strings in private static constants and hands each out through
 * its own static getter. The Facebook values sit in separate fields that have no getter.
 */
package com.torrador.quran.v3.data.util;

public class ConstantsForSocial {

    private static final String consumerKeyStr = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String consumerSecretStr = "YOUR_TWITTER_CONSUMER_SECRET";
    private static final String accessTokenStr = "YOUR_TWITTER_ACCESS_TOKEN";
    private static final String accessTokenSecretStr = "YOUR_TWITTER_ACCESS_TOKEN_SECRET";

    /**
     * Unlike the four static constants, these two fields belong to an instance and, having no
     * modifier, are visible only within this package.
     */
    String facebookAppID = "YOUR_FACEBOOK_APP_ID";
    String donotUse_Androidkeyhash = "YOUR_ANDROID_KEY_HASH";

    /**
     * @return the consumerkeystr
     */
    public static String getConsumerkeystr() {
        return consumerKeyStr;
    }

    /**
     * @return the consumersecretstr
     */
    public static String getConsumersecretstr() {
        return consumerSecretStr;
    }

    /**
     * @return the accesstokenstr
     */
    public static String getAccesstokenstr() {
        return accessTokenStr;
    }

    /**
     * @return the accesstokensecretstr
     */
    public static String getAccesstokensecretstr() {
        return accessTokenSecretStr;
    }

}
