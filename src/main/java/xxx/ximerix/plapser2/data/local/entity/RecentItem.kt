package xxx.ximerix.plapser2.data.local.entity

import androidx.room.Entity

/** A recent search: the query and the ScheduleSearchMode name it was made in. */
@Entity(tableName = "recent_items", primaryKeys = ["name", "type"])
data class RecentItem(
    @JvmField val name: String,
    @JvmField val type: String,
    @JvmField val timestamp: Long,
)
