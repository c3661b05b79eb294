/*
 * Renders the text for a date slot in one of four layouts chosen by classId, called as a
 * three-argument composable whose arguments are the receiver scope, the Composer and the changed
 * flags. Each branch first decides whether it may skip, and otherwise emits its UI. The row branch
 * builds a layout node by hand, setting its measure policy, composition locals, key hash and
 * modifier in that order, then emits an icon, a spacer and the formatted date. The card branches
 * read the theme's colour scheme, and the small variant also reads its typography, from
 * composition locals. The plain branch shows customDate unchanged.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.collection.`IntListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import java.util.Date
import kotlin.math.MathKt
import xxx.ximerix.plapser2.util.DateUtils

/**
 * Text content shown for a date value; [classId] selects the variant
 * (0 = button row with icon, 1 = centred card text, 2 = small card text, otherwise plain button text).
 */
class DateFilterContent(
    val customDate: String,
    val classId: Int
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * param1 is the receiver scope, param2 the Composer and param3 the changed-flags integer; the
     * casts throw ClassCastException if a caller passes anything else.
     */
    override fun invoke(param1: Any?, param2: Any?, param3: Any?) {
        val composer = param2 as Composer
        val flags = (param3 as Number).toInt()
        when (classId) {
            0 -> {
                param1 as RowScope
                // The group is skipped only when the flags masked with 17 equal 16 and the
                // composer reports it is skipping; for example flags 16 may skip, while flags 17
                // always re-emits the content.
                if ((flags and 17) != 16 || !(composer as ComposerImpl).skipping) {
                    // Row node with vertically centred children: icon, spacer and the date text
                    val policy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                    val impl = composer as ComposerImpl
                    val compoundKeyHash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalScope()
                    val modifier = Actual_jvmKt.materializeModifier(composer, Modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Opens a reusable node group: on first composition a new UI node is created
                    // from the constructor, and on recomposition the existing node is reused, so
                    // the setters below apply to whichever node is current.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The composite key hash is written only when the node is new or the
                    // remembered hash differs, so an unchanged node is not updated on every
                    // recomposition.
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, modifier, ComposeUiNode.SetModifier)
                    // Icon with no content description and default modifier and tint, followed by
                    // an 8 dp spacer that separates it from the date text.
                    IconKt.Icon_ww6aTOc(MathKt.getDateRange(), null, null, 0L, composer, 48, 12)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier, 8f))
                    // When parseApiDate returns a value, Date treats it as epoch milliseconds and
                    // displayFormat renders it; when it returns null the raw customDate is shown,
                    // so an unparseable string still appears instead of an empty label.
                    TextKt.Text__4IGK_g(
                        DateUtils.parseApiDate(customDate)?.let {
                            DateUtils.displayFormat.format(Date(it))
                        } ?: customDate,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        0,
                        0,
                        131070
                    )
                    // Closes the node group opened by startReusableNode, making the icon, spacer
                    // and text the row's children; without it the composer's group stack is left
                    // unbalanced.
                    impl.end(true)
                } else {
                    // A skipped branch must still advance past its group so the slot table stays
                    // aligned with the previous composition.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                param1 as ColumnScope
                if ((flags and 17) != 16 || !(composer as ComposerImpl).skipping) {
                    // The colour is read from the current colour scheme on each non-skipped
                    // composition, so a theme change is picked up here.
                    val onSurfaceVariant =
                        ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    TextKt.Text__4IGK_g(
                        customDate,
                        OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(Modifier, 1.0f), 16f),
                        onSurfaceVariant,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        TextAlign(3),
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        48,
                        0,
                        130552
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                param1 as ColumnScope
                if ((flags and 17) != 16 || !(composer as ComposerImpl).skipping) {
                    val impl = composer as ComposerImpl
                    // bodySmall is passed as the text style while the colour is given separately,
                    // so the explicit onSurfaceVariant colour takes precedence over any colour in
                    // the style.
                    val bodySmall = (impl.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    val onSurfaceVariant = (impl.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    TextKt.Text__4IGK_g(
                        customDate,
                        OffsetKt.padding_3ABfNKs(Modifier, 12f),
                        onSurfaceVariant,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        bodySmall,
                        composer,
                        48,
                        0,
                        65528
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // Plain variant under a RowScope receiver; unlike the row variant it shows
                // customDate exactly as given, without parsing or reformatting.
                param1 as RowScope
                if ((flags and 17) != 16 || !(composer as ComposerImpl).skipping) {
                    TextKt.Text__4IGK_g(
                        customDate,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        0,
                        0,
                        131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
