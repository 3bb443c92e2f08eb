/*
 * Inflates the home screen layout and turns it into a FragmentHomeBinding. The single invoke
 * method inflates the layout, attaches it to the parent when asked, then looks up each required
 * child by id. A missing id throws a NullPointerException that names it, built by the private
 * helper. Some lookups become fields of the binding, while the rest are only checked for presence
 * and then dropped, so a layout lacking any of them fails at inflation time. The root itself must
 * be a ConstraintLayout.
 */
package app.tools

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings

import com.airbnb.lottie.LottieAnimationView
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.widgets.NonScrollRecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView

import app.ui.binding.FragmentHomeBinding

/**
 * Implements the three-argument function type, so the object can be passed wherever a binding
 * factory shaped like LayoutInflater.inflate is expected; it holds no state, so one instance
 * serves every call.
 */
object HomeBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentHomeBinding {
    /**
     * Returns a new binding on each call. When attachToParent is true, parent must be non-null, or
     * the !! below throws NullPointerException before any lookup runs.
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding {
        // Inflating with attachToRoot false makes the returned view the layout root itself; a
        // given parent still supplies the layout params for that root, and attaching is done
        // separately below.
        val view = inflater.inflate(R.layout.fragment_home, parent, false)
        if (attachToParent) {
            // Adding after inflation keeps view pointing at the layout root whichever way
            // attachToParent is set.
            parent!!.addView(view)
        }
        // Each lookup searches only the root's descendants, not the root, and yields null when the
        // id is absent. The elvis throw turns that into an immediate failure naming the id, so no
        // view handed to the binding is null.
        val btnSkip = ViewBindings.findChildViewById<FrameLayout>(view, R.id.btnSkip) ?: throw nullPointerException(view, R.id.btnSkip)
        val btnSmartScan = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnSmartScan) ?: throw nullPointerException(view, R.id.btnSmartScan)
        val cardNewApps = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cardNewApps) ?: throw nullPointerException(view, R.id.cardNewApps)
        val cardWear = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cardWear) ?: throw nullPointerException(view, R.id.cardWear)
        val cardWhatsapp = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cardWhatsapp) ?: throw nullPointerException(view, R.id.cardWhatsapp)
        val cardWhatsappClean = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cardWhatsappClean) ?: throw nullPointerException(view, R.id.cardWhatsappClean)
        val cardWifi = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cardWifi) ?: throw nullPointerException(view, R.id.cardWifi)
        val cardYoutube = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cardYoutube) ?: throw nullPointerException(view, R.id.cardYoutube)
        // The result is discarded: cardYoutubeClean is only required to exist and is not passed to
        // the binding.
        ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cardYoutubeClean) ?: throw nullPointerException(view, R.id.cardYoutubeClean)
        val cvMoreTools = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cvMoreTools) ?: throw nullPointerException(view, R.id.cvMoreTools)
        // This cast runs after the lookups above, so a child missing among those is reported
        // before a root of the wrong type, which throws ClassCastException here.
        val constraintLayout = view as ConstraintLayout
        // Unassigned lookups from here on (guideline, the ivArrow views, ivAvatar,
        // ivGarbageCleanerIcon and the others below) only assert presence; their views cannot be
        // reached from the binding.
        ViewBindings.findChildViewById<Guideline>(view, R.id.guideline) ?: throw nullPointerException(view, R.id.guideline)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivArrow) ?: throw nullPointerException(view, R.id.ivArrow)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivArrow2) ?: throw nullPointerException(view, R.id.ivArrow2)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivArrow3) ?: throw nullPointerException(view, R.id.ivArrow3)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivArrow4) ?: throw nullPointerException(view, R.id.ivArrow4)
        ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.ivAvatar) ?: throw nullPointerException(view, R.id.ivAvatar)
        val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivClose) ?: throw nullPointerException(view, R.id.ivClose)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivGarbageCleanerIcon) ?: throw nullPointerException(view, R.id.ivGarbageCleanerIcon)
        val ivScan = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.ivScan) ?: throw nullPointerException(view, R.id.ivScan)
        val progressBar = ViewBindings.findChildViewById<LinearProgressIndicator>(view, R.id.progressBar) ?: throw nullPointerException(view, R.id.progressBar)
        val scanList = ViewBindings.findChildViewById<NonScrollRecyclerView>(view, R.id.scanList) ?: throw nullPointerException(view, R.id.scanList)
        ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvAppsNo) ?: throw nullPointerException(view, R.id.tvAppsNo)
        ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvAppsNo2) ?: throw nullPointerException(view, R.id.tvAppsNo2)
        val tvArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.tvArrow) ?: throw nullPointerException(view, R.id.tvArrow)
        val tvDescription = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvDescription) ?: throw nullPointerException(view, R.id.tvDescription)
        ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvDescription2) ?: throw nullPointerException(view, R.id.tvDescription2)
        ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvDescription2_1) ?: throw nullPointerException(view, R.id.tvDescription2_1)
        ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvDescription3) ?: throw nullPointerException(view, R.id.tvDescription3)
        ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvDescription3_1) ?: throw nullPointerException(view, R.id.tvDescription3_1)
        ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvDescription4) ?: throw nullPointerException(view, R.id.tvDescription4)
        ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvDescription4_1) ?: throw nullPointerException(view, R.id.tvDescription4_1)
        val tvDescription5 = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvDescription5) ?: throw nullPointerException(view, R.id.tvDescription5)
        val tvFixNow = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvFixNow) ?: throw nullPointerException(view, R.id.tvFixNow)
        val tvFixNow2 = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvFixNow2) ?: throw nullPointerException(view, R.id.tvFixNow2)
        val tvFixNow3 = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvFixNow3) ?: throw nullPointerException(view, R.id.tvFixNow3)
        val tvFixNow4 = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvFixNow4) ?: throw nullPointerException(view, R.id.tvFixNow4)
        // tvFixNow5 is looked up as a MaterialCardView, unlike the other tvFixNow views, and it is
        // kept under that type in the binding.
        val tvFixNow5 = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.tvFixNow5) ?: throw nullPointerException(view, R.id.tvFixNow5)
        val tvFreeSpace = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvFreeSpace) ?: throw nullPointerException(view, R.id.tvFreeSpace)
        val tvFreeSpaceValue = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvFreeSpaceValue) ?: throw nullPointerException(view, R.id.tvFreeSpaceValue)
        ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvGarbageCleanerTitle) ?: throw nullPointerException(view, R.id.tvGarbageCleanerTitle)
        ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvGarbageCleanerValue) ?: throw nullPointerException(view, R.id.tvGarbageCleanerValue)
        // Arguments are positional: the root first, then the kept views in this sequence. Their
        // order must match FragmentHomeBinding's constructor exactly, because swapping two views
        // of the same type would still compile and bind the wrong view.
        return FragmentHomeBinding(
            constraintLayout,
            btnSkip,
            btnSmartScan,
            cardNewApps,
            cardWear,
            cardWhatsapp,
            cardWhatsappClean,
            cardWifi,
            cardYoutube,
            cvMoreTools,
            ivClose,
            ivScan,
            progressBar,
            scanList,
            tvArrow,
            tvDescription,
            tvDescription5,
            tvFixNow,
            tvFixNow2,
            tvFixNow3,
            tvFixNow4,
            tvFixNow5,
            tvFreeSpace,
            tvFreeSpaceValue,
        )
    }

    // Error raised when a required view is absent from the inflated layout
    private fun nullPointerException(view: View, id: Int): NullPointerException {
        // Yields a name such as "com.sybero.phone.cleaner:id/btnSkip". An id unknown to these
        // resources throws Resources.NotFoundException instead.
        val resourceName = view.resources.getResourceName(id)
        // The exception is returned, not thrown, so each call site writes throw itself and its
        // elvis branch is seen as never completing.
        return NullPointerException("Missing required view with ID: " + resourceName)
    }
}
