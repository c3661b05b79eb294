package xxx.ximerix.plapser2.campus

import androidx.compose.ui.graphics.ImageBitmap

/**
 * Screen state snapshot; it starts in the building picker with isLoadingBuildings true, and selectedFloor
 * defaults to floor 1.
 */
data class CampusMapUiState(
    val layer: CampusMapLayer = CampusMapLayer.BUILDING_PICKER,
    val pickerSessionId: Int = 0,
    val pickerBackgroundBitmap: ImageBitmap? = null,
    val buildings: List<CampusBuildingUi> = emptyList(),
    val selectedBuilding: CampusBuildingUi? = null,
    val selectedFloor: Int = 1,
    val renderedFloorMap: ImageBitmap? = null,
    val svgMap: CampusSvgMap? = null,
    val sheetRoom: CampusRoomRect? = null,
    val sheetStructure: CampusStructureData? = null,
    val sheetCandidates: List<String> = emptyList(),
    val selectedSheetAuditory: String? = null,
    val isResolvingRoom: Boolean = false,
    val isLoadingBuildings: Boolean = true,
    val isLoadingFloor: Boolean = false,
    val loadError: String? = null,
    val mapThemePalette: CampusMapThemePalette = CampusMapThemePalette.Default,
)
