package app.ui.callbacks

import app.helpers.RewardAdLoader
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
import bindings.EmailDialogBinding
import app.ui.binding.FileManagerBinding
import app.ui.binding.NativeAdBinding
import app.ui.binding.PhotoCompressorBinding
import bindings.SurveyBinding
import app.ui.binding.TextPairBinding
import bindings.WhatsappManagerBinding
import com.sybero.phone.cleaner.ui.activity.filemanagerlisting.FileManagerListingNewActivity
import com.sybero.phone.cleaner.ui.activity.LifetimeAccessActivity
import com.sybero.phone.cleaner.ui.activity.photocompressorlisting.PhotoCompressorListingActivity
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import com.sybero.phone.cleaner.ui.activity.SurveyActivity
import com.sybero.phone.cleaner.ui.activity.whatsappmanagerlisting.WhatsappManagerNewListingActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerSummaryModel
import com.alnoto.domain.model.dbmodel.filemanager.ImagesByFolderModel
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanRelationModel
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerSummaryModel
import com.alnoto.domain.model.other.ToolCategoryLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dialogs.ConfirmDialog
import app.dispatch.SwitchLambda
import faq.FaqAdapter
import filemanager.FileManagerCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notifications.NotificationCleanerAdapter
import org.json.JSONObject
import app.artwork.QuickScanAdapter
import settings.ThemeAdapter
import summary.FileManagerAdapter
import app.theme.AppThemeData
import types.LayoutMode
import types.ScanTypeKey
import types.SortKey
import whatsapp.WhatsappManagerCallback

/**
 * Shared click listener; [caseIndex] selects the action, [receiver] is the owning
 * screen or adapter and [target] is the bound view or item.
 */
