package xxx.ximerix.plapser2.data.model

/** Shape of the background gradient; stored by name. */
enum class GradientType { LINEAR, RADIAL, SWEEP }
