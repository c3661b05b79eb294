package xxx.ximerix.plapser2.data.local.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.SynchronizedLazyImpl;
import kotlin.Unit;

import okhttp3.Dispatcher;

import xxx.ximerix.plapser2.data.local.PlapserDatabase_Impl;
import xxx.ximerix.plapser2.data.local.entity.CachedSchedule;
import xxx.ximerix.plapser2.data.local.entity.RecentItem;

/**
 * Runs one insert inside a transaction; kind 0 stores a RecentItem, any other kind stores a
 * CachedSchedule, each through its own adapter.
 */
public final class PlapserDao_Impl$5 implements Callable {
   public final int kind;
   public final Dispatcher this$0;
   public final Object val$item;

   @Override
   public Object call() {
      switch (this.kind) {
         case 0: {
            Dispatcher dao = this.this$0;
            RoomDatabase database = (PlapserDatabase_Impl) dao.executorServiceOrNull;
            // The transaction opens before the statement is taken so the insert and its commit
            // happen together.
            database.beginTransaction();
            try {
               PlapserDao_Impl$1 adapter = (PlapserDao_Impl$1) dao.readyAsyncCalls;
               RecentItem item = (RecentItem) this.val$item;
               ((PlapserDatabase_Impl) adapter.id).assertNotMainThread();
               FrameworkSQLiteStatement statement;
               // Reuse the shared statement if it is free, otherwise create a fresh one.
               if (((AtomicBoolean) adapter.workSpec).compareAndSet(false, true)) {
                  statement = (FrameworkSQLiteStatement) ((SynchronizedLazyImpl) adapter.tags).getValue();
               } else {
                  statement = adapter.createNewStatement();
               }
               try {
                  adapter.bind(statement, item);
                  statement.executeInsert();
               } finally {
                  // Release sits in an inner finally so a failing bind or insert still frees the
                  // statement before the transaction ends.
                  adapter.release(statement);
               }
               // Only reached when the insert succeeded; on an exception the transaction ends
               // without being marked successful and rolls back.
               database.setTransactionSuccessful();
            } finally {
               database.internalEndTransaction();
            }
            return Unit.INSTANCE;
         }
         default: {
            Dispatcher dao = this.this$0;
            RoomDatabase database = (PlapserDatabase_Impl) dao.executorServiceOrNull;
            database.beginTransaction();
            try {
               PlapserDao_Impl$1 adapter = (PlapserDao_Impl$1) dao.runningAsyncCalls;
               CachedSchedule schedule = (CachedSchedule) this.val$item;
               ((PlapserDatabase_Impl) adapter.id).assertNotMainThread();
               FrameworkSQLiteStatement statement;
               // Same claim-or-create rule as the recent-item branch above.
               if (((AtomicBoolean) adapter.workSpec).compareAndSet(false, true)) {
                  statement = (FrameworkSQLiteStatement) ((SynchronizedLazyImpl) adapter.tags).getValue();
               } else {
                  statement = adapter.createNewStatement();
               }
               try {
                  adapter.bind(statement, schedule);
                  statement.executeInsert();
               } finally {
                  adapter.release(statement);
               }
               database.setTransactionSuccessful();
            } finally {
               database.internalEndTransaction();
            }
            return Unit.INSTANCE;
         }
      }
   }

   public PlapserDao_Impl$5(Dispatcher dao, Object item, int kind) {
      this.kind = kind;
      this.this$0 = dao;
      this.val$item = item;
   }
}
