package xxx.ximerix.plapser2.data.local.dao;

import androidx.sqlite.db.framework.FrameworkSQLiteStatement;
import androidx.work.WorkRequest$Builder;

import xxx.ximerix.plapser2.data.local.PlapserDatabase_Impl;
import xxx.ximerix.plapser2.data.local.entity.CachedSchedule;
import xxx.ximerix.plapser2.data.local.entity.RecentItem;

// Insert adapter: kind 0 writes recent items, any other kind writes cached schedules.
public final class PlapserDao_Impl$1 extends WorkRequest$Builder {
   public final int kind;

   /**
    * Placeholder positions follow the column order in createQuery; the timestamp value goes first
    * here and the index 3 second.
    */
   public void bind(FrameworkSQLiteStatement statement, Object entity) {
      switch (this.kind) {
         case 0: {
            RecentItem item = (RecentItem) entity;
            statement.bindString(1, item.name);
            statement.bindString(2, item.type);
            statement.bindLong(item.timestamp, 3);
            return;
         }
         default: {
            CachedSchedule schedule = (CachedSchedule) entity;
            statement.bindString(1, schedule.key);
            statement.bindString(2, schedule.json);
            statement.bindLong(schedule.timestamp, 3);
            return;
         }
      }
   }

   @Override
   public String createQuery() {
      switch (this.kind) {
         case 0:
            // REPLACE means a second insert with the same key columns overwrites the row and its
            // timestamp.
            return "INSERT OR REPLACE INTO `recent_items` (`name`,`type`,`timestamp`) VALUES (?,?,?)";
         default:
            return "INSERT OR REPLACE INTO `cached_schedules` (`key`,`json`,`timestamp`) VALUES (?,?,?)";
      }
   }

   /**
    * The kind picks both the SQL and the entity cast in bind, so a mismatched entity type fails
    * with a ClassCastException.
    */
   public PlapserDao_Impl$1(PlapserDatabase_Impl database, int kind) {
      super(database);
      this.kind = kind;
   }
}
