package xxx.ximerix.plapser2.ui.share

// Escapes the characters that are special in HTML markup.
internal fun String.esc(): String = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
