@file:Suppress("UNCHECKED_CAST")

package xxx.ximerix.plapser2.ui.screens

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.collection.`IntListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.room.`InvalidationTracker$implementation$1`
import androidx.room.`RoomDatabase$closeBarrier$1`
import kotlin.reflect.KFunction
import kotlin.time.DurationKt
import okio.Okio
import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.ui.viewmodel.OnboardingViewModel

// Scaffold content of the onboarding screen: progress bar, current step and navigation buttons.
class `OnboardingScreenKt$OnboardingScreen$1`(
	val stepState: MutableState<*>,
	val viewModel: OnboardingViewModel,
	val roleState: MutableState<*>,
	val nameState: MutableState<*>,
	val studentSubgroupState: MutableState<*>,
	val nameOptionsState: MutableState<*>,
	val notificationsState: MutableState<*>,
	val context: Context,
	val permissionLauncher: ManagedActivityResultLauncher<*, *>
) : Function3<PaddingValues, Composer, Int, Unit> {
	override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
		// When the caller gives no padding stability, it is checked here: 4 means changed, 2 means
		// unchanged.
		val stableFlags = if ((changed and 6) == 0) changed or (if ((composer as ComposerImpl).changed(padding)) 4 else 2) else changed
		// The whole body is skipped only when the padding is unchanged and the composer allows
		// skipping.
		if ((stableFlags and 0x13) == 18 && (composer as ComposerImpl).skipping) {
			composer.skipToGroupEnd()
		} else {
			val companion = Modifier
			val paddedModifier = OffsetKt.padding(SizeKt.FillWholeMaxSize, padding)
			val largeSpacing = 24f
			val mediumSpacing = 16f
			// Outer padding is 24 horizontally and 16 vertically, applied inside the scaffold
			// padding.
			val outerModifier = OffsetKt.padding_VpY3zN4(paddedModifier, largeSpacing, mediumSpacing)
			val topArrangement = Arrangement.Top
			val startAlignment = Alignment.Start
			val columnPolicy = ColumnKt.columnMeasurePolicy(topArrangement, startAlignment, composer, 0)
			val composerImpl = composer as ComposerImpl
			val compoundKeyHash = composerImpl.compoundKeyHash
			val localMap = composerImpl.currentCompositionLocalScope()
			val materializedOuter = Actual_jvmKt.materializeModifier(composer, outerModifier)
			val nodeConstructor = ComposeUiNode.Constructor
			composerImpl.startReusableNode()
			if (composerImpl.inserting) {
				composerImpl.createNode(nodeConstructor)
			} else {
				composerImpl.useNode()
			}
			val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
			AnchoredGroupPath.set_impl(composer, columnPolicy, setMeasurePolicy)
			val setCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
			AnchoredGroupPath.set_impl(composer, localMap, setCompositionLocals)
			val setKeyHash = ComposeUiNode.SetCompositeKeyHash
			// The key hash is written on insertion, or again when it differs from the one stored
			// for this node.
			if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash) {
				`IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash, composerImpl, compoundKeyHash, setKeyHash)
			}
			val setModifier = ComposeUiNode.SetModifier
			AnchoredGroupPath.set_impl(composer, materializedOuter, setModifier)
			composerImpl.startReplaceGroup(1932623189)
			val step = stepState
			val stepChanged = composerImpl.changed(step)
			var progress = composerImpl.rememberedValue()
			val empty = Composer.Empty
			// The progress provider is re-created only when the step state object changes, so the
			// bar reads the step lazily.
			if (stepChanged || progress === empty) {
				progress = `MainScreenKt$$ExternalSyntheticLambda11`(step, 8)
				composerImpl.updateRememberedValue(progress)
			}
			val progressProvider = progress as Function0<Float>
			composerImpl.end(false)
			ProgressIndicatorKt.LinearProgressIndicator_GJbTh5U(progressProvider, SizeKt.fillMaxWidth(companion, 1.0f), 0L, 0L,
				0, 0.0f, null, composer, 48)
			OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, largeSpacing))
			// The step area takes the remaining height and scrolls, which keeps the buttons below
			// it visible.
			val scrollModifier = ImageKt.`verticalScroll$default`(SizeKt.fillMaxWidth(ColumnScope.`weight$default`(), 1.0f),
				ImageKt.rememberScrollState(composer))
			val stepColumnPolicy = ColumnKt.columnMeasurePolicy(topArrangement, startAlignment, composer, 0)
			val stepKeyHash = composerImpl.compoundKeyHash
			val stepLocalMap = composerImpl.currentCompositionLocalScope()
			val materializedStep = Actual_jvmKt.materializeModifier(composer, scrollModifier)
			composerImpl.startReusableNode()
			if (composerImpl.inserting) {
				composerImpl.createNode(nodeConstructor)
			} else {
				composerImpl.useNode()
			}
			AnchoredGroupPath.set_impl(composer, stepColumnPolicy, setMeasurePolicy)
			AnchoredGroupPath.set_impl(composer, stepLocalMap, setCompositionLocals)
			if (composerImpl.inserting || composerImpl.rememberedValue() != stepKeyHash) {
				`IntListKt$$ExternalSyntheticOutline0`.m(stepKeyHash, composerImpl, stepKeyHash, setKeyHash)
			}
			AnchoredGroupPath.set_impl(composer, materializedStep, setModifier)
			val currentStep = (step.value as Number).toInt()
			val model = viewModel
			val notifications = notificationsState
			// Each step has its own replace group, so switching steps replaces the content instead
			// of reusing slots from another step.
			if (currentStep != 0) {
				if (currentStep != 1) {
					if (currentStep != 2) {
						// Steps above 3 render an empty group.
						if (currentStep != 3) {
							composerImpl.startReplaceGroup(-1016781982)
							composerImpl.end(false)
						} else {
							composerImpl.startReplaceGroup(-1279733176)
							val preferences = notifications.value as NotificationPreferences
							composerImpl.startReplaceGroup(-1279729378)
							val modelChanged = composerImpl.changedInstance(model)
							var remembered = composerImpl.rememberedValue()
							// The bound function references are remembered per view model
							// instance, so recomposition gives the children the same callbacks.
							if (modelChanged || remembered === empty) {
								remembered = `InvalidationTracker$implementation$1`(1, model, OnboardingViewModel::class.java,
									"updateNotifications",
									"updateNotifications(Lxxx/ximerix/plapser2/data/model/NotificationPreferences;)V",
									0, 23)
								composerImpl.updateRememberedValue(remembered)
							}
							val updateNotifications = remembered as KFunction<*>
							composerImpl.end(false)
							DurationKt.NotificationSettingsForm(preferences, updateNotifications as Function1<NotificationPreferences, Unit>, null, false, composer,
								3072)
							composerImpl.end(false)
						}
					} else {
						composerImpl.startReplaceGroup(-1279745493)
						val role = roleState.value as UserRole
						val name = nameState.value as String
						val studentSubgroup = studentSubgroupState.value as String
						val nameOptions = nameOptionsState.value as List<String>
						composerImpl.startReplaceGroup(-1279738283)
						val modelChanged = composerImpl.changedInstance(model)
						var remembered = composerImpl.rememberedValue()
						if (modelChanged || remembered === empty) {
							remembered = `InvalidationTracker$implementation$1`(1, model, OnboardingViewModel::class.java,
								"updateName", "updateName(Ljava/lang/String;)V", 0, 21)
							composerImpl.updateRememberedValue(remembered)
						}
						val updateName = remembered as KFunction<*>
						composerImpl.end(false)
						val onNameChange = updateName as Function1<String, Unit>
						composerImpl.startReplaceGroup(-1279735936)
						val modelChangedAgain = composerImpl.changedInstance(model)
						var rememberedSubgroup = composerImpl.rememberedValue()
						if (modelChangedAgain || rememberedSubgroup === empty) {
							rememberedSubgroup = `InvalidationTracker$implementation$1`(1, model, OnboardingViewModel::class.java,
								"updateStudentSubgroup", "updateStudentSubgroup(Ljava/lang/String;)V", 0, 22)
							composerImpl.updateRememberedValue(rememberedSubgroup)
						}
						val updateStudentSubgroup = rememberedSubgroup as KFunction<*>
						composerImpl.end(false)
						Okio.ProfileStep(role, name, studentSubgroup, nameOptions, onNameChange, updateStudentSubgroup as Function1<String, Unit>, composer, 0)
						composerImpl.end(false)
					}
				} else {
					composerImpl.startReplaceGroup(-1279750997)
					val role = roleState.value as UserRole
					composerImpl.startReplaceGroup(-1279748043)
					val modelChanged = composerImpl.changedInstance(model)
					var remembered = composerImpl.rememberedValue()
					if (modelChanged || remembered === empty) {
						remembered = `InvalidationTracker$implementation$1`(1, model, OnboardingViewModel::class.java,
							"updateRole", "updateRole(Lxxx/ximerix/plapser2/data/model/UserRole;)V", 0, 20)
						composerImpl.updateRememberedValue(remembered)
					}
					val updateRole = remembered as KFunction<*>
					composerImpl.end(false)
					Okio.RoleStep(role, updateRole as Function1<UserRole, Unit>, composer, 0)
					composerImpl.end(false)
				}
			} else {
				composerImpl.startReplaceGroup(-1279752371)
				Okio.WelcomeStep(0, composer)
				composerImpl.end(false)
			}
			// Closes the scrolling step column node.
			composerImpl.end(true)
			OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, mediumSpacing))
			val rowModifier = SizeKt.fillMaxWidth(companion, 1.0f)
			val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy_0680j_4(12f), Alignment.Top,
				composer, 6)
			val rowKeyHash = composerImpl.compoundKeyHash
			val rowLocalMap = composerImpl.currentCompositionLocalScope()
			val materializedRow = Actual_jvmKt.materializeModifier(composer, rowModifier)
			composerImpl.startReusableNode()
			if (composerImpl.inserting) {
				composerImpl.createNode(nodeConstructor)
			} else {
				composerImpl.useNode()
			}
			AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
			AnchoredGroupPath.set_impl(composer, rowLocalMap, setCompositionLocals)
			if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
				`IntListKt$$ExternalSyntheticOutline0`.m(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
			}
			AnchoredGroupPath.set_impl(composer, materializedRow, setModifier)
			val rowScope = RowScopeInstance
			composerImpl.startReplaceGroup(-1279717461)
			// The back button is only shown after the first step.
			if ((step.value as Number).toInt() > 0) {
				composerImpl.startReplaceGroup(-1279714953)
				val modelChanged = composerImpl.changedInstance(model)
				var remembered = composerImpl.rememberedValue()
				if (modelChanged || remembered === empty) {
					remembered = `RoomDatabase$closeBarrier$1`(0, model, OnboardingViewModel::class.java, "previousStep",
						"previousStep()V", 0, 19)
					composerImpl.updateRememberedValue(remembered)
				}
				val previousStep = remembered as KFunction<*>
				composerImpl.end(false)
				CardKt.OutlinedButton(previousStep as Function0<Unit>, rowScope.weight(companion, true), false, null, null, null,
					null, null, null, `ComposableSingletons$OnboardingScreenKt`.lambda_3, composer, 805306368, 508)
			}
			composerImpl.end(false)
			// On the profile step a non-blank name and a chosen role are required.
			val canProceed: Boolean
			// On the profile step the values are read from the view model, not the snapshot states
			// passed in.
			if ((step.value as Number).toInt() == 2) {
				canProceed = (model._name.value as String).trim().length > 0
					&& model._role.value != UserRole.NONE
			} else {
				canProceed = true
			}
			val nextModifier = rowScope.weight(companion, true)
			composerImpl.startReplaceGroup(-1279706609)
			// The next handler is rebuilt whenever any captured value changes, so it never acts on
			// a stale step, context or launcher.
			val dependenciesChanged = composerImpl.changed(step) or composerImpl.changedInstance(model) or composerImpl.changed(notifications) or
				composerImpl.changedInstance(context) or composerImpl.changedInstance(permissionLauncher)
			var rememberedNext = composerImpl.rememberedValue()
			if (dependenciesChanged || rememberedNext === empty) {
				rememberedNext = `OnboardingScreenKt$OnboardingScreen$1$$ExternalSyntheticLambda1`(model, context, permissionLauncher,
					step, notifications)
				composerImpl.updateRememberedValue(rememberedNext)
			}
			val onNext = rememberedNext as Function0<Unit>
			composerImpl.end(false)
			CardKt.Button(onNext, nextModifier, canProceed, null, null, null, null, null, null,
				ThreadMap_jvmKt.rememberComposableLambda(1767474096,
					`SettingsScreenKt$SettingsScreen$16$1$4`(step, 1), composer), composer, 805306368, 504)
			// The first end closes the button row, the second the outer column.
			composerImpl.end(true)
			composerImpl.end(true)
		}
	}
}