class ActionClickListener(val caseIndex: Int, val receiver: Any?, val target: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (caseIndex) {
            0 -> {
                val activity = receiver as WhatsappManagerNewListingActivity

                // Each tap flips between Linear and Grid. The layout manager, icon and adapter
                // below are all derived from the new mode, so the flip must come first.
                if (activity.viewMode == LayoutMode.Linear) {
                    activity.viewMode = LayoutMode.Grid

                } else {
                    activity.viewMode = LayoutMode.Linear
                }
                val layoutManager = if (activity.viewMode == LayoutMode.Grid) {
                    // Grid mode shows three columns. Linear mode passes 1 as its constructor
                    // argument.
                    GridLayoutManager(view.context, 3)
                } else {
                    LinearLayoutManager(view.context)
                }

                val iconRes = if (activity.viewMode == LayoutMode.Linear) {
                    2131231262
                } else {
                    2131231263
                }

                (target as WhatsappManagerBinding).ivLayoutToggle.setImageResource(iconRes)

                (target as WhatsappManagerBinding).rvListing.layoutManager = layoutManager
                activity.whatsAppListingGridAdapter.layoutType = activity.viewMode
                // Last-modified info is shown only when the current type is DATE. It is reapplied
                // on every toggle before the refresh.
                activity.whatsAppListingGridAdapter.showLastModified = activity.currentTypes == ScanTypeKey.DATE
                // A full refresh is needed because the item layout type changed for every row.
                activity.whatsAppListingGridAdapter.notifyDataSetChanged()
            }

            1 -> {
                val adapter = receiver as FaqAdapter
                val binding = target as TextPairBinding
                // Starting the delayed transition before changing visibility lets the list animate
                // the row's height change.
                TransitionManager.beginDelayedTransition(adapter.recyclerView as RecyclerView, AutoTransition())
                val tvAnswer = binding.tvAnswer
                if (tvAnswer.visibility == View.VISIBLE) {
                    tvAnswer.visibility = View.GONE
                } else {
                    tvAnswer.visibility = View.VISIBLE
                }
                val ivExpand = binding.ivExpand
                // The arrow rotation follows the new visibility, so 180 degrees means the answer
                // is shown and 0 means it is hidden.
                val isExpanded = tvAnswer.visibility == View.VISIBLE
                val animator = ivExpand.animate()
                if (isExpanded) {
                    animator.setDuration(500L).rotation(180.0F).start()
                } else {
                    animator.setDuration(500L).rotation(0.0F).start()
                }
            }

            2 -> {
                val dialog = receiver as ConfirmDialog
                val binding = target as EmailDialogBinding
                // The checks apply only when the dialog requires an email. Otherwise any text,
                // including empty text, is submitted.
                if (dialog.isEmailRequired) {
                    // Whitespace-only input counts as empty. The pattern check below uses the
                    // untrimmed text, so surrounding spaces make it fail.
                    if (binding.etEmail.text.toString().trim().length == 0) {
                        Toast.makeText(
                            dialog.activityContext,
                            "Email field is required!",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    } else {
                        if (!Patterns.EMAIL_ADDRESS.matcher(binding.etEmail.text.toString()).matches()) {
                            Toast.makeText(
                                dialog.activityContext,
                                "Please enter a valid email!",
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                    }

                }
                // Submission reads the field from the dialog's own binding, not from the one
                // passed to this listener.
                dialog.onSubmit.invoke(dialog, (dialog.binding!! as EmailDialogBinding).etEmail.text.toString())
            }

            3 -> {
                val mAdapter = receiver as FileManagerAdapter
                val mItem = target as FileManagerSummaryModel
                val viewMoreBundle = Bundle()
                val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(view.context)
                viewMoreBundle.apply {
                    putString("file_type", mItem.fileType.name)
                    putString("action_type", "View All")
                }
                // The event name is shared with the folder click case. The two are told apart by
                // the file_type or parent_type key.
                analytics.logEvent("file_manager_item_click", viewMoreBundle)
                (mAdapter.onItemClick as FileManagerCallback).invoke(mItem.fileType)
            }

            4 -> {
                val loader = receiver as RewardAdLoader
                val context = (target as NativeAdBinding).root.context
                // The promotion flag chooses the lifetime access screen over the subscription
                // screen. The tracking event is sent after the screen starts.
                val intent = if (FirebaseRemoteConfig.getInstance()
                        .getBoolean(("is_promotion_enable"))
                ) Intent(context, LifetimeAccessActivity::class.java) else Intent(
                    context,
                    PurchaseActivity::class.java
                )
                context.startActivity(intent)

                val jsonObject = JSONObject().apply {
                    put("Description", "User redirect to Purchase Screen by clicking remove ads.")
                }
                loader.tracker().track("REMOVE_ADS_CLICKED", jsonObject)
                loader.tracker().flush()
            }

            5 -> {
                val activity = receiver as FileManagerListingNewActivity
                activity.layoutMode = if (activity.layoutMode == LayoutMode.Linear) LayoutMode.Grid else LayoutMode.Linear

                val iconRes = if (activity.layoutMode == LayoutMode.Linear) {
                    2131231262
                } else {
                    2131231263
                }
                (target as FileManagerBinding).ivLayoutToggle.setImageResource(iconRes)

                // Duplicate mode always uses a linear list, whatever layout was toggled. Only the
                // adapter's layout type and date flag follow the toggle there.
                if (activity.viewModel.isDuplicateMode == false) {
                    // Last-modified info is shown only when sorting by DATE, in both modes.
                    activity.fileManagerListingAdapter.showLastModified = activity.sortOrder == SortKey.DATE
                    val layoutManager = if (activity.layoutMode == LayoutMode.Grid) {
                        GridLayoutManager(view.context, 3)
                    } else {
                        LinearLayoutManager(view.context)
                    }
                    (target as FileManagerBinding).rvListing.layoutManager = layoutManager
                    activity.fileManagerListingAdapter.layoutType = activity.layoutMode
                    activity.fileManagerListingAdapter.notifyDataSetChanged()
                } else {
                    activity.duplicateSimilarAdapter.showLastModified = activity.sortOrder == SortKey.DATE
                    (target as FileManagerBinding).rvListing.layoutManager = LinearLayoutManager(view.context)
                    activity.duplicateSimilarAdapter.layoutType = activity.layoutMode
                    activity.duplicateSimilarAdapter.notifyDataSetChanged()
                }
            }

            6 -> {
                (receiver as SwitchLambda).invoke((target as ToolCategoryLayout.Item))
            }

            // The item may be null and is passed to the callback as it is.
            7 -> (receiver as NotificationCleanerAdapter).onItemClick.invoke(target as NotificationsModel?)
            8 -> {
                val activity = receiver as PhotoCompressorListingActivity
                activity.layoutMode = if (activity.layoutMode == LayoutMode.Linear) LayoutMode.Grid else LayoutMode.Linear

                val iconRes = if (activity.layoutMode == LayoutMode.Linear) {
                    2131231262
                } else {
                    2131231263
                }
                (target as PhotoCompressorBinding).ivLayoutToggle.setImageResource(iconRes)

                val layoutManager = if (activity.layoutMode == LayoutMode.Grid) {
                    GridLayoutManager(view.context, 3)
                } else {
                    LinearLayoutManager(view.context)
                }
                (target as PhotoCompressorBinding).rvListing.layoutManager = layoutManager
                activity.jalriViaListingNewAdapter.layoutType = activity.layoutMode
                activity.jalriViaListingNewAdapter.notifyDataSetChanged()
            }

            9 -> {
                val mAdapter = receiver as FileManagerAdapter
                val mItem = target as ImagesByFolderModel
                val viewMoreBundle = Bundle()
                val analytics: FirebaseAnalytics =
                    FirebaseAnalytics.getInstance(view.context)
                viewMoreBundle.apply {
                    // The folder name is both the logged parent_type and the value handed to the
                    // click callback.
                    putString("parent_type", mItem.folderName)
                    putString("action_type", "View All")
                }
                analytics.logEvent("file_manager_item_click", viewMoreBundle)
                (mAdapter.onItemClick as SwitchLambda).invoke(mItem.folderName)
            }

            10 -> {
                val adapter = receiver as QuickScanAdapter
                val model = target as QuickScanChildModel

                // Flip the stored selection (falling back to the model's own flag) and mirror it on the model
                adapter.selectedPaths.put(model.filePath, !(adapter.selectedPaths[model.filePath] ?: model.isSelected))
                model.isSelected = adapter.selectedPaths[model.filePath] ?: model.isSelected

                // Every parent holding a child with the same path gets that child's flag and a
                // recomputed parent selection. The scan leaves a parent's children at the first
                // match, but other parents are still visited.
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

                // Runs after the children and parents are updated, so the view model sees the
                // final selection state of this model.
                adapter.viewModel.updateSelection(model)
                // A full refresh is used because parent rows may change along with the tapped
                // child.
                adapter.notifyDataSetChanged()
            }

            11 -> {
                val adapter = receiver as QuickScanAdapter
                val parent = target as QuickScanRelationModel.QuickScanParentWithChild?

                adapter.lifecycleOwner.launch(Dispatchers.IO) {
                    adapter.toggleAllChildrenSelection(parent)
                }
            }

            12 -> {
                val adapter = receiver as ThemeAdapter
                val theme = target as AppThemeData
                // Clearing every theme first keeps at most one theme marked selected before the
                // callback fires.
                adapter.themes.forEach {
                    it.isSelected = false
                }
                theme.isSelected = true
                adapter.onThemeSelected.invoke(theme)
                adapter.notifyDataSetChanged()
            }

            13 -> {
                val mActivity = receiver as SurveyActivity
                val mBinding = target as SurveyBinding
                val analytics = mActivity.analytics()
                mActivity.firebaseAnalytics!!
                analytics.logEvent("action_start_user_survey", null)

                (mActivity.binding!! as SurveyBinding).layoutIntro.visibility = View.GONE
                (mActivity.binding!! as SurveyBinding).progressBar.visibility = View.VISIBLE
                (mActivity.binding!! as SurveyBinding).viewPager.visibility = View.VISIBLE
                (mActivity.binding!! as SurveyBinding).btnStart.visibility = View.GONE
                // The survey starts at question 1 of the total count, matching the progress value
                // set next.
                mBinding.tvProgress.text = "1/".plus(SurveyActivity.questions.size)
                mBinding.progressBar.setProgress(1, true)
                (mActivity.binding!! as SurveyBinding).viewPager.setCurrentItem(mActivity.currentQuestion - 1, true)
                // The flag is set last, after the intro is hidden and the pager is shown.
                mActivity.isSurveyStarted = true
            }

            else -> {
                // This branch handles any index not matched above, so an unexpected index ends in
                // these casts.
                val mAdapter = receiver as FileManagerAdapter
                val mItem = target as WhatsappManagerSummaryModel
                val viewMoreBundle = Bundle()
                val analytics: FirebaseAnalytics =
                    FirebaseAnalytics.getInstance(view.context)
                viewMoreBundle.apply {
                    putString("file_type", mItem.fileType.name)
                    putString("action_type", "View All")
                }
                analytics.logEvent("whatsapp_manager_item_click", viewMoreBundle)
                (mAdapter.onItemClick as WhatsappManagerCallback).invoke(mItem.fileType)
            }

        }
    }

}
