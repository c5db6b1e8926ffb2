// Stand-in for ARouter (com.alibaba:arouter-api), whose route table comes from scanning the APK's
// dex, which this host has not: init() maps each @Route of the manifest's activities instead.
package com.alibaba.android.arouter.launcher

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

class ARouter private constructor() {

    inner class Postcard(private val path: String) {
        private val extras = Bundle()

        fun withInt(key: String, value: Int) = apply { extras.putInt(key, value) }

        fun withString(key: String, value: String?) = apply { extras.putString(key, value) }

        fun navigation() {
            // An unknown path throws here. ARouter instead reports that no route matched, then
            // falls back to its lost-route handling without throwing.
            val target = routes[path] ?: throw IllegalArgumentException("no route $path")
            app.startActivity(Intent(app, target).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    fun build(path: String) = Postcard(path)

    /** Sets the target's @Autowired fields from its intent's extras of the same name. */
    fun inject(target: Any) {
        // Only Activity targets get their fields set here, while ARouter also injects fragments
        // from their arguments.
        val extras = (target as? Activity)?.intent?.extras ?: return
        var type: Class<*>? = target.javaClass
        while (type != null) {
            for (field in type.declaredFields) {
                val key = field.getAnnotation(Autowired::class.java)?.name?.ifEmpty { field.name } ?: continue
                if (extras.containsKey(key)) {
                    field.isAccessible = true
                    field.set(target, extras.get(key))
                }
            }
            type = type.superclass
        }
    }

    companion object {
        private val instance = ARouter()
        private val routes = HashMap<String, Class<*>>()
        private lateinit var app: Application

        @JvmStatic
        fun init(application: Application) {
            app = application
            val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities
            for (info in activities.orEmpty()) {
                val type = Class.forName(info.name)
                type.getAnnotation(Route::class.java)?.let { routes[it.path] = type }
            }
        }

        @JvmStatic
        fun getInstance() = instance
    }
}
