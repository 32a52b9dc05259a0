package uz.express24.domain;

/**
 * Wrapper for resource IDs.
 */
public final class R {

    private R() {
    }
}
