/*
 * Holds every state of the app update dialog as a closed set, so a `when` over it can cover each
 * case.
 */
package xxx.ximerix.plapser2.ui.viewmodel

import xxx.ximerix.plapser2.data.update.AppUpdateInfo

sealed class AppUpdateDialogState {

    data object Hidden : AppUpdateDialogState()

    data class Available(
        val info: AppUpdateInfo
    ) : AppUpdateDialogState()

    data class Downloading(
        val info: AppUpdateInfo,
        val progress: Float,
        val hasTotalSize: Boolean
    ) : AppUpdateDialogState()

    data object ManualNoUpdate : AppUpdateDialogState() {
        val message: String = "У вас установлена последняя версия"

        /**
         * Overridden so the fixed message shows when printed; a data object's default `toString`
         * gives only its name.
         */
        override fun toString(): String {
            return "ManualNoUpdate(message=$message)"
        }
    }

    data class Error(val message: String) : AppUpdateDialogState()
}
