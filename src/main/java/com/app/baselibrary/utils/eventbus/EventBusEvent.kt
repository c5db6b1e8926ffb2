/*
 * An event with an int code to dispatch on and optional data, such as code 104 from
 * FileDetailFragment.
 */
package com.app.baselibrary.utils.eventbus

class EventBusEvent<T>(val code: Int, val data: T? = null)
