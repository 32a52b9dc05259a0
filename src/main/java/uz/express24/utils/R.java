package uz.express24.utils;

public final class R {

    private R() {
        // Private constructor to prevent instantiation
    }
}
