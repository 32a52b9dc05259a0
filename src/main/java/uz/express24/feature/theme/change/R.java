package uz.express24.feature.theme.change;

public final class R {
    
    private R() {
        // Private constructor to prevent instantiation
    }
}
