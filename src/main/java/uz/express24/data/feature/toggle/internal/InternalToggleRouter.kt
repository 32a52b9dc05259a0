package uz.express24.data.feature.toggle.internal

import uz.express24.data.feature.config.Feature
import uz.express24.data.feature.config.FeatureConfig
import uz.express24.data.feature.config.FeatureValue

/**
 * Holds one process-wide config. Every overload reads it at call time, so a config set by init
 * takes effect on the next call.
 */
internal object InternalToggleRouter {
    /**
     * Stays null until init. While null, every toggle picks valueB or the alternative, and the
     * single-function forms run nothing.
     */
    private var featureConfig: FeatureConfig? = null

    /**
     * Calling init again replaces the config for all later calls.
     */
    fun init(config: FeatureConfig) {
        featureConfig = config
    }

    /**
     * Use this function in callsite code to execute [valueA] or [valueB]
     *
     * @param feature where you push into the method depends on [Feature]
     * @param valueA when function returns true
     * @param valueB when function returns false
     */
    fun <T: Any> toggle(
        feature: Feature<*>,
        valueA: T,
        valueB: T,
    ): T = when (extractBooleanValue(feature)) {
        true -> valueA
        else -> valueB
    }

    /**
     * Use this function in callsite code to execute [valueA] or [valueB]
     *
     * @param feature where you push into the method depends on [Feature]
     * @param valueA when [predicate] returns true
     * @param valueB when [predicate] doesn't return true
     * @param predicate determines how to extract and compare value (optional)
     */
    fun <T: Any> toggle(
        feature: Feature<*>,
        valueA: T,
        valueB: T,
        predicate: (featureValue: FeatureValue) -> Boolean,
    ): T = when (featureConfig?.getValue(feature)?.let { value -> predicate(value) }) {
        // The predicate is called only when a value exists. A missing config, a missing value, or
        // a false result selects valueB.
        true -> valueA
        else -> valueB
    }

    /**
     * Use this function in callsite code to execute heavy [valueA] or [valueB]
     *
     * @param feature where you push into the method depends on [Feature]
     * @param valueA when function returns true
     * @param valueB when function doesn't return true
     */
    fun <T: Any> toggle(
        feature: Feature<*>,
        valueA: () -> T,
        valueB: () -> T,
    ): T = when (extractBooleanValue(feature)) {
        // Only the chosen lambda is invoked, so the other branch's work is never done.
        true -> valueA()
        else -> valueB()
    }

    /**
     * Use this function in callsite code to execute heavy [valueA] or [valueB]
     *
     * @param feature where you push into the method depends on [Feature]
     * @param valueA when [predicate] returns true
     * @param valueB when [predicate] doesn't return true
     * @param predicate determines how to extract and compare value (optional)
     */
    fun <T: Any> toggle(
        feature: Feature<*>,
        valueA: () -> T,
        valueB: () -> T,
        predicate: (featureValue: FeatureValue) -> Boolean,
    ): T = when (featureConfig?.getValue(feature)?.let { value -> predicate(value) }) {
        // The predicate sees only a present value, and only one lambda runs.
        true -> valueA()
        else -> valueB()
    }

    /**
     * Use this function in callsite code to execute [function]
     *
     * @param feature where you push into the method depends on [Feature]
     * @param function when function returns true
     */
    fun toggleFunction(feature: Feature<*>, function: () -> Any?) {
        when (extractBooleanValue(feature)) {
            // The return value of function is discarded.
            true -> function()
            else -> Unit
        }
    }

    /**
     * Use this function in callsite code to execute [function]
     *
     * @param feature where you push into the method depends on [Feature]
     * @param function when [predicate] returns true
     * @param predicate determines how to extract and compare value
     */
    fun toggleFunction(
        feature: Feature<*>,
        function: () -> Any?,
        predicate: (featureValue: FeatureValue) -> Boolean,
    ) {
        when (featureConfig?.getValue(feature)?.let { value -> predicate(value) }) {
            true -> function()
            else -> Unit
        }
    }

    /**
     * Use this function in callsite code to execute [function] or [alternativeFunction]
     *
     * @param feature where you push into the method depends on [Feature]
     * @param function when function returns true
     * @param alternativeFunction when function doesn't return true
     */
    fun toggleFunction(
        feature: Feature<*>,
        function: () -> Any?,
        alternativeFunction: () -> Any?,
    ) {
        when (extractBooleanValue(feature)) {
            true -> function()
            else -> alternativeFunction()
        }
    }

    /**
     * Use this function in callsite code to execute [function] or [alternativeFunction]
     *
     * @param feature where you push into the method depends on [Feature]
     * @param function when [predicate] returns true
     * @param alternativeFunction when [predicate] doesn't return true
     * @param predicate determines how to extract and compare value
     */
    fun toggleFunction(
        feature: Feature<*>,
        function: () -> Any?,
        alternativeFunction: () -> Any?,
        predicate: (featureValue: FeatureValue) -> Boolean,
    ) {
        when (featureConfig?.getValue(feature)?.let { value -> predicate(value) }) {
            true -> function()
            else -> alternativeFunction()
        }
    }

    /**
     * A missing config or a missing value counts as false. Any value other than BooleanValue
     * throws, so non-boolean features must use an overload with a predicate.
     */
    private fun extractBooleanValue(feature: Feature<*>): Boolean =
        when (val value = featureConfig?.getValue(feature)) {
            null -> false
            is FeatureValue.BooleanValue -> value.value
            else -> throw IllegalArgumentException(
                "You must set predicate explicitly when using ${value::class.java.canonicalName}."
            )
        }
}
