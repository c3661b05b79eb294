/*
 * Supplies Room's insertion adapter for two tables, chosen by the kind fixed at construction.
 * createQuery gives the INSERT OR REPLACE text, and bind fills its three placeholders from the
 * matching entity. The kind must match the entity passed to bind, or the cast throws
 * ClassCastException.
 */
package xxx.ximerix.plapser2.data.local.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import xxx.ximerix.plapser2.data.local.PlapserDatabase_Impl;
import xxx.ximerix.plapser2.data.local.entity.CachedSchedule;
import xxx.ximerix.plapser2.data.local.entity.RecentItem;

// Insert adapter: kind 0 writes recent items, any other kind writes cached schedules.
public final class PlapserDao_Impl$1 extends EntityInsertionAdapter<Object> {
   /**
    * Set once in the constructor and read by both bind and createQuery, so the SQL text and the
    * bound values always refer to the same table.
    */
   public final int kind;

   /**
    * Placeholder positions follow the column order in createQuery; the timestamp goes to index 3.
    */
   @Override
   public void bind(SupportSQLiteStatement statement, Object entity) {
      switch (this.kind) {
         case 0: {
            RecentItem item = (RecentItem) entity;
            statement.bindString(1, item.name);
            statement.bindString(2, item.type);
            statement.bindLong(3, item.timestamp);
            return;
         }
         default: {
            CachedSchedule schedule = (CachedSchedule) entity;
            statement.bindString(1, schedule.key);
            statement.bindString(2, schedule.json);
            statement.bindLong(3, schedule.timestamp);
            return;
         }
      }
   }

   @Override
   public String createQuery() {
      switch (this.kind) {
         case 0:
            // With OR REPLACE, a row that conflicts on a unique or primary key replaces the stored
            // row instead of making the insert fail.
            return "INSERT OR REPLACE INTO `recent_items` (`name`,`type`,`timestamp`) VALUES (?,?,?)";
         default:
            return "INSERT OR REPLACE INTO `cached_schedules` (`key`,`json`,`timestamp`) VALUES (?,?,?)";
      }
   }

   /**
    * The database goes to the superclass, which compiles the statement from createQuery against
    * it.
    */
   public PlapserDao_Impl$1(PlapserDatabase_Impl database, int kind) {
      super(database);
      this.kind = kind;
   }
}
