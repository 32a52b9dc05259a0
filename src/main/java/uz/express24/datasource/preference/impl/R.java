package uz.express24.datasource.preference.impl;

/**
 * Wrapper for resource IDs.
 */
public final class R {

    private R() {
    }
}
