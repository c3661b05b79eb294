/*
 * Reads rows through a prepared Room query and maps them to entities, with kind choosing the
 * mapping. Kinds 0 and 1 build a list of RecentItem from every row. Any other kind builds a single
 * CachedSchedule from the first row, or returns null. Kinds 1 and above release the query as soon
 * as one run finishes. Kind 0 keeps the query so the callable can run again, and frees it only
 * when finalize runs.
 */
package xxx.ximerix.plapser2.data.local.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import xxx.ximerix.plapser2.data.local.PlapserDatabase_Impl;
import xxx.ximerix.plapser2.data.local.entity.CachedSchedule;
import xxx.ximerix.plapser2.data.local.entity.RecentItem;

public final class PlapserDao_Impl$9 implements Callable {
   /**
    * Decides both the shape of the result and when the query is released: kind 0 releases in
    * finalize, and every other kind releases at the end of call.
    */
   public final int kind;
   public final PlapserDao_Impl this$0;
   /**
    * Carries the SQL and its bound arguments; call runs it each time, and the release paths above
    * decide its lifetime.
    */
   public final RoomSQLiteQuery val$_statement;

   @Override
   public Object call() {
      switch (this.kind) {
         case 0: {
            // The query stays alive for repeated runs and is released in finalize().
            Cursor cursor = DBUtil.query(this.this$0.__db, this.val$_statement, false);
            ArrayList list;
            try {
               // The column indexes are looked up by name, so the order of columns in the SELECT
               // does not matter. A missing column throws before any row is read.
               int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
               int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
               int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
               // The list is sized from the row count. A query with no matches returns an empty
               // list, not null.
               list = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  String name = cursor.getString(nameIndex);
                  String type = cursor.getString(typeIndex);
                  long timestamp = cursor.getLong(timestampIndex);
                  list.add(new RecentItem(name, type, timestamp));
               }
            } finally {
               cursor.close();
            }
            return list;
         }
         case 1: {
            PlapserDatabase_Impl database = this.this$0.__db;
            RoomSQLiteQuery query = this.val$_statement;
            Cursor cursor = DBUtil.query(database, query, false);
            ArrayList list;
            try {
               int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
               int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
               int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
               list = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  String name = cursor.getString(nameIndex);
                  String type = cursor.getString(typeIndex);
                  long timestamp = cursor.getLong(timestampIndex);
                  list.add(new RecentItem(name, type, timestamp));
               }
            } finally {
               cursor.close();
               // Releasing in finally frees the query even if reading a row throws, so this
               // callable is meant for a single run.
               query.release();
            }
            return list;
         }
         default: {
            PlapserDatabase_Impl database = this.this$0.__db;
            RoomSQLiteQuery query = this.val$_statement;
            Cursor cursor = DBUtil.query(database, query, false);
            CachedSchedule schedule;
            try {
               int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
               int jsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "json");
               int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
               // Only the first row is mapped, and any further rows are ignored. For example, two
               // matching rows still yield one CachedSchedule, and zero rows yield null.
               if (cursor.moveToFirst()) {
                  String key = cursor.getString(keyIndex);
                  String json = cursor.getString(jsonIndex);
                  long timestamp = cursor.getLong(timestampIndex);
                  schedule = new CachedSchedule(key, json, timestamp);
               } else {
                  schedule = null;
               }
            } finally {
               cursor.close();
               // This release follows the same single-run pattern as kind 1.
               query.release();
            }
            return schedule;
         }
      }
   }

   @Override
   public void finalize() throws Throwable {
      switch (this.kind) {
         case 0:
            // For kind 0, the kept query is returned to Room's pool here, at garbage collection,
            // rather than after each call.
            this.val$_statement.release();
            return;
         default:
            // Other kinds have already released their query in call, so only the default
            // finalization runs.
            super.finalize();
            return;
      }
   }

   /**
    * The query passed in becomes owned by this callable, and the kind decides which path releases
    * it.
    */
   public PlapserDao_Impl$9(PlapserDao_Impl dao, RoomSQLiteQuery query, int kind) {
      this.kind = kind;
      this.this$0 = dao;
      this.val$_statement = query;
   }
}
