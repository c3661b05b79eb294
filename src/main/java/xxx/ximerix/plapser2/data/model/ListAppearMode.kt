/*
 * Declares four list-appearance modes as bare constants without data or behaviour.
 */
package xxx.ximerix.plapser2.data.model

enum class ListAppearMode {
    SPAWN,

    STATIC,

    ALL,

    ALWAYS,
}
