/*
 * Pieces for option picker sheets: a bottom sheet wrapper, a title with subtitle, a loading
 * spinner row, a radio list and a full-width confirm button. The sheet gives its content a column
 * with 20dp side padding and 12dp spacing, and the other pieces add no side padding of their own.
 * The radio list keeps no selection itself: it reports the tapped string through onSelect, and the
 * caller passes the chosen value back as selected.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A modal bottom sheet whose body is a padded column, shared by the option pickers. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OptionPickerBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    content: @Composable ColumnScope.() -> Unit,
) {
    // With the default state, skipPartiallyExpanded opens the sheet straight to full height
    // instead of stopping halfway.
    ModalBottomSheet(onDismissRequest = onDismissRequest, modifier = modifier, sheetState = sheetState) {
        // The bottom padding keeps the last element clear of the sheet's lower edge.
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content,
        )
    }
}

@Composable
fun OptionPickerSheetTitle(title: String, subtitle: String) {
    // The two Texts have no wrapper of their own, so they stack only because the caller's column
    // places them.
    Text(text = title, style = MaterialTheme.typography.titleLarge)
    Text(text = subtitle, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.secondary)
}

@Composable
fun OptionPickerLoadingRow() {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp), horizontalArrangement = Arrangement.Center) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
    }
}

@Composable
fun OptionPickerRadioList(
    options: List<String>,
    selected: String?,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
    accentColor: Color,
) {
    Column(modifier = modifier) {
        options.forEach { option ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onSelect(option) }.padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(
                    selected = option == selected,
                    onClick = { onSelect(option) },
                    colors = RadioButtonDefaults.colors(selectedColor = accentColor),
                )
                Text(text = option)
            }
        }
    }
}

@Composable
fun OptionPickerConfirmButton(accentColor: Color, onClick: () -> Unit, enabled: Boolean) {
    // The caller controls enabled, for example keeping the button greyed out until an option is
    // chosen.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = accentColor),
    ) {
        Text("Открыть расписание")
    }
}
