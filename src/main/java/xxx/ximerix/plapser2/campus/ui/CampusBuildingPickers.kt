/*
 * Shows a dimmed full-screen overlay with a radial menu of campus buildings, each a tinted blob
 * placed on a circle around a central hub. CampusBuildingPickerOverlay handles the fade and scrim
 * through visibility, then passes buildings, colours and progress to RadialBuildingPicker, which
 * places and animates the blobs. A progress above 0.01 means collapsing: the hub shrinks, blobs
 * move inward and fade, and labels hide. Private helpers pick each blob's colour, text colour,
 * shape and short label from its index and name.
 */
package xxx.ximerix.plapser2.campus.ui

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.delay
import xxx.ximerix.plapser2.campus.CampusBuildingUi
import xxx.ximerix.plapser2.ui.theme.ThemeAction

/**
 * Blobs take shapes by index modulo the list size, so with eight shapes the ninth building uses
 * CircleShape again; CornerSize(42) is a percentage of the blob size.
 */
private val menuBlobShapes: List<Shape> = listOf(
    CircleShape,
    RoundedCornerShape(topStart = 34.dp, topEnd = 10.dp, bottomEnd = 30.dp, bottomStart = 14.dp),
    RoundedCornerShape(16.dp),
    CutCornerShape(CornerSize(14.dp)),
    RoundedCornerShape(topStart = 12.dp, topEnd = 36.dp, bottomEnd = 12.dp, bottomStart = 36.dp),
    RoundedCornerShape(CornerSize(42)),
    RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp, bottomEnd = 8.dp, bottomStart = 8.dp),
    CutCornerShape(topStart = CornerSize(10.dp), topEnd = CornerSize(18.dp), bottomEnd = CornerSize(10.dp), bottomStart = CornerSize(18.dp))
)

@Composable
fun CampusBuildingPickerOverlay(
    buildings: List<CampusBuildingUi>, accent: Color, surface: Color, key: Int, progress: Float, visibility: Float,
    onSelect: (CampusBuildingUi) -> Unit, modifier: Modifier = Modifier
) {
    // A new key value restarts the picker with fresh state
    androidx.compose.runtime.key(key) {
        // The layer alpha also multiplies the scrim, so at visibility 0.5 the scrim shows at about
        // 0.58 × 0.5 × 0.5 ≈ 0.15.
        Box(modifier.fillMaxSize().graphicsLayer { alpha = visibility }) {
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.58f * visibility)))
            // Below 0.02 the picker leaves composition and its remembered flags are dropped, so
            // the staggered entrance plays again when it comes back.
            if (visibility > .02f) {
                RadialBuildingPicker(buildings, accent, surface, progress, onSelect, Modifier.align(Alignment.Center))
            }
        }
    }
}

@Composable private fun RadialBuildingPicker(buildings: List<CampusBuildingUi>, accent: Color, surface: Color, progress: Float, onSelect: (CampusBuildingUi) -> Unit, modifier: Modifier = Modifier) {
    // animateIn turns true only after the first composition, so the hub animates from 0.2 up to 1
    // over 420 ms.
    var animateIn by remember { mutableStateOf(false) }; LaunchedEffect(Unit) { animateIn = true }
    val collapsing = progress > .01f
    // While collapsing the tween lasts 0 ms, so the scale follows progress directly: progress 0.4
    // gives 1 − 0.3 = 0.7.
    val hubScale by animateFloatAsState(if (collapsing) 1f - progress * .75f else if (animateIn) 1f else .2f, tween(if (collapsing) 0 else 420, easing = FastOutSlowInEasing), label = "hub")
    Box(modifier.size(340.dp).clipToBounds(), contentAlignment = Alignment.Center) {
        Box(Modifier.size(92.dp).graphicsLayer { scaleX = hubScale; scaleY = hubScale; alpha = 1f - progress }
            .clip(CircleShape).background(lerp(accent, Color.Black, .72f).copy(alpha = .55f)), contentAlignment = Alignment.Center) {
            if (!collapsing) Text("Корпус", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, maxLines = 1)
        }
        buildings.forEachIndexed { index, building ->
            val angle = (-90.0 + 360.0 / buildings.size * index) * (PI / 180.0)
            // The ring shrinks from 122 dp at progress 0 to 12.2 dp at progress 1.
            val radius = 122.0 * (1.0 - progress * .9)
            val targetOffsetX = (cos(angle) * radius).toFloat()
            val targetOffsetY = (sin(angle) * radius).toFloat()
            val blobBg = menuBlobColor(accent, surface, index)
            var visible by remember { mutableStateOf(false) }
            // Staggered reveal of the blobs around the hub
            LaunchedEffect(animateIn, collapsing) {
                if (!collapsing && animateIn) {
                    // Each blob waits 70 ms longer than the one before; index 3 appears 80 + 210 =
                    // 290 ms after animateIn.
                    delay(80L + index * 70L)
                    visible = true
                }
            }
            // When collapsing, blobs are drawn even if their reveal delay has not finished.
            if (visible || collapsing) {
                // Progress 0.5 scales blobs to 0.54; a blob is still drawn at progress 0.99
                // (0.089) but not at progress 1 (0.08).
                val childAlpha = if (collapsing) (1f - progress * .92f).coerceAtLeast(0f) else 1f
                if (childAlpha > .08f) {
                    BuildingBlob(label = shortBuildingName(building.name), background = blobBg, textColor = menuBlobTextColor(blobBg), shape = menuBlobShapes[index % menuBlobShapes.size], showLabel = !collapsing, onClick = { ThemeAction(collapsing, onSelect, building)() }, modifier = Modifier.offset(targetOffsetX.dp, targetOffsetY.dp).size(76.dp).graphicsLayer { scaleX = childAlpha; scaleY = childAlpha; alpha = (1f - progress).coerceIn(0f, 1f) })
                }
            }
        }
    }
}

@Composable private fun BuildingBlob(label: String, background: Color, textColor: Color, shape: androidx.compose.ui.graphics.Shape, showLabel: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Clipping comes first, so both the fill and the click area follow the blob shape.
    Box(modifier.clip(shape).background(background).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        if (showLabel) Text(label, modifier = Modifier.widthIn(min = 0.dp).padding(horizontal = 5.dp), color = textColor, fontSize = 10.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, lineHeight = 11.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}

private fun menuBlobColor(accent: Color, surface: Color, index: Int): Color {
    val base = lerp(accent, surface, .58f)
    // index % 4 moves the colour further toward near-black in steps of 0.42, 0.49, 0.56 and 0.63,
    // repeating every four blobs.
    return lerp(base, Color(0xFF14161A), .42f + (index % 4) * .07f).copy(alpha = .90f)
}

private fun menuBlobTextColor(blobColor: Color): Color {
    // Rec. 709 luminance weights are applied straight to the stored channel values; any result
    // above 0.62 gets dark text.
    val luminance = blobColor.red * .2126f + blobColor.green * .7152f + blobColor.blue * .0722f
    return if (luminance > .62f) Color(0xFF14161A) else Color.White
}

/**
 * removePrefix only strips text at the start, while replace works anywhere, so "Корпус Главный"
 * becomes "Главн.".
 */
private fun shortBuildingName(name: String): String = name
    .removePrefix("Корпус ")
    .removePrefix("корпус ")
    .replace("Второй", "2-й")
    .replace("Седьмой", "7-й")
    .replace("Главный", "Главн.")
