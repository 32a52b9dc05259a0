package uz.express24.data.shared.model;

/**
 * Wrapper for resource IDs.
 */
public final class R {

    private R() {
    }
}
