/*
 * Shows a survey prompt whose logo follows the stored theme and whose three buttons each write a
 * flag or time to tinyDB before closing. Once the base dialog has the binding ready,
 * onViewBindingCreated decides whether the "don't show" option appears and marks the dialog as
 * opened. It then blocks outside-touch dismissal, sets the icon and wires the clicks.
 */
package com.sybero.phone.cleaner.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.databinding.CustomSurveyDialogBinding
import com.sybero.phone.cleaner.ui.activity.SurveyActivity

class SurveyDialog(private val context: Context) : BaseDialog<CustomSurveyDialogBinding>(context) {

    override val bindingInflater: (LayoutInflater) -> CustomSurveyDialogBinding
        get() = CustomSurveyDialogBinding::inflate

    private fun handleClick() {

        // OK and cancel both store the current time under INSTALLED_TIME; only OK also starts
        // SurveyActivity from the constructor's context.
        binding.btnOk.setOnClickListener { btnOk ->
            tinyDB.putLong("INSTALLED_TIME", System.currentTimeMillis())
            context.startActivity(Intent(context, SurveyActivity::class.java))
            this.dismiss()
        }

        binding.tvCancel.setOnClickListener { tvCancel ->
            tinyDB.putLong("INSTALLED_TIME", System.currentTimeMillis())
            this.dismiss()
        }

        // Only this button sets IS_SURVEY_DONE to true; the other two leave it untouched.
        binding.tvDontShow.setOnClickListener { tvDontShow ->
            tinyDB.putBoolean("IS_SURVEY_DONE",true)
            this.dismiss()
        }
    }

    private fun setIcon() {
        // An unset or unrecognised theme string falls to the else branch and gets the default
        // icon, the same as THEME_TYPE_DEFAULT.
        when (tinyDB.getString("APP_THEME_STYLE")) {
            "THEME_TYPE_DEFAULT" -> {
                binding.ivAppLogo.setImageResource(R.drawable.app_icon)
            }

            "THEME_TYPE_RED" -> {
                binding.ivAppLogo.setImageResource(R.drawable.app_icon_red)
            }

            "THEME_TYPE_ROSE_DUST" -> {
                binding.ivAppLogo.setImageResource(R.drawable.app_icon_rose)
            }

            "THEME_TYPE_PINK" -> {
                binding.ivAppLogo.setImageResource(R.drawable.app_icon_pink)
            }

            "THEME_TYPE_PURPLE" -> {
                binding.ivAppLogo.setImageResource(R.drawable.app_icon_purple)
            }

            "THEME_TYPE_ORANGE" -> {
                binding.ivAppLogo.setImageResource(R.drawable.app_icon_orange)
            }

            "THEME_TYPE_CYAN" -> {
                binding.ivAppLogo.setImageResource(R.drawable.app_icon_cyan)
            }

            "THEME_TYPE_GREEN" -> {
                binding.ivAppLogo.setImageResource(R.drawable.app_icon_green)
            }

            "THEME_TYPE_BROWN" -> {
                binding.ivAppLogo.setImageResource(R.drawable.app_icon_brown)
            }

            else -> {
                binding.ivAppLogo.setImageResource(R.drawable.app_icon)
            }
        }
    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        // The flag is read before it is written below. On the first showing it is not yet true, so
        // the "don't show" option stays hidden, and it appears on every later showing.
        val isSurveyOnceOpen = tinyDB.getBoolean("IS SURVEY ONCE OPENED")
        binding.tvDontShow.visibility =
            if (isSurveyOnceOpen) View.VISIBLE else View.GONE
        tinyDB.putBoolean("IS SURVEY ONCE OPENED",true)
        // Touches outside the dialog no longer dismiss it; this call does not change how a back
        // press is handled.
        setCanceledOnTouchOutside(false)
        setIcon()
        handleClick()
    }
}
