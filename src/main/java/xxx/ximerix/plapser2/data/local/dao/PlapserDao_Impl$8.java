package xxx.ximerix.plapser2.data.local.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;
import androidx.work.WorkRequest$Builder;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.SynchronizedLazyImpl;
import kotlin.Unit;

import okhttp3.Dispatcher;

import xxx.ximerix.plapser2.data.local.PlapserDatabase_Impl;

// Deletes cached schedules older than the given threshold.
public final class PlapserDao_Impl$8 implements Callable {
   public final Dispatcher this$0;
   public final long val$threshold;

   @Override
   public Object call() {
      Dispatcher dao = this.this$0;
      // This adapter is expected to be the delete of expired schedules, whose single placeholder
      // takes the threshold.
      WorkRequest$Builder deleteStatement = (PlapserDao_Impl$3) dao.runningSyncCalls;
      RoomDatabase database = (PlapserDatabase_Impl) dao.executorServiceOrNull;
      ((PlapserDatabase_Impl) deleteStatement.id).assertNotMainThread();
      FrameworkSQLiteStatement statement;
      if (((AtomicBoolean) deleteStatement.workSpec).compareAndSet(false, true)) {
         statement = (FrameworkSQLiteStatement) ((SynchronizedLazyImpl) deleteStatement.tags).getValue();
      } else {
         statement = deleteStatement.createNewStatement();
      }
      // Bound before the transaction starts; a threshold of 0 deletes only rows with negative
      // timestamps.
      statement.bindLong(this.val$threshold, 1);
      try {
         database.beginTransaction();
         try {
            // Row count returned by the delete is discarded; the call always yields Unit.
            statement.delegate.executeUpdateDelete();
            database.setTransactionSuccessful();
         } finally {
            database.internalEndTransaction();
         }
      } finally {
         // Outer finally releases the statement even if beginning or ending the transaction
         // throws.
         deleteStatement.release(statement);
      }
      return Unit.INSTANCE;
   }

   public PlapserDao_Impl$8(Dispatcher dao, long threshold) {
      this.this$0 = dao;
      this.val$threshold = threshold;
   }
}
