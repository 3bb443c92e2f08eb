/*
 * Inflates the photo compressor listing layout, looks up each required child view by id and wraps
 * them in a PhotoCompressorBinding. Before each lookup, viewId is set to the id being searched, so
 * the first absent view stops inflation through missingView with an exception that names that id.
 * One lookup result is wrapped in a nested ButtonRowBinding, and three lookups are made only to
 * check that the view exists. The companion keeps one shared instance, exposed as a function from
 * LayoutInflater to binding, for callers that take an inflater function.
 */
package jalrivia

import androidx.viewbinding.ViewBindings
import com.sybero.phone.cleaner.R

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textview.MaterialTextView

import app.ui.binding.ButtonRowBinding
import app.ui.binding.PhotoCompressorBinding

/**
 * Holds no fields, so one instance can serve every inflation.
 */
class ListingBindingInflater

    : Function1<LayoutInflater, PhotoCompressorBinding> {

    override fun invoke(layoutInflater: LayoutInflater): PhotoCompressorBinding {
        val rootView =
            layoutInflater.inflate(R.layout.activity_photo_compressor_listing, null, false)
        // viewId is reassigned before every lookup so that, on failure, missingView receives the
        // id that was actually being searched rather than an earlier one.
        var viewId = R.id.compressListingAd

        val bannerAdView = ViewBindings

            .findChildViewById<FrameLayout>(rootView, viewId) ?: missingView(rootView, viewId)


        viewId = R.id.compressListingCompress

        val cancelButton = ViewBindings

            .findChildViewById<MaterialButton>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingSelectAll
        val checkBox = ViewBindings

            .findChildViewById<MaterialCheckBox>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingOrder
        val compactImageCard = ViewBindings

            .findChildViewById<MaterialCardView>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingContent
        val contentGroup = ViewBindings

            .findChildViewById<Group>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingDivider
        // The divider is looked up only to confirm it exists and is not kept, so a layout without
        // it still fails here.
        ViewBindings

            .findChildViewById<MaterialDivider>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingSelectionGroup
        val deleteButton = ViewBindings

            .findChildViewById<Group>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingFolder
        val emptyState = ViewBindings

            .findChildViewById<MaterialButton>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingBack
        val emptyStateSkipButton = ViewBindings

            .findChildViewById<AppCompatImageView>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingLayoutToggle
        val folderIcon = ViewBindings

            .findChildViewById<AppCompatImageView>(rootView, viewId) ?: missingView(rootView, viewId)



         // This view is the root of an included layout, so it is found as a plain View and then
         // wrapped in its own binding.
         viewId = R.id.compressListingEmpty
        val compactImage = ViewBindings

            .findChildViewById<View>(rootView, viewId) ?: missingView(rootView, viewId)

        // ButtonRowBinding.bind resolves the included layout's children, and the nested binding,
        // not the raw view, goes into the outer binding.
        val rvInclude: ButtonRowBinding = ButtonRowBinding.bind(compactImage)

        viewId = R.id.compressListingList
        val layoutNav = ViewBindings

            .findChildViewById<ConstraintLayout>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingLoading

        val progressCircular = ViewBindings

            .findChildViewById<CircularProgressIndicator>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingProgress

        val progressLayout = ViewBindings

            .findChildViewById<ConstraintLayout>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingProgressIndicator

        val progressIndicator = ViewBindings

            .findChildViewById<CircularProgressIndicator>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingRecycler
        val recyclerView = ViewBindings

            .findChildViewById<RecyclerView>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingProgressText
        val selectAllCheckBox = ViewBindings

            .findChildViewById<TextView>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingOrderArrow
        val selectCompactImage = ViewBindings

            .findChildViewById<MaterialTextView>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingSelected
        val selectedText = ViewBindings

            .findChildViewById<MaterialTextView>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingTotal
        val sortArrow = ViewBindings

            .findChildViewById<MaterialTextView>(rootView, viewId) ?: missingView(rootView, viewId)



        // This label and the next are also checked for presence only, and neither is passed to the
        // binding.
        viewId = R.id.compressListingLabel1
        ViewBindings

            .findChildViewById<MaterialTextView>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingLabel2
        ViewBindings

            .findChildViewById<MaterialTextView>(rootView, viewId) ?: missingView(rootView, viewId)



        viewId = R.id.compressListingTitle
        val titleText = ViewBindings

            .findChildViewById<MaterialTextView>(rootView, viewId) ?: missingView(rootView, viewId)

        // Arguments are positional, so their order must match the PhotoCompressorBinding
        // constructor exactly. The cast assumes the layout root is a ConstraintLayout and throws
        // ClassCastException otherwise.
        return PhotoCompressorBinding(
            rootView as ConstraintLayout,
            bannerAdView,
            cancelButton,
            checkBox,
            compactImageCard,
            contentGroup,
            deleteButton,
            emptyState,
            emptyStateSkipButton,
            folderIcon,
            rvInclude,
            layoutNav,
            progressCircular,
            progressLayout,
            progressIndicator,
            recyclerView,
            selectAllCheckBox,
            selectCompactImage,
            selectedText,
            sortArrow,
            titleText
        )
    }

    // Returning Nothing lets each elvis expression type its result as non-null, and the exception
    // message carries the full resource name of the missing id.
    private fun missingView(rootView: View, viewId: Int): Nothing {
        val resName: String = rootView.getResources()
            .getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resName")
    }

    companion object {
        private val BINDING_INFLATER: Function1<LayoutInflater, PhotoCompressorBinding> =
            ListingBindingInflater()


        fun getBINDING_INFLATER(): Function1<LayoutInflater, PhotoCompressorBinding> {
            return BINDING_INFLATER
        }
    }
}
