/*
 * Carries the data part of MineApiService.getVersion's reply.
 */
package com.app.mine.entity

/** The newest release: its version code and where to download it. */
class AboutEntity {
    var code = 0
    var down_url: String? = null
}
