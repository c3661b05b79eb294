/*
 * Bundles five unrelated one-argument callbacks behind one class: picking a building on the campus
 * map, preparing the easter egg video file, listing group teachers, building the main navigation
 * graph, and showing grades filtered by year. Each call switches on the variant and casts the four
 * stored slots to the types that branch needs, and most branches also cast the argument. The slot
 * order chosen at construction must therefore match what the branch reads. The lazy-list and
 * navigation branches only register content on the scope they are handed and return Unit.
 */
package xxx.ximerix.plapser2.campus.ui

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import android.widget.VideoView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.campus.CampusBuildingUi
import xxx.ximerix.plapser2.campus.CampusMapViewModel
import xxx.ximerix.plapser2.data.cabinet.model.GradeEntry
import xxx.ximerix.plapser2.data.cabinet.model.GradeSection
import xxx.ximerix.plapser2.data.model.GroupTeachersResponse
import xxx.ximerix.plapser2.ui.components.EasterEggDialogOnDispose
import androidx.navigation.compose.composable
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.ui.screens.MainScreenCabinetDestination
import xxx.ximerix.plapser2.ui.screens.MainScreenCampusMapDestination
import xxx.ximerix.plapser2.ui.screens.MainScreenHomeDestination
import xxx.ximerix.plapser2.ui.screens.MainScreenSearchDestination
import xxx.ximerix.plapser2.ui.screens.MainScreenSettingsDestination
import xxx.ximerix.plapser2.data.model.GroupTeachersItem
import xxx.ximerix.plapser2.ui.screens.cabinet.GradeCard
import xxx.ximerix.plapser2.ui.screens.cabinet.YearChips
import xxx.ximerix.plapser2.ui.screens.groupTeachersResultItems
import xxx.ximerix.plapser2.ui.viewmodel.AppUpdateViewModel
import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.util.EasterEggAsset
import xxx.ximerix.plapser2.util.KeyMaterial

// Shared function object; `variant` picks which captured body runs.
class CampusMapScreenLambda1 : (Any?) -> Any? {
    /**
     * Selects the branch in invoke. Values 0 to 3 have their own cases, and any other value, such
     * as 4, falls through to the grade list.
     */
    val variant: Int
    /**
     * The four slots are untyped, so a slot holding the wrong type is only caught as a
     * ClassCastException when invoke reaches its cast.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, variant: Int) : super() {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Builds the navigation-graph variant 3 from typed arguments.
     */
    constructor(
        application: PlapserApplication,
        controller: NavHostController,
        state: MutableState<*>,
        model: AppUpdateViewModel
    ) : super() {
        this.variant = 3
        this.first = application
        // The controller goes into third and the state into second, the reverse of the parameter
        // order, because branch 3 reads the controller from third and the preferences state from
        // second. Swapping them would make the casts in branch 3 fail.
        this.third = controller
        this.second = state
        this.fourth = model
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        when (this.variant) {
            0 -> {
                // Branch 0 takes the selected building as its argument and reads, in slot order, a
                // coroutine scope, a Boolean state, the view model and a float Animatable.
                val building = p as CampusBuildingUi
                return onBuildingSelected(
                    first as CoroutineScope,
                    second as MutableState<Boolean>,
                    third as CampusMapViewModel,
                    fourth as Animatable<Float, AnimationVector1D>,
                    building
                )
            }
            1 -> {
                val context = first as Context
                // Branch 1 ignores its argument. runCatching stops a failure to prepare the video
                // from escaping, so the caller still gets a result.
                val result = runCatching { KeyMaterial.prepareFile(context, EasterEggAsset.AMOLED_VIDEO) }
                val exceptionOrNull = result.exceptionOrNull()
                // On failure the error is logged and the Boolean state in second is set to true.
                // Nothing in this branch sets it back on success.
                if (exceptionOrNull != null) {
                    AppLogger.e("EasterEggDialog", "Failed to prepare easter egg video", exceptionOrNull)
                    (second as MutableState<Boolean>).value = true
                }
                // getOrNull gives null after a failure, so the file state is overwritten with null
                // instead of keeping whatever file it held before.
                val file = result.getOrNull() as File?
                val videoFileState = third as MutableState<File?>
                videoFileState.value = file
                // The returned object is built from the VideoView state in fourth and the same
                // file state that was just updated.
                return EasterEggDialogOnDispose(fourth as MutableState<VideoView?>, videoFileState, 0)
            }
            2 -> {
                // Branch 2 receives the LazyListScope and only adds the group teachers rows, using
                // the response, two strings and a per-item callback from the slots.
                val content = p as LazyListScope
                groupTeachersResultItems(
                    content,
                    first as GroupTeachersResponse,
                    second as String,
                    third as String,
                    fourth as Function1<GroupTeachersItem, Unit>
                )
                return Unit
            }
            3 -> {
                // Branch 3 registers five routes. Each destination object is created inside its
                // route's content lambda, so it is built again each time that content runs, using
                // the application and slots captured here.
                val builder = p as NavGraphBuilder
                val application = first as PlapserApplication
                val controller = third as NavHostController
                builder.composable(
                    "home",
                ) { MainScreenHomeDestination(application, controller)(this, it) }
                builder.composable(
                    "search",
                ) { MainScreenSearchDestination(application)(this, it) }
                builder.composable(
                    "map",
                ) { MainScreenCampusMapDestination(application, controller, second as MutableState<UserPreferences>)(this, it) }
                builder.composable(
                    "cabinet",
                ) { MainScreenCabinetDestination(application)(this, it) }
                builder.composable(
                    "settings",
                ) { MainScreenSettingsDestination(application, fourth as AppUpdateViewModel)(this, it) }
                return Unit
            }
            else -> {
                // Any other variant builds the grade list. first holds the sections, second the
                // year labels, third the selected year or null, and fourth the selection callback.
                val content = p as LazyListScope
                val years = second as List<String>
                val onSelectYear = fourth as Function1<String, Unit>
                // The year chips are always the first item, even when there are no sections.
                content.item {
                    YearChips(
                        years = years,
                        selectedYear = third as String?,
                        onSelectYear = onSelectYear,
                    )
                }
                // Each section adds one title item and then one item per entry. For example,
                // sections with 3 and 0 entries give 1 + (1 + 3) + (1 + 0) = 6 items, counting the
                // chips, and the empty section still shows its title.
                for (section in first as List<GradeSection>) {
                    // The section title, as widget/WeekDayItemLambda 6 draws it.
                    content.item {
                        Text(section.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    }
                    val entries: List<GradeEntry> = section.entries
                    val size = entries.size
                    // A null key leaves items keyed by position. The entries list captured for
                    // this section is indexed inside the item lambda.
                    content.items(
                        size,
                        null,
                    ) { index ->
                        val entry = entries[index]
                        Card(modifier = Modifier.fillMaxWidth()) {
                            GradeCard(entry = entry)
                        }
                    }
                }
                return Unit
            }
        }
    }
}
