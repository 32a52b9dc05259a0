package uz.express24.feature.theme.change.deps.scope

import me.tatarka.inject.annotations.Scope

/**
 * kotlin-inject scope: a binding marked with it is created once per change-theme component.
 */
@Scope
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER)
annotation class ChangeThemeScope
