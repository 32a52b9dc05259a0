package uz.express24.feature.language.change.deps.scope

import me.tatarka.inject.annotations.Scope

/**
 * kotlin-inject scope: a binding marked with it is created once per change-language component.
 */
@Scope
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER)
annotation class ChangeLanguageScope
