package uz.express24.app.common.app;

import uz.express24.app.common.app.deps.AppDeps;

/**
 * Whatever holds the application's dependency graph. Declared in Java so Kotlin callers may both
 * override getAppDeps() and read it as the property appDeps.
 */
public interface AppComponent {
    AppDeps getAppDeps();
}
