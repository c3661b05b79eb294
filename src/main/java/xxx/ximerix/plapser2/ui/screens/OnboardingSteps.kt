/*
 * Runs the first-run screens. OnboardingScreen collects the view model's step, role, name,
 * subgroup, name options and notification settings. It also registers a notification permission
 * launcher whose result goes back into the view model. All of this, plus the context, is passed to
 * OnboardingScreen1 with the Scaffold's padding. WelcomeStep, RoleStep and ProfileStep only draw
 * one step each: they receive current values as parameters and report choices through callbacks.
 * The one local state is ProfileStep's flag for whether the name menu is open.
 */
@file:Suppress("UNCHECKED_CAST")

package xxx.ximerix.plapser2.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.RoomDatabaseLambda
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.ui.theme.ThemeColorPickerCallback
import xxx.ximerix.plapser2.ui.viewmodel.OnboardingViewModel

/**
 * First-run flow: welcome, role, profile (name from the server's list, subgroup for students) and
 * notification settings; finishing stores the profile and the main screen takes over.
 */
@Composable
fun OnboardingScreen(viewModel: OnboardingViewModel) {
    // Each flow is collected here, once, so every step reads the same snapshot during a given
    // composition.
    val step = viewModel.step.collectAsState()
    val role = viewModel.role.collectAsState()
    val name = viewModel.name.collectAsState()
    val studentSubgroup = viewModel.studentSubgroup.collectAsState()
    val nameOptions = viewModel.nameOptions.collectAsState()
    val notifications = viewModel.notifications.collectAsState()
    val context = LocalContext.current
    // Whatever the user answers, onboarding completes; the answer only decides whether
    // notifications can be posted.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        RoomDatabaseLambda(10, viewModel)(granted)
    }
    // The Scaffold's inner padding is passed on, so the step content can keep clear of the
    // Scaffold's reserved areas.
    Scaffold { padding ->
        OnboardingScreen1(
            step as MutableState<*>, viewModel, role as MutableState<*>, name as MutableState<*>,
            studentSubgroup as MutableState<*>, nameOptions as MutableState<*>, notifications as MutableState<*>,
            context, permissionLauncher,
        )(padding)
    }
}

/** Step 0: a greeting. */
@Composable
internal fun WelcomeStep() {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Добро пожаловать в Plapser", style = MaterialTheme.typography.headlineMedium)
        Text("Расписание занятий всегда под рукой. Настроим приложение за пару шагов.")
    }
}

/** Step 1: student or teacher. */
@Composable
internal fun RoleStep(role: UserRole, onRoleChange: (UserRole) -> Unit) {
    // Shows a title and two chips.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Кто вы?", style = MaterialTheme.typography.headlineSmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each chip is selected only when the role matches, so with role NONE neither chip is
            // highlighted. remember(onRoleChange) creates the callback object once for each
            // onRoleChange.
            FilterChip(role == UserRole.STUDENT, (remember(onRoleChange) { ThemeColorPickerCallback(onRoleChange, 10) })::invoke, { Text("Студент") })
            FilterChip(role == UserRole.TEACHER, (remember(onRoleChange) { ThemeColorPickerCallback(onRoleChange, 6) })::invoke, { Text("Преподаватель") })
        }
    }
}

/**
 * Step 2: the name, typed or picked from the server's list filtered by what is typed, and the
 * subgroup chips for a student.
 */
@Composable
internal fun ProfileStep(
    role: UserRole,
    name: String,
    studentSubgroup: String,
    nameOptions: List<String>,
    onNameChange: (String) -> Unit,
    onSubgroupChange: (String) -> Unit,
) {
    // A plain remember: the flag survives recomposition but resets to closed after a configuration
    // change.
    val expanded = remember { mutableStateOf(false) }
    // Case-insensitive substring match against the trimmed input. For example, "  Ab " becomes
    // "Ab" and matches "xABy". A blank name matches every option, because every string contains
    // "".
    val filtered = nameOptions.filter { it.contains(name.trim(), ignoreCase = true) }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(if (role == UserRole.TEACHER) "Ваше ФИО" else "Ваша группа", style = MaterialTheme.typography.headlineSmall)
        Box {
            // Each edit reports the new text and marks the menu as open. Whether the menu actually
            // shows is decided below.
            OutlinedTextField(
                value = name,
                onValueChange = { onNameChange(it); expanded.value = true },
                label = { Text(if (role == UserRole.TEACHER) "Преподаватель" else "Группа") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // The menu shows only while it is flagged open and at least one option matches. If an
            // edit leaves no match, the flag stays true, so the menu reappears as soon as a later
            // edit matches again.
            DropdownMenu(expanded = expanded.value && filtered.isNotEmpty(), onDismissRequest = { expanded.value = false }) {
                OnboardingScreenProfileStep4(filtered, onNameChange, expanded)(this)
            }
        }
        // Subgroup chips are only for students. An empty string stands for all subgroups, and "1"
        // and "2" must match exactly.
        if (role == UserRole.STUDENT) {
            Text("Подгруппа")
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(studentSubgroup == "", (remember(onSubgroupChange) { ThemeColorPickerCallback(onSubgroupChange, 3) })::invoke, { Text("Все") })
                FilterChip(studentSubgroup == "1", (remember(onSubgroupChange) { ThemeColorPickerCallback(onSubgroupChange, 4) })::invoke, { Text("1") })
                FilterChip(studentSubgroup == "2", (remember(onSubgroupChange) { ThemeColorPickerCallback(onSubgroupChange, 5) })::invoke, { Text("2") })
            }
        }
    }
}
