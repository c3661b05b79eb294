package xxx.ximerix.plapser2.data.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import xxx.ximerix.plapser2.data.local.dao.PlapserDao

/** The app's database; Room builds PlapserDatabase_Impl, found by its name. */
abstract class PlapserDatabase : RoomDatabase() {
    abstract fun plapserDao(): PlapserDao

    companion object {
        @Volatile
        private var instance: PlapserDatabase? = null

        fun getDatabase(context: Context): PlapserDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(
                context.applicationContext,
                PlapserDatabase::class.java,
                "plapser_database"
            ).fallbackToDestructiveMigration(true).build().also { instance = it }
        }
    }
}
