package xxx.ximerix.plapser2.ui.screens.cabinet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.data.cabinet.model.CabinetProfile

/**
 * Profile tab: the profile rows followed by a full-width logout button and the link to the
 * profile on the site.
 */
@Composable
internal fun CabinetProfileTab(
    profile: CabinetProfile,
    onLogout: () -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Adds several list items of its own, so the buttons always come last.
        profileItems(profile)
        item {
            // The 8dp top padding adds to the 12dp list spacing, setting the button apart from the
            // rows.
            Button(
                onClick = onLogout,
                modifier = Modifier.padding(top = 8.dp).fillMaxWidth(),
            ) {
                Text(CabinetUiText.CABINET_LOGOUT)
            }
        }
        item {
            val context = LocalContext.current
            OutlinedButton(
                onClick = { openProfilePage(context) },
                modifier = Modifier.fillMaxWidth(),
            ) {
                ComposableSingletonsCabinetScreenLambda6()
            }
        }
    }
}
