/*
 * Device record with an id and a nullable name.
 */
package com.app.index.entity

/** A device signed in to the drive, named by its User-Agent. */
class EquipmentEntity {
    var id = 0
    var name: String? = null
}
