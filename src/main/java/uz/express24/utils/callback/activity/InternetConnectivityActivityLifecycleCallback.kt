package uz.express24.utils.callback.activity

/**
 * Same value as Intent.ACTION_AIRPLANE_MODE_CHANGED, sent when airplane mode toggles.
 */
private const val ACTION_AIRPLANE_MODE = "android.intent.action.AIRPLANE_MODE"
