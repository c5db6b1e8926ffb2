/*
 * User flags. is_vip returns the raw vip number, which is 0 by default.
 */
package com.app.baselibrary.data.entity

class UserEntity {
    var vip = 0

    fun is_vip() = vip
}
