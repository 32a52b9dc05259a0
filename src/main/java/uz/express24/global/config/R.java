package uz.express24.global.config;

public final class R {

    private R() {
        // Private constructor to prevent instantiation
    }
}
