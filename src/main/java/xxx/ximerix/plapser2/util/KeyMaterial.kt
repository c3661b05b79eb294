package xxx.ximerix.plapser2.util

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.io.File
import xxx.ximerix.plapser2.data.model.DaySchedule
import xxx.ximerix.plapser2.data.model.Lesson

/** Schedule helpers shared by search, home, notifications and widgets. */
object KeyMaterial {
    /** "2" → 2; blank or non-numeric text → null (no subgroup filter). */
    fun toSubgroupIntOrNull(value: String?): Int? = value?.trim()?.toIntOrNull()

    /**
     * Keeps the lessons of every subgroup-less entry and of the given subgroup; null leaves the
     * schedule unchanged.
     */
    fun filteredBySubgroup(schedule: Map<String, DaySchedule>, subgroup: Int?): Map<String, DaySchedule> {
        // Null returns the same map instance, with no copying.
        if (subgroup == null) return schedule
        return schedule.mapValues { (_, day) ->
            day.copy(lessons = day.lessons?.filter { lesson ->
                val own = lesson.subgroup?.trim().orEmpty()
                // Example: subgroup 2 keeps lessons marked "2", " 2 " or nothing, and drops "1" as
                // well as non-numeric marks. Days with null lessons stay null.
                own.isEmpty() || own.toIntOrNull() == subgroup
            })
        }
    }

    /** The lesson's auditory, else its room, else an empty string. */
    fun resolvedRoom(lesson: Lesson): String =
        lesson.auditory?.takeIf { it.isNotBlank() } ?: lesson.room?.takeIf { it.isNotBlank() } ?: ""

    /** The asset's image from the app's assets; null when it does not decode. */
    fun loadBitmap(context: Context, asset: EasterEggAsset): ImageBitmap? =
        context.assets.open(asset.path).use { BitmapFactory.decodeStream(it) }?.asImageBitmap()

    /** Copies the asset into a temporary file in the cache folder; the caller deletes it. */
    fun prepareFile(context: Context, asset: EasterEggAsset): File {
        // createTempFile adds a unique part to the name, so repeated calls do not overwrite each
        // other's files.
        val file = File.createTempFile(asset.name.lowercase(), null, context.cacheDir)
        // Both streams close even when the copy fails; a failed copy leaves a partial file in the
        // cache folder.
        context.assets.open(asset.path).use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }
}
