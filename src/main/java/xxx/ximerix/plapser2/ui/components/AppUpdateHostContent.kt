/*
 * Picks one small composable per kind code, all wired to one onDismiss callback. Kinds 0 and 1 are
 * OK buttons, kind 2 hands the callback to GlyphCompositorContent, kinds 4 and 6 are titled top
 * app bars, and any unlisted kind gives a cancel button. Every clickable element calls the same
 * onDismiss, so the caller decides what dismissing means.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

// Kinds 3 and 5 are the back buttons used as navigation icons by kinds 4 and 6.
internal class AppUpdateHostContent(private val kind: Int, private val onDismiss: () -> Unit) {
  /**
   * The opt-in is required because TopAppBar, used by kinds 4 and 6, is experimental Material 3
   * API.
   */
  @OptIn(ExperimentalMaterial3Api::class)
  @Composable
  operator fun invoke() {
    when (kind) {
      0 -> {
        TextButton(onClick = onDismiss) {
          Text("OK")
        }
      }
      1 -> {
        TextButton(onClick = onDismiss) {
          Text("OK")
        }
      }
      2 -> {
        GlyphCompositorContent(onDismiss = onDismiss)
      }
      3 -> {
        IconButton(onClick = onDismiss) {
          Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
      }
      4 -> {
        // The navigation icon builds a new instance that shares onDismiss, so the back arrow
        // dismisses just like the other buttons.
        TopAppBar(title = { Text("Расширенные настройки темы") }, navigationIcon = { AppUpdateHostContent(3, onDismiss)() })
      }
      5 -> {
        IconButton(onClick = onDismiss) {
          Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
      }
      6 -> {
        TopAppBar(title = { Text("Настройки уведомлений") }, navigationIcon = { AppUpdateHostContent(5, onDismiss)() })
      }
      else -> {
        TextButton(onClick = onDismiss) {
          Text("Отмена")
        }
      }
    }
  }
}
