/*
 * Hosts the search tab. SearchContainer builds both view models on the application's schedule
 * repository and collects stored preferences, the search mode, header visibility and any pending
 * launch request. A pager with one page per ScheduleSearchMode is kept in step with the view model
 * by two effects: one moves the pager when the mode changes, and one watches the page it settles
 * on. SearchScreen places the search content inside ShareScheduleHost. After that, it shows
 * whichever easter egg the view model reports.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.easter.SearchEasterEgg
import xxx.ximerix.plapser2.ui.components.ToiletEasterEggDialog
import xxx.ximerix.plapser2.ui.share.ShareScheduleActions
import xxx.ximerix.plapser2.ui.share.ShareScheduleHost
import xxx.ximerix.plapser2.ui.theme.ProvideUiScaleContent
import xxx.ximerix.plapser2.ui.viewmodel.GroupTeachersViewModel
import xxx.ximerix.plapser2.ui.viewmodel.ScheduleUiState
import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel

/**
 * Вкладка поиска: вкладки режимов и пейджер, согласованные с режимом view model. Запрос,
 * переданный с другой вкладки, выполняется один раз при входе.
 */
@Composable
fun SearchContainer(app: PlapserApplication) {
    // Page index and mode correspond by position: page i shows modes[i], and the pager has exactly
    // modes.size pages.
    val modes = ScheduleSearchMode.entries
    val vm = viewModel<SearchViewModel>(factory = SearchViewModel.Factory(app.scheduleRepository))
    val gtVm = viewModel<GroupTeachersViewModel>(factory = GroupTeachersViewModel.Factory(app.scheduleRepository))
    // Until the repository emits, a default UserPreferences() is used, so the first frame reflects
    // defaults rather than stored values.
    val prefs = app.userPreferencesRepository.userPreferencesFlow.collectAsState(UserPreferences())
    val pager = rememberPagerState { modes.size }
    val scope = rememberCoroutineScope()
    val mode = vm.searchMode.collectAsState()
    val headerHidden = vm.headerHidden.collectAsState()
    val pending = app.searchLaunchHolder.pending.collectAsState()
    // Keyed on the pending value, so the effect restarts whenever a new request arrives.
    LaunchedEffect(pending.value) { runPendingSearch(pending, vm, pager, app) }
    LaunchedEffect(mode.value) { syncPagerToMode(pager, mode) }
    // Keyed on the pager object, so this effect starts once and lives as long as the pager.
    LaunchedEffect(pager) { settledPageSync(pager, vm, modes) }
    // Restarts whenever the stored student subgroup changes, so the search view model can take on
    // the new value.
    LaunchedEffect(prefs.value.studentSubgroup) { syncSearchSubgroup(vm, prefs) }
    Column(modifier = Modifier.fillMaxSize()) {
        // Only the group-teachers page reports its scroll, so the tabs hide on that page alone.
        if (!(headerHidden.value && mode.value == ScheduleSearchMode.GROUP_TEACHERS)) {
            // The selected tab follows pager.currentPage. During a swipe, this can move ahead of
            // the view model's mode.
            PrimaryTabRow(selectedTabIndex = pager.currentPage) { searchContainerLambda(modes, pager, scope, vm)() }
        }
        HorizontalPager(pager, modifier = Modifier.fillMaxSize()) { page -> searchContainerPage(modes, gtVm, vm, prefs)(this, page) }
    }
}

/** The search tabs' screen, inside the share host so a found schedule can be shared as an image. */
@Composable
fun SearchScreen(viewModel: SearchViewModel, scrollScheduleHeader: Boolean, uiSettings: UserPreferences) {
    val uiState = viewModel.uiState.collectAsState()
    ShareScheduleHost((uiState.value as? ScheduleUiState.Success)?.schedule, uiSettings) { shareState, shareActions ->
        SearchScreenContent(
            viewModel = viewModel,
            scrollHeaderWithSchedule = scrollScheduleHeader,
            queryState = viewModel.query.collectAsState(),
            subgroupState = viewModel.subgroup.collectAsState(),
            dateFilterState = viewModel.dateFilter.collectAsState(),
            customDateState = viewModel.customDate.collectAsState(),
            optionsState = viewModel.options.collectAsState(),
            modeState = viewModel.searchMode.collectAsState(),
            recentItemsState = viewModel.recentItems.collectAsState(),
            uiStateHolder = uiState,
            isRefreshingHolder = viewModel.isRefreshing.collectAsState(),
            shareState = shareState,
            shareActions = shareActions,
        )
    }
    // Read on every composition. NONE adds nothing, so the search content is only covered while an
    // egg is active.
    when (viewModel.activeEasterEgg.collectAsState().value) {
        // remember(viewModel) keeps the second callback for as long as this view model instance is
        // used.
        SearchEasterEgg.TOILET -> ToiletEasterEggDialog(viewModel::dismissEasterEgg, remember(viewModel) { WarmupLaneBTap(viewModel) })
        SearchEasterEgg.SCREAMER -> ProvideUiScaleContent(4, viewModel)()
        SearchEasterEgg.NONE -> {}
    }
}
