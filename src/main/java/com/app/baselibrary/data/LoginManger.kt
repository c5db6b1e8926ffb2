/*
 * Holds one UserEntity for the whole process, so every caller gets the same object.
 */
package com.app.baselibrary.data

import com.app.baselibrary.data.entity.UserEntity

/** The signed-in user. No sign-in service is here, so the user stays unpaid. */
object LoginManger {
    private val userEntity = UserEntity()

    fun getUserEntity() = userEntity
}
