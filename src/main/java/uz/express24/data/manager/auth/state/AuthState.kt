/*
 * These are the two authentication states, usable as a mapper context.
 */
package uz.express24.data.manager.auth.state

import uz.express24.data.mapper.MapperContext

enum class AuthState : MapperContext {
    AUTHENTICATED,
    NOT_AUTHENTICATED
}
