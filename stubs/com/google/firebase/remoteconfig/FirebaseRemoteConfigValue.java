// Stand-in for Firebase Remote Config (firebase-config 21.x, not served by the registry): only the members this app calls.
package com.google.firebase.remoteconfig;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * One config value. Values are kept as text (as the SDK does) and converted on reading: asBoolean
 * accepts 1/true/t/yes/y/on and 0/false/f/no/n/off/"" (any case), asLong/asDouble parse the
 * trimmed text; a text that does not convert throws IllegalArgumentException. A static value
 * (key with neither a remote nor a default value) reads as false, 0, 0.0, "" and no bytes.
 */
public class FirebaseRemoteConfigValue {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public String asString() {
        return source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC ? FirebaseRemoteConfig.DEFAULT_VALUE_FOR_STRING : value;
    }

    public boolean asBoolean() throws IllegalArgumentException {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return FirebaseRemoteConfig.DEFAULT_VALUE_FOR_BOOLEAN;
        String text = value.trim();
        if (TRUE.matcher(text).matches()) return true;
        if (FALSE.matcher(text).matches()) return false;
        throw new IllegalArgumentException("[Value: " + text + "] cannot be converted to a boolean.");
    }

    public long asLong() throws IllegalArgumentException {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return FirebaseRemoteConfig.DEFAULT_VALUE_FOR_LONG;
        String text = value.trim();
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + text + "] cannot be converted to a long.", e);
        }
    }

    public double asDouble() throws IllegalArgumentException {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return FirebaseRemoteConfig.DEFAULT_VALUE_FOR_DOUBLE;
        String text = value.trim();
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + text + "] cannot be converted to a double.", e);
        }
    }

    public byte[] asByteArray() {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return new byte[0];
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /** VALUE_SOURCE_STATIC (0), VALUE_SOURCE_DEFAULT (1) or VALUE_SOURCE_REMOTE (2). */
    public int getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "FirebaseRemoteConfigValue{" + asString() + ", source=" + source + "}";
    }
}
