/*
 * Parses a markdown string into heading, paragraph and bullet-list blocks, once per distinct text,
 * then lays them out as a column of Text items. parseMarkdownBlocks keeps one pending paragraph
 * and one pending bullet list. It flushes them into the block list on a blank line, a heading or a
 * change of line kind, and once more at the end.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Renders the changelog's `#` headings, paragraphs and `-`/`*` bullet lists. */
@Composable
fun ChangelogMarkdown(markdown: String, modifier: Modifier = Modifier) {
    // Keyed on markdown, so the text is parsed again only when it changes.
    val blocks = remember(markdown) { parseMarkdownBlocks(markdown) }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (block in blocks) {
            when (block) {
                is MarkdownBlock.Heading -> Text(
                    text = block.text,
                    style = if (block.level <= 1) MaterialTheme.typography.titleLarge else MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold)
                is MarkdownBlock.Paragraph -> Text(text = block.text, style = MaterialTheme.typography.bodyMedium)
                is MarkdownBlock.BulletList -> Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    for (item in block.items) Text(text = "• $item", style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}

/** Blank lines end a block; consecutive plain lines join into one paragraph. */
internal fun parseMarkdownBlocks(markdown: String): List<MarkdownBlock> {
    val blocks = ArrayList<MarkdownBlock>()
    val paragraph = StringBuilder()
    var bullets: ArrayList<String>? = null
    // At most one of paragraph and bullets is pending at a time, because each branch flushes the
    // other kind before adding to its own.
    fun flush() {
        if (paragraph.isNotEmpty()) blocks += MarkdownBlock.Paragraph(paragraph.toString())
        paragraph.clear()
        bullets?.let { blocks += MarkdownBlock.BulletList(it) }
        bullets = null
    }
    for (raw in markdown.lines()) {
        // Trimming drops indentation, so nested bullets come out flat in the same list.
        val line = raw.trim()
        when {
            line.isEmpty() -> flush()
            line.startsWith("#") -> {
                flush()
                // For example, "## Fixes" gives level 2 with text "Fixes", and "#Title" gives
                // level 1 with "Title", because no space is required.
                val level = line.takeWhile { it == '#' }.length
                blocks += MarkdownBlock.Heading(level, line.drop(level).trim())
            }
            // The marker must be followed by a space, so "-item" or "**bold**" becomes paragraph
            // text.
            line.startsWith("- ") || line.startsWith("* ") -> {
                if (paragraph.isNotEmpty()) flush()
                (bullets ?: ArrayList<String>().also { bullets = it }) += line.substring(2).trim()
            }
            else -> {
                if (bullets != null) flush()
                // Consecutive lines join with one space: "a" then "b" become "a b".
                if (paragraph.isNotEmpty()) paragraph.append(' ')
                paragraph.append(line)
            }
        }
    }
    flush()
    return blocks
}
