/*
 * Holds the campus map screen state in one StateFlow and drives it through three flows. A building
 * list loads once at start. A floor map is parsed, rendered off the main thread and cached per
 * building, floor and palette. A room sheet matches a tapped room to schedule auditories. A
 * separate picker background keeps a shown bitmap and one prefetched random floor, drawn from a
 * small render cache. Public methods update state and launch coroutines in viewModelScope, and the
 * suspending loads check the state again so results for a building, floor or room no longer
 * selected are not shown.
 */
package xxx.ximerix.plapser2.campus

import android.content.Context
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import xxx.ximerix.plapser2.data.repository.ScheduleRepository
import xxx.ximerix.plapser2.util.AppLogger

class CampusMapViewModel(
    private val repository: CampusMapRepository,
    private val scheduleRepository: ScheduleRepository,
) : ViewModel() {
    private val tag = "CampusMapVM"
    /**
     * Every change goes through update with copy, so each method touches only its own fields and
     * keeps the rest, such as the chosen palette or building list.
     */
    private val _uiState = MutableStateFlow(CampusMapUiState())
    val uiState: StateFlow<CampusMapUiState> = _uiState.asStateFlow()
    /**
     * key is the picker cache key of the rendered floor, kept so a later pick can avoid repeating
     * it.
     */
    data class PickerRender(val key: String, val bitmap: ImageBitmap)
    /**
     * Keeps the parsed room map next to its bitmap so a cache hit restores tappable rooms without
     * parsing the SVG again.
     */
    data class FloorRenderCache(
        val bitmap: ImageBitmap,
        val svgMap: CampusSvgMap,
    )
    data class PickerFloorPick(
        val building: CampusBuildingUi,
        val floor: CampusFloorUi,
    )

    /**
     * The third constructor argument true orders entries by access, so reads move a key to the
     * end, and removeEldestEntry, run after each put, drops the least recently used entry once
     * size passes the limit. Example: put a, b, c, read a, put d evicts b.
     */
    private val pickerRenderCache = object : LinkedHashMap<String, ImageBitmap>(4, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ImageBitmap>): Boolean =
            size > PICKER_CACHE_LIMIT
    }
    /**
     * Same access-ordered eviction as the picker cache, with a log line for each dropped floor.
     */
    private val floorRenderCache = object : LinkedHashMap<String, FloorRenderCache>(4, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, FloorRenderCache>): Boolean {
            if (size <= PICKER_CACHE_LIMIT) return false
            AppLogger.d(tag, "floor cache evict ${eldest.key}")
            return true
        }
    }
    /**
     * Key of the bitmap now in pickerBackgroundBitmap; passed as the exclude key when the next
     * background is chosen.
     */
    private var pickerCurrentKey: String? = null
    /**
     * pickerNextKey and pickerNextBitmap form the prefetched slot; they are set together and
     * cleared together on commit.
     */
    private var pickerNextKey: String? = null
    private var pickerNextBitmap: ImageBitmap? = null
    /**
     * At most one picker load runs at a time; fillPickerSlots returns early while this job is
     * active.
     */
    private var pickerLoadJob: Job? = null

    companion object {
        /**
         * Shared by both caches, so at most three floor renders and three picker renders are held.
         */
        private const val PICKER_CACHE_LIMIT = 3
    }

    /**
     * isLoadingBuildings is cleared on success and on failure alike; on failure the building list
     * is left as it was and only loadError is set.
     */
    init {
        viewModelScope.launch {
            AppLogger.i(tag, "init load")
            runCatching {
                repository.loadBuildings()
            }.onSuccess { buildings ->
                _uiState.update {
                    it.copy(
                        buildings = buildings,
                        isLoadingBuildings = false,
                        loadError = null,
                    )
                }
                AppLogger.i(tag, "ready buildings=${buildings.size}")
            }.onFailure { e ->
                AppLogger.e(tag, "init failed", e)
                _uiState.update {
                    it.copy(
                        isLoadingBuildings = false,
                        loadError = e.message ?: "Ошибка загрузки карты",
                    )
                }
            }
        }
    }
    /**
     * Opens the sheet at once with isResolvingRoom true and no candidates, then loads the room
     * structure and the auditory list and fills in the match. Does nothing when no building is
     * selected.
     */
    fun onRoomTapped(room: CampusRoomRect) {
        val building = _uiState.value.selectedBuilding ?: return
        AppLogger.i(tag, "onRoomTapped id=${room.id} number=${room.displayNumber}")
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    sheetRoom = room,
                    sheetStructure = null,
                    sheetCandidates = emptyList(),
                    selectedSheetAuditory = null,
                    isResolvingRoom = true,
                )
            }
            val structure = repository.loadStructure(building.slug, room.id)
            // A blank or missing structure name falls back to the number drawn on the map, and
            // that text is what the matcher compares with auditories.
            val roomName = structure?.name?.takeIf { it.isNotBlank() } ?: room.displayNumber
            val auditories = runCatching {
                scheduleRepository.getAuditories()
            }.getOrElse { e ->
                AppLogger.w(tag, "getAuditories failed: ${e.message}")
                // A failing auditory list does not fail the lookup; the matcher runs with an empty
                // list.
                emptyList()
            }
            val candidates = CampusAuditoryMatcher.findCandidates(
                buildingSlug = building.slug,
                roomNumber = roomName,
                scheduleHint = structure?.schedule,
                auditories = auditories,
            )
            // A room tapped since then owns the sheet; this lookup's result is dropped.
            if (_uiState.value.sheetRoom != room) return@launch
            // The first candidate becomes the default selection, or null when there are none.
            _uiState.update {
                it.copy(
                    sheetStructure = structure,
                    sheetCandidates = candidates,
                    selectedSheetAuditory = candidates.firstOrNull(),
                    isResolvingRoom = false,
                )
            }
            AppLogger.i(tag, "auditory resolve room=$roomName building=${building.slug} hint=${structure?.schedule} candidates=${candidates.size} pick=${candidates.firstOrNull()}")
        }
    }

    /**
     * Replaces the default first candidate with the user's choice; the candidate list is left
     * unchanged.
     */
    fun selectAuditoryCandidate(auditory: String) {
        _uiState.update { it.copy(selectedSheetAuditory = auditory) }
    }

    /**
     * Switches to the floor map on the building's default floor and clears the old bitmap, room
     * map and sheet before loading, so nothing from the previous building is shown while the new
     * floor loads.
     */
    fun selectBuilding(building: CampusBuildingUi) {
        AppLogger.i(tag, "selectBuilding slug=${building.slug} name=${building.name}")
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    layer = CampusMapLayer.FLOOR_MAP,
                    selectedBuilding = building,
                    selectedFloor = building.defaultFloor,
                    isLoadingFloor = true,
                    renderedFloorMap = null,
                    svgMap = null,
                    sheetRoom = null,
                    sheetStructure = null,
                    sheetCandidates = emptyList(),
                    selectedSheetAuditory = null,
                    isResolvingRoom = false,
                )
            }
            loadFloor(building, building.defaultFloor)
        }
    }
    fun selectFloor(floor: Int) {
        val building = _uiState.value.selectedBuilding ?: return
        // Reselecting the current floor is a no-op, so a floor that is loading or loaded is not
        // loaded twice.
        if (floor == _uiState.value.selectedFloor) return
        AppLogger.d(tag, "selectFloor building=${building.slug} floor=$floor")
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    selectedFloor = floor,
                    isLoadingFloor = true,
                    renderedFloorMap = null,
                    svgMap = null,
                    sheetRoom = null,
                    sheetStructure = null,
                    sheetCandidates = emptyList(),
                    selectedSheetAuditory = null,
                    isResolvingRoom = false,
                )
            }
            loadFloor(building, floor)
        }
    }
    /**
     * Returns to the picker without cancelling a running floor load; that load then finds
     * selectedBuilding null and does not publish its bitmap, though it still fills the floor
     * cache. pickerSessionId grows by one on each call.
     */
    fun backToBuildingPicker() {
        AppLogger.i(tag, "backToBuildingPicker")
        _uiState.update {
            it.copy(
                layer = CampusMapLayer.BUILDING_PICKER,
                pickerSessionId = it.pickerSessionId + 1,
                selectedBuilding = null,
                renderedFloorMap = null,
                svgMap = null,
                isLoadingFloor = false,
                sheetRoom = null,
                sheetStructure = null,
                sheetCandidates = emptyList(),
                selectedSheetAuditory = null,
                isResolvingRoom = false,
            )
        }
    }

    /**
     * Clears only the sheet fields; a room lookup still in flight then sees sheetRoom changed and
     * drops its result.
     */
    fun dismissRoomSheet() {
        AppLogger.d(tag, "dismissRoomSheet")
        _uiState.update {
            it.copy(
                sheetRoom = null,
                sheetStructure = null,
                sheetCandidates = emptyList(),
                selectedSheetAuditory = null,
                isResolvingRoom = false,
            )
        }
    }
    fun setMapThemePalette(palette: CampusMapThemePalette) {
        if (_uiState.value.mapThemePalette == palette) return
        _uiState.update { it.copy(mapThemePalette = palette) }

        // Перерисовать пол под новую палитру (из кэша или свежий рендер).
        val building = _uiState.value.selectedBuilding
        val floor = _uiState.value.selectedFloor
        // Only a floor already shown is rendered again here. A floor still loading reads the new
        // palette when its render ends and renders once more, and the picker cache drops
        // old-palette renders on its next pick.
        if (
            building != null &&
            _uiState.value.layer == CampusMapLayer.FLOOR_MAP &&
            !_uiState.value.isLoadingFloor &&
            _uiState.value.svgMap != null
        ) {
            viewModelScope.launch { loadFloor(building, floor) }
        }
    }
    /**
     * Both ensure and prefetch just call fillPickerSlots, which fills whichever slot is empty.
     */
    fun ensurePickerBackground() {
        fillPickerSlots()
    }


    fun prefetchNextPickerBackground() {
        fillPickerSlots()
    }
    /**
     * Promotes the prefetched bitmap to the shown background and starts prefetching the following
     * one; does nothing until a prefetch has finished.
     */
    fun commitNextPickerBackground() {
        val bitmap = pickerNextBitmap ?: return
        pickerCurrentKey = pickerNextKey
        pickerNextKey = null
        pickerNextBitmap = null
        _uiState.update { it.copy(pickerBackgroundBitmap = bitmap) }
        fillPickerSlots()
    }
    /**
     * Cancelling leaves both slots as they are; the next fillPickerSlots call resumes from
     * whichever slot is still empty.
     */
    fun pausePickerBackground() {
        pickerLoadJob?.cancel()
        pickerLoadJob = null
    }

    /**
     * Drops cached bitmaps and cancels a picker load when the ViewModel is destroyed;
     * viewModelScope jobs are cancelled by the framework as well.
     */
    override fun onCleared() {
        pickerLoadJob?.cancel()
        pickerRenderCache.clear()
        pickerNextBitmap = null
        floorRenderCache.clear()
    }
    /**
     * Needs a loaded building list. Fills the shown slot first, then the prefetched one, in a
     * single job; a failed render leaves its slot empty for a later call to retry.
     */
    private fun fillPickerSlots() {
        val buildings = _uiState.value.buildings
        if (buildings.isEmpty()) return
        if (pickerLoadJob?.isActive == true) return
        val needCurrent = _uiState.value.pickerBackgroundBitmap == null
        val needNext = pickerNextBitmap == null
        if (!needCurrent && !needNext) return

        pickerLoadJob = viewModelScope.launch {
            if (_uiState.value.pickerBackgroundBitmap == null) {
                renderRandomPickerFloor(excludeKey = null)?.let { result ->
                    pickerCurrentKey = result.key
                    _uiState.update { it.copy(pickerBackgroundBitmap = result.bitmap) }
                }
            }
            if (pickerNextBitmap != null) return@launch
            // The next pick excludes the key now shown, so the prefetched floor differs from the
            // current one whenever another choice exists.
            val exclude = pickerCurrentKey
            renderRandomPickerFloor(excludeKey = exclude)?.let { result ->
                pickerNextKey = result.key
                pickerNextBitmap = result.bitmap
            }
        }
    }

    /**
     * Returns null when no building has floors or loading or rendering fails; cancellation is
     * rethrown so pausePickerBackground ends the job instead of it reading as a failed render.
     */
    private suspend fun renderRandomPickerFloor(excludeKey: String?): PickerRender? {
        // Once three renders are cached, no new floor is rendered. The background rotates among
        // cached bitmaps and skips the current one. Example: keys {a, b, c} with exclude b picks a
        // or c. If only the excluded key is left, the fallback list lets it be reused.
        // Renders in an earlier palette are dropped first, so a theme change renders floors anew.
        pickerRenderCache.keys.removeAll { !it.endsWith(":${_uiState.value.mapThemePalette.hashCode()}") }
        if (pickerRenderCache.size >= PICKER_CACHE_LIMIT) {
            val keys = pickerRenderCache.keys.filter { it != excludeKey }.ifEmpty { pickerRenderCache.keys.toList() }
            val key = keys.random()
            val bitmap = pickerRenderCache[key] ?: return null
            AppLogger.d(tag, "pickerBackground reuse $key")
            return PickerRender(key, bitmap)
        }

        // Below the limit a fresh floor is chosen, preferring ones not cached yet; a cache hit can
        // still occur once every floor has been seen.
        val pick = pickRandomPickerFloor(excludeKey) ?: return null
        val (building, floor) = pick
        val key = pickerCacheKey(building.slug, floor.floor, _uiState.value.mapThemePalette)
        pickerRenderCache[key]?.let { cached ->
            AppLogger.d(tag, "pickerBackground cache hit $key")
            return PickerRender(key, cached)
        }
        return try {
            val palette = _uiState.value.mapThemePalette
            val svg = repository.loadFloorSvg(floor.mapAsset)
            val maxEdge = repository.suggestedPickerBitmapLongEdge()
            // Parsing and rendering run on Dispatchers.Default, sized by the picker's own
            // long-edge hint rather than the floor map's.
            val bitmap = withContext(Dispatchers.Default) {
                CampusFloorBitmapRenderer.render(svg, CampusSvgRoomParser.parse(svg), palette, maxEdge)
            }
            // This put may evict the least recently used picker render.
            pickerRenderCache[key] = bitmap
            AppLogger.i(tag, "pickerBackground ready ${building.slug}/${floor.floor} bitmap=${bitmap.width}x${bitmap.height} maxEdge=$maxEdge")
            PickerRender(key, bitmap)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            AppLogger.w(tag, "pickerBackground failed", e)
            null
        }
    }

    // Сначала этажи, которых ещё нет в кэше; иначе любые, кроме исключённого.
    private fun pickRandomPickerFloor(excludeKey: String?): PickerFloorPick? {
        val palette = _uiState.value.mapThemePalette
        val allFloors = _uiState.value.buildings.flatMap { building ->
            building.floors.map { PickerFloorPick(building, it) }
        }
        if (allFloors.isEmpty()) return null
        // The exclude key and all cached keys count as seen. Example: floors A1, A2 and B1 with A1
        // cached and B1 excluded leave only A2 unseen.
        val cacheKeys = HashSet<String>().apply {
            excludeKey?.let(::add)
            addAll(pickerRenderCache.keys)
        }
        val unseen = allFloors.filter { pick ->
            val key = pickerCacheKey(pick.building.slug, pick.floor.floor, palette)
            key !in cacheKeys
        }
        // When every floor is seen, any floor but the excluded one is allowed; a single floor that
        // is also excluded is picked anyway.
        val pool = unseen.ifEmpty {
            allFloors.filterNot { pick ->
                pickerCacheKey(pick.building.slug, pick.floor.floor, palette) == excludeKey
            }.ifEmpty { allFloors }
        }
        return pool.random()
    }


    /**
     * Ends with the palette hash, which renderRandomPickerFloor matches to drop renders made under
     * other palettes.
     */
    private fun pickerCacheKey(buildingSlug: String, floor: Int, palette: CampusMapThemePalette) =
        "picker:$buildingSlug:$floor:${palette.hashCode()}"

    /**
     * Keyed by palette as well, so each theme of a floor is cached on its own and switching back
     * to a theme can hit the cache.
     */
    private fun floorCacheKey(buildingSlug: String, floor: Int, palette: CampusMapThemePalette) =
        "$buildingSlug:$floor:${palette.hashCode()}"
    /**
     * Publishes the bitmap and room map for building and floor, from cache or a fresh render. It
     * clears isLoadingFloor on a hit, success, failure or missing floor, but not when the
     * selection changed meanwhile; the newer selection's load handles that.
     */
    private suspend fun loadFloor(building: CampusBuildingUi, floor: Int) {
        // A floor number not listed for the building sets an error and leaves the map fields
        // unchanged.
        val floorUi = building.floors.firstOrNull { it.floor == floor } ?: run {
            AppLogger.w(tag, "loadFloor missing floor=$floor for ${building.slug}")
            _uiState.update {
                it.copy(
                    loadError = "Этаж не найден",
                    isLoadingFloor = false,
                )
            }
            return
        }
        runCatching {
            val palette = _uiState.value.mapThemePalette
            val cacheKey = floorCacheKey(building.slug, floor, palette)
            // The return inside runCatching leaves loadFloor itself, since runCatching is inline;
            // reading the entry also marks it as recently used.
            floorRenderCache[cacheKey]?.let { cached ->
                AppLogger.d(tag, "loadFloor cache hit $cacheKey")
                _uiState.update {
                    it.copy(
                        renderedFloorMap = cached.bitmap,
                        svgMap = cached.svgMap,
                        isLoadingFloor = false,
                        loadError = null,
                    )
                }
                return
            }

            AppLogger.d(tag, "loadFloor asset=${floorUi.mapAsset}")
            val svg = repository.loadFloorSvg(floorUi.mapAsset)
            // Parsing runs outside withContext, on the coroutine's current dispatcher; only the
            // render moves to Dispatchers.Default.
            val svgMap = CampusSvgRoomParser.parse(svg)
            val maxEdge = repository.suggestedBitmapLongEdge()
            val bitmap = withContext(Dispatchers.Default) {
                CampusFloorBitmapRenderer.render(svg, svgMap, palette, maxEdge)
            }
            floorRenderCache[cacheKey] = FloorRenderCache(bitmap, svgMap)
            // Another floor or building chosen during the render is left to its own load; a
            // palette changed meanwhile is read here and drawn by rendering this floor again.
            val current = _uiState.value
            if (current.selectedBuilding != building || current.selectedFloor != floor) return
            // The recursive call renders again under the newest palette, while the bitmap just
            // made stays cached under its own palette key.
            if (current.mapThemePalette != palette) return loadFloor(building, floor)
            _uiState.update {
                it.copy(
                    renderedFloorMap = bitmap,
                    svgMap = svgMap,
                    isLoadingFloor = false,
                    loadError = null,
                )
            }
            AppLogger.i(tag, "loadFloor ok ${building.slug}/$floor rooms=${svgMap.rooms.size} bitmap=${bitmap.width}x${bitmap.height} maxEdge=$maxEdge")
        }.onFailure { e ->
            AppLogger.e(tag, "loadFloor failed", e)
            _uiState.update {
                it.copy(
                    loadError = e.message ?: "Не удалось загрузить план",
                    isLoadingFloor = false,
                )
            }
        }
    }

    /**
     * Every create call builds a new CampusMapRepository from the stored Context and returns a
     * CampusMapViewModel; modelClass is not read.
     */
    class Factory(
        private val context: Context,
        private val scheduleRepository: ScheduleRepository,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CampusMapViewModel(
                CampusMapRepository(context),
                scheduleRepository,
            ) as T
        }
    }
}
