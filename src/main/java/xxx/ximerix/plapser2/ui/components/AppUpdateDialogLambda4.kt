package xxx.ximerix.plapser2.ui.components

// Kind 0 runs the action only while the flag is off, kind 1 passes the inverted flag on.
internal class AppUpdateDialogLambda4 private constructor(private val kind: Int, private val flag: Boolean, private val function: Function<Unit>) : () -> Unit {

  /**
   * Kind 1 ignores the flag's current value beyond inverting it, so a toggle passes the opposite
   * of what it was given.
   */
  constructor(onChange: (Boolean) -> Unit, flag: Boolean) : this(1, flag, onChange)

  constructor(flag: Boolean, action: () -> Unit) : this(0, flag, action)

  /**
   * The casts hold because each constructor pairs its kind with the matching function shape.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke() {
    when (kind) {
      0 -> {
      // While the flag is on, a click does nothing, so the action cannot fire twice during one
      // run.
      if (!flag) {
        (function as () -> Unit).invoke()
      }
      }
      else -> (function as (Boolean) -> Unit).invoke(!flag)
    }
  }
}
