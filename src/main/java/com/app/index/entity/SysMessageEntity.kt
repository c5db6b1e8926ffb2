/*
 * A message record with an id and nullable text content.
 */
package com.app.index.entity

class SysMessageEntity {
    var id = 0
    var content: String? = null
}
