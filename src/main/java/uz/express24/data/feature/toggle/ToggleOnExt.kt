/*
 * Public entry points for feature toggling, each overload forwarding its arguments unchanged to
 * InternalToggleRouter and returning its result. Overloads differ in whether they take one action,
 * two actions, two values or two value-producing lambdas, and in whether they add a predicate over
 * the FeatureValue.
 */
package uz.express24.data.feature.toggle

import uz.express24.data.feature.config.Feature
import uz.express24.data.feature.config.FeatureValue
import uz.express24.data.feature.toggle.internal.InternalToggleRouter

fun toggleOn(feature: Feature<*>, action: () -> Unit) {
    InternalToggleRouter.toggleFunction(feature, action)
}

fun toggleOn(
    feature: Feature<*>,
    action: () -> Unit,
    predicate: (FeatureValue) -> Boolean
) {
    InternalToggleRouter.toggleFunction(feature, action, predicate)
}

fun toggleOn(
    feature: Feature<*>,
    actionA: () -> Unit,
    actionB: () -> Unit
) {
    InternalToggleRouter.toggleFunction(feature, actionA, actionB)
}

fun toggleOn(
    feature: Feature<*>,
    actionA: () -> Unit,
    actionB: () -> Unit,
    predicate: (FeatureValue) -> Boolean
) {
    InternalToggleRouter.toggleFunction(feature, actionA, actionB, predicate)
}

fun <T : Any> toggleOn(feature: Feature<*>, valueA: T, valueB: T): T {
    return InternalToggleRouter.toggle(feature, valueA, valueB)
}

fun <T : Any> toggleOn(
    feature: Feature<*>,
    valueA: T,
    valueB: T,
    predicate: (FeatureValue) -> Boolean
): T {
    return InternalToggleRouter.toggle(feature, valueA, valueB, predicate)
}

@JvmName("toggleOn_2")
fun <T : Any> toggleOn(feature: Feature<*>, valueA: () -> T, valueB: () -> T): T {
    return InternalToggleRouter.toggle(feature, valueA, valueB)
}

/**
 * A separate JVM name for the predicate variant of the lambda-based overload.
 */
@JvmName("toggleOn_3")
fun <T : Any> toggleOn(
    feature: Feature<*>,
    valueA: () -> T,
    valueB: () -> T,
    predicate: (FeatureValue) -> Boolean
): T {
    return InternalToggleRouter.toggle(feature, valueA, valueB, predicate)
}
