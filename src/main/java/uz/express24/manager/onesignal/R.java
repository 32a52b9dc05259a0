package uz.express24.manager.onesignal;

public final class R {

    private R() {
        // Private constructor to prevent instantiation
    }
}
