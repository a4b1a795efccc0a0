package fcm

import com.lorriro.smart.fcm.NotificationDetailsActivity

/** Injects the notification details screen; the activity component implements it. */
interface ActivityInjector {
    fun injectNotificationDetailsActivity(notificationDetailsActivity: NotificationDetailsActivity)
}
