package xxx.ximerix.plapser2.campus.ui

import xxx.ximerix.plapser2.campus.CampusBuildingUi

/** A building blob's click: ignored while the picker collapses, else the building is selected. */
internal fun campusBuildingPickerAction(collapsing: Boolean, onSelect: (CampusBuildingUi) -> Unit, building: CampusBuildingUi) {
    // A click while collapsing is dropped, not queued for later.
    if (!collapsing) onSelect(building)
}
