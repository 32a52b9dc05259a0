package uz.express24.datasource.database.impl;

/**
 * Wrapper for resource IDs.
 */
public final class R {

    private R() {
    }
}
