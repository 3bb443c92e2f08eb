/*
 * Shows the NotificationsModel list held by an AsyncListDiffer. A new list goes through differ's
 * submitList, which compares it with the old one off the main thread and dispatches only the
 * changed rows to this adapter. Each bind fills a row's icon, app name, title and body from the
 * item at that position.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel
import com.sybero.phone.cleaner.R

/**
 * The notification cleaner's list: one row per stored notification with its app's icon and name,
 * its title and its text. A row click hands the notification to [onItemClick].
 */
class NotificationCleanerAdapter(val onItemClick: (Any?) -> Unit) :
    RecyclerView.Adapter<NotificationCleanerAdapter.ViewHolder>() {

    /**
     * Rows count as the same notification when their keys match, and a matching row is redrawn
     * only if the two models are not equal.
     */
    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<NotificationsModel>() {
        override fun areItemsTheSame(oldItem: NotificationsModel, newItem: NotificationsModel) = oldItem.key == newItem.key
        override fun areContentsTheSame(oldItem: NotificationsModel, newItem: NotificationsModel) = oldItem == newItem
    })

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_app_icon)
        val appName: TextView = view.findViewById(R.id.tv_app_name)
        val title: TextView = view.findViewById(R.id.tv_title)
        val body: TextView = view.findViewById(R.id.tv_body)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification_cleaner, parent, false))

    /**
     * Count and binding both read differ.currentList, so they agree with the list last dispatched.
     */
    override fun getItemCount() = differ.currentList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = differ.currentList[position]
        val packageManager = holder.itemView.context.packageManager
        // An app that is gone since its notification was stored keeps its row, without an icon.
        holder.icon.setImageDrawable(runCatching { packageManager.getApplicationIcon(item.appPackage) }.getOrNull())
        holder.appName.text = item.appName
        holder.title.text = item.notificationTitle
        holder.body.text = item.notificationBody
        // The listener is set on every bind, so a recycled row reports its current item rather
        // than the one it first held.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}
