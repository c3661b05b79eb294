package xxx.ximerix.plapser2.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import xxx.ximerix.plapser2.data.local.dao.PlapserDao;
import xxx.ximerix.plapser2.data.local.dao.PlapserDao_Impl;

/**
 * The database implementation Room.databaseBuilder looks up by name, written in the shape of
 * Room's Java code generator (schema version 1: recent_items and cached_schedules).
 */
public final class PlapserDatabase_Impl extends PlapserDatabase {
   private volatile PlapserDao _plapserDao;

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(SupportSQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `recent_items` (`name` TEXT NOT NULL, `type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`name`, `type`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `cached_schedules` (`key` TEXT NOT NULL, `json` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`key`))");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `recent_items`");
            db.execSQL("DROP TABLE IF EXISTS `cached_schedules`");
         }

         @Override
         public void onCreate(SupportSQLiteDatabase db) {
         }

         @Override
         public void onOpen(SupportSQLiteDatabase db) {
            internalInitInvalidationTracker(db);
         }

         @Override
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, "plapser-schema-1", "plapser-schema-1");
      SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(openHelper)
            .build();
      return config.sqliteOpenHelperFactory.create(helperConfig);
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      return new InvalidationTracker(this, "recent_items", "cached_schedules");
   }

   @Override
   public void clearAllTables() {
      performClear(false, "recent_items", "cached_schedules");
   }

   @Override
   public PlapserDao plapserDao() {
      if (_plapserDao != null) {
         return _plapserDao;
      }
      synchronized (this) {
         if (_plapserDao == null) {
            _plapserDao = new PlapserDao_Impl(this);
         }
         return _plapserDao;
      }
   }
}
