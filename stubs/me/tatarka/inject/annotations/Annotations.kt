// Stand-in for kotlin-inject runtime 0.5.x (not served by the registry): only the members this app calls.
package me.tatarka.inject.annotations

/** Marks a component (the generated Inject* class builds its graph) or a parent component parameter. */
@Target(AnnotationTarget.CLASS, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Component

/** Marks a class whose constructor the component may call. */
@Target(AnnotationTarget.CLASS, AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.RUNTIME)
annotation class Inject

/** Marks a function or property getter that provides a binding. */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Provides

/** Marks an annotation class as a scope: one instance per component. */
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Scope
