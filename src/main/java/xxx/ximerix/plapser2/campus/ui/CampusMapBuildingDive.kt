/*
 * Runs the dive toward a chosen building: it raises isDiving, selects the building in the view
 * model, animates diveProgress from 0 to 1 over 560 ms, then lowers the flag.
 */
package xxx.ximerix.plapser2.campus.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

import xxx.ximerix.plapser2.campus.CampusBuildingUi
import xxx.ximerix.plapser2.campus.CampusMapViewModel

/** Анимация погружения к выбранному корпусу. */
internal suspend fun runBuildingDive(
    viewModel: CampusMapViewModel,
    building: CampusBuildingUi,
    diveProgress: Animatable<Float, AnimationVector1D>,
    isDiving: MutableState<Boolean>,
) {
    isDiving.value = true
    viewModel.selectBuilding(building)
    diveProgress.snapTo(0f)
    diveProgress.animateTo(1f, animationSpec = tween(durationMillis = 560, easing = FastOutSlowInEasing))
    isDiving.value = false
    // Progress returns to 0 after the flag drops, so each dive starts from the beginning.
    diveProgress.snapTo(0f)
}
