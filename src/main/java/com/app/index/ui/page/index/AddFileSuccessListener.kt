/*
 * Bridges the add-file dialog to the owner's activity: OnMsg clears its entity list and
 * re-requests page mPage, and OnSuccess opens the multi-photo picker with the chosen type.
 */
package com.app.index.ui.page.index

import com.app.baselibrary.utils.PicturesSelectorUtil
import com.app.index.ui.fragment.AddFileFragment

class AddFileSuccessListener(private val owner: AddFileClickListener) :
    AddFileFragment.OnSuccessClickListener {
    override fun OnMsg() {
        //刷新文件列表
        owner.activity.entityList.clear()
        owner.activity.filePresenter?.getFileList(owner.activity.mPage)
    }

    override fun OnSuccess(type: Int) {
        //选择图片，结果在 onActivityResult() 中处理
        PicturesSelectorUtil.chooseMultiPhotos(owner.activity, type)
    }

}
