/*
 * Shows one of two dialogs on the same layout, depending on the constructor. One is the app list,
 * whose check boxes mark apps as untracked through the view model; the other is a single
 * notification with open and remove actions. onCreate picks the mode by whether a notification was
 * given. In list mode, rows are built from apps; showApps replaces that list and rebuilds the rows
 * only once the layout exists, and loadContent does the same and then shows the dialog. Each
 * toggle changes the app's flag in memory, persists it on the IO dispatcher and reloads the
 * notification list.
 */
package app.dialogs

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentDialog
import androidx.lifecycle.lifecycleScope
import app.galredor.GalreDorViewModel
import app.galredor.NotificationListLoader
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.galredor.GalreDorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The notification cleaner's dialogs. Built with the view model and the screen's app list it lists
 * the apps, a checked app being one whose notifications are left alone (untracked); built with one
 * stored notification it shows it, with actions to open its app or remove it.
 */
class ListingDialog private constructor(private val activity: GalreDorActivity) : ComponentDialog(activity) {

    /**
     * Set only by the list constructor. It is null in notification mode, where no toggles are
     * built.
     */
    private var viewModel: GalreDorViewModel? = null
    private var apps: List<Any> = emptyList()
    private var notification: NotificationsModel? = null
    private var onOpen: ((Any?) -> Unit)? = null
    private var onRemove: ((Any?) -> Unit)? = null

    constructor(activity: GalreDorActivity, viewModel: GalreDorViewModel, apps: ArrayList<Any>) : this(activity) {
        this.viewModel = viewModel
        this.apps = apps
    }

    constructor(
        activity: GalreDorActivity,
        notification: NotificationsModel,
        onOpen: (Any?) -> Unit,
        onRemove: (Any?) -> Unit
    ) : this(activity) {
        this.notification = notification
        this.onOpen = onOpen
        this.onRemove = onRemove
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_listing)
        val title = findViewById<TextView>(R.id.tv_dialog_title)
        val body = findViewById<TextView>(R.id.tv_dialog_body)
        val open = findViewById<View>(R.id.btn_open)
        val remove = findViewById<View>(R.id.btn_remove)
        val item = notification
        if (item == null) {
            title.setText(R.string.untracked_apps_title)
            body.visibility = View.GONE
            open.visibility = View.GONE
            remove.visibility = View.GONE
            fillRows(apps)
        } else {
            title.text = item.notificationTitle
            body.text = item.notificationBody
            // The dialog is dismissed before the callback runs, and the shown notification itself
            // is passed as the argument.
            open.setOnClickListener { dismiss(); onOpen?.invoke(item) }
            remove.setOnClickListener { dismiss(); onRemove?.invoke(item) }
        }
    }

    /** Shows [list] as the dialog's app rows once they are built. */
    suspend fun showApps(list: List<Any>) {
        withContext(Dispatchers.Main) {
            apps = list
            // Until onCreate has set the layout, the row container is not found. In that case only
            // apps is stored, and onCreate builds the rows from it later.
            if (findViewById<View>(R.id.app_rows) != null) fillRows(list)
        }
    }

    /** Lists the apps again and shows the dialog. */
    suspend fun loadContent() {
        showApps(apps)
        // Rows are refreshed before show. On a first show, onCreate builds them again from the
        // same apps.
        withContext(Dispatchers.Main) { show() }
    }

    private fun fillRows(list: List<Any>) {
        val rows = findViewById<LinearLayout>(R.id.app_rows)
        // Rows are cleared first so that a refill does not stack a second set of check boxes.
        rows.removeAllViews()
        // Items of any other type are skipped.
        for (app in list.filterIsInstance<AppManagerModel>()) {
            rows.addView(CheckBox(context).apply {
                text = app.appName
                // isChecked is set before the listener is attached, so building a row does not
                // trigger a database write.
                isChecked = app.isSelected
                setOnCheckedChangeListener { _, checked ->
                    app.isSelected = checked
                    // Both calls run on the IO dispatcher in the activity's lifecycle scope and
                    // are cancelled when the activity is destroyed. The in-memory flag has already
                    // changed by then, even if the write never happens.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        viewModel?.setAppUntracked(app, checked)
                        NotificationListLoader(activity)()
                    }
                }
            })
        }
    }
}
