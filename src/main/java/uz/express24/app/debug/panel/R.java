package uz.express24.app.debug.panel;

public final class R {

    private R() {
    }
}
