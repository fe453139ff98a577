package com.example.xinge;

/**
 * String resource ids for this package. app_name has the same value as in com.example.mid.
 */
public final class R$string {
    public static final int app_name = 2131492909;
}
