package xxx.ximerix.plapser2.data.model

/** Стиль разделителя расписания. */
enum class ScheduleDividerStyle {
    /**
     * Only the constant names are given; how each divider is drawn is not defined in this file.
     */
    WAVY,

    LINE,

    RADIATE,

    EQUALS,
}
