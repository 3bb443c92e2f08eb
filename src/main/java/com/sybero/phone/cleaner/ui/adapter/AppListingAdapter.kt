/*
 * Shows a list of apps, each row with a checkbox, icon, name and one metric line chosen by the
 * current filters. Selection is stored on the items of the shared list itself, so the checkbox
 * listener, selectAll, unSelectAll and getSelectedItems all read and write the same isSelected
 * flags. Checkbox taps are reported through itemClick as an "all selected" flag, and row taps go
 * to onAppClick with the row position. updateFilters swaps which metric is shown and rebinds every
 * row.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemLinearListingBinding
import com.sybero.phone.cleaner.enumClasses.AppSortBy
import com.sybero.phone.cleaner.enumClasses.AppSpecifyBy
import com.sybero.phone.cleaner.enumClasses.AppTimePeriod
import com.sybero.phone.cleaner.util.UtilsMethods
import com.alnoto.domain.model.AppDataList

/**
 * itemClick gets true only when every item is selected after a checkbox tap; onAppClick gets the
 * position the row was bound at.
 */
class AppListingAdapter(
    private val appDataList: ArrayList<AppDataList>,
    private val itemClick: (Boolean) -> Unit,
    private val onAppClick: (Int) -> Unit
) : BaseAdapters<ItemLinearListingBinding, AppDataList>(appDataList) {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ItemLinearListingBinding =
        ItemLinearListingBinding::inflate

    /**
     * These defaults apply until updateFilters is called; sortBy picks the metric shown in
     * tvFileSize.
     */
    private var sortBy: AppSortBy = AppSortBy.SIZE
    /**
     * Only read for SCREEN_TIME and TIMES_OPENED rows.
     */
    private var appTimePeriod: AppTimePeriod = AppTimePeriod.LAST_7_DAYS
    /**
     * Only read for SIZE and NAME rows.
     */
    private var appSpecifyBy: AppSpecifyBy = AppSpecifyBy.TOTAL_SIZE

    override fun bind(
        binding: ItemLinearListingBinding,
        item: AppDataList,
        position: Int,
        holder: BaseViewHolder<ItemLinearListingBinding>
    ) {
        // Set on every bind because rows are recycled and would otherwise show another item's
        // checked state.
        binding.cbCheck.isChecked = item.isSelected
        binding.ivImage.setImageDrawable(item.appIcon)
        binding.tvFileSize.text = when (sortBy) {
            AppSortBy.SIZE , AppSortBy.NAME -> {
                when (appSpecifyBy) {
                    AppSpecifyBy.TOTAL_SIZE -> {
                        // Total is the sum of the three sizes, e.g. app 50 MB, cache 10 MB and
                        // data 5 MB pass 65 MB to getFileSize.
                        UtilsMethods.getFileSize(
                            item.appSize + item.cacheSize + item.dataSize, binding.root.context
                        )
                    }

                    AppSpecifyBy.APP_SIZE -> {
                        UtilsMethods.getFileSize(item.appSize, binding.root.context)
                    }

                    AppSpecifyBy.USAGE_DATA -> {
                        UtilsMethods.getFileSize(item.dataSize, binding.root.context)
                    }

                    AppSpecifyBy.CACHE_SIZE -> {
                        UtilsMethods.getFileSize(item.cacheSize, binding.root.context)
                    }

                }
            }

            AppSortBy.SCREEN_TIME -> {
                when (appTimePeriod) {
                    AppTimePeriod.Last_24_HOURS -> {
                        UtilsMethods.getTimeFromMillis(
                            item.appUsage.getTotalDailyScreenTime(),
                            binding.root.context
                        )
                    }

                    AppTimePeriod.LAST_7_DAYS -> {
                        UtilsMethods.getTimeFromMillis(
                            item.appUsage.getTotalWeekScreenTime(),
                            binding.root.context
                        )
                    }

                }
            }

            AppSortBy.DATA_USE -> {
                UtilsMethods.getFileSize(item.dataUsage, binding.root.context)
            }

            AppSortBy.LAST_USED -> {
                UtilsMethods.formatTime(item.appUsage.lastUsed, binding.root.context)
            }

            AppSortBy.TIMES_OPENED -> {
                when (appTimePeriod) {
                    AppTimePeriod.Last_24_HOURS -> {
                        // Builds text from the opened string, the count and the times string, e.g.
                        // todayOpen 3 gives "<opened> 3 <times>".
                        binding.root.context.getString(R.string.opened) + " " + item.appUsage.todayOpen + " " + binding.root.context.getString(
                            R.string.times
                        )
                    }

                    AppTimePeriod.LAST_7_DAYS -> {
                        binding.root.context.getString(R.string.opened) + " " + item.appUsage.last7DayOpen + " " + binding.root.context.getString(
                            R.string.times
                        )
                    }

                }
            }

            AppSortBy.INSTALL_DATE -> {
                UtilsMethods.formatTime(item.installedOn, binding.root.context)
            }

            AppSortBy.LAST_UPDATED -> {
                UtilsMethods.formatTime(item.updatedOn, binding.root.context)
            }
        }
        binding.tvTitle.text = item.appName

        // The isPressed check lets only user taps change selection, so the setChecked call above
        // on a recycled row, which still holds the previous item's listener, is ignored.
        binding.cbCheck.setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                // Stored on the item so the choice survives rebinding and is seen by
                // getSelectedItems.
                item.isSelected = isChecked
                // Reports whether every item is now selected
                itemClick(appDataList.count { it.isSelected } == itemCount)
            }
        }

        holder.itemView.setOnClickListener { onAppClick(position) }
    }

    /**
     * Returns the selected items in list order; an empty list when none are selected.
     */
    fun getSelectedItems(): List<AppDataList>
        = appDataList.filter { it.isSelected }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        appDataList.forEach { it.isSelected = true }
        // A full refresh is needed because every row's checkbox changes; itemClick is not called
        // here.
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun unSelectAll() {
        appDataList.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateFilters(sortBy: AppSortBy, appTimePeriod: AppTimePeriod, appSpecifyBy: AppSpecifyBy) {
        this.sortBy = sortBy
        this.appTimePeriod = appTimePeriod
        this.appSpecifyBy = appSpecifyBy
        // Every row's metric text depends on these three values, so all rows are rebound.
        notifyDataSetChanged()
    }
}
