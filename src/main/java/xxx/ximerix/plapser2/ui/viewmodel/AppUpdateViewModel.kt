/*
 * Drives the update dialog through one state flow. Checks set it to Available, ManualNoUpdate or
 * Error, a started update moves it to Downloading and then Hidden before installing, and
 * dismissals return it to Hidden. Repository calls run in viewModelScope, so they are cancelled
 * together with the view model.
 */
package xxx.ximerix.plapser2.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import xxx.ximerix.plapser2.data.model.UpdateCheckInterval
import xxx.ximerix.plapser2.data.update.AppUpdateInfo
import xxx.ximerix.plapser2.data.update.AppUpdateRepository
import xxx.ximerix.plapser2.ui.screens.DownloadProgressUpdater
import xxx.ximerix.plapser2.util.AppLogger

/** Update check, download and install behind the update dialog. */
class AppUpdateViewModel(
    private val repository: AppUpdateRepository
) : ViewModel() {

    // Public: DownloadProgressUpdater publishes the download progress into it.
    val _dialogState = MutableStateFlow<AppUpdateDialogState>(AppUpdateDialogState.Hidden)
    val dialogState: StateFlow<AppUpdateDialogState> = _dialogState.asStateFlow()

    /** A failed launch check stays silent; only a manual check shows its error. */
    fun checkOnLaunch() {
        viewModelScope.launch {
            try {
                // A null result means there is no update to offer, so the state is left as it was.
                repository.checkOnLaunch()?.let { _dialogState.value = AppUpdateDialogState.Available(it) }
            } catch (e: Exception) {
                AppLogger.w("AppUpdateViewModel", "launch update check failed", e)
            }
        }
    }

    fun checkManually() {
        viewModelScope.launch {
            _dialogState.value = try {
                // A null result becomes ManualNoUpdate, so a manual check always ends in a visible
                // answer.
                repository.checkManually()?.let { AppUpdateDialogState.Available(it) } ?: AppUpdateDialogState.ManualNoUpdate
            } catch (e: Exception) {
                AppLogger.w("AppUpdateViewModel", "manual update check failed", e)
                AppUpdateDialogState.Error("Не удалось проверить обновления: ${e.message}")
            }
        }
    }

    fun updateCheckInterval(interval: UpdateCheckInterval) {
        viewModelScope.launch { repository.setUpdateCheckInterval(interval) }
    }

    fun startUpdate(info: AppUpdateInfo) {
        // The state is set before launching, so the dialog switches to progress at once, starting
        // from 0.
        _dialogState.value = AppUpdateDialogState.Downloading(info, 0f, false)
        viewModelScope.launch {
            try {
                val apk = repository.download(info, DownloadProgressUpdater(this@AppUpdateViewModel, info))
                // The dialog is hidden before install runs. An exception from install is still
                // caught below and shown with the download error text.
                _dialogState.value = AppUpdateDialogState.Hidden
                repository.install(apk)
            } catch (e: Exception) {
                AppLogger.w("AppUpdateViewModel", "update download failed", e)
                _dialogState.value = AppUpdateDialogState.Error("Не удалось загрузить обновление: ${e.message}")
            }
        }
    }

    fun dismissVersion(versionCode: Int?) {
        _dialogState.value = AppUpdateDialogState.Hidden
        // The dialog closes at once, and the version is stored only when a code is given.
        if (versionCode != null) viewModelScope.launch { repository.dismissVersion(versionCode) }
    }

    fun dismiss() {
        _dialogState.value = AppUpdateDialogState.Hidden
    }

    class Factory(private val repository: AppUpdateRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only AppUpdateViewModel or one of its supertypes is accepted; any other class
            // throws.
            if (modelClass.isAssignableFrom(AppUpdateViewModel::class.java)) {
                return AppUpdateViewModel(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
