/*
 * Posts an event to the default EventBus, which reaches activities registered through
 * getNeedEventBus.
 */
package com.app.baselibrary.utils.eventbus

import org.greenrobot.eventbus.EventBus

object EventBusUtils {
    fun sendEvent(event: EventBusEvent<Any>) {
        EventBus.getDefault().post(event)
    }
}
