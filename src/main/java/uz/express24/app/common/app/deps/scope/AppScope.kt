package uz.express24.app.common.app.deps.scope

import me.tatarka.inject.annotations.Scope

/**
 * kotlin-inject scope: a binding marked with it is created once per the application (one instance per app dependency graph).
 */
@Scope
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER)
annotation class AppScope
