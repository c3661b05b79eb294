/*
 * Pairs a skip flag with a mutable set of revealed items.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.MutableState

class ListAppearSession(
    val skipState: MutableState<Boolean>,
    val revealed: MutableSet<Any?>,
)
