package com.example.mid;

/**
 * String resource ids for this package. Each value must match the id the resource table assigns.
 */
public final class R$string {
    public static final int app_name = 2131492909;
}
