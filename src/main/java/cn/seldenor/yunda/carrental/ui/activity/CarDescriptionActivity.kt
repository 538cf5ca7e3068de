/*
 * Lets the user edit a car's text description and a grid of up to six image paths, then returns
 * both to the calling activity. The image list carries a trailing empty string as an "add" cell
 * while fewer than six images are held. Tapping that cell opens a camera/album picker, and
 * onActivityResult passes the chosen file to compressAndSetValue. That method inserts the path
 * before the placeholder. Saving strips the placeholder and returns the description and paths with
 * RESULT_OK.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.support.v7.widget.GridLayoutManager
import android.view.View
import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.common.Extras
import cn.seldenor.yunda.carrental.presenter.CarDescriptionPresenter
import cn.seldenor.yunda.carrental.ui.adapter.AddCarImageAdapter
import java.io.FileNotFoundException
import kotlinx.android.synthetic.main.carrental_activity_car_description.*
import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.utils.FileUtil
import vellanix.ezcx.net.apublic.utils.LUtil
import vellanix.ezcx.net.apublic.utils.PictureUtil
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.WindowUtil
import vellanix.ezcx.net.apublic.widget.PictureSelectPopupWindow

/**
 * 车辆说明
 */
class CarDescriptionActivity : BaseActivity<CarDescriptionActivity, CarDescriptionPresenter>() {

    /**
     * Image paths shown by the adapter; when the last entry is "" it is the add cell, and the list
     * holds at most six entries.
     */
    private val mImageList = ArrayList<String>()
    private var mAdapter: AddCarImageAdapter? = null
    private var mSelectPopupWindow: PictureSelectPopupWindow? = null
    /**
     * Each decoded bitmap is kept here so onDestroy can recycle it.
     */
    private val mBitmapsList: MutableList<Bitmap> = ArrayList()

    override fun initPresenter(): CarDescriptionPresenter {
        return CarDescriptionPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrental_activity_car_description
    }

    override fun initView() {
        super.initView()
        val description = intent.getStringExtra("description")

        if (description != null && description.isNotEmpty()) {
            etCarDescription.setText(description)
            etCarDescription.setSelection(etCarDescription.text.length)
        }

        val imageList = intent.getSerializableExtra("imageList") as ArrayList<String>
        mImageList.addAll(imageList)
        // For example, 4 incoming paths become 5 entries, and the last one "" renders the add
        // cell; 6 incoming paths get no placeholder.
        if (mImageList.size < 6) {
            mImageList.add("")
        }

        rvCarImg.layoutManager = GridLayoutManager(this, 3)
        mAdapter = AddCarImageAdapter(this, R.layout.carrental_item_add_car_image, mImageList)
        rvCarImg.adapter = mAdapter
        mAdapter!!.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                // Once six real images are held the last entry is not empty, so no cell opens the
                // picker.
                if (mImageList.size <= 6 && mImageList[mImageList.lastIndex].isEmpty()) {
                    // Only the last cell, when it is the add placeholder, opens the picker.
                    if (position == mImageList.size - 1) {
                        showPictureSelectWindow()
                    }
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })

        tvSave.setOnClickListener {
            if (etCarDescription.text.isNullOrEmpty()) {
                ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_input_car_description))
            } else{
                when{
                    // A size of 1 can only be the lone placeholder, since any non-empty list under
                    // six entries gains one, so no image has been added yet.
                    mImageList.size == 1 ->ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_upload_car_image))
                    else -> {
                            val intent = Intent()
                            intent.putExtra("description", etCarDescription.text.toString())
                            // Removes the placeholder so only real paths go back to the caller.
                            if (mImageList[mImageList.lastIndex].isEmpty()) mImageList.removeAt(mImageList.lastIndex)
                            intent.putExtra("imageList", mImageList)
                            setResult(RESULT_OK, intent)
                            finish()
                    }
                }
            }
        }

    }

    /***选择上传图片方式*/
    private fun showPictureSelectWindow() {
        WindowUtil.hideSoftInput(this)
        if (mSelectPopupWindow == null) {
            mSelectPopupWindow = PictureSelectPopupWindow(this, Extras.REQUEAST_TAKE_PHOTO, Extras.REQUEAST_SELECT_FROM_ALBUM)
        }
        // A new timestamped name on each show keeps each captured photo in its own file.
        mSelectPopupWindow!!.setFileName(System.currentTimeMillis().toString() + ".jpg")
        mSelectPopupWindow!!.show()
    }

    /**
     * 获取图片（相册相机）
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result Intent, which includes a cancelled pick, ends handling here.
        if (null == data) return
        var path = ""
        // 上传图片
        when (requestCode) {
            Extras.REQUEAST_TAKE_PHOTO -> {
                //相机
                path = data.getStringExtra("filePath")
                compressAndSetValue(path)
            }
            Extras.REQUEAST_SELECT_FROM_ALBUM -> {
                //相册
                if (resultCode == Activity.RESULT_OK) {
                    data.data?.let {
                        try {
                            // The picked content is first copied into the default cache dir, so
                            // the later compression writes to that copy.
                            compressAndSetValue(FileUtil.saveFile(FileUtil.getDefaultCacheDir(), System.currentTimeMillis().toString() + ".jpg", contentResolver.openInputStream(it)))
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
            else -> {
            }
        }
    }

    private fun compressAndSetValue(path: String) {
        val bitmap = PictureUtil.getSmallBitmap(path, 720, 1280)
        PictureUtil.saveBitmap(bitmap, 90, path, Bitmap.CompressFormat.JPEG)
        LUtil.e(path)
        // Inserts before the last entry, for example [a, b, ""] becomes [a, b, c, ""].
        mImageList.add(mImageList.size - 1, path)
        // Adding the sixth image gives [a, b, c, d, e, f, ""], so the placeholder is dropped,
        // leaving six paths and no add cell.
        if (mImageList.size > 6) {
            mImageList.removeAt(mImageList.size - 1)
        }

        mAdapter!!.notifyDataSetChanged()
        mBitmapsList.add(bitmap)
    }

    /**
     * Bitmaps are recycled before the superclass teardown.
     */
    override fun onDestroy() {
        for (i in mBitmapsList.indices) {
            mBitmapsList[i].recycle()
        }
        super.onDestroy()
    }
}
