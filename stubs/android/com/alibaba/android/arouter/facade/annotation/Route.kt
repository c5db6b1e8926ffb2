// Stand-in for ARouter's annotations (com.alibaba:arouter-annotation): kept at run time for the
// reflective router in stubs/android/com/alibaba/android/arouter/launcher/ARouter.kt.
package com.alibaba.android.arouter.facade.annotation

/**
 * Unlike ARouter's Route, this takes only path, with no group or priority.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Route(val path: String)

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Autowired(val name: String = "")
