/*
 * Models the cabinet screen as a sealed set of states: three data objects with no payload, a
 * Dashboard holding loaded data, and an Error holding a message.
 */
package xxx.ximerix.plapser2.ui.viewmodel

import xxx.ximerix.plapser2.data.cabinet.model.AttendanceRecord
import xxx.ximerix.plapser2.data.cabinet.model.AttendanceStats
import xxx.ximerix.plapser2.data.cabinet.model.CabinetProfile
import xxx.ximerix.plapser2.data.cabinet.model.MasteringBook
import xxx.ximerix.plapser2.data.cabinet.model.SemesterAttendance

/**
 * Because the interface is sealed, a when expression over these states can be exhaustive without
 * an else branch.
 */
sealed interface CabinetScreenState {
    data object Loading : CabinetScreenState

    data object LoggedOut : CabinetScreenState

    data object SessionExpired : CabinetScreenState

    /**
     * Profile, stats, mastering and selected grade year are nullable, so a Dashboard can exist
     * while any of them is absent.
     */
    data class Dashboard(
        val profile: CabinetProfile?,
        val semesterAttendance: List<SemesterAttendance>,
        val attendanceRecords: List<AttendanceRecord>,
        val attendanceStats: AttendanceStats?,
        val mastering: MasteringBook?,
        val selectedGradeYear: String?,
        val isRefreshing: Boolean,
        val errorMessage: String?,
        val searchQuery: String = "",
    ) : CabinetScreenState

    data class Error(
        val message: String,
    ) : CabinetScreenState
}
