/*
 * Builds the tools screen: it logs a screen-view event, shows the list or grid layout chosen by a
 * stored preference, marks reward-ad badges and premium items, and wires each tool tile to a click
 * action. Almost every decision reads the same two stored values through preferences(): the
 * upgraded flag and the last reward-ad watch date, parsed as an ISO date. All the work happens
 * once in onViewCreated, in this order: analytics, layout choice, badges, adapter list, click
 * listeners, and finally an optional reward-ad load. Most tiles only show a "coming soon" toast,
 * and a few hand off to ToolsClickListener.
 */
package com.sybero.phone.cleaner.ui.activity.home

import app.zalmenia.ui.ToolCategoryAdapter
import app.helpers.RewardAdLoader
import analytics.AnalyticsTracker
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sybero.phone.cleaner.base.BaseFragment as BaseBindingFragment
import com.sybero.phone.cleaner.R
import com.alnoto.domain.model.other.ToolCategoryLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.tools.ToolsClickListener
import app.ui.binding.FragmentToolsBinding
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.deviceinfo.HomeViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * Binding type and view model type are fixed for the base class, which inflates the view through
 * bindingInflater before onViewCreated runs and uses binding.
 */
class ToolsFragment : BaseBindingFragment<FragmentToolsBinding, HomeViewModel>() {

    /**
     * Koin resolves this view model for the fragment; the rest of this class never reads it.
     */
    private val viewModel: HomeViewModel by viewModel()

    /**
     * A function reference to the generated inflate method, so the base class can build the
     * binding without knowing the concrete binding type.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentToolsBinding
        get() = FragmentToolsBinding::inflate

    /**
     * Resolved by Koin on first access, which here is the first line of onViewCreated.
     */
    val analytics: AnalyticsTracker by inject()

    /**
     * Exposes the base class's tinyDB store, which holds every flag and string this screen reads
     * and writes.
     */
    val prefs get() = tinyDB

    /**
     * Single accessor that every preference read and write in this class goes through.
     */
    private fun preferences() = prefs

    /**
     * Extension so any Context in this class can call showToast directly; it forwards to
     * app.helpers.showToast with that context.
     */
    private fun Context.showToast(message: String) = app.helpers.showToast(this, message)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sends a TOOLS_SCREEN event with a description each time the view is created, and flushes
        // right away.
        with(JSONObject()) {
            put("Description", "User is on Tools Screen")
            analytics.track("TOOLS_SCREEN", this)
            analytics.flush()
        }
        // Sets the starting layout from the stored choice. The icon always shows the other layout,
        // since it is the one a tap switches to. If the key holds neither value, neither branch
        // runs and the XML defaults stay.
        when (preferences().getString("TOOLS_LAYOUT_TYPE")) {
            "LIST_TOOL_LAYOUT_TYPE" -> {
                with(binding) {
                    layoutToggle.setImageResource(R.drawable.grid_ic)
                    toolsGrid.visibility =
                        View.GONE
                    toolsList.visibility =
                        View.VISIBLE
                }
            }
            "GRID_TOOL_LAYOUT_TYPE" -> {
                with(binding) {
                    layoutToggle.setImageResource(R.drawable.list_ic)
                    toolsList.visibility =
                        View.GONE
                    toolsGrid.visibility =
                        View.VISIBLE
                }
            }
        }

        with(binding) {
            // Ad badges on battery chill, send and receive show only for users who are not
            // upgraded and have no reward ad counted for today. Upgraded users never see them.
            if (!preferences().getBoolean(
                    "IS UPGRADED PRO VERSION"
                )
            ) {
                // A missing or unparseable value throws DateTimeParseException; the empty catch
                // leaves isDateToday false, so the badges show.
                val lastDate =
                    preferences().getString("LAST_REWARD_AD_WATCHED_DATE")
                var isDateToday = false
                try {
                    val parsedDate = LocalDate.parse(
                        lastDate,
                        DateTimeFormatter.ISO_DATE
                    )
                    val today = LocalDate.now()
                    // True when the stored date is today or later. If the stored date is today,
                    // isAfter is false and the badges hide. If it is yesterday, isAfter is true
                    // and they show.
                    isDateToday = !today.isAfter(parsedDate)
                } catch (e: DateTimeParseException) {
                }
                // One value drives all three badges, so they always share the same state.
                val visibility = if (isDateToday) View.GONE else View.VISIBLE
                batteryChillAdBadge.visibility = visibility
                sendAdBadge.visibility = visibility
                receivedAdBadge.visibility = visibility
            } else {
                batteryChillAdBadge.visibility =
                    View.GONE
                sendAdBadge.visibility =
                    View.GONE
                receivedAdBadge.visibility =
                    View.GONE
            }
        }

