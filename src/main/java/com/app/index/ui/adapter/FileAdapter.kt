/*
 * List adapter for drive entries. Each row shows the name, reports tv_detail clicks to the
 * adapter's item child listener, and picks an icon through Utils.isExt.
 */
package com.app.index.ui.adapter

import android.widget.ImageView
import com.app.baselibrary.utils.Utils
import com.app.index.R
import com.app.index.entity.FileEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FileAdapter(data: MutableList<FileEntity>?) : BaseQuickAdapter<FileEntity, BaseViewHolder>(R.layout.index_item_file, data) {

    override fun convert(helper: BaseViewHolder, item: FileEntity) {
        helper.setText(R.id.tv_name, item.getFile_name()).addOnClickListener(R.id.tv_detail)
        // A null ext is passed as an empty string. Codes 1, 2 and 3 pick the folder, video and
        // image icons, and any other code picks the generic file icon.
        helper.getView<ImageView>(R.id.iv_icon).setImageResource(when (Utils.isExt(item.getExt() ?: "")) {
            1 -> R.mipmap.index_ic_folder
            2 -> R.mipmap.index_ic_video
            3 -> R.mipmap.index_ic_image
            else -> R.mipmap.index_ic_file
        })
    }
}
