/*
 * Renders the campus map from CampusMapViewModel's uiState as two layers, a building picker and a
 * floor plan, with a floating title, a floor rail, a back button and a room bottom sheet on top.
 * Choosing a building ends in onBuildingSelected, which sets a shared selecting flag, animates
 * selectionProgress to 1 over 1400 ms, clears the flag and only then asks the view model to switch
 * building. The picker's visibility and the floor plan's graphics layer are both derived from that
 * one progress value. When the layer comes back to the picker, the progress snaps to 0 so the next
 * selection starts from a fully visible picker. A separate effect starts or pauses the picker
 * background work depending on whether the picker is showing and has buildings.
 */
package xxx.ximerix.plapser2.campus.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import xxx.ximerix.plapser2.campus.CampusBuildingUi
import xxx.ximerix.plapser2.campus.CampusMapLayer
import xxx.ximerix.plapser2.campus.CampusMapViewModel
import xxx.ximerix.plapser2.ui.components.OptionPickerBottomSheet

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CampusMapScreen(
    onOpenAuditorySearch: (AuditorySearchRequest) -> Unit,
    viewModel: CampusMapViewModel,
    showDebug: Boolean = false,
    showPickerBackground: Boolean = true,
) {
    // Collected with lifecycle awareness, so updates stop being collected while the lifecycle is
    // below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val colorScheme = MaterialTheme.colorScheme
    // The title colour sits 60% of the way from the theme's primary colour toward white.
    val titleColor = lerp(colorScheme.primary, Color.White, 0.6f)

    // Keyed on colorScheme, so the palette is sent once on first composition and again whenever
    // the theme's scheme changes.
    LaunchedEffect(colorScheme) {
        viewModel.setMapThemePalette(colorScheme.toCampusMapPalette())
    }

    // Kept as a MutableState object rather than a delegated var so the same object can be handed
    // to onBuildingSelected, which flips it from a coroutine. Reading it through the delegate on
    // the next line makes recomposition follow those flips.
    val selectingBuildingState = remember { mutableStateOf(false) }
    val selectingBuilding by selectingBuildingState
    // 0 means the picker is fully shown and 1 means the selection animation has finished; the
    // three values derived below read only this.
    val selectionProgress = remember { Animatable(0f) }
    val coroutineScope = rememberCoroutineScope()

    // Back is intercepted only on the floor layer or while a room sheet is open, so on the bare
    // picker it passes through. An open sheet is dismissed first. The floor layer returns to the
    // picker only when no selection is animating, so a back press during selection is consumed and
    // does nothing.
    BackHandler(enabled = uiState.layer == CampusMapLayer.FLOOR_MAP || uiState.sheetRoom != null) {
        when {
            uiState.sheetRoom != null -> viewModel.dismissRoomSheet()
            uiState.layer == CampusMapLayer.FLOOR_MAP && !selectingBuilding -> viewModel.backToBuildingPicker()
        }
    }

    // Worked values: at progress 0 the picker alpha is 1, the plane scale 0.28 and the plane alpha
    // 0; at 0.5 they are 0.5, 0.64 and 0.5; at 1 they are 0, 1.0 and 1. Only the alphas are
    // clamped.
    val pickerAlpha = (1f - selectionProgress.value).coerceIn(0f, 1f)
    val planeScale = 0.72f * selectionProgress.value + 0.28f
    val planeAlpha = selectionProgress.value.coerceIn(0f, 1f)

    // The picker also stays composed while selectingBuilding is true, whatever the layer is.
    val showPicker = uiState.layer == CampusMapLayer.BUILDING_PICKER || selectingBuilding
    val showFloorMap = uiState.layer == CampusMapLayer.FLOOR_MAP
    val hasBuildings = uiState.buildings.isNotEmpty()

    // Restarts whenever any of the three flags changes. Leaving the picker for the floor layer
    // therefore pauses the background, and returning with buildings loaded asks for it again.
    LaunchedEffect(showPickerBackground, showPicker, hasBuildings) {
        if (showPickerBackground && showPicker && uiState.buildings.isNotEmpty()) {
            viewModel.ensurePickerBackground()
        } else {
            viewModel.pausePickerBackground()
        }
    }

    // Back on the picker, the dissolve is rewound so the picker shows again. It waits for the layer
    // change, because selectBuilding switches the layer only inside viewModelScope.launch.
    LaunchedEffect(uiState.layer) {
        // The !selectingBuilding check leaves a running selection animation untouched.
        if (uiState.layer == CampusMapLayer.BUILDING_PICKER && !selectingBuilding) selectionProgress.snapTo(0f)
    }

    // Selector 0 runs onBuildingSelected below.
    val onBuildingSelect: (CampusBuildingUi) -> Unit = { building ->
        CampusMapScreenLambda1(coroutineScope, selectingBuildingState, viewModel, selectionProgress, 0)(building)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorScheme.background),
    ) {
        // Cases are checked in order: loading shows only a spinner. An error is shown only when
        // there are no buildings, so an error with a list already loaded falls through to the map.
        // The title and the back button below are drawn in every case.
        when {
            uiState.isLoadingBuildings -> {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }

            uiState.loadError != null && uiState.buildings.isEmpty() -> {
                Text(
                    text = uiState.loadError ?: "Ошибка",
                    modifier = Modifier.align(Alignment.Center),
                )
            }

            else -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // Nothing is drawn behind the picker until the view model has produced a
                    // bitmap. The callbacks let it prefetch the next image when a scene starts and
                    // commit it as the scene finishes.
                    if (showPickerBackground && showPicker && uiState.pickerBackgroundBitmap != null) {
                        CampusPickerBackground(
                            bitmap = uiState.pickerBackgroundBitmap!!,
                            onSceneStarted = { viewModel.prefetchNextPickerBackground() },
                            onSceneFinishing = { viewModel.commitNextPickerBackground() },
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                    // The 56.dp end padding on the map keeps it clear of the rail, whose 44.dp
                    // buttons plus 10.dp end padding take 54.dp at the right edge.
                    if (showFloorMap) {
                        val bitmap = uiState.renderedFloorMap
                        val svgMap = uiState.svgMap
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(colorScheme.background),
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(end = 56.dp)
                                    // While a building is being selected, the plan grows in and fades with the progress
                                    .graphicsLayer {
                                        val zoom = if (selectingBuilding) planeScale else 1f
                                        scaleX = zoom
                                        scaleY = zoom
                                        alpha = if (selectingBuilding) planeAlpha else 1f
                                    },
                            ) {
                                // The interactive map needs both the rendered bitmap and the
                                // svgMap. The highlight follows the open room sheet, so it clears
                                // once sheetRoom is null.
                                if (bitmap != null && svgMap != null) {
                                    CampusInteractiveMap(
                                        floorBitmap = bitmap,
                                        svgMap = svgMap,
                                        highlightedRoomId = uiState.sheetRoom?.id,
                                        onRoomTap = viewModel::onRoomTapped,
                                        showDebug = showDebug,
                                        modifier = Modifier.fillMaxSize(),
                                    )
                                }
                                // While a floor is loading, the spinner is drawn over whatever
                                // bitmap is present. With no bitmap yet, the spinner is the only
                                // content.
                                if (uiState.isLoadingFloor || bitmap == null) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.align(Alignment.Center),
                                        color = colorScheme.primary,
                                    )
                                }
                            }
                        }
                        // With no selected building, orEmpty gives an empty list and the rail
                        // draws no buttons.
                        FloorRail(
                            floors = uiState.selectedBuilding?.floorNumbers.orEmpty(),
                            selectedFloor = uiState.selectedFloor,
                            onFloorSelected = viewModel::selectFloor,
                            accentColor = colorScheme.primary,
                            modifier = Modifier.align(Alignment.CenterEnd),
                        )
                    }
                    // Drawn last in this box, so it sits above the floor layer when both are
                    // shown.
                    if (showPicker) {
                        CampusBuildingPickerOverlay(
                            buildings = uiState.buildings,
                            accent = colorScheme.primary,
                            surface = colorScheme.surface,
                            key = uiState.pickerSessionId,
                            progress = selectionProgress.value,
                            visibility = pickerAlpha,
                            onSelect = onBuildingSelect,
                        )
                    }
                }
            }
        }

        FloatingMapTitle(
            title = when (uiState.layer) {
                CampusMapLayer.BUILDING_PICKER -> "Карта кампуса"
                // Built as the building name, then " · ", then a floor label. Floor 0 gets the
                // word "цоколь" and any other floor gets "эт. N", so floor 3 of a building gives
                // "<name> · эт. 3". If the name is null, the title starts with the separator.
                CampusMapLayer.FLOOR_MAP -> buildString {
                    uiState.selectedBuilding?.name?.let { append(it) }
                    append(" · ")
                    append(
                        if (uiState.selectedFloor == 0) {
                            "цоколь"
                        } else {
                            "эт. ${uiState.selectedFloor}"
                        },
                    )
                }
            },
            fontColor = titleColor,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 18.dp),
        )

        // Hidden during the selection animation, matching the BackHandler, which also ignores back
        // then.
        AnimatedVisibility(
            visible = uiState.layer == CampusMapLayer.FLOOR_MAP && !(selectingBuilding),
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 14.dp, top = 14.dp),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            WpBackButton(onClick = viewModel::backToBuildingPicker)
        }
    }

    // The sheet is composed only while sheetRoom is non-null. Its state is remembered inside this
    // block, so each newly opened sheet starts with fresh state.
    uiState.sheetRoom?.let {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        OptionPickerBottomSheet(
            onDismissRequest = viewModel::dismissRoomSheet,
            sheetState = sheetState,
        ) {
            CampusRoomSheetContent(
                viewModel = viewModel,
                accentColor = colorScheme.primary,
                onOpenAuditorySearch = onOpenAuditorySearch,
                uiState = uiState,
            )
        }
    }
}

