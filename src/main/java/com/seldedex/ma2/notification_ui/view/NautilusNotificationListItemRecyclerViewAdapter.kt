/*
 * Paging adapter that binds each RemoteMessageForView to a notification history row. The push type
 * fixed at construction decides the thumbnail, the message weight and what a tap does. Disaster
 * rows show a bundled image and regular text, and they open the disaster detail screen. Normal
 * rows load the message image URL, with a no-image drawable as placeholder and error, and show
 * bold text. Each tap is offered first to the app-wide click listener in NautilusNotificationUi.
 * Only when that listener does not handle it does a disaster row navigate; when it is handled, an
 * analytics event is sent if the message has a transition parameter.
 */
package com.seldedex.ma2.notification_ui.view

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader
import coil.request.ImageRequest

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.notification.NautilusPushType
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.R
import com.seldedex.ma2.notification_ui.databinding.ViewNotificationListItemBinding
import com.seldedex.ma2.view.NautilusView

/**
 * 通知履歴一覧CellRecyclerViewAdapter
 */
class NautilusNotificationListItemRecyclerViewAdapter(
    private val imageLoader: ImageLoader,
    diffCallback: DiffUtil.ItemCallback<RemoteMessageForView>,
    private val pushType: NautilusPushType,
) : PagingDataAdapter<RemoteMessageForView, NautilusNotificationListItemRecyclerViewAdapter.NotificationListItemBindingHolder>(diffCallback) {

    /**
     * Each row inflates its own binding without attaching it, since RecyclerView adds the view
     * itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NotificationListItemBindingHolder {
        val binding = ViewNotificationListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return NotificationListItemBindingHolder(binding)
    }

    override fun onBindViewHolder(
        holder: NotificationListItemBindingHolder,
        position: Int
    ) {
        // getItem can return null for a placeholder that has not loaded yet, and bind leaves such
        // a row untouched.
        holder.bind(getItem(position))
    }

    inner class NotificationListItemBindingHolder(private val binding: ViewNotificationListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * bind（表示内容を埋め込む）
         */
        fun bind(remoteMessage: RemoteMessageForView?) {
            // A null item leaves the recycled views showing whatever they held before.
            if (remoteMessage == null) return

            // サムネイル設定
            when (pushType) {
                // Disaster rows ignore the message's imageUrl and always load the bundled drawable
                // through Coil.
                NautilusPushType.DISASTER -> {
                    val imageResource = R.drawable.ma_notification_history_list_disaster_image
                    imageLoader.enqueue(
                        ImageRequest.Builder(binding.imageViewContent.context)
                            .data(imageResource)
                            .target(binding.imageViewContent)
                            .build()
                    )
                }
                // The same drawable is used as both placeholder and error, so a missing or failed
                // URL shows the no-image cell.
                NautilusPushType.NORMAL -> {
                    imageLoader.enqueue(
                        ImageRequest.Builder(binding.imageViewContent.context)
                            .data(remoteMessage.imageUrl)
                            .target(binding.imageViewContent)
                            .placeholder(R.drawable.ma_notification_history_list_cell_no_image)
                            .error(R.drawable.ma_notification_history_list_cell_no_image)
                            .build()
                    )
                }
                else -> {}
            }
            // The stroke and background colors are reapplied on every bind from the current
            // NautilusView palette.
            binding.imageViewContent.apply {
                strokeColor = ColorStateList.valueOf(NautilusView.color.onFoundationModestSeparateThin)
            }

            // root配色設定
            binding.apply {
                root.setBackgroundColor(NautilusView.color.foundation)
            }

            // メッセージ設定
            binding.textViewMessage.apply {
                setTextColor(NautilusView.color.onFoundation)
                text = remoteMessage.message
                // For push types other than DISASTER and NORMAL, the typeface is not set and stays
                // as it was on the recycled view.
                when (pushType) {
                    NautilusPushType.DISASTER -> {
                        typeface = Typeface.DEFAULT
                    }

                    NautilusPushType.NORMAL -> {
                        typeface = Typeface.DEFAULT_BOLD
                    }

                    else -> {}
                }
                // An empty message hides the text view completely, so the row collapses instead of
                // leaving a blank line.
                visibility = if (remoteMessage.message.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // 通知日時設定
            binding.textViewSendDatetime.apply {
                setTextColor(NautilusView.color.onFoundationModestText)
                // The date text comes from sendDate, which the paging source has already converted
                // to the configured format.
                text = remoteMessage.sendDate.dateTimeString
            }

            // root押下時の処理
            binding.root.apply {
                setBackgroundColor(NautilusView.color.foundation)
                setOnClickListener {
                    // A missing global listener counts as not handled, so the default behaviour
                    // below applies.
                    val handled = NautilusNotificationUi.notificationListItemOnClickListener
                        ?.onClickNotification(remoteMessage)
                        ?: false
                    // 外部で処理されていなければ画面遷移
                    if (!handled) {
                        // Only disaster rows navigate by default. An unhandled tap on a normal row
                        // does nothing.
                        if (pushType == NautilusPushType.DISASTER) {
                            val intent =
                                NautilusNotificationDisasterDetailActivity.createIntent(
                                    context,
                                    remoteMessage.pushId
                                )
                            context.startActivity(intent)
                        }
                    } else {
                        // When an external listener handled the tap, the tap is logged only if the
                        // message has a transition parameter. The event carries the pushId and the
                        // title.
                        remoteMessage.transitionParameter?.let {
                            NautilusAnalytics.sendEvent(
                                event = NautilusBasicAnalyticsEvent.TapPushListHistory(
                                    notificationId = remoteMessage.pushId,
                                    notificationTitle = remoteMessage.title,
                                    transitionParameter = it
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
