/*
 * Binds each string to an image cell: an empty string shows the add-image placeholder, and any
 * other string is loaded through Glide as a local file path.
 */
package cn.seldenor.yunda.carrental.ui.adapter

import android.content.Context
import android.widget.ImageView

import cn.seldenor.yunda.carrental.R

import com.bumptech.glide.Glide

import java.io.File

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

/**
 * 添加车辆图片
 */
class AddCarImageAdapter(context: Context, layoutId: Int, datas: ArrayList<String>) : RecyclerSingleAdapter<String>(context, layoutId, datas) {

    override fun convert(holder: RecyclerViewHolder, t: String, position: Int) {
        // Skipping the memory cache makes a file at an unchanged path load again from disk.
        Glide.with(mContext).load(
            if (t.isEmpty()) R.mipmap.carrental_add_img else File(t)
        )
            .skipMemoryCache(true)
            .into(holder.getView(R.id.ivImg) as ImageView)
    }
}
