package uz.express24.datasource.database.api;

/**
 * Wrapper for resource IDs.
 */
public final class R {

    private R() {
    }
}
