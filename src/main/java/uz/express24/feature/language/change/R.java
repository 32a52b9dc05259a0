package uz.express24.feature.language.change;

public final class R {

    private R() {
        // Private constructor to prevent instantiation
    }
}
