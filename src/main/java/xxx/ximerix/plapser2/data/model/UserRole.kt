package xxx.ximerix.plapser2.data.model

/**
 * Роль пользователя.
 */
enum class UserRole {
    /** Роль ещё не выбрана. */
    NONE,

    /**
     * NONE is the only value that means no role has been picked.
     */
    STUDENT,

    TEACHER,
}
