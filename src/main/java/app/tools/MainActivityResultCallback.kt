/*
 * Reacts to results returned to the main activity by reloading suggestions on the home view model
 * when the result is RESULT_OK, with type selecting which loader runs.
 */
package app.tools

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.deviceinfo.AppSuggestionsLoader
import app.deviceinfo.FileSuggestionsLoader
import app.deviceinfo.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

import com.sybero.phone.cleaner.ui.activity.home.MainActivity

class MainActivityResultCallback(private val activity: MainActivity, private val type: Int) : ActivityResultCallback<ActivityResult> {
  override fun onActivityResult(result: ActivityResult) {
    when(type) {
      0 -> {
        // A cancelled or any other result does nothing.
        if (result.resultCode == Activity.RESULT_OK) {
          val viewModel = activity.getViewModel<HomeViewModel>()
          // Runs on viewModelScope's default main dispatcher and is cancelled together with the
          // view model.
          viewModel.viewModelScope.launch { AppSuggestionsLoader(viewModel, activity).load() }
        }
      }
      else -> {
        if (result.resultCode == Activity.RESULT_OK) {
          val viewModel = activity.getViewModel<HomeViewModel>()
          // Any type other than 0 lands here and loads file suggestions on the IO dispatcher
          // instead.
          viewModel.viewModelScope.launch(Dispatchers.IO) { FileSuggestionsLoader(viewModel, activity).load() }
        }
      }
    }
  }
}
