package xxx.ximerix.plapser2.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import xxx.ximerix.plapser2.data.model.ListAppearAnimation
import xxx.ximerix.plapser2.data.model.ListAppearDuration
import xxx.ximerix.plapser2.data.model.ListAppearMode
import xxx.ximerix.plapser2.ui.theme.LocalAppThemeConfig

/** Session used when none is provided: the skip state is already set and nothing has been revealed. */
val AlwaysSkipSession = ListAppearSession(mutableStateOf(true), LinkedHashSet())

val LocalListAppearSession = compositionLocalOf { AlwaysSkipSession }

/**
 * Provides a per-content-session appear state to its [content].
 *
 * - [appearToken] identifies the displayed data. When it changes, all appear state resets, so the
 *   fresh content animates in again.
 * - [ListAppearSession.skipState] is derived from the scroll position of [listState].
 */
@Composable
fun ProvideListAppearSession(
    listState: LazyListState,
    appearToken: Any,
    content: @Composable () -> Unit,
) {
    // All three values are keyed on appearToken, so a new token starts with an empty revealed set
    // and an unset skip state, and the old session's marks are dropped.
    val skipState = remember(appearToken) { mutableStateOf(false) }
    val revealed = remember(appearToken) { LinkedHashSet<Any?>() }
    val session = remember(appearToken) { ListAppearSession(skipState, revealed) }
    LaunchedEffect(listState, appearToken) {
        // Once the list leaves its very top, either by index or by pixel offset, the skip state is
        // set and stays set for this token; scrolling back to the top never clears it.
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .collect { (index, offset) -> if (index > 0 || offset > 0) skipState.value = true }
    }
    CompositionLocalProvider(LocalListAppearSession provides session, content = content)
}

/**
 * Reveals an item with the configured appear animation, while preserving its real layout size.
 *
 * Appear state is kept per [token] (current content session) and [itemKey] (this item):
 *
 * - [ListAppearMode.ALWAYS] → the item animates in every time it enters composition and is never
 *   recorded as revealed;
 * - [ListAppearMode.STATIC] → items are rendered statically;
 * - [ListAppearMode.ALL] → every item not yet revealed in this session animates in;
 * - [ListAppearMode.SPAWN] → only items at index below 6 animate in, with a delay growing with the
 *   index, and only while the session's skip state is unset; all others render statically.
 *
 * The animation length comes from the configured list appear duration.
 */
@Composable
fun StaggeredAppear(
    index: Int,
    token: Any,
    modifier: Modifier = Modifier,
    itemKey: Any?,
    content: @Composable () -> Unit,
) {
    val config = LocalAppThemeConfig.current
    val mode = config.listAppearMode
    val session = LocalListAppearSession.current

    // Fixed offset distances (in dp), converted to px for use in graphicsLayer.
    val density = LocalDensity.current
    val slidePx = with(density) { 12.dp.toPx() }
    val slideXPx = with(density) { 18.dp.toPx() }

    // Already revealed (seen) this session?
    var finished by remember(token, itemKey) {
        // Checked only when the token or item key changes, so an item already revealed this
        // session (for example, scrolled away and back) composes statically without animating
        // again.
        mutableStateOf(mode != ListAppearMode.ALWAYS && itemKey in session.revealed)
    }
    // Recorded as a state read during composition so it recomposes when the skip state changes.
    val skipped = session.skipState.value

    // Whether this item renders statically (no animation) instead of animating in.
    val renderStatic = when (mode) {
        // Once the skip state is set, SPAWN items that have not yet finished switch to static on
        // the next recomposition, which also cancels their pending animation effect.
        ListAppearMode.SPAWN -> finished || index >= 6 || skipped
        ListAppearMode.STATIC -> true
        ListAppearMode.ALL, ListAppearMode.ALWAYS -> finished
    }

    // The static path still fills the width with the same alignment, so layout size matches the
    // animated path and nothing shifts when an item finishes.
    if (renderStatic) {
        Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) { content() }
        return
    }

    val durationMs = ListAppearDuration.coerce(config.listAppearDurationMs)
    // Per-index cascade delay, proportional to the animation duration.
    val staggerStepMs = (durationMs * 55L / 240).coerceAtLeast(0L)

    val progress = remember(token, itemKey) { Animatable(0f) }
    LaunchedEffect(token, itemKey) {
        // The cascade delay applies to SPAWN only.
        if (mode == ListAppearMode.SPAWN) {
            // Negative indices are treated as zero, so they start at once instead of passing a
            // negative delay.
            val delayMs = index.coerceAtLeast(0) * staggerStepMs
            delay(delayMs)
        }
        progress.animateTo(1f, tween(durationMs, easing = FastOutSlowInEasing))
        // Mark seen in the session so it never re-animates for this token (skipped for ALWAYS).
        if (mode != ListAppearMode.ALWAYS) session.revealed.add(itemKey)
        // Setting finished switches this item to the static branch, which drops the graphicsLayer
        // once the animation completes.
        finished = true
    }

    val anim = config.listAppearAnimation
    Box(
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer {
                // Clamped so that an overshooting value can never push alpha or scale beyond the
                // range 0 to 1.
                val p = progress.value.coerceIn(0f, 1f)
                val state = when (anim) {
                    ListAppearAnimation.FADE_DOWN -> AppearDrawState(alpha = p, translationY = (1f - p) * -slidePx)
                    ListAppearAnimation.FADE_UP -> AppearDrawState(alpha = p, translationY = (1f - p) * slidePx)
                    ListAppearAnimation.FADE -> AppearDrawState(alpha = p)
                    // Scale grows from 0.94 to 1.0 and is pinned to the top-centre, so the item
                    // grows downward from its upper edge.
                    ListAppearAnimation.SCALE -> AppearDrawState(alpha = p, scale = 0.94f + 0.06f * p, pivotTop = true)
                    ListAppearAnimation.SLIDE_LEFT -> AppearDrawState(alpha = p, translationX = (1f - p) * slideXPx)
                }
                alpha = state.alpha
                translationX = state.translationX
                translationY = state.translationY
                scaleX = state.scale
                scaleY = state.scale
                if (state.pivotTop) transformOrigin = TransformOrigin(0.5f, 0f)
            },
        contentAlignment = Alignment.TopStart,
    ) { content() }
}
