package xxx.ximerix.plapser2.data.model

/** Режим поиска расписания. */
enum class ScheduleSearchMode { STUDENT, TEACHER, AUDITORY, GROUP_TEACHERS }
