/*
 * Declares an empty interface with no members, so implementing it adds no methods.
 */
package app.database.query;

public interface QueryMarker {
}
