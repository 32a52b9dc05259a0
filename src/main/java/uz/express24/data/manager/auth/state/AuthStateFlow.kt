package uz.express24.data.manager.auth.state

import kotlinx.coroutines.flow.Flow

/**
 * Flow of [AuthState]. To receive current state of authentication factor, subscribe to this flow.
 *
 * For the first subscription, initial AuthState is already emitted through this flow.
 */
interface AuthStateFlow : Flow<AuthState>
