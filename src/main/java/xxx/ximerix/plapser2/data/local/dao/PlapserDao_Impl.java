package xxx.ximerix.plapser2.data.local.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import xxx.ximerix.plapser2.data.local.PlapserDatabase_Impl;
import xxx.ximerix.plapser2.data.local.entity.CachedSchedule;
import xxx.ximerix.plapser2.data.local.entity.RecentItem;

/**
 * The DAO over PlapserDatabase_Impl, written in the shape Room's Java code generator gives: the
 * statements and callables it runs are PlapserDao_Impl$1, $3, $5, $8 and $9.
 */
public final class PlapserDao_Impl implements PlapserDao {
   public final PlapserDatabase_Impl __db;
   public final PlapserDao_Impl$1 __insertionAdapterOfRecentItem;
   public final PlapserDao_Impl$1 __insertionAdapterOfCachedSchedule;
   public final PlapserDao_Impl$3 __preparedStmtOfDeleteRecentItem;
   public final PlapserDao_Impl$3 __preparedStmtOfDeleteOldCache;

   public PlapserDao_Impl(PlapserDatabase_Impl __db) {
      this.__db = __db;
      this.__insertionAdapterOfRecentItem = new PlapserDao_Impl$1(__db, 0);
      this.__insertionAdapterOfCachedSchedule = new PlapserDao_Impl$1(__db, 1);
      this.__preparedStmtOfDeleteRecentItem = new PlapserDao_Impl$3(__db, 0);
      this.__preparedStmtOfDeleteOldCache = new PlapserDao_Impl$3(__db, 1);
   }

   @Override
   public Object insertRecentItem(RecentItem item, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new PlapserDao_Impl$5(this, item, 0), $completion);
   }

   @Override
   public Object insertCachedSchedule(CachedSchedule schedule, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new PlapserDao_Impl$5(this, schedule, 1), $completion);
   }

   @Override
   public Object deleteRecentItem(String name, String type, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, () -> {
         SupportSQLiteStatement statement = __preparedStmtOfDeleteRecentItem.acquire();
         statement.bindString(1, name);
         statement.bindString(2, type);
         try {
            __db.beginTransaction();
            try {
               statement.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }
         } finally {
            __preparedStmtOfDeleteRecentItem.release(statement);
         }
         return Unit.INSTANCE;
      }, $completion);
   }

   @Override
   public Object deleteOldCache(long threshold, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new PlapserDao_Impl$8(this, threshold), $completion);
   }

   @Override
   public Flow<List<RecentItem>> getRecentItemsFlow(String type) {
      RoomSQLiteQuery statement =
            RoomSQLiteQuery.acquire("SELECT * FROM recent_items WHERE type = ? ORDER BY timestamp DESC", 1);
      statement.bindString(1, type);
      return CoroutinesRoom.createFlow(__db, false, new String[] {"recent_items"},
            new PlapserDao_Impl$9(this, statement, 0));
   }

   @Override
   public Object getRecentItems(String type, Continuation<? super List<RecentItem>> $completion) {
      RoomSQLiteQuery statement =
            RoomSQLiteQuery.acquire("SELECT * FROM recent_items WHERE type = ? ORDER BY timestamp DESC", 1);
      statement.bindString(1, type);
      return CoroutinesRoom.execute(__db, false, null, new PlapserDao_Impl$9(this, statement, 1), $completion);
   }

   @Override
   public Object getCachedSchedule(String key, Continuation<? super CachedSchedule> $completion) {
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM cached_schedules WHERE `key` = ?", 1);
      statement.bindString(1, key);
      return CoroutinesRoom.execute(__db, false, null, new PlapserDao_Impl$9(this, statement, 2), $completion);
   }
}
