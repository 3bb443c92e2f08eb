/*
 * Holds one tag string paired with the id of a work spec.
 */
package work.tag

internal class WorkSpecTag(val tag: String, val workSpecId: String)
