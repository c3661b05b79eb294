package xxx.ximerix.plapser2.data.cabinet.model

/**
 * Сессия AIS.
 *
 * @property isAuthorized флаг результативного логина
 * @property studentId  идентификатор студента в AIS
 */
data class CabinetSession(
    val studentId: String = "",
    val isAuthorized: Boolean = false,
)
