/*
 * Builds a general-purpose dialog from constructor text: a heading, a body, optional positive and
 * negative buttons, an optional email field and an app logo chosen from the stored theme.
 * onViewBindingCreated applies the cancel policy, then fills the views, sets the icon and wires
 * the buttons. Neither button closes the dialog itself; each callback receives the dialog and
 * decides.
 */
package com.sybero.phone.cleaner.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.base.BaseDialog
import com.sybero.phone.cleaner.databinding.CustomizableDialogBinding

class CustomizableDialog(
    context: Context,
    private val title: String = "",
    private val body: String = "",
    private val positiveButtonText: String = "",
    private val negativeButtonText: String = "",
    val onPositiveButtonClick: (Dialog, String) -> Unit,
    private val onNegativeButtonClick: (Dialog) -> Unit,
    private val setCancelTouchOutside: Boolean = false,
    val showEmailField: Boolean = false
) : BaseDialog<CustomizableDialogBinding>(context) {
    override val bindingInflater: (LayoutInflater) -> CustomizableDialogBinding
        get() = CustomizableDialogBinding::inflate

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        setCanceledOnTouchOutside(setCancelTouchOutside)
        // One flag drives both settings. When it is false, neither an outside tap nor the back key
        // cancels the dialog, and only the button callbacks can end it.
        setCancelable(setCancelTouchOutside)
        setupUI()
        setIcon()
        handleClick()

    }

    private fun setupUI() {
        binding.tvHeading.text = title
        binding.tvBody.text = body
        binding.btnOk.text = positiveButtonText
        binding.tvCancel.text = negativeButtonText
        // Blank text hides a button, so with the empty defaults both buttons are hidden.
        if (positiveButtonText.isEmpty()) {
            binding.btnOk.visibility = View.GONE
        }
        if (negativeButtonText.isEmpty()) {
            binding.tvCancel.visibility = View.GONE
        }
        // The field is hidden by default and only this flag reveals it. The positive callback
        // still receives its text either way.
        if (showEmailField) {
            binding.etInputField.visibility = View.VISIBLE
        }
    }

    private fun setIcon() {
        // A missing or unrecognized theme value falls through to the default app_icon.
        val appTheme = tinyDB.getString("APP_THEME_STYLE")

        val icon = when (appTheme) {
            "THEME_TYPE_DEFAULT" -> {
                R.drawable.app_icon
            }

            "THEME_TYPE_BROWN" -> {
                R.drawable.app_icon_brown
            }

            "THEME_TYPE_CYAN" -> {
                R.drawable.app_icon_cyan
            }

            "THEME_TYPE_GREEN" -> {
                R.drawable.app_icon_green
            }

            "THEME_TYPE_ORANGE" -> {
                R.drawable.app_icon_orange
            }

            "THEME_TYPE_PINK" -> {
                R.drawable.app_icon_pink
            }

            "THEME_TYPE_PURPLE" -> {
                R.drawable.app_icon_purple
            }

            "THEME_TYPE_RED" -> {
                R.drawable.app_icon_red
            }

            "THEME_TYPE_ROSE_DUST" -> {
                R.drawable.app_icon_rose
            }

            else -> {
                R.drawable.app_icon
            }
        }

        binding.ivAppLogo.setImageResource(icon)
    }

    private fun handleClick() {
        binding.btnOk.setOnClickListener {
            if (showEmailField) {
                if (binding.etInputField.text.toString().trim().isEmpty()) {
                    Toast.makeText(context, "Email field is required!", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                } else if (!Patterns.EMAIL_ADDRESS.matcher(binding.etInputField.text.toString())
                        .matches()
                ) {
                    Toast.makeText(context, "Please enter a valid email!", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }

            // The text is passed on untrimmed, and the dialog stays open unless the callback
            // dismisses it.
            onPositiveButtonClick.invoke(this, binding.etInputField.text.toString())
        }
        binding.tvCancel.setOnClickListener {
            onNegativeButtonClick.invoke(this)
        }
    }
}
