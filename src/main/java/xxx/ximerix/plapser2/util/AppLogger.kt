package xxx.ximerix.plapser2.util

import android.util.Log

/** Thin wrapper over android.util.Log; Java callers reach it through the static methods. */
object AppLogger {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    /**
     * JvmOverloads gives Java a two-argument form that passes null for the throwable.
     */
    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String, throwable: Throwable? = null) {
        Log.w(tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }

    /** Lifecycle events (onCreate, ViewModel init) are logged at info level with a common prefix. */
    @JvmStatic
    fun lifecycle(tag: String, event: String) {
        // Logged at info level with a "lifecycle: " prefix, so these events can be filtered
        // together.
        Log.i(tag, "lifecycle: $event")
    }
}
