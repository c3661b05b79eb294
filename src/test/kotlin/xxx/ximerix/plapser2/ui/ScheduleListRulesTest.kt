/*
 * Checks, under Robolectric, that theme settings choose how schedule list pieces render: the
 * divider's style and amplitude, and the mode and kind of the appear animation. Each case
 * overrides the current LocalAppThemeConfig through Themed, composes the component once inside a
 * Column, and then reads only a measured result: a divider's height or a text's offset from the
 * top-left of its own slot. The animation test stops the main clock before composing, so positions
 * are sampled part-way through the animations instead of after they have settled.
 */
package xxx.ximerix.plapser2.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xxx.ximerix.plapser2.data.model.ListAppearAnimation
import xxx.ximerix.plapser2.data.model.ListAppearMode
import xxx.ximerix.plapser2.data.model.ScheduleDividerStyle
import xxx.ximerix.plapser2.ui.components.ProvideListAppearSession
import xxx.ximerix.plapser2.ui.components.ScheduleDivider
import xxx.ximerix.plapser2.ui.components.StaggeredAppear
import xxx.ximerix.plapser2.ui.theme.AppThemeRuntimeConfig
import xxx.ximerix.plapser2.ui.theme.LocalAppThemeConfig

@RunWith(RobolectricTestRunner::class)
class ScheduleListRulesTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Builds the new config from the one already provided, so each case changes only the fields it
     * names and keeps the rest of the theme as it is.
     */
    @Composable
    private fun Themed(change: (AppThemeRuntimeConfig) -> AppThemeRuntimeConfig, content: @Composable () -> Unit) =
        CompositionLocalProvider(LocalAppThemeConfig provides change(LocalAppThemeConfig.current), content = content)

    /**
     * Amplitude alone changes the wavy height (5f gives 12dp, 8f gives 18dp), while LINE, RADIATE
     * and EQUALS are each expected at one fixed height.
     */
    @Test
    fun dividerStyleAndAmplitudePickTheDrawing() {
        // Each style draws its own shape, told apart here by the height it takes.
        val cases = listOf(
            Triple(ScheduleDividerStyle.WAVY, 5f, 12.dp), Triple(ScheduleDividerStyle.WAVY, 8f, 18.dp),
            Triple(ScheduleDividerStyle.LINE, 5f, 1.dp), Triple(ScheduleDividerStyle.RADIATE, 5f, 2.dp),
            Triple(ScheduleDividerStyle.EQUALS, 5f, 6.dp),
        )
        // All five dividers go into one Column so a single composition covers every case, each
        // under its own tag "d0" to "d4".
        compose.setContent {
            Column {
                cases.forEachIndexed { i, (style, amplitude, _) ->
                    Themed({ it.copy(dividerStyle = style, wavyDividerAmplitude = amplitude) }) {
                        ScheduleDivider(Modifier.testTag("d$i"))
                    }
                }
            }
        }
        // Tags are rebuilt from the list index, so the order of cases is what pairs each expected
        // height with its divider.
        cases.forEachIndexed { i, (_, _, height) -> compose.onNodeWithTag("d$i").assertHeightIsEqualTo(height) }
    }

    @Test
    fun appearModeAndAnimationPickTheirBranch() {
        // name to (mode, animation, index); each item sits at the top of its own 60dp slot.
        val cases = mapOf(
            "static" to Triple(ListAppearMode.STATIC, ListAppearAnimation.FADE_DOWN, 0),
            "spawnFar" to Triple(ListAppearMode.SPAWN, ListAppearAnimation.FADE_DOWN, 6),
            "spawn" to Triple(ListAppearMode.SPAWN, ListAppearAnimation.FADE_DOWN, 0),
            "allFar" to Triple(ListAppearMode.ALL, ListAppearAnimation.FADE_DOWN, 6),
            "up" to Triple(ListAppearMode.ALWAYS, ListAppearAnimation.FADE_UP, 0),
            "left" to Triple(ListAppearMode.ALWAYS, ListAppearAnimation.SLIDE_LEFT, 0),
            "scale" to Triple(ListAppearMode.ALWAYS, ListAppearAnimation.SCALE, 0),
        )
        // With auto-advance off the clock moves only through advanceTimeBy; otherwise the
        // animations would run to the end before any position is read and every shift would be
        // zero.
        compose.mainClock.autoAdvance = false
        compose.setContent {
            Column {
                cases.forEach { (name, case) ->
                    Box(Modifier.height(60.dp)) {
                        // A 400 ms duration against the 150 ms advance below means any running
                        // animation is read before it can finish.
                        Themed({ it.copy(listAppearMode = case.first, listAppearAnimation = case.second, listAppearDurationMs = 400) }) {
                            ProvideListAppearSession(rememberLazyListState(), "token") {
                                // Index 0 against index 6 separates the modes: SPAWN at index 6 is
                                // expected not to move while ALL at index 6 still does.
                                StaggeredAppear(case.third, "token", itemKey = name) { Text(name) }
                            }
                        }
                    }
                }
            }
        }
        compose.mainClock.advanceTimeBy(150)
        val names = cases.keys.toList()
        // Slot tops follow the map's insertion order at 60dp steps; for example "allFar" is
        // fourth, so its slot top is 180dp in pixels and its shift is its y minus that.
        val shift = names.associateWith { name ->
            val slotTop = with(compose.density) { (names.indexOf(name) * 60).dp.toPx() }
            compose.onNodeWithText(name).fetchSemanticsNode().positionInRoot.let { it.x to it.y - slotTop }
        }
        assertEquals(0f to 0f, shift["static"])
        assertEquals(0f to 0f, shift["spawnFar"])
        // A negative y means the FADE_DOWN item is still above its slot, moving down into it.
        assertTrue(shift.getValue("spawn").second < 0f)
        assertTrue(shift.getValue("allFar").second < 0f)
        assertTrue(shift.getValue("up").second > 0f)
        // The slide is expected to show as a rightward x offset with no vertical offset.
        assertTrue(shift.getValue("left").first > 0f && shift.getValue("left").second == 0f)
        assertTrue(shift.getValue("scale").first > 0f)
    }
}
