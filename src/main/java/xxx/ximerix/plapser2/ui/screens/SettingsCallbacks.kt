/*
 * Acts as a one-argument bound function reference whose receiver is a SettingsViewModel or a
 * CabinetViewModel, with classId choosing which setter runs. Invoke casts the untyped argument and
 * receiver to the types its branch expects, forwards the value and returns Unit. A wrong pairing
 * of classId, receiver and argument type therefore fails with ClassCastException. Numeric
 * arguments are read through Number, so any boxed numeric type is accepted and converted.
 */
package xxx.ximerix.plapser2.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl
import xxx.ximerix.plapser2.data.model.GradientBackgroundConfig
import xxx.ximerix.plapser2.ui.viewmodel.CabinetScreenState
import xxx.ximerix.plapser2.ui.viewmodel.CabinetViewModel
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

// Bound function reference; classId selects which view model callback is invoked.
internal class SettingsCallbacks(
	arity: Int,
	receiver: Any?,
	owner: Class<*>,
	name: String,
	signature: String,
	flags: Int,
	private val classId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
	override fun invoke(p1: Any?): Any? {
		when (this.classId) {
			0 -> {
				val value: Float = (p1 as Number).toFloat()
				val viewModel: SettingsViewModel = this.receiver as SettingsViewModel
				viewModel.onMotionPulse(value)
				return Unit
			}
			1 -> {
				val text: String = p1 as String
				val viewModel: CabinetViewModel = this.receiver as CabinetViewModel
				// The student id text goes straight into the view model's backing state, with no
				// method call in between.
				viewModel._loginStudentId.value = text
				return Unit
			}
			2 -> {
				val text: String = p1 as String
				val viewModel: CabinetViewModel = this.receiver as CabinetViewModel
				viewModel._loginPassword.value = text
				return Unit
			}
			3 -> {
				val text: String = p1 as String
				val viewModel: CabinetViewModel = this.receiver as CabinetViewModel
				val state = viewModel._uiState
				val value: CabinetScreenState = state.value as CabinetScreenState
				// The query is stored only while the screen is in the Dashboard state; in any
				// other state the text is dropped and the state is left unchanged.
				if (value is CabinetScreenState.Dashboard) {
					state.value = value.copy(searchQuery = text)
				}
				return Unit
			}
			4 -> {
				val enabled: Boolean = p1 as Boolean
				val viewModel: SettingsViewModel = this.receiver as SettingsViewModel
				viewModel.updateMaterialYou(enabled)
				return Unit
			}
			5 -> {
				val amplitude: Float = (p1 as Number).toFloat()
				val viewModel: SettingsViewModel = this.receiver as SettingsViewModel
				viewModel.updateWavyDividerAmplitude(amplitude)
				return Unit
			}
			6 -> {
				val config: GradientBackgroundConfig = p1 as GradientBackgroundConfig
				val viewModel: SettingsViewModel = this.receiver as SettingsViewModel
				viewModel.updateGradientBackground(config)
				return Unit
			}
			7 -> {
				val show: Boolean = p1 as Boolean
				val viewModel: SettingsViewModel = this.receiver as SettingsViewModel
				viewModel.updateShowNavigationBarLabels(show)
				return Unit
			}
			else -> {
				// Any classId above 7 or below 0 ends here, and toInt truncates a Float argument
				// or narrows a Long one.
				val color: Int = (p1 as Number).toInt()
				val viewModel: SettingsViewModel = this.receiver as SettingsViewModel
				viewModel.updateAccentColor(color)
				return Unit
			}
		}
	}
}
