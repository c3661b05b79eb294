/*
 * Holds one of two reusable DELETE statements, selected by kind. Callers acquire the compiled
 * statement, bind its placeholders (name and type, or a timestamp threshold), run it and release
 * it.
 */
package xxx.ximerix.plapser2.data.local.dao;

import androidx.room.SharedSQLiteStatement;

import xxx.ximerix.plapser2.data.local.PlapserDatabase_Impl;

// Delete statement: kind 0 removes a recent item, any other kind removes expired schedules.
public final class PlapserDao_Impl$3 extends SharedSQLiteStatement {
   public final int kind;

   @Override
   public String createQuery() {
      switch (this.kind) {
         case 0:
            return "DELETE FROM recent_items WHERE name = ? AND type = ?";
         default:
            // The comparison is strict, so a row whose timestamp equals the bound threshold is
            // kept.
            return "DELETE FROM cached_schedules WHERE timestamp < ?";
      }
   }

   public PlapserDao_Impl$3(PlapserDatabase_Impl database, int kind) {
      super(database);
      this.kind = kind;
   }
}
