/*
 * Attaches the given decoration, layout manager and the activity's listing adapter to the listing
 * RecyclerView, and binding must already be set or the call throws NullPointerException.
 */
package jalrivia

import app.helpers.SpacingItemDecoration as ItemDecoration

import androidx.recyclerview.widget.LinearLayoutManager

import com.sybero.phone.cleaner.ui.activity.photocompressorlisting.PhotoCompressorListingActivity

fun PhotoCompressorListingActivity.setupRecycler(
    itemDecoration: ItemDecoration,
    layoutManager : LinearLayoutManager
) {
    binding!!.rvListing.addItemDecoration(itemDecoration)
    binding!!.rvListing.layoutManager = layoutManager
    binding!!.rvListing.adapter = jalriViaListingNewAdapter
}
