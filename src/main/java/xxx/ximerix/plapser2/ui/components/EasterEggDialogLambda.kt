/*
 * Wraps a function f0 as a callback whose behaviour classId selects: 0 and any unlisted id reset
 * ParserWarmupGate before calling f0, 2 just calls f0, and these return Unit, while 1 expects f0
 * to return a File.
 */
package xxx.ximerix.plapser2.ui.components

import java.io.File

import xxx.ximerix.plapser2.util.ParserWarmupGate

class EasterEggDialogLambda(val classId: Int, val f0: () -> Any?) : () -> Any? {
  override operator fun invoke(): Any? = when (classId) {
    0 -> { ParserWarmupGate.syncSurfaceOpen = false
        ParserWarmupGate.motionHits = 0
        f0()
        Unit }
    // Resolves the Preferences DataStore file after checking its extension.
    1 -> {
      val file = f0() as File
      val name = file.getName()
      // For example, "app.preferences_pb" passes, while a name with no dot yields "" and throws
      // IllegalStateException.
      if (name.substringAfterLast('.', "") != "preferences_pb") {
         error("File extension for file: $file does not match required extension for Preferences file: preferences_pb")
      }
      file.getAbsoluteFile()
    }
    2 -> { f0()
        Unit }
    else -> { ParserWarmupGate.syncSurfaceOpen = false
        ParserWarmupGate.motionHits = 0
        f0()
        Unit }
  }
}
