/*
 * Runs the DAO's shared delete-old-cache statement once with a stored threshold. It acquires the
 * statement, binds the threshold to its only placeholder and executes it inside a transaction. The
 * statement is released after the transaction ends.
 */
package xxx.ximerix.plapser2.data.local.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

import xxx.ximerix.plapser2.data.local.PlapserDatabase_Impl;

// Deletes cached schedules older than the given threshold.
public final class PlapserDao_Impl$8 implements Callable {
   public final PlapserDao_Impl this$0;
   public final long val$threshold;

   @Override
   public Object call() {
      PlapserDao_Impl dao = this.this$0;
      SharedSQLiteStatement deleteStatement = dao.__preparedStmtOfDeleteOldCache;
      RoomDatabase database = dao.__db;
      SupportSQLiteStatement statement = deleteStatement.acquire();
      // Example: with a threshold of 1000, a row stamped 999 is deleted and a row stamped 1000 is
      // kept.
      statement.bindLong(1, this.val$threshold);
      try {
         database.beginTransaction();
         try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      } finally {
         // This release is in the outer finally, so the statement returns to the shared pool even
         // when the delete or the transaction throws.
         deleteStatement.release(statement);
      }
      return Unit.INSTANCE;
   }

   public PlapserDao_Impl$8(PlapserDao_Impl dao, long threshold) {
      this.this$0 = dao;
      this.val$threshold = threshold;
   }
}
