package com.ixnetia.enterprise.cloud.shield.config;

/**
 * The one setting that points the app at its servers: the app server's root, which is also the certificate
 * server's base URL. Set with -Dshield.server=http://host:port; this machine by default.
 */
public class UrlConfig {

    public static String root = System.getProperty("shield.server", "http://127.0.0.1:8088");

    public static String root() {
        return root;
    }

    public static String userAgreementUrl() {
        return root + "/wqyd/agreement.html";
    }
}
