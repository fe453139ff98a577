/*
 * Wraps a HashMap in a Serializable type so it can travel as a single Intent extra.
 */
package com.ixnetia.enterprise.cloud.shield.beans;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The parameters of a push message, handed to the confirmation screens as the "serializableMap" extra.
 */
public class SerializableMap implements Serializable {
    public HashMap<String, String> map;
}
