/*
 * Routes every click through one View.OnClickListener whose caseIndex, set at construction, picks
 * a branch of a single when block. Each branch casts receiver and target to the types it expects,
 * so a wrong pairing fails with ClassCastException at click time, not at construction. The
 * branches fall into three groups. Layout toggles flip a screen's Linear/Grid mode and swap its
 * RecyclerView layout manager. Expand and selection toggles change adapter state and refresh it.
 * Item clicks log an analytics event and then pass a name to the adapter's onItemClick callback.
 * The listener keeps no state of its own; everything it reads and writes lives on the receiver.
 */
package app.ui.callbacks

import app.helpers.RewardAdLoader
import com.sybero.phone.cleaner.R
import android.content.Intent
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybero.phone.cleaner.databinding.CustomizableDialogBinding as EmailDialogBinding
import com.sybero.phone.cleaner.databinding.ActivityFileListingBinding as FileManagerBinding
import app.ui.binding.NativeAdBinding
import app.ui.binding.PhotoCompressorBinding
import com.sybero.phone.cleaner.databinding.ActivitySurveyBinding as SurveyBinding
import com.sybero.phone.cleaner.databinding.LayoutItemFaqsBinding as TextPairBinding
import com.sybero.phone.cleaner.databinding.ActivityWhatsAppListingBinding as WhatsappManagerBinding
import com.sybero.phone.cleaner.ui.activity.FileListingActivity as FileManagerListingNewActivity
import com.sybero.phone.cleaner.ui.activity.LifetimeAccessActivity
import com.sybero.phone.cleaner.ui.activity.photocompressorlisting.PhotoCompressorListingActivity
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import com.sybero.phone.cleaner.ui.activity.SurveyActivity
import com.sybero.phone.cleaner.ui.activity.WhatsAppListingActivity as WhatsappManagerNewListingActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerSummaryModel
import com.alnoto.domain.model.dbmodel.filemanager.ImagesByFolderModel
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanRelationModel
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerSummaryModel
import com.alnoto.domain.model.other.ToolCategoryLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sybero.phone.cleaner.ui.dialog.CustomizableDialog as ConfirmDialog
import com.sybero.phone.cleaner.ui.adapter.FaqsAdapter as FaqAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.sybero.phone.cleaner.ui.adapter.NotificationCleanerAdapter
import org.json.JSONObject
import app.artwork.QuickScanAdapter
import com.sybero.phone.cleaner.ui.adapter.AppThemeChangeAdapter as ThemeAdapter
import com.sybero.phone.cleaner.ui.adapter.FileManagerAdapter
import com.sybero.phone.cleaner.ui.adapter.WhatsAppManagerAdapter
import com.sybero.phone.cleaner.model.AppThemeData
import com.sybero.phone.cleaner.enumClasses.LayoutType as LayoutMode
import com.sybero.phone.cleaner.enumClasses.SortBy
import com.sybero.phone.cleaner.enumClasses.FileManagerSortBy as SortKey

/**
 * Shared click listener; [caseIndex] selects the action, [receiver] is the owning
 * screen or adapter and [target] is the bound view or item.
 */