        // Rows for the adapter: each CategoryTitle starts a section, and the Items after it belong
        // to that section until the next title. The order here is the order on screen.
        val list = arrayListOf(
                ToolCategoryLayout.CategoryTitle(
                    R.string.tool_category_cleaning,
                    R.drawable.cleaning_i6
                ),
                ToolCategoryLayout.Item(
                    R.string.junk_cleaner,
                    R.string.cache_desc,
                    R.drawable.junk_ic
                ),
                ToolCategoryLayout.Item(
                    R.string.app_manager,
                    R.string.app_manager_desc,
                    R.drawable.app_manager_ic
                ),
                ToolCategoryLayout.Item(
                    R.string.file_manager,
                    R.string.file_manager_desc,
                    R.drawable.res_file_manager_i6
                ),
                ToolCategoryLayout.Item(
                    R.string.duplicate_contacts_cleaner,
                    R.string.duplicate_contacts_desc,
                    R.drawable.res_merge_contact_i6
                ),

                ToolCategoryLayout.CategoryTitle(
                    R.string.tool_category_battery_boost,
                    R.drawable.battery_tools_i6
                ),

                ToolCategoryLayout.Item(
                    R.string.tool_battery_chill,
                    R.string.tool_battery_chill_desc,
                    R.drawable.battery_chill_i6,
                    isPremium = !preferences().getBoolean("IS UPGRADED PRO VERSION")
                            && !run {
                        // isPremium is true only when the user is not upgraded and no ad was
                        // watched today. A parse failure returns false from run, so the item
                        // counts as premium.
                        val lastDate =
                            preferences().getString("LAST_REWARD_AD_WATCHED_DATE")
                        try {
                            val parsedDate = LocalDate.parse(
                                lastDate,
                                DateTimeFormatter.ISO_DATE
                            )
                            val today = LocalDate.now()
                            !today.isAfter(parsedDate)
                        } catch (e: DateTimeParseException) {
                            false
                        }
                    }),
                ToolCategoryLayout.Item(
                    R.string.qr_scanner,
                    R.string.app_manager_compact,
                    R.drawable.qr_scanner_tool_i6
                ),

                ToolCategoryLayout.Item(
                    R.string.tool_send,
                    R.string.tool_send_desc,
                    R.drawable.send_i6,
                    isPremium = !preferences().getBoolean("IS UPGRADED PRO VERSION")
                            && !run {
                        // Same premium rule as battery chill, checked again on its own for the
                        // send item.
                        val lastDate =
                            preferences().getString("LAST_REWARD_AD_WATCHED_DATE")
                        try {
                            val parsedDate = LocalDate.parse(
                                lastDate,
                                DateTimeFormatter.ISO_DATE
                            )
                            val today = LocalDate.now()
                            !today.isAfter(parsedDate)
                        } catch (e: DateTimeParseException) {
                            false
                        }
                    }),
                ToolCategoryLayout.Item(
                    R.string.tool_received,
                    R.string.tool_received_desc,
                    R.drawable.received_i6,
                    isPremium = !preferences().getBoolean("IS UPGRADED PRO VERSION")
                            && !run {
                        // Same premium rule, checked on its own for the received item.
                        val lastDate =
                            preferences().getString("LAST_REWARD_AD_WATCHED_DATE")
                        try {
                            val parsedDate = LocalDate.parse(
                                lastDate,
                                DateTimeFormatter.ISO_DATE
                            )
                            val today = LocalDate.now()
                            !today.isAfter(parsedDate)
                        } catch (e: DateTimeParseException) {
                            false
                        }
                    }),

                ToolCategoryLayout.Item(
                    R.string.tool_video_compressor,
                    R.string.tool_video_compressor_desc,
                    R.drawable.video_compressor_ic
                ),
                ToolCategoryLayout.Item(
                    R.string.photo_compressor,
                    R.string.photo_compressor_desc,
                    R.drawable.photo_compressor_ic
                ),
                ToolCategoryLayout.Item(
                    R.string.media_converter,
                    R.string.media_converter_desc,
                    R.drawable.res_media_converter_i6,
                    isPremium = !FirebaseRemoteConfig.getInstance().getBoolean("photo_compressor_trail_on")
                            && !preferences().getBoolean("IS UPGRADED PRO VERSION")
                            && !run {
                        // Media converter has one more condition: the remote
                        // photo_compressor_trail_on flag must be off for it to be premium. For
                        // example, with the flag on, isPremium is false for everyone.
                        val lastDate =
                            preferences().getString("LAST_REWARD_AD_WATCHED_DATE")
                        try {
                            val parsedDate = LocalDate.parse(
                                lastDate,
                                DateTimeFormatter.ISO_DATE
                            )
                            val today = LocalDate.now()
                            !today.isAfter(parsedDate)
                        } catch (e: DateTimeParseException) {
                            false
                        }
                    }),

                ToolCategoryLayout.CategoryTitle(
                    R.string.tool_category_wifi_hacking_tools,
                    R.drawable.wifi_hacking_tools_i6
                ),
                ToolCategoryLayout.Item(
                    R.string.wifi,
                    R.string.wifi_u_desc,
                    R.drawable.wifi_tool_i6
                ),
                ToolCategoryLayout.Item(
                    R.string.network_tools,
                    R.string.network_tools_desc,
                    R.drawable.network_tools_ic
                )
            )
        // A tap on any row of the adapter shows the same "coming soon" toast, whatever the item.
        val adapter = ToolCategoryAdapter(list, onItemClick = {
            requireContext().showToast("Locked! Tools coming soon...")
        })
        with(binding) {
            // Only the list view gets this adapter. The grid is made of separate tiles, each wired
            // below.
            toolsList.setAdapter(adapter)

            // Flips between list and grid and saves the new choice, so the next onViewCreated
            // restores it. If the key was never set to either value, a tap does nothing.
            layoutToggle.setOnClickListener {
                // Reads the stored choice again at tap time rather than keeping a local copy, so
                // the preference is the only state.
                when (preferences().getString("TOOLS_LAYOUT_TYPE")) {
                    "LIST_TOOL_LAYOUT_TYPE" -> {
                        layoutToggle.setImageResource(R.drawable.list_ic)
                        preferences().putString(
                            "TOOLS_LAYOUT_TYPE",
                            "GRID_TOOL_LAYOUT_TYPE"
                        )
                        toolsList.visibility =
                            View.GONE
                        toolsGrid.visibility =
                            View.VISIBLE
                    }
                    "GRID_TOOL_LAYOUT_TYPE" -> {
                        layoutToggle.setImageResource(R.drawable.grid_ic)
                        preferences().putString(
                            "TOOLS_LAYOUT_TYPE",
                            "LIST_TOOL_LAYOUT_TYPE"
                        )
                        toolsGrid.visibility =
                            View.GONE
                        toolsList.visibility =
                            View.VISIBLE
                    }
                }
            }

            // Gets an empty listener, so the tile takes the tap but nothing happens.
            headerPrimaryTile.setOnClickListener { }

            headerSecondaryTile.setOnClickListener {
                requireContext().showToast("Locked! Tools coming soon...")
            }

            // These tiles hand off to ToolsClickListener with the fragment and a numeric code;
            // what each code opens is decided there.
            junkCleanerTile.setOnClickListener(ToolsClickListener(this@ToolsFragment, 11))
            appManagerTile.setOnClickListener(ToolsClickListener(this@ToolsFragment, 2))
            fileManagerTile.setOnClickListener(ToolsClickListener(this@ToolsFragment, 7))
            duplicateContactsTile.setOnClickListener { requireContext().showToast("Locked! Tools coming soon...") }

            batteryChillTile.setOnClickListener {
                requireContext().showToast("Locked! Tools coming soon...")
            }
            qrScannerTile.setOnClickListener {
                requireContext().showToast("Locked! Tools coming soon...")
            }

            sendTile.setOnClickListener { requireContext().showToast("Locked! Tools coming soon...") }
            receivedTile.setOnClickListener { requireContext().showToast("Locked! Tools coming soon...") }

            videoCompressorTile.setOnClickListener { requireContext().showToast("Locked! Tools coming soon...") }
            // The badge is hidden while the free photo compressor trial is switched on remotely
            if (FirebaseRemoteConfig.getInstance()
                    .getBoolean("photo_compressor_trail_on")
            ) {
                // Trial flag on means the badge is always hidden, whatever the upgraded flag or ad
                // date.
                photoCompressorTrialBadge.visibility = View.GONE
            } else {
                // With the trial off, the badge shows only when the user is not upgraded and has
                // no ad counted for today. This is the same test used for the other badges.
                photoCompressorTrialBadge.visibility =
                    if (!preferences().getBoolean(
                            "IS UPGRADED PRO VERSION"
                        )
                    ) {
                        val lastDate =
                            preferences().getString("LAST_REWARD_AD_WATCHED_DATE")
                        // Stays false if parsing throws, so a bad stored date shows the badge.
                        var isDateToday = false
                        try {
                            val parsedDate = LocalDate.parse(
                                lastDate,
                                DateTimeFormatter.ISO_DATE
                            )
                            val today = LocalDate.now()
                            isDateToday = !today.isAfter(parsedDate)
                        } catch (e: DateTimeParseException) {
                        }
                        // For example, a stored date of yesterday gives isDateToday false, so the
                        // badge is VISIBLE.
                        if (!isDateToday) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    } else {
                        View.GONE
                    }
            }
            // The photo compressor stays reachable through ToolsClickListener whatever the badge
            // shows.
            photoCompressorTile.setOnClickListener(ToolsClickListener(this@ToolsFragment, 13))
            mediaConverterTile.setOnClickListener { requireContext().showToast("Locked! Tools coming soon...") }
            wifiTile.setOnClickListener { requireContext().showToast("Locked! Tools coming soon...") }
            networkToolsTile.setOnClickListener(ToolsClickListener(this@ToolsFragment, 14))

            securityTile.setOnClickListener {
                requireContext().showToast("Locked! Tools coming soon...")
            }

            // Preloads a reward ad into adContainer only for users who are not upgraded, have not
            // watched an ad today and have internet.
            if (!preferences().getBoolean(
                    "IS UPGRADED PRO VERSION"
                )
            ) {
                val lastDate =
                    preferences().getString("LAST_REWARD_AD_WATCHED_DATE")
                var isDateToday = false
                try {
                    val parsedDate = LocalDate.parse(
                        lastDate,
                        DateTimeFormatter.ISO_DATE
                    )
                    val today = LocalDate.now()
                    isDateToday = !today.isAfter(parsedDate)
                } catch (e: DateTimeParseException) {
                }
                // Ads are skipped once an ad is counted for today, even though the screen still
                // loads.
                if (!isDateToday) {
                    val connectivityManager =
                        requireContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE
                        ) as ConnectivityManager

                    // activeNetwork is null with no connection, and getNetworkCapabilities then
                    // gives null.
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(
                        connectivityManager.activeNetwork
                    )

                    // A null capabilities object counts as no network, so no ad request is made
                    // offline.
                    val networkAvailable =
                        networkCapabilities?.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_INTERNET
                        ) ?: false

                    // The INTERNET capability only says the network claims internet access, not
                    // that a request will succeed.
                    if (networkAvailable) {
                        // The cast requires the hosting activity to be MainActivity, which owns
                        // the shared RewardAdLoader. Hosted anywhere else, this line throws
                        // ClassCastException.
                        val adLoader: RewardAdLoader = (requireActivity() as MainActivity).rewardAdLoader()
                        adLoader.loadAd(requireActivity(), adContainer)
                    }
                }
            }
        }
    }
}
