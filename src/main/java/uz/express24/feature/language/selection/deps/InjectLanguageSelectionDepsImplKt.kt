/*
 * Lets the abstract component's companion create itself by returning the concrete
 * InjectLanguageSelectionDepsImpl built from the given context and deps.
 */
package uz.express24.feature.language.selection.deps

import kotlin.reflect.KClass

import uz.express24.arch.ribs.context.BuildContext

fun KClass<LanguageSelectionDepsImpl>.create(
    context: BuildContext,
    deps: LanguageSelectionDeps
): LanguageSelectionDepsImpl = InjectLanguageSelectionDepsImpl(context, deps)
