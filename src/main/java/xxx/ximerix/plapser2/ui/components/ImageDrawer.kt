/*
 * Paints a prepared bitmap onto the DrawScope it is invoked with, at the top-left corner. Both
 * classId branches behave the same way, and a null bitmap draws nothing but still returns Unit.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope

class ImageDrawer(
    private val dividerColor: ImageBitmap?,
    private val classId: Int
) : Function1<Any?, Any?> {
    override fun invoke(arg1: Any?): Any? {
        when (classId) {
            0 -> {
                // An argument that is not a DrawScope fails this cast with a ClassCastException.
                val image = arg1 as DrawScope
                val color = dividerColor
                if (color != null) {
                    image.drawImage(color)
                }
                return Unit
            }
            else -> {
                val scope = arg1 as DrawScope
                val color = dividerColor
                if (color != null) {
                    scope.drawImage(color)
                }
                return Unit
            }
        }
    }
}
