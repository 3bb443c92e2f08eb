/*
 * Holds the logger tag that Logger.tagWithPrefix builds from a fixed name.
 */
package app.worker

import work.Logger

object ConstraintTrackingTag
{
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
