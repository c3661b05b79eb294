/*
 * Performs one insert as a Callable that returns Unit: a RecentItem when kind is 0, otherwise a
 * CachedSchedule. It begins a transaction, then acquires, binds and executes the adapter's
 * statement. The statement is released in an inner finally, and the transaction is ended in an
 * outer finally. If bind or executeInsert throws, setTransactionSuccessful is skipped, so
 * endTransaction rolls the insert back.
 */
package xxx.ximerix.plapser2.data.local.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

import xxx.ximerix.plapser2.data.local.entity.CachedSchedule;
import xxx.ximerix.plapser2.data.local.entity.RecentItem;

public final class PlapserDao_Impl$5 implements Callable {
   public final int kind;
   public final PlapserDao_Impl this$0;
   /**
    * The entity to write; its runtime type must match kind, or the cast in call throws.
    */
   public final Object val$item;

   @Override
   public Object call() {
      switch (this.kind) {
         case 0: {
            PlapserDao_Impl dao = this.this$0;
            RoomDatabase database = dao.__db;
            database.beginTransaction();
            try {
               PlapserDao_Impl$1 adapter = dao.__insertionAdapterOfRecentItem;
               RecentItem item = (RecentItem) this.val$item;
               // Reuse the shared statement if it is free, otherwise create a fresh one.
               SupportSQLiteStatement statement = adapter.acquire();
               try {
                  adapter.bind(statement, item);
                  statement.executeInsert();
               } finally {
                  // Release runs even when the insert throws, so the adapter can hand the shared
                  // statement out again on a later acquire.
                  adapter.release(statement);
               }
               // This line is reached only if the insert succeeded, and it marks the transaction
               // to be committed by endTransaction.
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }
            // Unit.INSTANCE is returned as the Callable result, so Kotlin callers get a Unit
            // value.
            return Unit.INSTANCE;
         }
         default: {
            PlapserDao_Impl dao = this.this$0;
            RoomDatabase database = dao.__db;
            database.beginTransaction();
            try {
               PlapserDao_Impl$1 adapter = dao.__insertionAdapterOfCachedSchedule;
               CachedSchedule schedule = (CachedSchedule) this.val$item;
               SupportSQLiteStatement statement = adapter.acquire();
               try {
                  adapter.bind(statement, schedule);
                  statement.executeInsert();
               } finally {
                  adapter.release(statement);
               }
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }
            return Unit.INSTANCE;
         }
      }
   }

   public PlapserDao_Impl$5(PlapserDao_Impl dao, Object item, int kind) {
      this.kind = kind;
      this.this$0 = dao;
      this.val$item = item;
   }
}
