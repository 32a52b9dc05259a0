/*
 * Exposes the dependency container stored on ExpressApp as a top-level function.
 */
package uz.express24.express24driver.utils

import uz.express24.app.common.app.deps.AppDeps
import uz.express24.express24driver.ExpressApp

fun getAppDeps(): AppDeps = ExpressApp.appDeps
