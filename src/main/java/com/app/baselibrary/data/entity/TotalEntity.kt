/*
 * Generic holder that pairs a total with a nullable list of items.
 */
package com.app.baselibrary.data.entity

class TotalEntity<T> {
    var total = 0
    var data: MutableList<T>? = null
}
