/*
 * Pairs an SVG view box size and its room rectangles with a crop rectangle framing those rooms.
 * The create factory derives the crop through computeCrop and flattens it into the four crop
 * fields. The public constructor takes crop values as given.
 */
package xxx.ximerix.plapser2.campus

data class CampusSvgMap(
    val viewBoxWidth: Float,
    val viewBoxHeight: Float,
    val rooms: List<CampusRoomRect>,
    val cropLeft: Float,
    val cropTop: Float,
    val cropWidth: Float,
    val cropHeight: Float
) {
    companion object {
        private fun computeCrop(
            viewBoxWidth: Float,
            viewBoxHeight: Float,
            rooms: List<CampusRoomRect>
        ): CropRect {
            // With no rooms there is no bounding box, and minOf would throw on an empty list, so
            // the whole view box is the crop.
            if (rooms.isEmpty()) {
                return CropRect(0f, 0f, viewBoxWidth, viewBoxHeight)
            }

            val minX = rooms.minOf { it.left }
            val minY = rooms.minOf { it.top }
            val maxX = rooms.maxOf { it.right }
            val maxY = rooms.maxOf { it.bottom }

            // Flooring each span at 1 keeps padding above zero when all rooms share one edge or
            // point. Example: rooms spanning x 100 to 300 give roomW 200, padX 12, left 88 and
            // right 312.
            val roomW = (maxX - minX).coerceAtLeast(1f)
            val roomH = (maxY - minY).coerceAtLeast(1f)

            // 6% padding around the rooms' bounding box, clamped to the view box
            val padX = roomW * 0.06f
            val padY = roomH * 0.06f

            // Clamping keeps the crop inside the view box. For example, minX 5 with padX 12 gives
            // left 0, not -7.
            val left = (minX - padX).coerceAtLeast(0f)
            val top = (minY - padY).coerceAtLeast(0f)
            val right = (maxX + padX).coerceAtMost(viewBoxWidth)
            val bottom = (maxY + padY).coerceAtMost(viewBoxHeight)

            // Width and height come from the clamped edges, so padding cut off on one side is
            // simply lost rather than moved to the other side.
            return CropRect(left, top, right - left, bottom - top)
        }

        fun create(
            viewBoxWidth: Float,
            viewBoxHeight: Float,
            rooms: List<CampusRoomRect>
        ): CampusSvgMap {
            val crop = computeCrop(viewBoxWidth, viewBoxHeight, rooms)
            return CampusSvgMap(
                viewBoxWidth = viewBoxWidth,
                viewBoxHeight = viewBoxHeight,
                rooms = rooms,
                cropLeft = crop.left,
                cropTop = crop.top,
                cropWidth = crop.width,
                cropHeight = crop.height
            )
        }
    }
}
