/*
 * Bundles the six filter choices given to applyFilter into one value, which as a data class
 * compares field by field.
 */
package app.appmanager.filter

import app.appmanager.model.AppFilter
import app.appmanager.model.AppTimePeriod
import app.appmanager.model.AppType
import app.appmanager.model.ShowOnly
import app.appmanager.model.SortBy
import app.appmanager.model.SpecifyBy

data class FilterParams(
    val appType: AppType,
    val sortBy: SortBy,
    val specifyBy: SpecifyBy,
    val showOnly: ShowOnly,
    val appTimePeriod: AppTimePeriod,
    val appFilterBy: AppFilter?
)
