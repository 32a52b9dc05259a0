package uz.express24.feature.language.selection;

public final class R {

    private R() {
        // Private constructor to prevent instantiation
    }
}
