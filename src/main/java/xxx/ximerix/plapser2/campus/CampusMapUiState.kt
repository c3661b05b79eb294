package xxx.ximerix.plapser2.campus

import androidx.compose.ui.graphics.ImageBitmap

/**
 * Screen state snapshot; it starts in the building picker with isLoading true, and selectedFloor
 * defaults to floor 1.
 */
data class CampusMapUiState(
    val layer: CampusMapLayer = CampusMapLayer.BUILDING_PICKER,
    val pickerSessionId: Int = 0,
    val pickerBackgroundBitmap: ImageBitmap? = null,
    val buildings: List<CampusBuildingUi> = emptyList(),
    val selectedBuilding: CampusBuildingUi? = null,
    val selectedFloor: Int = 1,
    val floorBitmap: ImageBitmap? = null,
    val svgMap: CampusSvgMap? = null,
    val selectedRoom: CampusRoomRect? = null,
    val selectedStructure: CampusStructureData? = null,
    val auditoryCandidates: List<String> = emptyList(),
    val selectedAuditory: String? = null,
    val isResolvingAuditory: Boolean = false,
    val isLoading: Boolean = true,
    val isLoadingFloor: Boolean = false,
    val errorMessage: String? = null,
    val mapThemePalette: CampusMapThemePalette = CampusMapThemePalette.Default,
)
