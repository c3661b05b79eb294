package xxx.ximerix.plapser2.data.cabinet.model

/**
     * Результат операции с кабинетом.
     *
     * @param T тип данных в [Success].
     */
sealed class CabinetResult<out T> {

    /** Операция завершена успешно с полезными данными [data]. */
    data class Success<T>(val data: T) : CabinetResult<T>()

    /** Ошибка сети. */
    data class NetworkError(val message: String, val cause: Throwable? = null) : CabinetResult<Nothing>()

    /** Ошибка разбора ответа. */
    data class ParseError(val message: String) : CabinetResult<Nothing>()

    /** Требуется аутентификация. */
    data object AuthRequired : CabinetResult<Nothing>()
}
