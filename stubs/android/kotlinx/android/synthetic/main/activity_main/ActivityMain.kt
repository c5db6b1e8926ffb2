// Stand-in for the view properties that the Kotlin Android Extensions plugin generated for
// activity_main.xml (the plugin can't load in kotlin-maven-plugin's compiler).
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import com.app.cloud.R

/**
 * Looks the view up on every access, where the plugin's generated properties cache it.
 */
val Activity.iv_popup_window_back: ImageView get() = findViewById(R.id.iv_popup_window_back)
val Activity.fl_check: FrameLayout get() = findViewById(R.id.fl_check)
val Activity.rg_main_tab: RadioGroup get() = findViewById(R.id.rg_main_tab)
val Activity.rb_tab_home: RadioButton get() = findViewById(R.id.rb_tab_home)
