/*
 * Plays the video at the routed url in a VideoView and shows the routed title in the action bar.
 */
package com.app.baselibrary.ui

import android.os.Bundle
import android.widget.VideoView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.baselibrary.base.BaseActivity
import com.app.baselibrary.R

@Route(path = "/base/PlayerActivity")
class PlayerActivity : BaseActivity() {
    @Autowired(name = "title")
    @JvmField
    var videoTitle: String? = null
    @Autowired(name = "url")
    @JvmField
    var url: String? = null

    override fun layoutResID() = R.layout.base_activity_player

    override fun initView(savedInstanceState: Bundle?) {
        // Both fields are already injected here because BaseActivity injects before it calls
        // initView.
        setTitleTxt(videoTitle)
        val videoView = findViewById<VideoView>(R.id.video_view)
        videoView.setVideoPath(url)
        // Calling start before the source is prepared is allowed, because VideoView begins
        // playback once the source is ready.
        videoView.start()
    }

    override fun OnClickListener() {
    }
}
