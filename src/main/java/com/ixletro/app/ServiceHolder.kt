/*
 * Holds a CoreService, which must be assigned before it is read, plus an optional notification
 * builder.
 */
package com.ixletro.app

import androidx.core.app.NotificationCompat
import com.ixletro.app.password.service.CoreService

class ServiceHolder {
    companion object {}
    lateinit var service:CoreService
    var builder:NotificationCompat.Builder?=null

}
