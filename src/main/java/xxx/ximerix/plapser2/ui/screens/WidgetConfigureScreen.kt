/*
 * Lets the user set up one widget's schedule profile from four view-model flows: mode, typed
 * query, subgroup and the list of name options. The chips call into the view model through Action
 * with a numeric selector. The text field writes the query straight back, and matching options are
 * listed under it as tappable suggestions. The subgroup chips appear only in student mode, and the
 * button hands the context and onDone to save.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.ui.screens.widget.`ComposableSingletons$WidgetConfigureScreenKt` as Singletons
import xxx.ximerix.plapser2.ui.screens.widget.WidgetConfigureScreenLambda0 as Action
import xxx.ximerix.plapser2.ui.viewmodel.WidgetConfigureViewModel

/**
 * Picks the profile of one widget: group or teacher, the name (the server's names matching what is
 * typed are offered below the field), the subgroup for a group. "Готово" saves, then [onDone].
 */
@Composable
fun WidgetConfigureScreen(viewModel: WidgetConfigureViewModel, onDone: () -> Unit) {
    // Each collectAsState read recomposes the screen whenever its flow emits, so the chips, the
    // field and the suggestions follow the view model's current values.
    val mode by viewModel.mode.collectAsState()
    val query by viewModel.query.collectAsState()
    val subgroup by viewModel.subgroup.collectAsState()
    val options by viewModel.options.collectAsState()
    val context = LocalContext.current
    Scaffold(topBar = Singletons.lambda_2) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(selected = mode == ScheduleSearchMode.STUDENT, onClick = Action(viewModel, 0), label = Singletons.lambda_3)
                FilterChip(selected = mode == ScheduleSearchMode.TEACHER, onClick = Action(viewModel, 1), label = Singletons.lambda_4)
            }
            OutlinedTextField(
                value = query,
                onValueChange = viewModel::updateQuery,
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // A suggestion needs a non-blank query, must not equal the query exactly, and at most
            // five are shown. The contains test uses the trimmed query but the equality test does
            // not. Example: query "мат" with options "Математика" and "мат" leaves only
            // "Математика". Tapping it sets the query to that option, which then equals the query
            // and drops out of the list.
            options.filter { query.isNotBlank() && it != query && it.contains(query.trim(), ignoreCase = true) }
                .take(5)
                .forEach { option -> DropdownMenuItem(text = { Text(option) }, onClick = { viewModel.updateQuery(option) }) }
            // The subgroup chips are composed only in student mode.
            if (mode == ScheduleSearchMode.STUDENT) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(selected = subgroup == "", onClick = Action(viewModel, 2), label = Singletons.lambda_5)
                    FilterChip(selected = subgroup == "1", onClick = Action(viewModel, 3), label = Singletons.lambda_6)
                    FilterChip(selected = subgroup == "2", onClick = Action(viewModel, 4), label = Singletons.lambda_7)
                }
            }
            // The context is taken at composition and passed together with onDone to save, which
            // decides when onDone runs.
            Button(
                onClick = { viewModel.save(context, onDone) },
                modifier = Modifier.fillMaxWidth(),
                content = Singletons.lambda_8,
            )
        }
    }
}
