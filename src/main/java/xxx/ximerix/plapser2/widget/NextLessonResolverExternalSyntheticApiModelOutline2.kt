/*
 * Declares an empty abstract class with no members.
 */
package xxx.ximerix.plapser2.widget

abstract class NextLessonResolverExternalSyntheticApiModelOutline2 {
}
