package androidx.work.impl.model

import androidx.room.RoomDatabase

@Suppress("KotlinUnnecessaryFullyQualifiedName")
class WorkTagDao_Impl(
  __db: RoomDatabase,
) {
  @JvmField
  val __db: RoomDatabase

  @JvmField
  val __insertAdapterOfWorkTag: WorkTagInsertAdapter
  /**
   * Both fields are set once here; WorkTagDaoLambda case 0 reads the insert adapter directly.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfWorkTag = WorkTagInsertAdapter(0)
  }

}
