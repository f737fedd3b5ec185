/*
 * Turns a set of LibraryVersion entries into one version string when the object is built, and
 * keeps that string next to an ObjectHolder.
 */
package app.version;

import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {
    public final ObjectHolder info;
    public final String versionString;

    public LibraryVersionSet(Set libraryVersions, ObjectHolder info) {
        this.versionString = formatLibraryVersions(libraryVersions);
        this.info = info;
    }

    // Joins the entries as "name/version" separated by spaces
    public static String formatLibraryVersions(Set set) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            // Every element must be a LibraryVersion; any other type fails this cast.
            LibraryVersion libraryVersion = (LibraryVersion) iterator.next();
            builder.append(libraryVersion.libraryName);
            builder.append('/');
            builder.append(libraryVersion.version);
            // The separator goes in only when another entry follows, so {a/1, b/2} gives "a/1 b/2"
            // with no trailing space, and an empty set gives "". Entry order is the set's
            // iteration order.
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }
}
