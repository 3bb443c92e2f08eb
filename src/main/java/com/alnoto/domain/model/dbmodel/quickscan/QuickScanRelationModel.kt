/*
 * Roots a sealed hierarchy whose nested variant bundles one parent with a mutable list of its
 * children.
 */
package com.alnoto.domain.model.dbmodel.quickscan

// Base sealed class for relations
sealed class QuickScanRelationModel {
    data class QuickScanParentWithChild(
        val parent: QuickScanParentModel,
        val children: MutableList<QuickScanChildModel>
    ): QuickScanRelationModel()
}
