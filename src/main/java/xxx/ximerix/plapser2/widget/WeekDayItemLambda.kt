/*
 * Renders one of ten composable content blocks, chosen by classId, for a single captured value.
 * Each branch casts that value to the type it needs: a widget day summary, a date picker state, a
 * content lambda, an error state, an attendance or grade record, an Android context or
 * notification preferences. Callers pass a scope, the current Composer and an integer of changed
 * flags, and only the Composer and the flags are read. Most branches first check whether
 * recomposition may be skipped. They then either call an existing composable or emit a layout node
 * directly, setting its measure policy, composition locals, key hash and modifier in a fixed order
 * before emitting children and closing the node.
 */
package xxx.ximerix.plapser2.widget

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.DatePickerKt
import androidx.compose.material3.DatePickerStateImpl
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.core.app.NavUtils
import androidx.core.os.BundleKt
import androidx.glance.CompositionLocalsKt
import androidx.glance.color.DynamicThemeColorProviders
import androidx.glance.layout.HeightModifier
import androidx.glance.text.FontWeight
import androidx.glance.text.TextStyle
import androidx.glance.unit.Dimension
import kotlin.UnsignedKt
import kotlin.time.DurationKt
import xxx.ximerix.plapser2.data.cabinet.model.GradeEntry
import xxx.ximerix.plapser2.data.cabinet.model.GradeSection
import xxx.ximerix.plapser2.data.cabinet.model.SemesterAttendance
import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.ui.screens.cabinet.CabinetScreenContextAction
import xxx.ximerix.plapser2.ui.screens.cabinet.`ComposableSingletons$CabinetScreenKt`
import xxx.ximerix.plapser2.ui.viewmodel.GroupTeachersUiState
import xxx.ximerix.plapser2.ui.viewmodel.ScheduleUiState

/**
 * Composable content block with one receiver argument; [classId] selects which content is
 * emitted for the captured value.
 */
