package uz.express24.datasource.preference.api;

/**
 * Wrapper for resource IDs.
 */
public final class R {

    private R() {
    }
}
