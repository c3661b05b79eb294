/*
 * Sealed, so the parsed Markdown block kinds form a closed set for exhaustive `when`.
 */
package xxx.ximerix.plapser2.ui.components

sealed interface MarkdownBlock {
    data class Heading(val level: Int, val text: String) : MarkdownBlock

    data class Paragraph(val text: String) : MarkdownBlock

    data class BulletList(
        val items: ArrayList<String>,
    ) : MarkdownBlock
}