class WeekDayItemLambda(
    @JvmField val classId: Int,
    @JvmField val captured: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // A classId outside 0..8 falls through to the else branch, so any such value, negatives
        // included, renders the preferences label. A captured value whose type does not match its
        // branch makes the cast throw ClassCastException.
        when (classId) {
            // This Glance branch builds a day block from the summary. Unlike every other branch,
            // it never reads the changed flags or the skipping state.
            0 -> {
                val composer = composerArg as Composer
                val summary = captured as WidgetDaySummary
                val title = summary.title
                val impl = composer as ComposerImpl
                // The title style is built inside its own replace group. It reads the Glance color
                // provider from LocalColors and uses 14 sp with a default FontWeight, and the
                // group is closed before the title Text is emitted.
                impl.startReplaceGroup(-909344512)
                val sp = BundleKt.getSp(14)
                val onSurface = (impl.consume(CompositionLocalsKt.LocalColors) as DynamicThemeColorProviders).onSurface
                val unit = TextUnit(sp)
                val weight = FontWeight()
                val style = TextStyle(onSurface, unit, weight, 120)
                impl.end(false)
                BundleKt.Text(title, null, style, 0, composer, 0)
                // Each lesson line gets one Text in body style. Wrapping the loop in a replace
                // group lets the slot table take a different number of lines between compositions,
                // for example going from 3 to 5, without shifting the slots of the caption and
                // spacer that follow.
                impl.startReplaceGroup(-1641434173)
                for (line in summary.lessonLines) {
                    BundleKt.Text(line, null, UnsignedKt.`access$bodyStyle`(impl), 0, impl, 0)
                }
                impl.end(false)
                impl.startReplaceGroup(-1641431356)
                val hiddenCount = summary.hiddenCount
                // The caption appears only for a positive count. With hiddenCount 3 it is "+3 "
                // followed by a fixed word. A count of 0 or below emits nothing, while the
                // surrounding group still opens and closes.
                if (hiddenCount > 0) {
                    BundleKt.Text("+" + hiddenCount + " \u0435\u0449\u0451",
                            null, UnsignedKt.`access$captionStyle`(impl), 0, impl, 0)
                }
                impl.end(false)
                // Ends the day block with 4 dp of vertical space.
                val dp = Dimension.Dp(4.0f)
                NavUtils.Spacer(HeightModifier(dp), impl, 0)
            }
            1 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // When changed masked with 0x11 equals 16 and the composer reports skipping,
                // nothing is emitted and the composer jumps to the end of the group, keeping the
                // previous output. For example, changed 0x10 masks to 16 and may skip, while 0x11
                // masks to 17 and always recomposes. Every later branch opens with the same test.
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // The picker is driven entirely by the captured state object, and every other
                    // parameter is passed as null or false.
                    DatePickerKt.DatePicker(captured as DatePickerStateImpl, null, null, null, null, false, null,
                            composer, 0)
                }
            }
            2 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // Emits a full-width column with top arrangement and start alignment. Its
                    // children are the captured content lambda followed by a 12 dp spacer.
                    val companion = Modifier.Companion
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top,
                            Alignment.Companion.Start, composer, 0)
                    val impl = composer as ComposerImpl
                    val compoundKeyHash = impl.compoundKeyHash
                    val map = impl.currentCompositionLocalScope()
                    val materialized = Actual_jvmKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // The node is created only while the composer is inserting and is otherwise
                    // reused. The setters below must run after this step so they target that node.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is pushed to the node only on insertion or when it differs from
                    // the remembered value, so an unchanged position causes no node update.
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        impl.updateRememberedValue(compoundKeyHash)
                        impl.apply(compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    (captured as Function2<Any?, Any?, Any?>).invoke(composer, 0)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 12.0f))
                    // end(true) closes the node opened by startReusableNode. Omitting it would
                    // leave the composer's group stack unbalanced for everything emitted
                    // afterwards.
                    impl.end(true)
                }
            }
            3 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // Reserves a full-width box 160 dp tall and centers its content, so the area
                    // keeps a fixed height while the error message is shown.
                    val modifier = SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 160.0f)
                    val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val impl = composer as ComposerImpl
                    val compoundKeyHash = impl.compoundKeyHash
                    val map = impl.currentCompositionLocalScope()
                    val materialized = Actual_jvmKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        impl.updateRememberedValue(compoundKeyHash)
                        impl.apply(compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    // The error message is drawn in the error color of the scheme from
                    // LocalColorScheme, and every other Text parameter keeps its default.
                    val message = (captured as ScheduleUiState.Error).message
                    val local = ColorSchemeKt.LocalColorScheme
                    TextKt.Text__4IGK_g(message, null,
                            (impl.consume(local) as ColorScheme).error, 0L, null, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                    impl.end(true)
                }
            }
            4 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // Passes the group teachers error message to the placeholder together with
                    // true, no modifier and a height of 160 dp.
                    DurationKt.GroupTeachersPlaceholder_IColEu4((captured as GroupTeachersUiState.Error).message,
                            true, null, Dp(160.0f), composer, 3120, 4)
                }
            }
            5 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // Attendance block: a column padded 12 dp on all sides, with the subject in
                    // medium weight above a single summary line.
                    val modifier = OffsetKt.padding_3ABfNKs(Modifier.Companion, 12.0f)
                    val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top,
                            Alignment.Companion.Start, composer, 0)
                    val impl = composer as ComposerImpl
                    val compoundKeyHash = impl.compoundKeyHash
                    val map = impl.currentCompositionLocalScope()
                    val materialized = Actual_jvmKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        impl.updateRememberedValue(compoundKeyHash)
                        impl.apply(compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    val attendance = captured as SemesterAttendance
                    TextKt.Text__4IGK_g(attendance.subject, null, 0L, 0L, null,
                            androidx.compose.ui.text.font.FontWeight.Medium, null, 0L, null, null, 0L, 0, false, 0,
                            0, null, null, composer, 196608, 0, 131038)
                    // The summary line joins two fixed labels with the numbers. With totalHours 72
                    // and absences 4, the text shows 72 after the first label and 4 after the
                    // second.
                    TextKt.Text__4IGK_g("\u0427\u0430\u0441\u043e\u0432: " + attendance.totalHours
                            + ", \u043f\u0440\u043e\u043f\u0443\u0441\u043a\u043e\u0432: " + attendance.absences,
                            null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                    impl.end(true)
                }
            }
            6 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // Section header: the title in bold with the titleMedium style from
                    // LocalTypography. This branch emits no layout node of its own.
                    val title = (captured as GradeSection).title
                    val local = TypographyKt.LocalTypography
                    val titleMedium = ((composer as ComposerImpl).consume(local) as Typography).titleMedium
                    TextKt.Text__4IGK_g(title, null, 0L, 0L, null, androidx.compose.ui.text.font.FontWeight.Bold,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, titleMedium, composer, 196608, 0, 65502)
                }
            }
            7 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // Grade block: a column padded 12 dp on all sides holding the subject, the
                    // grade and an optional assessment type.
                    val modifier = OffsetKt.padding_3ABfNKs(Modifier.Companion, 12.0f)
                    val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top,
                            Alignment.Companion.Start, composer, 0)
                    val impl = composer as ComposerImpl
                    val compoundKeyHash = impl.compoundKeyHash
                    val map = impl.currentCompositionLocalScope()
                    val materialized = Actual_jvmKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        impl.updateRememberedValue(compoundKeyHash)
                        impl.apply(compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    val entry = captured as GradeEntry
                    TextKt.Text__4IGK_g(entry.subject, null, 0L, 0L, null,
                            androidx.compose.ui.text.font.FontWeight.Medium, null, 0L, null, null, 0L, 0, false, 0,
                            0, null, null, composer, 196608, 0, 131038)
                    val grade = entry.grade
                    val local = ColorSchemeKt.LocalColorScheme
                    // The grade is drawn in the primary color. The same LocalColorScheme key is
                    // read again below for the assessment line.
                    TextKt.Text__4IGK_g(grade, null, (impl.consume(local) as ColorScheme).primary, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                    // The assessment line is optional, so it sits in a replace group. An empty
                    // assessmentType (length 0) emits no Text but still opens and closes the
                    // group, which keeps slots aligned with entries that do have a type.
                    impl.startReplaceGroup(2098379524)
                    if (entry.assessmentType.length > 0) {
                        val assessmentType = entry.assessmentType
                        val bodySmall = (impl.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                        TextKt.Text__4IGK_g(assessmentType, null,
                                (impl.consume(local) as ColorScheme).onSurfaceVariant, 0L, null, null, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, bodySmall, composer, 0, 0, 65530)
                    }
                    // end(false) closes the replace group and end(true) then closes the column
                    // node. Reversing the order would unbalance the composer.
                    impl.end(false)
                    impl.end(true)
                }
            }
            8 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val impl = composer as ComposerImpl
                    // The click action is kept in a remembered slot inside its own replace group.
                    // It is rebuilt only when the captured context is a different instance or
                    // nothing has been remembered yet (Composer.Empty), so recompositions with the
                    // same context reuse one action object.
                    impl.startReplaceGroup(725034204)
                    val context = captured as Context
                    val changedInstance = impl.changedInstance(context)
                    var remembered = impl.rememberedValue()
                    if (changedInstance || remembered === Composer.Companion.Empty) {
                        remembered = CabinetScreenContextAction(context, 1)
                        impl.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<Any?>
                    impl.end(false)
                    // Emits a full-width outlined button that runs the remembered action. Its
                    // label comes from lambda_6, and the remaining parameters keep their defaults.
                    CardKt.OutlinedButton(onClick, SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), false,
                            null, null, null, null, null, null, `ComposableSingletons$CabinetScreenKt`.lambda_6,
                            impl, 805306416, 508)
                }
            }
            else -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // Shows one line: a fixed label followed by the text returned by
                    // formattedFixedTime().
                    TextKt.Text__4IGK_g("\u0421\u0435\u0439\u0447\u0430\u0441: "
                            + (captured as NotificationPreferences).formattedFixedTime(), null, 0L, 0L, null, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
            }
        }
        // Every branch ends here and returns Unit, because each block's output is what it emits
        // into the composer.
        return Unit
    }
}
