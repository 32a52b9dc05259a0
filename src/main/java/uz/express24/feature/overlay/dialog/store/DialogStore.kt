/*
 * Store type binding dialog intents, DialogState and dialog labels together.
 */
package uz.express24.feature.overlay.dialog.store

import com.arkivanov.mvikotlin.core.store.Store

interface DialogStore : Store<Intent, DialogState, Label>
