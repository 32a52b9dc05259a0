package uz.express24.feature.overlay.dialog;

public final class R {

    private R() {
        // Private constructor to prevent instantiation
    }
}
