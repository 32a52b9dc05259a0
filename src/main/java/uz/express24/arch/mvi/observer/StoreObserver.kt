/*
 * Every handler has an empty default body, so an implementer overrides only the events it needs.
 */
package uz.express24.arch.mvi.observer

public interface StoreObserver<in Intent : Any, in Action : Any, in Message : Any, in Label : Any> {
    public fun handleAction(action: Action) {}
    public fun handleIntent(intent: Intent) {}
    public fun handleLabel(label: Label) {}
    public fun handleMessage(message: Message) {}
}
