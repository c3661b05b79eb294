package xxx.ximerix.plapser2.data.local.dao

import kotlinx.coroutines.flow.Flow
import xxx.ximerix.plapser2.data.local.entity.CachedSchedule
import xxx.ximerix.plapser2.data.local.entity.RecentItem

/** Recent searches and the offline schedule cache; implemented by PlapserDao_Impl. */
interface PlapserDao {
    suspend fun insertRecentItem(item: RecentItem)

    suspend fun insertCachedSchedule(schedule: CachedSchedule)

    suspend fun deleteRecentItem(name: String, type: String)

    suspend fun deleteOldCache(threshold: Long)

    /** Recent items of one type, newest first. */
    fun getRecentItemsFlow(type: String): Flow<List<RecentItem>>

    suspend fun getRecentItems(type: String): List<RecentItem>

    suspend fun getCachedSchedule(key: String): CachedSchedule?
}
