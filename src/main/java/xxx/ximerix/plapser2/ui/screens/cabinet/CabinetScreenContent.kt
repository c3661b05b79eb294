/*
 * Builds the cabinet tab from the view model's uiState flow as a loading box, the login form or
 * the tabbed dashboard. The dashboard gets the view model's refresh, year selection and logout as
 * plain callbacks, so it reads only the Dashboard state it is given. The login form writes both of
 * its fields straight back to the view model through SettingsCallbacks wrappers, and its button
 * starts login. The attendance tab hands its list content to RoomDatabaseLambda.
 */
package xxx.ximerix.plapser2.ui.screens.cabinet


import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.OnCreateLambda
import xxx.ximerix.plapser2.RoomDatabaseLambda
import xxx.ximerix.plapser2.ui.theme.ProvideUiScaleContent
import xxx.ximerix.plapser2.ui.viewmodel.CabinetScreenState
import xxx.ximerix.plapser2.ui.screens.SettingsCallbacks
import xxx.ximerix.plapser2.ui.viewmodel.CabinetViewModel

/** Cabinet tab: the login form, or the dashboard with the profile, attendance and grades tabs. */
@Composable
fun CabinetScreen(viewModel: CabinetViewModel) {
    val uiState by viewModel.uiState.collectAsState()
    // Remembered so the same snackbar host survives recomposition; the effect below and the
    // Scaffold both use this one instance.
    val snackbarHostState = remember { SnackbarHostState() }
    CabinetSnackbarEffect(uiState, snackbarHostState, viewModel)
    // LoggedOut, SessionExpired and Error all lead to the same login form, and only Dashboard
    // carries the data the tabs read.
    Scaffold(snackbarHost = { ProvideUiScaleContent(6, snackbarHostState)() }) { padding ->
        when (val state = uiState) {
            is CabinetScreenState.Loading -> BoxLoading(Modifier.padding(padding))
            is CabinetScreenState.LoggedOut,
            is CabinetScreenState.SessionExpired,
            is CabinetScreenState.Error -> CabinetLoginScreen(viewModel, Modifier.padding(padding))
            is CabinetScreenState.Dashboard -> CabinetDashboardScreen(state, viewModel::refresh, viewModel::selectGradeYear, viewModel::logout, Modifier.padding(padding))
        }
    }
}

/** The profile, attendance and grades tabs; pulling down reloads the dashboard. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CabinetDashboardScreen(
    state: CabinetScreenState.Dashboard,
    onRefresh: () -> Unit,
    onSelectYear: (String) -> Unit,
    onLogout: () -> Unit,
    modifier: Modifier,
) {
    // The spinner follows state.isRefreshing, so it stays up until the view model emits a
    // Dashboard with that flag cleared.
    PullToRefreshBox(isRefreshing = state.isRefreshing, onRefresh = onRefresh, modifier = modifier) {
        Column {
            // rememberSaveable keeps the chosen tab across configuration changes, and the first
            // tab is selected at the start.
            val tab = rememberSaveable { mutableIntStateOf(0) }
            TabRow(selectedTabIndex = tab.intValue) {
                // The three titles, in index order, go with the same tab state to OnCreateLambda
                // with selector 4, which supplies the row's content.
                OnCreateLambda(listOf("Профиль", "Посещаемость", "Оценки"), 4, tab)()
            }
            // Index 0 is the profile and 1 is attendance; any other value falls through to grades.
            when (tab.intValue) {
                // When the state holds no profile, the profile tab shows nothing at all.
                0 -> state.profile?.let { CabinetProfileTab(it, onLogout) }
                1 -> CabinetAttendanceTab(state)
                else -> CabinetGradesTab(state, onSelectYear)
            }
        }
    }
}

/** Student ID and password fields, "Войти", and the link to the site's page that tells the ID. */
@Composable
internal fun CabinetLoginScreen(
    viewModel: CabinetViewModel,
    modifier: Modifier = Modifier,
) {
    // Both fields are driven by view-model flows, so the typed text is held there rather than in
    // local state.
    val studentId by viewModel.loginStudentId.collectAsState()
    val password by viewModel.loginPassword.collectAsState()
    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Each keystroke goes to updateLoginStudentId through the SettingsCallbacks wrapper, cast
        // to a String callback. The number keyboard is only a hint and does not stop other
        // characters.
        OutlinedTextField(
            value = studentId,
            onValueChange = SettingsCallbacks(1, viewModel, CabinetViewModel::class.java, "updateLoginStudentId", "updateLoginStudentId(Ljava/lang/String;)V", 0, 1) as (String) -> Unit,
            label = { ComposableSingletonsCabinetScreenLambda1() },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth(),
        )
        // Same pattern for updateLoginPassword. PasswordVisualTransformation masks the text on
        // screen, while the value passed on stays as typed.
        OutlinedTextField(
            value = password,
            onValueChange = SettingsCallbacks(1, viewModel, CabinetViewModel::class.java, "updateLoginPassword", "updateLoginPassword(Ljava/lang/String;)V", 0, 2) as (String) -> Unit,
            label = { ComposableSingletonsCabinetScreenLambda2() },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth(),
        )
        Button(onClick = viewModel::login, modifier = Modifier.fillMaxWidth()) {
            ComposableSingletonsCabinetScreenLambda3()
        }
        // Opens the ID lookup page using the composition's context taken above.
        OutlinedButton(onClick = { openKnowIdPage(context) }, modifier = Modifier.fillMaxWidth()) {
            ComposableSingletonsCabinetScreenLambda4()
        }
    }
}

/**
 * The 120-day stats with the top absences, the semester rows, and the dated absences.
 */
@Composable
internal fun CabinetAttendanceTab(dashboard: CabinetScreenState.Dashboard) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Selector 11 lays out the stats, top absences, semester rows and dated absences.
        RoomDatabaseLambda(11, dashboard)(this)
    }
}
