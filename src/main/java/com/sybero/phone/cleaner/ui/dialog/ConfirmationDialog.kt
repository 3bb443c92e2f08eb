/*
 * Confirms a pending action. Proceed saves the checkbox state, runs confirmCallBack and closes the
 * dialog, while Cancel only closes it.
 */
package com.sybero.phone.cleaner.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.sybero.phone.cleaner.base.BaseDialog
import com.sybero.phone.cleaner.databinding.DialogDeleteAlertBinding
import com.sybero.phone.cleaner.util.UtilsMethods.handleMultipleClick

class ConfirmationDialog(
    context: Context,
    private val confirmCallBack: () -> Unit
) : BaseDialog<DialogDeleteAlertBinding>(context) {
    override val bindingInflater: (LayoutInflater) -> DialogDeleteAlertBinding
        get() = DialogDeleteAlertBinding::inflate

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        binding.btnProceed.setOnClickListener {
            // This is written on every proceed, so an unchecked box stores false and clears an
            // earlier skip choice.
            tinyDB.putBoolean("SKIP DELETE ALERT", binding.cbCheck.isChecked)
            it.handleMultipleClick()
            confirmCallBack.invoke()
            dismiss()
        }
        // Cancel leaves the stored flag untouched and never calls the callback.
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
    }
}
