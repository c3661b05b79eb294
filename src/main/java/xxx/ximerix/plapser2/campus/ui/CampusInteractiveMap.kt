/*
 * Draws a floor bitmap on a Canvas under a user-controlled transform and turns touch input into
 * pan, zoom and rotation, or into a room hit on tap. Size changes feed a layout that fits the
 * bitmap to the canvas, and a new layout resets the transform to its initial value. One gesture
 * loop per touch sequence reads and writes the shared `transform` state, and the Canvas redraws
 * from that state. A release without a slop-exceeding move or a second finger counts as a tap: the
 * down point is mapped to bitmap and then SVG coordinates and tested against the room rectangles.
 */
package xxx.ximerix.plapser2.campus.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.toSize
import xxx.ximerix.plapser2.campus.CampusMapCoordinateMapper
import xxx.ximerix.plapser2.campus.CampusMapDebug
import xxx.ximerix.plapser2.campus.CampusRoomRect
import xxx.ximerix.plapser2.campus.CampusSvgMap
import xxx.ximerix.plapser2.campus.MapTransformMath
import xxx.ximerix.plapser2.campus.MapTransformState
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * Interactividad del mapa:
 * - 2 dedos: offset + zoom + rotacion como un solo vector de transformacion.
 * - 1 dedo: pan una vez superado el touchSlop.
 * - Tap: busca la sala bajo el punto en coordenadas SVG.
 * - Resize: recalcula el layout y reinicia la transformacion.
 */
