/*
 * Supplies slot lambdas for a date filter section, each a two-argument composable taking the
 * Composer and the changed flags, with the single state in showDatePicker serving a different
 * purpose for each classId. Two variants render a text button whose click handler is a
 * MainScreenLambda11 built on the state and cached in a replace group, so it is created once and
 * reused across recompositions. One variant shows the dropdown trailing icon driven by the state
 * read as a Boolean. Another picks a field label from the state read as UserPreferences. Because
 * the value is cast differently per variant, each classId must be paired with a state of the
 * matching type.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.material3.CardKt
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.ui.screens.MainScreenLambda11
import xxx.ximerix.plapser2.ui.screens.settings.`ComposableSingletons$NotificationSettingsScreenKt`

/**
 * Slot content driven by a state; [classId] selects the variant
 * (0 and default = text buttons, 1 = dropdown trailing icon, 2 = name field label).
 */
class DateFilterSectionContent(
    val showDatePicker: MutableState<*>,
    val classId: Int
) : Function2<Any?, Any?, Unit> {

    /**
     * param1 is the Composer and param2 the changed flags; every branch reads them the same way
     * but performs its own casts.
     */
    override fun invoke(param1: Any?, param2: Any?) {
        when (classId) {
            0 -> {
                val composer = param1 as Composer
                val flags = (param2 as Number).toInt()
                // Content is skipped only when the flags masked with 3 equal 2 and the composer is
                // skipping; for example flags 0 or 1 always re-emit the button.
                if ((flags and 3) != 2 || !(composer as ComposerImpl).skipping) {
                    val impl = composer as ComposerImpl
                    // The replace group with its fixed key isolates the remembered slot, so the
                    // cached handler is read from the same position on each recomposition.
                    impl.startReplaceGroup(-120999467)
                    var remembered = impl.rememberedValue()
                    // Composer.Empty means nothing has been remembered in this slot yet; only then
                    // is the handler built, and later recompositions reuse that first instance.
                    if (remembered == Composer.Empty) {
                        remembered = MainScreenLambda11(showDatePicker, 3)
                        impl.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    // Closes the replace group before the button is emitted, so the button lies
                    // outside the cached slot's group.
                    impl.end(false)
                    CardKt.TextButton(
                        onClick,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        `ComposableSingletons$DateFilterSectionKt`.lambda_6,
                        impl,
                        805306374,
                        510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                val composer = param1 as Composer
                val flags = (param2 as Number).toInt()
                if ((flags and 3) != 2 || !(composer as ComposerImpl).skipping) {
                    // The state's value must be a Boolean here; it is passed as the expanded flag,
                    // so the arrow follows the state directly.
                    ExposedDropdownMenuDefaults.TrailingIcon(
                        showDatePicker.value as Boolean,
                        null,
                        composer,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                val composer = param1 as Composer
                val flags = (param2 as Number).toInt()
                if ((flags and 3) != 2 || !(composer as ComposerImpl).skipping) {
                    // Here the state must hold UserPreferences; a TEACHER role shows the
                    // teacher-name label and every other role falls back to the group-name label.
                    TextKt.Text__4IGK_g(
                        if ((showDatePicker.value as UserPreferences).role == UserRole.TEACHER) {
                            "ФИО преподавателя"
                        } else {
                            "Название группы"
                        },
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

            else -> {
                val composer = param1 as Composer
                val flags = (param2 as Number).toInt()
                if ((flags and 3) != 2 || !(composer as ComposerImpl).skipping) {
                    val impl = composer as ComposerImpl
                    // Same remember pattern as variant 0, but with a different group key and a
                    // different MainScreenLambda11 selector, so the two cached handlers never
                    // share a slot.
                    impl.startReplaceGroup(1047385658)
                    var remembered = impl.rememberedValue()
                    if (remembered == Composer.Empty) {
                        remembered = MainScreenLambda11(showDatePicker, 20)
                        impl.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    impl.end(false)
                    // The button content comes from a composable singleton belonging to the
                    // notification settings screen, not from this section's own singletons.
                    CardKt.TextButton(
                        onClick,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        `ComposableSingletons$NotificationSettingsScreenKt`.lambda_5,
                        impl,
                        805306374,
                        510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
