/*
 * Reply envelope that BasePresenter checks before passing the reply on.
 */
package com.app.baselibrary.moudle

/** A server reply; status 1 is success, any other status carries the reason in msg. */
class BaseEntity<T> {
    var status = 0
    var msg: String? = null
    var data: T? = null
}
