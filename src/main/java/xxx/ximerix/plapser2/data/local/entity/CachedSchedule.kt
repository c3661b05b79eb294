package xxx.ximerix.plapser2.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A fetched schedule as JSON (Map<String, DaySchedule>), keyed by the request that fetched it. */
@Entity(tableName = "cached_schedules")
data class CachedSchedule(
    @PrimaryKey @JvmField val key: String,
    @JvmField val json: String,
    @JvmField val timestamp: Long,
)
