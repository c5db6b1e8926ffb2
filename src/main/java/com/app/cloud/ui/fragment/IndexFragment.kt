/*
 * Home tab with two entry points: one routes to the file space screen, and the other opens the
 * gallery for any media type.
 */
package com.app.cloud.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.app.baselibrary.utils.PicturesSelectorUtil
import com.app.cloud.R
import com.luck.picture.lib.config.PictureMimeType

/** 首页: the file space entry and the upload button (the picks return to MainActivity). */
class IndexFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_index, container, false)
        view.findViewById<View>(R.id.tv_file_space).setOnClickListener {
            ARouter.getInstance().build("/index/FileSpaceActivity").navigation()
        }
        view.findViewById<View>(R.id.tv_upload).setOnClickListener {
            // The picker is started from the hosting activity, so its result goes to that
            // activity's onActivityResult and not to this fragment.
            PicturesSelectorUtil.chooseMultiPhotos(activity!!, PictureMimeType.ofAll())
        }
        return view
    }
}
