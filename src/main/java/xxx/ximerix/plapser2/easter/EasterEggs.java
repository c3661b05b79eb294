/*
 * Keeps one added string from duplicating an existing entry, ignoring case, and returns a sorted
 * copy.
 */
package xxx.ximerix.plapser2.easter;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class EasterEggs {
    public static final EasterEggs INSTANCE = new EasterEggs();

    // Adds the item unless it is already present (case-insensitive), then returns the sorted list.
    public static List<String> appendHiddenItem(String str, List<String> list) {
        if (!list.isEmpty()) {
            Iterator<String> it = list.iterator();
            while (it.hasNext()) {
                if (StringsKt.equals(it.next(), str, true)) {
                    // A match keeps the list's own casing, so adding "FOO" to ["foo", "bar"]
                    // yields ["bar", "foo"].
                    return CollectionsKt.sorted(list);
                }
            }
        }
        // Sorting uses natural String order, so "Zed" precedes "apple".
        return CollectionsKt.sorted(CollectionsKt.plus(list, str));
    }
}
