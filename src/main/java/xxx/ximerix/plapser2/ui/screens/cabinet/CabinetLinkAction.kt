/*
 * Opens cabinet pages in a Custom Tab: each call builds a default Custom Tabs intent and launches
 * the given string parsed as a Uri, and two helpers pass fixed addresses.
 */
package xxx.ximerix.plapser2.ui.screens.cabinet

import android.content.Context

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri

internal fun openCabinetLink(
    context: Context,
    url: String,
) {
    val intent = CustomTabsIntent.Builder().build()
    intent.launchUrl(context, url.toUri())
}

internal fun openKnowIdPage(context: Context) {
    openCabinetLink(context, "https://vgltu.ru/lc/knowid")
}

internal fun openProfilePage(context: Context) {
    openCabinetLink(context, "https://vgltu.ru/lc/profile")
}
