/*
 * Renders a list of mixed items as chips, one per element in list order, and classId decides how
 * each element is cast and drawn: as lesson badges, recent items or plain strings. For the chip
 * branches it remembers a click lambda inside a keyed replace group. It rebuilds that lambda only
 * when the callback or the element changes, then hands it and a remembered label to a Material 3
 * SuggestionChip.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.material3.ChipKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import xxx.ximerix.plapser2.data.local.entity.RecentItem
import xxx.ximerix.plapser2.ui.screens.MainScreenChipContent
import xxx.ximerix.plapser2.ui.screens.RecentItemChipContent
import xxx.ximerix.plapser2.ui.screens.RecentItemClickLambda

// classId selects what the list holds: 0 lesson badges, 2 strings, otherwise recent items
internal class BadgeFlowRowContent(
    private val badges: kotlin.collections.List<*>,
    private val onBadgeClick: (Any?) -> kotlin.Unit,
    private val classId: Int,
) : Function2<Composer?, Int, kotlin.Unit> {
    /**
     * The casts below assume p1 is a non-null ComposerImpl, and any other value throws where a
     * cast runs.
     */
    override fun invoke(p1: Composer?, p2: Int) {
        // When the low two bits of p2 equal 2 and the composer reports skipping, the caller
        // signals no change, so the whole body is skipped and the previous output stays.
        if ((p2 and 3) == 2 && (p1 as ComposerImpl).skipping) {
            (p1 as ComposerImpl).skipToGroupEnd()
        } else {
            // An empty list emits nothing. Every element must match the type its branch casts to,
            // or the cast throws ClassCastException.
            for (data in badges) {
                // classId is fixed per instance, so every element takes the same branch. Both 1
                // and any value other than 0 and 2 expect RecentItem elements, but they pass
                // classId 1 or 0 on to the click lambda and the label.
                when (classId) {
                    0 -> {
                        val data = (data as LessonBadgeData)
                        // Lesson badges skip the remember step and pass onBadgeClick straight
                        // through, with no long-click handler and no modifier.
                        LessonBadge(
                            text = data.text,
                            color = data.color,
                            textColor = data.textColor,
                            searchAction = data.searchAction,
                            onBadgeClick = onBadgeClick,
                            onLongClick = null,
                            modifier = null,
                            changed = p1,
                            changed1 = 0
                        )
                    }

                    1 -> {
                        val recentItem = (data as RecentItem)
                        val impl1 = p1 as ComposerImpl
                        // Each branch opens a replace group under its own fixed key, so its
                        // remembered click lambda sits in a slot of its own.
                        impl1.startReplaceGroup(1740875245)
                        // The non-short-circuit or runs both changed calls every time, which keeps
                        // the slot entries they record in a stable order. With ||, a true first
                        // result would skip the second call.
                        val changedInstance = impl1.changed(onBadgeClick) or
                                impl1.changed(recentItem)
                        var it = impl1.rememberedValue()
                        // A new lambda is built on first composition, when the slot holds Empty,
                        // or when the callback or the item differs from the last pass. Otherwise
                        // the remembered one is reused, so the chip keeps the same click instance.
                        if (changedInstance || it == Composer.Companion.Empty) {
                            it = RecentItemClickLambda(
                                onBadgeClick = onBadgeClick,
                                recentItem = recentItem,
                                classId = 1
                            )
                            impl1.updateRememberedValue(it)
                        }
                        // The replace group closes before the chip is emitted, so only the click
                        // lambda is remembered inside it.
                        impl1.end(false)
                        // The remembered lambda becomes the chip's click handler, next to a
                        // remembered composable label for the item.
                        ChipKt.SuggestionChip(
                            (it as () -> Unit),
                            ThreadMap_jvmKt.rememberComposableLambda(
                                -1853043974,
                                RecentItemChipContent(
                                    item = recentItem,
                                    classId = 1
                                ),
                                impl1
                            ),
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            p1,
                            48
                        )
                    }

                    2 -> {
                        // Plain strings follow the same remember pattern, with OptionPickerLambda
                        // as the click and MainScreenChipContent, under classId 5, as the label.
                        val string = (data as String)
                        val impl2 = p1 as ComposerImpl
                        impl2.startReplaceGroup(1353184693)
                        val changedInstance = impl2.changed(onBadgeClick) or impl2.changed(string)
                        var it = impl2.rememberedValue()
                        if (changedInstance || it == Composer.Companion.Empty) {
                            it = OptionPickerLambda(
                                classId = 2,
                                string = string,
                                onBadgeClick = onBadgeClick
                            )
                            impl2.updateRememberedValue(it)
                        }
                        impl2.end(false)
                        ChipKt.SuggestionChip(
                            (it as () -> Unit),
                            ThreadMap_jvmKt.rememberComposableLambda(
                                -791277176,
                                MainScreenChipContent(
                                    text = string,
                                    classId = 5
                                ),
                                impl2
                            ),
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            p1,
                            48
                        )
                    }

                    else -> {
                        // Any classId other than 0, 1 and 2 lands here: the same pattern as branch
                        // 1, but with classId 0 for both the click lambda and the label.
                        val recentItem2 = (data as RecentItem)
                        val impl3 = p1 as ComposerImpl
                        impl3.startReplaceGroup(-956452237)
                        val changedInstance = impl3.changed(onBadgeClick) or
                                impl3.changed(recentItem2)
                        var it = impl3.rememberedValue()
                        if (changedInstance || it == Composer.Companion.Empty) {
                            it = RecentItemClickLambda(
                                onBadgeClick = onBadgeClick,
                                recentItem = recentItem2,
                                classId = 0
                            )
                            impl3.updateRememberedValue(it)
                        }
                        impl3.end(false)
                        ChipKt.SuggestionChip(
                            (it as () -> Unit),
                            ThreadMap_jvmKt.rememberComposableLambda(
                                -146473755,
                                RecentItemChipContent(
                                    item = recentItem2,
                                    classId = 0
                                ),
                                impl3
                            ),
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            p1,
                            48
                        )
                    }
                }
            }
        }
    }
}