class ActionClickListener(val caseIndex: Int, val receiver: Any?, val target: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        // caseIndex never changes after construction, so a given listener always runs the same
        // branch; view is used only for its context, and only in the branches that build layout
        // managers or get analytics.
        when (caseIndex) {
            0 -> {
                val activity = receiver as WhatsappManagerNewListingActivity

                // The mode is flipped first, because the layout manager, the icon and the adapter
                // setup below all read the updated value.
                if (activity.layoutMode == LayoutMode.Linear) {
                    activity.layoutMode = LayoutMode.Grid

                } else {
                    activity.layoutMode = LayoutMode.Linear
                }
                val layoutManager = if (activity.layoutMode == LayoutMode.Grid) {
                    // Grid mode lays items out three per row.
                    GridLayoutManager(view.context, 3)
                } else {
                    LinearLayoutManager(view.context)
                }

                // The icon shows the opposite of the current mode: grid_ic while Linear, list_ic
                // while Grid.
                val iconRes = if (activity.layoutMode == LayoutMode.Linear) {
                    R.drawable.grid_ic
                } else {
                    R.drawable.list_ic
                }

                (target as WhatsappManagerBinding).ivChangeViewType.setImageResource(iconRes)

                (target as WhatsappManagerBinding).rvWhatsApp.layoutManager = layoutManager
                // The adapter renders one layout for its whole life, so a new one is built in the new mode.
                activity.setupRecyclerView()
                // Last-modified info is shown only when the sort order is DATE. It is reapplied
                // on every toggle before the refresh.
                activity.whatsAppListingGridAdapter.showDate(activity.sortOrder == SortBy.DATE)
                // A full refresh is needed because every bound row must rebind for the new layout
                // and the date setting.
                activity.whatsAppListingGridAdapter.notifyDataSetChanged()
            }

            1 -> {
                val adapter = receiver as FaqAdapter
                val binding = target as TextPairBinding
                // The transition is begun before the visibility change so that the RecyclerView
                // animates the answer appearing or disappearing instead of jumping.
                TransitionManager.beginDelayedTransition(adapter.rvFaqs, AutoTransition())
                val tvAnswer = binding.tvAnswer
                if (tvAnswer.visibility == View.VISIBLE) {
                    tvAnswer.visibility = View.GONE
                } else {
                    tvAnswer.visibility = View.VISIBLE
                }
                val ivExpand = binding.ivExpand
                // Read after the toggle, so isExpanded reflects the new state, not the old one.
                val isExpanded = tvAnswer.visibility == View.VISIBLE
                val animator = ivExpand.animate()
                if (isExpanded) {
                    // Expanded rotates the arrow to 180 degrees and collapsed returns it to 0,
                    // each over 500 ms; rotation is absolute, so repeated taps never accumulate.
                    animator.setDuration(500L).rotation(180.0F).start()
                } else {
                    animator.setDuration(500L).rotation(0.0F).start()
                }
            }

            2 -> {
                val dialog = receiver as ConfirmDialog
                val binding = target as EmailDialogBinding
                // Validation runs only when the dialog shows its email field; otherwise the
                // positive callback fires with whatever text the field holds, empty included.
                if (dialog.showEmailField) {
                    // Whitespace-only input counts as empty: three spaces trim to length 0, so the
                    // toast is shown and the callback is not called.
                    if (binding.etInputField.text.toString().trim().length == 0) {
                        Toast.makeText(
                            dialog.context,
                            "Email field is required!",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    } else {
                        // The pattern is matched against the untrimmed text and must cover the
                        // whole string, so an address with a leading or trailing space is rejected
                        // here.
                        if (!Patterns.EMAIL_ADDRESS.matcher(binding.etInputField.text.toString()).matches()) {
                            Toast.makeText(
                                dialog.context,
                                "Please enter a valid email!",
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                    }

                }
                // Reached only when validation passed or was skipped; the callback gets the dialog
                // itself and the raw, untrimmed text from the dialog's own binding.
                dialog.onPositiveButtonClick.invoke(dialog, dialog.binding.etInputField.text.toString())
            }

            3 -> {
                val mAdapter = receiver as FileManagerAdapter
                val mItem = target as FileManagerSummaryModel
                val viewMoreBundle = Bundle()
                // The analytics instance comes from the clicked view's context; only the type name
                // and the fixed View All label are logged.
                val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(view.context)
                viewMoreBundle.apply {
                    putString("file_type", mItem.fileType.name)
                    putString("action_type", "View All")
                }
                analytics.logEvent("file_manager_item_click", viewMoreBundle)
                // The callback receives the enum constant's name as a String, not the constant
                // itself.
                mAdapter.onItemClick.invoke(mItem.fileType.name)
            }

            4 -> {
                val loader = receiver as RewardAdLoader
                val context = (target as NativeAdBinding).root.context
                // The remote config flag is_promotion_enable picks the screen: true opens
                // LifetimeAccessActivity, false opens PurchaseActivity, and false is also what
                // comes back for a key with no value or default.
                val intent = if (FirebaseRemoteConfig.getInstance()
                        .getBoolean(("is_promotion_enable"))
                ) Intent(context, LifetimeAccessActivity::class.java) else Intent(
                    context,
                    PurchaseActivity::class.java
                )
                // The activity is started from the ad binding's root context rather than from the
                // clicked view.
                context.startActivity(intent)

                val jsonObject = JSONObject().apply {
                    put("Description", "User redirect to Purchase Screen by clicking remove ads.")
                }
                // The event is tracked only after startActivity has been called, so tracking has
                // no effect on which screen opens.
                loader.analytics.track("REMOVE_ADS_CLICKED", jsonObject)
                loader.analytics.flush()
            }

            5 -> {
                val activity = receiver as FileManagerListingNewActivity
                activity.viewMode = if (activity.viewMode == LayoutMode.Linear) LayoutMode.Grid else LayoutMode.Linear
                // The listing screen has no layout-toggle icon, so only the list follows the mode.

                if (activity.viewModel.isDuplicateLoading == false) {
                    // Date display follows the current sort and is turned on only for
                    // SortKey.DATE, set before the rebind.
                    activity.fileManagerListingAdapter.showDate(activity.sortBy == SortKey.DATE)
                    val layoutManager = if (activity.viewMode == LayoutMode.Grid) {
                        GridLayoutManager(view.context, 3)
                    } else {
                        LinearLayoutManager(view.context)
                    }
                    (target as FileManagerBinding).rvWhatsApp.layoutManager = layoutManager
                    // setLayoutType switches the existing adapter's item layout;
                    // notifyDataSetChanged then rebinds every row in it.
                    activity.fileManagerListingAdapter.setLayoutType(activity.viewMode)
                    activity.fileManagerListingAdapter.notifyDataSetChanged()
                } else {
                    // While duplicates are loading, the duplicate adapter is used and the list
                    // stays linear: the new mode is still passed to that adapter, but the layout
                    // manager is always a LinearLayoutManager.
                    activity.duplicateSimilarAdapter.showDate(activity.sortBy == SortKey.DATE)
                    (target as FileManagerBinding).rvWhatsApp.layoutManager = LinearLayoutManager(view.context)
                    activity.duplicateSimilarAdapter.setLayoutType(activity.viewMode)
                    activity.duplicateSimilarAdapter.notifyDataSetChanged()
                }
            }

            6 -> {
                // The receiver is the callback itself; because of type erasure the cast checks
                // only that it is a one-argument function, so a lambda of another parameter type
                // would fail only when it is invoked.
                @Suppress("UNCHECKED_CAST")
                (receiver as (ToolCategoryLayout.Item) -> Unit).invoke((target as ToolCategoryLayout.Item))
            }

            // target is cast to a nullable type, so a null item reaches onItemClick as null
            // instead of throwing.
            7 -> (receiver as NotificationCleanerAdapter).onItemClick.invoke(target as NotificationsModel?)
            8 -> {
                val activity = receiver as PhotoCompressorListingActivity
                // This is the same toggle as case 0, except that the existing adapter is kept and
                // only its layoutType is switched below, with no rebuild.
                activity.layoutMode = if (activity.layoutMode == LayoutMode.Linear) LayoutMode.Grid else LayoutMode.Linear

                val iconRes = if (activity.layoutMode == LayoutMode.Linear) {
                    R.drawable.grid_ic
                } else {
                    R.drawable.list_ic
                }
                (target as PhotoCompressorBinding).ivLayoutToggle.setImageResource(iconRes)

                // Grid mode shows three columns.
                val layoutManager = if (activity.layoutMode == LayoutMode.Grid) {
                    GridLayoutManager(view.context, 3)
                } else {
                    LinearLayoutManager(view.context)
                }
                (target as PhotoCompressorBinding).rvListing.layoutManager = layoutManager
                activity.jalriViaListingNewAdapter.layoutType = activity.layoutMode
                // notifyDataSetChanged makes every row rebind with the new layoutType.
                activity.jalriViaListingNewAdapter.notifyDataSetChanged()
            }

            9 -> {
                val mAdapter = receiver as FileManagerAdapter
                val mItem = target as ImagesByFolderModel
                val viewMoreBundle = Bundle()
                val analytics: FirebaseAnalytics =
                    FirebaseAnalytics.getInstance(view.context)
                viewMoreBundle.apply {
                    // Folder clicks log parent_type with the folder name instead of file_type,
                    // under the same event name as case 3, and pass the folder name to the same
                    // onItemClick callback.
                    putString("parent_type", mItem.folderName)
                    putString("action_type", "View All")
                }
                analytics.logEvent("file_manager_item_click", viewMoreBundle)
                mAdapter.onItemClick.invoke(mItem.folderName)
            }

            10 -> {
                val adapter = receiver as QuickScanAdapter
                val model = target as QuickScanChildModel

                // Flip the stored selection (falling back to the model's own flag) and mirror it on the model
                adapter.selectedPaths.put(model.filePath, !(adapter.selectedPaths[model.filePath] ?: model.isSelected))
                // Read back from the map just written, so the model always ends up with the new
                // flag; for a path not yet in the map with isSelected false, true is stored and
                // the model becomes true.
                model.isSelected = adapter.selectedPaths[model.filePath] ?: model.isSelected

                // Every parent group is scanned, so a path listed under several parents is updated
                // in each; within one parent, the scan stops after the first matching child is
                // synced and the parent's selection recomputed.
                adapter.items.filterIsInstance<QuickScanRelationModel.QuickScanParentWithChild>()
                    .forEach { parent ->
                        for (child in parent.children) {
                            if (child.filePath == model.filePath) {
                                child.isSelected = model.isSelected
                            }
                            if (child.filePath == model.filePath) {
                                adapter.updateParentSelection(parent)
                                break
                            }
                        }
                    }

                // The view model is told only after the adapter's in-memory state agrees, and the
                // full refresh then redraws parent rows with their recomputed selection.
                adapter.viewModel.updateSelection(model)
                adapter.notifyDataSetChanged()
            }

            11 -> {
                val adapter = receiver as QuickScanAdapter
                // parent may be null and is passed on unchanged.
                val parent = target as QuickScanRelationModel.QuickScanParentWithChild?

                adapter.lifecycleOwner.launch(Dispatchers.IO) {
                    // Runs in a coroutine on Dispatchers.IO, so the click returns before the
                    // toggle finishes.
                    adapter.toggleAllChildrenSelection(parent)
                }
            }

            12 -> {
                val adapter = receiver as ThemeAdapter
                val theme = target as AppThemeData
                // Single selection: every theme is cleared first and only the tapped one is
                // marked, so if it is in appList exactly one theme stays selected, even when it
                // was already selected.
                adapter.appList.forEach {
                    it.isSelected = false
                }
                theme.isSelected = true
                // The callback fires before the refresh, with the tapped theme already marked as
                // selected.
                adapter.onThemeColorSelected.invoke(theme)
                adapter.notifyDataSetChanged()
            }

            13 -> {
                val mActivity = receiver as SurveyActivity
                val mBinding = target as SurveyBinding
                val analytics = mActivity.firebaseAnalytics
                // Logged with null parameters, so the event carries only its name.
                analytics.logEvent("action_start_user_survey", null)

                // The start group and button are hidden and the progress bar and pager shown, so
                // the survey replaces the intro in place.
                mActivity.binding.groupStartSurvey.visibility = View.GONE
                mActivity.binding.seekSurveyFeedback.visibility = View.VISIBLE
                mActivity.binding.viewpager.visibility = View.VISIBLE
                mActivity.binding.btnStartSurvey.visibility = View.GONE
                // The counter starts at 1 over lst.size; a lst of 5 entries shows "1/5".
                mBinding.tvCurrentPage.text = "1/".plus(mActivity.lst.size)
                mBinding.seekSurveyFeedback.setProgress(1, true)
                // With currentIndex 1, this selects pager item 0, the first page.
                mActivity.binding.viewpager.setCurrentItem(mActivity.currentIndex - 1, true)
                // isStarted is set last, after the views already show the started state.
                mActivity.isStarted = true
            }

            else -> {
                // Reached for any caseIndex not matched above, including negative values and
                // values above 13.
                val mAdapter = receiver as WhatsAppManagerAdapter
                val mItem = target as WhatsappManagerSummaryModel
                val viewMoreBundle = Bundle()
                val analytics: FirebaseAnalytics =
                    FirebaseAnalytics.getInstance(view.context)
                viewMoreBundle.apply {
                    putString("file_type", mItem.fileType.name)
                    putString("action_type", "View All")
                }
                // The same item-click pattern as case 3, logged under whatsapp_manager_item_click
                // instead.
                analytics.logEvent("whatsapp_manager_item_click", viewMoreBundle)
                mAdapter.onItemClick.invoke(mItem.fileType.name)
            }

        }
    }

}
