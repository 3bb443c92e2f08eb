package app.navigation2

import android.os.Bundle

/**
 * Ordered by root status, then depth, then whether arguments exist, then argument count, then
 * single-top, then flags.
 */
class NavEntry(
    val destination: NavDestination,
    val arguments: Bundle?,
    val isRoot: Boolean,
    val depth: Int,
    val isSingleTop: Boolean,
    val flags: Int
) : Comparable<NavEntry> {
    override fun compareTo(other: NavEntry): Int {
        // Root entries are greater than non-root entries
        if (this.isRoot && !other.isRoot) return 1
        if (!this.isRoot && other.isRoot) return -1

        // The greater the depth, the greater the entry
        val depthDiff = this.depth - other.depth
        if (depthDiff > 0) return 1
        if (depthDiff < 0) return -1

        // Null arguments is the smallest argument
        if (this.arguments != null && other.arguments == null) return 1
        if (this.arguments == null && other.arguments != null) return -1

        // More arguments means a greater entry
        this.arguments?.let {
            // The null checks above guarantee other.arguments is non-null here, since
            // this.arguments is non-null.
            val size = it.size() - other.arguments!!.size()
            if (size > 0) return 1
            if (size < 0) return -1
        }

        if (this.isSingleTop && !other.isSingleTop) return 1
        if (!this.isSingleTop && other.isSingleTop) return -1

        // Returns the raw difference, so any sign and magnitude may come back, not only -1, 0 or
        // 1.
        return this.flags - other.flags
    }
}