@Composable
private fun FloatingMapTitle(
    title: String,
    fontColor: Color,
    modifier: Modifier = Modifier
) {
    // The shadow is tinted with the text colour. Clipping comes after the shadow, so the
    // translucent black background is rounded while the shadow is still drawn.
    Row(
        modifier = modifier
            .shadow(
                elevation = 10.dp,
                shape = RoundedCornerShape(20.dp),
                ambientColor = fontColor,
                spotColor = fontColor,
            )
            .clip(RoundedCornerShape(20.dp))
            .background(
                color = Color.Black.copy(alpha = 0.18f),
            )
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            color = fontColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
private fun FloorRail(
    floors: List<Int>,
    selectedFloor: Int,
    onFloorSelected: (Int) -> Unit,
    accentColor: Color,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(end = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Draws one 44.dp square per floor in list order. Floor 0 is labelled "Ц". The selected
        // floor uses the accent colour with onPrimary text. Tapping any square, including the
        // selected one, calls onFloorSelected.
        floors.forEach { floor ->
            val selected = floor == selectedFloor
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (selected) accentColor else Color.Black.copy(alpha = 0.45f))
                    .clickable { onFloorSelected(floor) },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = if (floor == 0) "Ц" else "$floor",
                    color = if (selected) MaterialTheme.colorScheme.onPrimary else Color.White,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

@Composable
internal fun WpBackButton(onClick: () -> Unit) {
    // An outer 46.dp ring with a 2.dp translucent white border and an inner 34.dp dark disc. The
    // whole outer circle is the click target.
    Box(
        modifier = Modifier
            .size(46.dp)
            .clip(CircleShape)
            .border(2.dp, Color.White.copy(alpha = 0.75f), CircleShape)
            .background(Color.Transparent)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.35f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Назад",
                tint = Color.White,
            )
        }
    }
}

/**
 * Runs the selection transition in the screen's coroutine scope. The view model is told about the
 * building only after the animation completes.
 */
internal fun onBuildingSelected(
    coroutineScope: CoroutineScope,
    selectingBuildingState: MutableState<Boolean>,
    viewModel: CampusMapViewModel,
    selectionProgress: Animatable<Float, AnimationVector1D>,
    building: CampusBuildingUi,
) {
    var selectingBuilding by selectingBuildingState
    // Taps that arrive while the flag is already set are ignored, so a running transition is not
    // restarted.
    if (!selectingBuilding) {
        coroutineScope.launch {
            selectingBuilding = true
            // Suspends until the animation ends. Starting from 0 it takes the full 1400 ms; from a
            // partial value it runs from there over the same duration.
            selectionProgress.animateTo(
                targetValue = 1f,
                animationSpec = tween(durationMillis = 1400, easing = FastOutSlowInEasing),
            )
            // Cleared before selectBuilding so the layer change that follows sees no selection in
            // progress. Until that change lands, the picker stays composed at progress 1, which
            // gives it alpha 0.
            selectingBuilding = false
            viewModel.selectBuilding(building)
        }
    }
}

/** Hands the captured index to the callback (CampusMapScreenLambda6, variant 0). */
internal fun indexAction(onIndex: (Int) -> Unit, index: Int) {
    // Passes the captured index through unchanged.
    onIndex(index)
}
