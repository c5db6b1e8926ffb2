/*
 * SearchFragment joins the file_name values with two spaces to show the history.
 */
package com.app.index.entity

/** A search history term. */
class SrarchEntity {
    var id = 0
    var file_name: String? = null
}