@Composable
fun CampusInteractiveMap(
    floorBitmap: ImageBitmap,
    svgMap: CampusSvgMap,
    highlightedRoomId: String?,
    onRoomTap: (CampusRoomRect) -> Unit,
    showDebug: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Stays at Size.Zero until onSizeChanged reports a size; while it does, the layout is null,
    // nothing is drawn and a tap only logs a miss.
    var canvasSize by remember { mutableStateOf(Size.Zero) }
    // Keyed on the bitmap, so a new floor starts from a default state; the LaunchedEffect below
    // replaces it once a layout exists.
    var transform by remember(floorBitmap) { mutableStateOf(MapTransformState()) }
    // Debug-only state written by the gesture loop and read by the overlay; the loop clears both
    // when all fingers lift.
    var debugCentroid by remember { mutableStateOf<Offset?>(null) }
    var debugPointers by remember { mutableStateOf(0) }

    // Slop is in pixels and is a key of pointerInput, so a change restarts the gesture coroutine.
    val touchSlop = LocalViewConfiguration.current.touchSlop
    // Recomputed only when the canvas size or the bitmap changes; a zero size yields null instead
    // of a layout with no area.
    val layout = remember(canvasSize, floorBitmap) {
        if (canvasSize == Size.Zero) null else MapTransformMath.layout(canvasSize, floorBitmap)
    }
    // The pointerInput block restarts only on bitmap or slop changes, so the tap code reads
    // layout, transform and callback through these holders to see the latest values.
    val currentLayout by rememberUpdatedState(layout)
    val currentTransform by rememberUpdatedState(transform)
    val currentOnRoomTap by rememberUpdatedState(onRoomTap)

    // Cada cambio de tamano recalcula una sola transformacion, nunca aplica deltas incrementales.
    LaunchedEffect(layout, floorBitmap) {
        // Any resize discards the user's pan, zoom and rotation, because the transform is rebuilt
        // from the new layout instead of being adjusted.
        if (layout != null) {
            transform = MapTransformMath.initialTransform(layout)
            debugCentroid = null
            debugPointers = 0
            CampusMapDebug.logLayout(layout, "${canvasSize.width.toInt()}x${canvasSize.height.toInt()}")
            CampusMapDebug.logTransform("init", transform)
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { canvasSize = it.toSize() }
            .pointerInput(floorBitmap, touchSlop) {
                // Each pass handles one touch sequence, from the first finger down until no
                // pointer is pressed.
                awaitEachGesture {
                    val down = awaitFirstDown()
                    val downPosition = down.position
                    var movedBeyondSlop = false
                    // Starts at 1 because the down event already supplies one pointer, so the next
                    // one-finger event goes straight to the pan branch.
                    var trackedPointerCount = 1
                    var previousCentroid = downPosition
                    var previousSpan = 0f
                    var previousAngle = 0f
                    CampusMapDebug.logTransform(
                        "down@(${downPosition.x.toInt()},${downPosition.y.toInt()})",
                        transform
                    )
                    // While false, the next event with two or more fingers only records span and
                    // angle and applies no zoom or rotation.
                    var pinchBaselineReady = false

                    while (true) {
                        val event = awaitPointerEvent()
                        // Lifted pointers are ignored, so the centroid, span and angle use only
                        // fingers still down; an empty list ends the gesture.
                        val pressedPointers = event.changes.filter { it.pressed }
                        if (pressedPointers.isEmpty()) break

                        // Averages every pressed pointer, while span and angle use only the first
                        // two, so a third finger moves the pan origin but not the pinch.
                        val centroid = pointerCentroid(pressedPointers)
                        debugCentroid = centroid
                        debugPointers = pressedPointers.size

                        // Without a new baseline, the centroid jump from adding or lifting a
                        // finger would be applied as a pan. For example, a second finger landing
                        // 300 px away moves the centroid by 150 px.
                        val pointerCountChanged = pressedPointers.size != trackedPointerCount
                        if (pointerCountChanged) {
                            // -- Cambio de cantidad de dedos: nueva linea base
                            if (pressedPointers.size >= 2) {
                                // These values are overwritten on the next event, which takes the
                                // baseline branch because pinchBaselineReady is reset below.
                                previousSpan = pointerSpan(pressedPointers)
                                previousAngle = pointerAngle(pressedPointers)
                                // A second finger already rules out a room tap, even if none moves.
                                movedBeyondSlop = true
                            }
                            CampusMapDebug.logGesture(
                                kind = "pointerCount ${trackedPointerCount}->${pressedPointers.size} baseline",
                                centroid = centroid,
                                pan = Offset.Zero,
                                zoom = 1f,
                                rotationDelta = 0f,
                                before = transform,
                                after = transform
                            )
                            trackedPointerCount = pressedPointers.size
                            // Consuming marks the changes as handled for other pointer handlers on
                            // the same event.
                            pressedPointers.forEach { it.consume() }
                            previousCentroid = centroid
                            pinchBaselineReady = false
                            continue
                        }

                        // The pan is only this event's delta, so movement inside the slop is never
                        // applied. With an 8 px slop and two 5 px steps, the first step pans
                        // nothing and the second pans 5 px.
                        if (pressedPointers.size == 1) {
                            val pan = centroid - previousCentroid
                            // The distance is the straight line from the original down point, not
                            // the path length, and once exceeded the flag stays true for the rest
                            // of the gesture.
                            if (hypot(centroid.x - downPosition.x, centroid.y - downPosition.y) > touchSlop) {
                                movedBeyondSlop = true
                            }
                            if (movedBeyondSlop) {
                                // Un dedo solo opera como pan.
                                val before = transform
                                val after = MapTransformMath.applyPan(transform, pan)
                                CampusMapDebug.logPan(pan, before, after)
                                transform = after
                            }
                            trackedPointerCount = 1
                            pressedPointers.forEach { it.consume() }
                            previousCentroid = centroid
                            continue
                        }

                        // Span is the distance between the first two pointers; the angle is that
                        // segment's direction in radians.
                        val span = pointerSpan(pressedPointers)
                        val angle = pointerAngle(pressedPointers)
                        trackedPointerCount = pressedPointers.size

                        // Con 2 dedos el gesto es un vector unico: offset de centroide,
                        // zoom por distancia entre puntos y rotacion por angulo del segmento.
                        if (!pinchBaselineReady) {
                            // Establece baseline sin aplicar el primer evento completo.
                            previousSpan = span
                            previousAngle = angle
                            pinchBaselineReady = true
                            movedBeyondSlop = true
                        } else {
                            val panDelta = centroid - previousCentroid
                            // The zoom is the span ratio between events, e.g. 100 px to 110 px
                            // gives 1.1. A previous span of 8 px or less falls back to 1 to avoid
                            // division by zero or huge jumps.
                            val zoomDelta = if (previousSpan > 8f) span / previousSpan else 1f
                            // atan2 wraps at ±π, so a raw difference of -6.2 rad (3.1 to -3.1)
                            // becomes about +0.083 rad instead of almost a full turn.
                            val rotationDelta = shortestAngle(angle - previousAngle)
                            movedBeyondSlop = true
                            val before = transform
                            // Pan, zoom and rotation go in as one call with the current centroid,
                            // so the three parts are combined in a single new state.
                            val after = MapTransformMath.applyGesture(
                                current = transform,
                                centroid = centroid,
                                pan = panDelta,
                                zoom = zoomDelta,
                                rotationDelta = rotationDelta
                            )
                            CampusMapDebug.logGesture(
                                kind = "pinch2",
                                centroid = centroid,
                                pan = panDelta,
                                zoom = zoomDelta,
                                rotationDelta = rotationDelta,
                                before = before,
                                after = after
                            )
                            transform = after
                            previousSpan = span
                            previousAngle = angle
                        }

                        pressedPointers.forEach { it.consume() }
                        previousCentroid = centroid
                    }
                    // Clears the overlay markers once all fingers are up; the tap check below uses
                    // only locals and the updated-state holders.
                    debugCentroid = null
                    debugPointers = 0

                    // Reached as a tap only when no single-finger move passed the slop and no
                    // second finger ever touched.
                    if (!movedBeyondSlop) {
                        val l = currentLayout
                        if (l != null) {
                            // Uses the down position, not the lift position, so small jitter under
                            // the slop does not change which room is hit.
                            val bitmapPoint = MapTransformMath.screenToBitmap(downPosition, l, currentTransform)
                            val (svgX, svgY) = CampusMapCoordinateMapper.bitmapToSvg(
                                bitmapPoint.x,
                                bitmapPoint.y,
                                svgMap = svgMap,
                                bitmap = floorBitmap
                            )
                            // Built only for logging; the hit test compares the raw svgX and svgY.
                            val svgPoint = Offset(svgX.toFloat(), svgY.toFloat())
                            // Ultima coincidencia en orden de dibujo: la sala dibujada encima.
                            val hitRoom = svgMap.rooms.lastOrNull { room ->
                                svgX >= room.left && svgX <= room.right &&
                                    svgY >= room.top && svgY <= room.bottom
                            }
                            if (hitRoom != null) {
                                CampusMapDebug.logTap(downPosition, bitmapPoint, svgPoint, hitRoom.id, currentTransform)
                                currentOnRoomTap(hitRoom)
                            } else {
                                CampusMapDebug.logHitMiss(downPosition, bitmapPoint, svgPoint, currentTransform)
                            }
                        } else {
                            // With no layout there are no coordinates to map, so zero points are
                            // logged.
                            CampusMapDebug.logHitMiss(downPosition, Offset.Zero, Offset.Zero, currentTransform)
                        }
                    }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        val l = layout
        if (l != null) {
            // Computed once per recomposition from the same state that the draw block reads.
            val rotation = MapTransformMath.rotationDegrees(transform)
            // The image and highlight are drawn in bitmap pixel space inside the innermost scope,
            // so both follow every outer transform together.
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Las transformaciones se aplican en orden de codigo:
                //   1) translate final (transform.offset) -> mueve TODO
                //   2) rotate alrededor del origen
                //   3) scale final (transform) alrededor del origen -> acerca/aleja TODO
                //   4) translate/scale fit -> escala base y centrado del bitmap.
                translate(
                    left = transform.offsetX,
                    top = transform.offsetY
                ) {
                    rotate(
                        degrees = rotation,
                        pivot = Offset.Zero
                    ) {
                        scale(
                            scaleX = transform.scale,
                            scaleY = transform.scale,
                            pivot = Offset.Zero
                        ) {
                            translate(
                                left = l.baseOffset.x,
                                top = l.baseOffset.y
                            ) {
                                scale(
                                    scaleX = l.fitScale,
                                    scaleY = l.fitScale,
                                    pivot = Offset.Zero
                                ) {
                                    drawImage(image = floorBitmap)
                                    // The first room with a matching id is highlighted, and the
                                    // lookup scans the room list on every draw.
                                    if (highlightedRoomId != null) {
                                        val room = svgMap.rooms.firstOrNull { it.id == highlightedRoomId }
                                        if (room != null) {
                                            // The room's SVG rectangle is turned into bitmap
                                            // pixels, the same space as drawImage, so it lines up
                                            // with the floor image at any zoom or rotation.
                                            val r = CampusMapCoordinateMapper.roomToBitmapRect(room, svgMap, floorBitmap)
                                            // The fill is translucent, so the floor image stays
                                            // visible beneath the room.
                                            drawRect(
                                                color = Color(0x66FFE082),
                                                topLeft = Offset(r.left, r.top),
                                                size = Size(r.width, r.height)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Drawn after the transform scopes close, so these marks are in plain screen
                // pixels: red at the transform offset, cyan at the pivot, and a line joining them.
                if (showDebug) {
                    val centerScreen = Offset(transform.pivotX, transform.pivotY)
                    val offsetScreen = Offset(transform.offsetX, transform.offsetY)
                    drawLine(
                        color = Color(0x66FFFFFF),
                        start = offsetScreen,
                        end = centerScreen,
                        strokeWidth = 2f
                    )
                    drawCircle(
                        color = Color(0xFFFF1744),
                        radius = 10f,
                        center = offsetScreen
                    )
                    drawCircle(
                        color = Color(0xFFFF1744),
                        radius = 22f,
                        center = offsetScreen,
                        style = Stroke(width = 3f)
                    )
                    drawCircle(
                        color = Color(0xFF00E5FF),
                        radius = 8f,
                        center = centerScreen
                    )
                    drawCircle(
                        color = Color(0xFF00E5FF),
                        radius = 28f,
                        center = centerScreen,
                        style = Stroke(width = 3f)
                    )
                    // The centroid marker is yellow for two or more fingers and orange for one,
                    // and it shows only during a gesture.
                    debugCentroid?.let { centroid ->
                        val color = if (debugPointers >= 2) Color(0xFFFFEA00) else Color(0xFFFF9800)
                        drawCircle(color = color, radius = 6f, center = centroid)
                        drawCircle(color = color, radius = 36f, center = centroid, style = Stroke(width = 2f))
                    }
                }
            }
        }
    }
}


/**
 * The loops fold in any number of full turns, e.g. 7.0 rad becomes about 0.717.
 */
private fun shortestAngle(delta: Float): Float {
    // Normaliza el delta angular a [-pi, pi].
    var value = delta
    while (value > PI) value -= (2f * PI).toFloat()
    while (value < -PI) value += (2f * PI).toFloat()
    return value
}

/**
 * Returns the direction from the first to the second pointer in radians, within [-π, π]; fewer
 * than two pointers give 0 and add no rotation.
 */
private fun pointerAngle(pointers: List<PointerInputChange>): Float {
    if (pointers.size < 2) return 0f
    val first = pointers[0].position
    val second = pointers[1].position
    return atan2(second.y - first.y, second.x - first.x)
}

/**
 * Divides by the count without a guard; the only caller has already ended the gesture on an empty
 * list.
 */
private fun pointerCentroid(pointers: List<PointerInputChange>): Offset {
    // Centroide = origen comun del vector pan del gesto.
    var sumX = 0f
    var sumY = 0f
    pointers.forEach {
        sumX += it.position.x
        sumY += it.position.y
    }
    val count = pointers.size
    return Offset(sumX / count, sumY / count)
}

/**
 * Fewer than two pointers give 0, which the zoom calculation treats as too small and replaces with
 * a factor of 1.
 */
private fun pointerSpan(pointers: List<PointerInputChange>): Float {
    if (pointers.size < 2) return 0f
    val first = pointers[0].position
    val second = pointers[1].position
    return hypot(second.x - first.x, second.y - first.y)
}
