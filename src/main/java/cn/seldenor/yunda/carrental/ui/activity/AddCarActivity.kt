/*
 * Collects the data for a new car listing on two screens of one activity and submits it through
 * the presenter. Every click is routed through onClick by view id. Each popup, picker, child
 * activity or choice list then writes its result into the shared mParam, and usually mirrors it in
 * a TextView. The second step's views live in a ViewStub that is inflated on the first switch, and
 * their listeners are wired only then. Several text inputs are copied into mParam only while the
 * step checks run, so mParam is complete only after checkFirstStepInput and checkSecondStepInput
 * have both returned true. Bitmaps decoded for the four document photos are kept until onDestroy
 * recycles them.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.adapter.CarInfoSelectionAdapter
import cn.seldenor.yunda.carrental.common.Extras
import cn.seldenor.yunda.carrental.model.param.AddCarParam
import cn.seldenor.yunda.carrental.presenter.AddCarPresenter
import com.amap.api.services.core.PoiItem
import com.bigkoo.pickerview.TimePickerView
import java.io.FileNotFoundException
import java.io.Serializable
import java.util.Date
import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.common.manager.AutoNewLineLayoutManager
import vellanix.ezcx.net.apublic.model.entity.ClassifyBean
import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.utils.FileUtil
import vellanix.ezcx.net.apublic.utils.LUtil
import vellanix.ezcx.net.apublic.utils.PictureUtil
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.WindowUtil
import vellanix.ezcx.net.apublic.widget.CarPlateSelectPopupWindow
import vellanix.ezcx.net.apublic.widget.PictureSelectPopupWindow

/**
 * Two-step form for adding a car. Both steps fill the same mParam, which is handed to the
 * presenter only after both step checks pass. The Extras request codes tie each launched screen
 * or picker to its branch in onActivityResult.
 */
class AddCarActivity : BaseActivity<AddCarActivity, AddCarPresenter>(), View.OnClickListener {
    /**
     * Created on the first photo tap and reused afterwards. It carries REQUEAST_TAKE_PHOTO and
     * REQUEAST_SELECT_FROM_ALBUM, the request codes that onActivityResult switches on when the
     * photo comes back.
     */
    private var mSelectPopupWindow: PictureSelectPopupWindow? = null
    /**
     * Built once, on first show, so its title, start date and select listener are set only at that
     * time and later taps just show the same picker.
     */
    private var mAnnualInspectionPicker: TimePickerView? = null
    /**
     * Built on first use. Its confirm listener writes the plate both to mParam.plate_number and to
     * the on-screen label.
     */
    private var carPlateSelectWindow: CarPlateSelectPopupWindow? = null
    /**
     * Holds every bitmap that compressAndSetValue produces, including ones replaced by a later
     * retake, so that onDestroy can recycle all of them.
     */
    private val mBitmapsList: MutableList<Bitmap> = mutableListOf()
    /**
     * Names the document slot the next picture result fills: 1 is the licence home page, 2 the
     * second page, 3 traffic insurance and 4 business insurance. It is set before the popup opens
     * and read when the result arrives; 0 matches no slot.
     */
    private var mCurrentType: Int = 0
    /**
     * Stays true until the second step is first shown, so initSecondStepView wires the inflated
     * views exactly once.
     */
    private var isFirstIntoSecondStep = true
    /**
     * The one parameter object filled by both steps and passed to addCar. The checks treat an
     * empty string, or 0 for zuo_wei_shu, as not yet filled.
     */
    private val mParam: AddCarParam = AddCarParam()

    /**
     * The presenter created here is what onClick later uses, as mPresenter, to submit mParam.
     */
    override fun initPresenter() = AddCarPresenter()

    override fun getLayoutResId() = R.layout.carrental_activity_add_car

    /**
     * Only first-step views exist at this point; the second step's layout is still an uninflated
     * ViewStub.
     */
    override fun initView() {
        super.initView()
        initFirstStepView()
    }

    /**
     * The single handler for every listener set in initFirstStepView and initSecondStepView. Ids
     * not listed here, and a null view, are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llCarPlateNumber -> {
                showCarPlateSelectWindow()
            }
            // The brand and model are chosen in SelectCartypeAty. The result arrives under
            // REQUEST_SELECT_BRAND and sets car_model_id.
            R.id.llCarBrand -> {
                toActivity(SelectCartypeAty::class.java, Extras.REQUEST_SELECT_BRAND)
            }
            R.id.llAnnualInspection -> {
                showAnnualInspectionWindow()
            }
            // The number passed picks the slot. For example, tapping ivTrafficInsurance stores 3
            // in mCurrentType, so the photo later lands in jiaoqiang_insurance_policy.
            R.id.ivDrivingLicenseHomePage -> {
                showPictureSelectWindow(1)
            }
            R.id.ivDrivingLicenseSecondPage -> {
                showPictureSelectWindow(2)
            }
            R.id.ivTrafficInsurance -> {
                showPictureSelectWindow(3)
            }
            R.id.ivBusinessInsurance -> {
                showPictureSelectWindow(4)
            }
            // The second step can be reached only when every first-step check passes.
            R.id.tvNext -> {
                if (checkFirstStepInput()) {
                    toNextStep()
                }
            }
            R.id.llAddressToGetCar -> {
                toActivity(SetCarAddressActivity::class.java, Extras.REQUEAST_SET_ADDRESS)
            }
            // Passes the current description and image list so CarDescriptionActivity can start
            // from what was entered before. The list is cast to Serializable so the Bundle accepts
            // it.
            R.id.llCarDescription -> {
                val bundle = Bundle()
                bundle.putString("description", mParam.che_liang_miao_shu)
                bundle.putSerializable("imageList", mParam.car_images as Serializable?)
                toActivity(CarDescriptionActivity::class.java, bundle, Extras.REQUEAST_SET_CAR_DESCRIPTION)
            }
            // The first-step checks already passed before this button became reachable, so only
            // the second-step checks run before submitting.
            R.id.tvConfirm -> {
                if (checkSecondStepInput()) {
                    mPresenter.addCar(mParam)
                }
            }
        }
    }

    /**
     * 跳转第二步
     */
    private fun toNextStep() {
        // Setting a ViewStub visible inflates its layout in its place. The second-step views
        // become findable only after this line.
        this.findViewById<View>(R.id.scFirstStepInfo).visibility = View.GONE
        this.findViewById<ViewStub>(R.id.scSecondStepInfo).visibility = View.VISIBLE
        // initSecondStepView looks up views that the inflation just created, so it must run after
        // the visibility change and only once.
        if (isFirstIntoSecondStep) {
            isFirstIntoSecondStep = false
            initSecondStepView()
        }
    }

    /**
     * 显示选择图片弹窗
     */
    private fun showPictureSelectWindow(type: Int) {
        WindowUtil.hideSoftInput(this)
        // Set before the popup opens because onActivityResult receives only the file. This field
        // is what routes the file to the right document slot.
        mCurrentType = type
        if (mSelectPopupWindow == null) {
            mSelectPopupWindow = PictureSelectPopupWindow(this, Extras.REQUEAST_TAKE_PHOTO, Extras.REQUEAST_SELECT_FROM_ALBUM)
        }
        // Each show gets a fresh name built from the current time in milliseconds plus ".jpg", so
        // a new capture does not reuse an earlier file name.
        mSelectPopupWindow?.setFileName(System.currentTimeMillis().toString() + ".jpg")
        mSelectPopupWindow?.show()
    }

    /**
     * 显示选择年检时间窗口
     */
    private fun showAnnualInspectionWindow() {
        WindowUtil.hideSoftInput(this)
        if (mAnnualInspectionPicker == null) {
            // Picks a year, month and day and starts at today. The chosen date is formatted by
            // DateTimeUtil.formatDateWithoutTime and only shown in tvAnnualInspection;
            // mParam.nian_jian is read back from that label in checkFirstStepInput.
            mAnnualInspectionPicker = TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY)
            mAnnualInspectionPicker?.setTitle(getString(R.string.carrental_annualInspection_time))
            mAnnualInspectionPicker?.setTime(Date())
            mAnnualInspectionPicker?.setOnTimeSelectListener { changeAnnualInspectionTime(DateTimeUtil.formatDateWithoutTime(it)) }
        }
        mAnnualInspectionPicker?.show()
    }

    /**
     * 选择车牌号
     */
    private fun showCarPlateSelectWindow() {
        if (carPlateSelectWindow == null) {
            carPlateSelectWindow = CarPlateSelectPopupWindow(this)
            // Writes the confirmed plate to mParam first, then to the label, so the check and the
            // display agree.
            carPlateSelectWindow?.setOnConfirmListener { mParam.plate_number=it;changeCarPlate(it) }
        }
        carPlateSelectWindow?.show()
    }

    /**
     * Updates only the label; the caller stores the plate in mParam itself.
     */
    fun changeCarPlate(plate: String) {
        findViewById<TextView>(R.id.tvCarPlateNumber).text = plate
    }

    /**
     * Until checkFirstStepInput runs, this label is the only place the inspection date is kept.
     */
    fun changeAnnualInspectionTime(time: String) {
        findViewById<TextView>(R.id.tvAnnualInspection).text = time
    }

    /**
     * A result with null data is ignored whatever its resultCode. Each branch reads the extra key
     * that the screen it launched puts in the Intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (null != data) {
            when (requestCode) {
                Extras.REQUEAST_TAKE_PHOTO -> {
                    // The camera path arrives in the "filePath" extra and is compressed in place
                    // and assigned to the slot in mCurrentType.
                    compressAndSetValue(data.getStringExtra("filePath"))
                }
                Extras.REQUEAST_SELECT_FROM_ALBUM -> {
                    // The album pick is copied into a new timestamp-named .jpg in the default
                    // cache directory. compressAndSetValue then rewrites that copy rather than the
                    // picked content. If openInputStream throws FileNotFoundException, the trace
                    // is printed and the slot stays as it was.
                    if (resultCode == Activity.RESULT_OK && data.data != null) {
                        val uri = data.data
                        try {
                            var path: String = FileUtil.getDefaultCacheDir()
                            val fileName: String = System.currentTimeMillis().toString() + ".jpg"
                            // The path passed on is whatever saveFile returns for the copied file.
                            path = FileUtil.saveFile(path, fileName, contentResolver.openInputStream(uri!!))
                            compressAndSetValue(path)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }

                    }
                }
                // Reads the PoiItem under "poiItem" and stores its title, latitude and longitude
                // as strings, city code, city name and adName. jiao_che_address is the field
                // checkSecondStepInput tests.
                Extras.REQUEAST_SET_ADDRESS -> {
                    val poiItem: PoiItem = data.getParcelableExtra<PoiItem>("poiItem")
                    findViewById<TextView>(R.id.tvAddressToGetCar).text = poiItem.title
                    mParam.jiao_che_address = poiItem.title
                    mParam.jiao_che_lat = poiItem.latLonPoint.latitude.toString()
                    mParam.jiao_che_lng = poiItem.latLonPoint.longitude.toString()
                    mParam.city_code = poiItem.cityCode
                    mParam.city = poiItem.cityName
                    mParam.area = poiItem.adName
                }
                Extras.REQUEST_SELECT_BRAND -> {
                    // The label shows brand and model joined by a space, but only the model id, as
                    // a string, goes into mParam.
                    val bean: ClassifyBean = data.getSerializableExtra("bean") as ClassifyBean
                    findViewById<TextView>(R.id.tvCarBrand).text = bean.brandName + " " + bean.modelName
                    mParam.car_model_id = bean.modelId.toString()
                }
                // The label is set to a fixed "have input" string rather than to the text itself.
                Extras.REQUEAST_SET_CAR_DESCRIPTION -> {
                    val description=data.getStringExtra("description")
                    val imageList=data.getSerializableExtra("imageList") as java.util.ArrayList<String>
                    findViewById<TextView>(R.id.tvDescription).text=getString(R.string.carrental_have_input)
                    mParam.che_liang_miao_shu=description
                    // The list is cleared before the returned images are added, so returning from
                    // the description screen again replaces the images instead of appending
                    // duplicates.
                    mParam.car_images.clear()
                    mParam.car_images.addAll(imageList)

                }
            }
        }
    }

    /**
     * Decodes the file at a reduced size bounded by 720 by 1280, then overwrites the same path as
     * a JPEG at quality 90. The path stored in mParam therefore points at the compressed file. The
     * decoded bitmap is shown in the slot chosen by mCurrentType, whose status label is then set
     * to "uploaded".
     */
    private fun compressAndSetValue(path: String) {
        val bitmap = PictureUtil.getSmallBitmap(path, 720, 1280)
        PictureUtil.saveBitmap(bitmap, 90, path, Bitmap.CompressFormat.JPEG)
        LUtil.e(path)
        // If mCurrentType matches none of 1 to 4, no field or view changes, but the bitmap is
        // still kept in mBitmapsList below.
        when (mCurrentType) {
            1 -> {
                findViewById<ImageView>(R.id.ivDrivingLicenseHomePage).setImageBitmap(bitmap)
                mParam.driver_license_positive=path
                findViewById<TextView>(R.id.tvDrivingLicenseHomePageState).text=getString(R.string.carrental_have_upload)
            }
            2 -> {
                findViewById<ImageView>(R.id.ivDrivingLicenseSecondPage).setImageBitmap(bitmap)
                mParam.driver_license_sideline=path
                findViewById<TextView>(R.id.tvDrivingLicenseSecondPageState).text=getString(R.string.carrental_have_upload)
            }
            3 -> {
                findViewById<ImageView>(R.id.ivTrafficInsurance).setImageBitmap(bitmap)
                mParam.jiaoqiang_insurance_policy=path
                findViewById<TextView>(R.id.tvTrafficInsuranceState).text=getString(R.string.carrental_have_upload)
            }
            4 -> {
                findViewById<ImageView>(R.id.ivBusinessInsurance).setImageBitmap(bitmap)
                mParam.business_insurance_policy=path
                findViewById<TextView>(R.id.tvBusinessInsuranceState).text=getString(R.string.carrental_have_upload)
            }
        }
        // Kept even when a retake replaces the slot's image, so every decoded bitmap is recycled
        // at destroy time.
        mBitmapsList.add(bitmap)
    }

    /**
     * Recycles each stored bitmap to free its pixel memory, then lets the base class finish
     * destruction.
     */
    override fun onDestroy() {
        val size = mBitmapsList.size
        for (i in 0 until size) {
            mBitmapsList[i].recycle()
        }
        super.onDestroy()
    }

    /**
     * Wires the first-step clicks, then builds seven choice lists in one repeated pattern. Each
     * list gets a flow layout manager, an adapter over a string-array resource, and a click
     * handler that marks the chosen index and writes the choice into mParam. Long clicks return
     * true and do nothing else.
     */
    private fun initFirstStepView() {
        this.findViewById<LinearLayout>(R.id.llCarPlateNumber).setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.llCarBrand).setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.llAnnualInspection).setOnClickListener(this)
        this.findViewById<ImageView>(R.id.ivDrivingLicenseHomePage).setOnClickListener(this)
        this.findViewById<ImageView>(R.id.ivDrivingLicenseSecondPage).setOnClickListener(this)
        this.findViewById<ImageView>(R.id.ivTrafficInsurance).setOnClickListener(this)
        this.findViewById<ImageView>(R.id.ivBusinessInsurance).setOnClickListener(this)
        this.findViewById<TextView>(R.id.tvNext).setOnClickListener(this)

        val gearboxManager = AutoNewLineLayoutManager()
        // With auto-measure on, the layout manager takes part in measuring the RecyclerView, so a
        // list sized to its content gets a real height.
        gearboxManager.setAutoMeasureEnabled(true)
        this.findViewById<RecyclerView>(R.id.rvGearbox).layoutManager = gearboxManager
        val gearboxList = resources.getStringArray(R.array.gearbox).asList()
        val gearboxAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, gearboxList)
        this.findViewById<RecyclerView>(R.id.rvGearbox).adapter = gearboxAdapter
        gearboxAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                // Hands the clicked position to the adapter, then notifyDataSetChanged rebinds
                // every item so the whole list can reflect the new choice.
                gearboxAdapter.setIndex(position)
                gearboxAdapter.notifyDataSetChanged()
                // Stores the item's text itself, so the value sent equals the label shown.
                mParam.bian_su_xiang=gearboxList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })

        val seatNumberManager = AutoNewLineLayoutManager()
        seatNumberManager.setAutoMeasureEnabled(true)
        this.findViewById<RecyclerView>(R.id.rvSeatNumber).layoutManager = seatNumberManager
        val seatNumberList = resources.getStringArray(R.array.seatNumber).asList()
        val seatNumberAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, seatNumberList)
        this.findViewById<RecyclerView>(R.id.rvSeatNumber).adapter = seatNumberAdapter
        seatNumberAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                seatNumberAdapter.setIndex(position)
                seatNumberAdapter.notifyDataSetChanged()
                // Maps the tapped position to a seat count: 0 gives 2, 1 gives 4, 2 gives 5, 3
                // gives 6 and 4 gives 7. For example, tapping the third item stores 5. Any other
                // position yields 0, which checkFirstStepInput rejects as "not selected".
                mParam.zuo_wei_shu=when(position){
                    0-> 2
                    1-> 4
                    2-> 5
                    3-> 6
                    4-> 7
                    else-> 0
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })

        val coriumSeatManager = AutoNewLineLayoutManager()
        coriumSeatManager.setAutoMeasureEnabled(true)
        this.findViewById<RecyclerView>(R.id.rvCoriumSeat).layoutManager = coriumSeatManager
        val coriumSeatList = resources.getStringArray(R.array.radioSelection).asList()
        val coriumSeatAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, coriumSeatList)
        this.findViewById<RecyclerView>(R.id.rvCoriumSeat).adapter = coriumSeatAdapter
        coriumSeatAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                coriumSeatAdapter.setIndex(position)
                coriumSeatAdapter.notifyDataSetChanged()
                // Stores the position as a string rather than the label. Tapping the first
                // radioSelection item stores "0", which still passes the non-empty check.
                mParam.zhen_pi_zuo_yi=position.toString()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })

        val dormerSettingManager = AutoNewLineLayoutManager()
        dormerSettingManager.setAutoMeasureEnabled(true)
        this.findViewById<RecyclerView>(R.id.rvDormerSetting).layoutManager = dormerSettingManager
        val dormerSettingList = resources.getStringArray(R.array.dormerSetting).asList()
        val dormerSettingAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, dormerSettingList)
        this.findViewById<RecyclerView>(R.id.rvDormerSetting).adapter = dormerSettingAdapter
        dormerSettingAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                dormerSettingAdapter.setIndex(position)
                dormerSettingAdapter.notifyDataSetChanged()
                // Like the gearbox list, this and the next three first-step lists store the tapped
                // item's text.
                mParam.tian_chuang_pei_zhi=dormerSettingList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })

        val reverseAssistanceManager = AutoNewLineLayoutManager()
        reverseAssistanceManager.setAutoMeasureEnabled(true)
        this.findViewById<RecyclerView>(R.id.rvReverseAssistance).layoutManager = reverseAssistanceManager
        val reverseAssistanceList = resources.getStringArray(R.array.reverseAssistance).asList()
        val reverseAssistanceAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, reverseAssistanceList)
        this.findViewById<RecyclerView>(R.id.rvReverseAssistance).adapter = reverseAssistanceAdapter
        reverseAssistanceAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                reverseAssistanceAdapter.setIndex(position)
                reverseAssistanceAdapter.notifyDataSetChanged()
                mParam.dao_che_fu_zhu=reverseAssistanceList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })

        val drivingMethodManager = AutoNewLineLayoutManager()
        drivingMethodManager.setAutoMeasureEnabled(true)
        this.findViewById<RecyclerView>(R.id.rvDrivingMethod).layoutManager = drivingMethodManager
        val drivingMethodList = resources.getStringArray(R.array.drivingMethod).asList()
        val drivingMethodAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, drivingMethodList)
        this.findViewById<RecyclerView>(R.id.rvDrivingMethod).adapter = drivingMethodAdapter
        drivingMethodAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                drivingMethodAdapter.setIndex(position)
                drivingMethodAdapter.notifyDataSetChanged()
                mParam.qu_dong_fang_shi=drivingMethodList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })

        val deviceTypeManager = AutoNewLineLayoutManager()
        deviceTypeManager.setAutoMeasureEnabled(true)
        this.findViewById<RecyclerView>(R.id.rvDeviceType).layoutManager = deviceTypeManager
        val deviceTypeList = resources.getStringArray(R.array.deviceType).asList()
        val deviceTypeAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, deviceTypeList)
        this.findViewById<RecyclerView>(R.id.rvDeviceType).adapter = deviceTypeAdapter
        deviceTypeAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                deviceTypeAdapter.setIndex(position)
                deviceTypeAdapter.notifyDataSetChanged()
                mParam.device_type=deviceTypeList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })
    }

    /**
     * Wires the second step's buttons and builds eight more choice lists in the same pattern as
     * the first step. Colour, petrol type and mileage store the item text. The five lists built on
     * radioSelection store the position as a string.
     */
    private fun initSecondStepView() {
        this.findViewById<LinearLayout>(R.id.llAddressToGetCar).setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.llCarDescription).setOnClickListener(this)
        this.findViewById<TextView>(R.id.tvConfirm).setOnClickListener(this)

        val carColorManager = AutoNewLineLayoutManager()
        carColorManager.setAutoMeasureEnabled(true)
        this.findViewById<RecyclerView>(R.id.rvCarColor).layoutManager = carColorManager
        val carColorList = resources.getStringArray(R.array.carColor).asList()
        val carColorAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, carColorList)
        this.findViewById<RecyclerView>(R.id.rvCarColor).adapter = carColorAdapter
        carColorAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                carColorAdapter.setIndex(position)
                carColorAdapter.notifyDataSetChanged()
                mParam.che_liang_yan_se=carColorList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })

        val petrolTypeManager = AutoNewLineLayoutManager()
        petrolTypeManager.setAutoMeasureEnabled(true)
        this.findViewById<RecyclerView>(R.id.rvPetrolType).layoutManager = petrolTypeManager
        val petrolTypeList = resources.getStringArray(R.array.petrolType).asList()
        val petrolTypeAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, petrolTypeList)
        this.findViewById<RecyclerView>(R.id.rvPetrolType).adapter = petrolTypeAdapter
        petrolTypeAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                petrolTypeAdapter.setIndex(position)
                petrolTypeAdapter.notifyDataSetChanged()
                mParam.you_xing=petrolTypeList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })

        val mileageManager = AutoNewLineLayoutManager()
        mileageManager.setAutoMeasureEnabled(true)
        this.findViewById<RecyclerView>(R.id.rvMileage).layoutManager = mileageManager
        val mileageList = resources.getStringArray(R.array.mileage).asList()
        val mileageAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, mileageList)
        this.findViewById<RecyclerView>(R.id.rvMileage).adapter = mileageAdapter
        mileageAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                mileageAdapter.setIndex(position)
                mileageAdapter.notifyDataSetChanged()
                mParam.li_cheng_shu=mileageList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })

        val navigatorManager = AutoNewLineLayoutManager()
        navigatorManager.setAutoMeasureEnabled(true)
        this.findViewById<RecyclerView>(R.id.rvNavigator).layoutManager = navigatorManager
        // Several lists share the radioSelection array, but each gets its own adapter instance, so
        // each keeps its own chosen index.
        val navigatorList = resources.getStringArray(R.array.radioSelection).asList()
        val navigatorAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, navigatorList)
        this.findViewById<RecyclerView>(R.id.rvNavigator).adapter = navigatorAdapter
        navigatorAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                navigatorAdapter.setIndex(position)
                navigatorAdapter.notifyDataSetChanged()
                // Position as a string, for example "1" for the second option, so a choice is
                // never empty once made.
                mParam.dao_hang_yi=position.toString()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })

        val tachographManager = AutoNewLineLayoutManager()
        tachographManager.setAutoMeasureEnabled(true)
        this.findViewById<RecyclerView>(R.id.rvTachograph).layoutManager = tachographManager
        val tachographList = resources.getStringArray(R.array.radioSelection).asList()
        val tachographAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, tachographList)
        this.findViewById<RecyclerView>(R.id.rvTachograph).adapter = tachographAdapter
        tachographAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                tachographAdapter.setIndex(position)
                tachographAdapter.notifyDataSetChanged()
                mParam.xing_che_ji_lu_yi=position.toString()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })

        val outsideSoundSourceInterfaceManager = AutoNewLineLayoutManager()
        outsideSoundSourceInterfaceManager.setAutoMeasureEnabled(true)
        this.findViewById<RecyclerView>(R.id.rvOutsideSoundSourceInterface).layoutManager = outsideSoundSourceInterfaceManager
        val outsideSoundSourceInterfaceList = resources.getStringArray(R.array.radioSelection).asList()
        val outsideSoundSourceInterfaceAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, outsideSoundSourceInterfaceList)
        this.findViewById<RecyclerView>(R.id.rvOutsideSoundSourceInterface).adapter = outsideSoundSourceInterfaceAdapter
        outsideSoundSourceInterfaceAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                outsideSoundSourceInterfaceAdapter.setIndex(position)
                outsideSoundSourceInterfaceAdapter.notifyDataSetChanged()
                mParam.wai_jie_yin_yuan=position.toString()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })

        val childSafetySeatManager = AutoNewLineLayoutManager()
        childSafetySeatManager.setAutoMeasureEnabled(true)
        this.findViewById<RecyclerView>(R.id.rvChildSafetySeat).layoutManager = childSafetySeatManager
        val childSafetySeatList = resources.getStringArray(R.array.radioSelection).asList()
        val childSafetySeatAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, childSafetySeatList)
        this.findViewById<RecyclerView>(R.id.rvChildSafetySeat).adapter = childSafetySeatAdapter
        childSafetySeatAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                childSafetySeatAdapter.setIndex(position)
                childSafetySeatAdapter.notifyDataSetChanged()
                mParam.er_tong_zuo_yi=position.toString()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })

        val spareKeyManager = AutoNewLineLayoutManager()
        spareKeyManager.setAutoMeasureEnabled(true)
        this.findViewById<RecyclerView>(R.id.rvSpareKey).layoutManager = spareKeyManager
        val spareKeyList = resources.getStringArray(R.array.radioSelection).asList()
        val spareKeyAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, spareKeyList)
        this.findViewById<RecyclerView>(R.id.rvSpareKey).adapter = spareKeyAdapter
        spareKeyAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                spareKeyAdapter.setIndex(position)
                spareKeyAdapter.notifyDataSetChanged()
                mParam.bei_yong_yao_shi=position.toString()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })
    }

    /**
     * 检查第一步输入
     */
    private fun checkFirstStepInput(): Boolean {
        // Stops at the first missing field, shows one toast naming it and returns false. The order
        // is: plate, model, displacement, the seven first-step choices, device SN, SIM, inspection
        // date, frame number, engine number and the four photos. Text inputs are copied into
        // mParam as the chain passes them, so a failed call can still leave earlier ones, such as
        // pai_liang, updated.
        var result = true
        if (mParam.plate_number.isEmpty()) {
            result = false
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_plate_number))
        } else if (mParam.car_model_id.isEmpty()) {
            result = false
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_car_model))
        } else if (findViewById<EditText>(R.id.etDisplacement).text.isNullOrEmpty()) {
            result = false
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_input_displacement))
        } else {
            // The copy happens between checks, which is why the later checks sit in nested else
            // blocks instead of one flat chain.
            mParam.pai_liang = findViewById<EditText>(R.id.etDisplacement).text.toString()
            if (mParam.bian_su_xiang.isEmpty()) {
                result = false
                ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_gear_box))
            } else if (mParam.zuo_wei_shu==0) {
                result = false
                ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_seat_number))
            } else if (mParam.zhen_pi_zuo_yi.isEmpty()) {
                result = false
                ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_corium_seat))
            } else if (mParam.tian_chuang_pei_zhi.isEmpty()) {
                result = false
                ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_dormer_setting))
            } else if (mParam.dao_che_fu_zhu.isEmpty()) {
                result = false
                ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_reverse_assistance))
            } else if (mParam.qu_dong_fang_shi.isEmpty()) {
                result = false
                ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_driving_mothed))
            } else if (mParam.device_type.isEmpty()) {
                result = false
                ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_device_type))
            } else if (findViewById<EditText>(R.id.etDeviceSn).text.isNullOrEmpty()) {
                result = false
                ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_input_device_sn))
            } else {
                mParam.device_sn = findViewById<EditText>(R.id.etDeviceSn).text.toString()
                if (findViewById<EditText>(R.id.etSimNumber).text.isNullOrEmpty()) {
                    result = false
                    ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_input_sim_number))
                } else {
                    mParam.sim = findViewById<EditText>(R.id.etSimNumber).text.toString()
                    // The date is taken from the label, which only the picker's listener writes
                    // through changeAnnualInspectionTime.
                    if (findViewById<TextView>(R.id.tvAnnualInspection).text.isNullOrEmpty()) {
                        result = false
                        ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_annual_inspection_time))
                    } else {
                        mParam.nian_jian = findViewById<TextView>(R.id.tvAnnualInspection).text.toString()
                        if (findViewById<EditText>(R.id.etFrameNumber).text.isNullOrEmpty()) {
                            result = false
                            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_input_frame_number))
                        } else {
                            mParam.che_jia_hao = findViewById<EditText>(R.id.etFrameNumber).text.toString()
                            if (findViewById<EditText>(R.id.etEngineNumber).text.isNullOrEmpty()) {
                                result = false
                                ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_input_engine_number))
                            } else {
                                mParam.fa_dong_ji_hao = findViewById<EditText>(R.id.etEngineNumber).text.toString()
                                // These four paths are set only by compressAndSetValue after a
                                // photo is taken or picked.
                                if (mParam.driver_license_positive.isEmpty()) {
                                    result = false
                                    ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_upload_driving_license_homepage))
                                } else if (mParam.driver_license_sideline.isEmpty()) {
                                    result = false
                                    ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_upload_driving_license_secondpage))
                                } else if (mParam.jiaoqiang_insurance_policy.isEmpty()) {
                                    result = false
                                    ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_upload_traffic_insurance))
                                } else if (mParam.business_insurance_policy.isEmpty()) {
                                    result = false
                                    ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_upload_business_insurance))
                                }
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * 检查第二步输入
     */
    private fun checkSecondStepInput(): Boolean {
        // Works like the first-step check. It tests, in order, the eight choices, day price, month
        // price and the pickup address, and copies the two prices into mParam as it passes them.
        // The car description and images are not required.
        var result = true
        if (mParam.che_liang_yan_se.isEmpty()) {
            result = false
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_car_color))
        } else if (mParam.you_xing.isEmpty()) {
            result = false
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_pertrol_type))
        } else if (mParam.li_cheng_shu.isEmpty()) {
            result = false
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_mileage))
        } else if (mParam.dao_hang_yi.isEmpty()) {
            result = false
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_navigator))
        } else if (mParam.xing_che_ji_lu_yi.isEmpty()) {
            result = false
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_tachograph))
        } else if (mParam.wai_jie_yin_yuan.isEmpty()) {
            result = false
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_outside_sound_source_interface))
        } else if (mParam.er_tong_zuo_yi.isEmpty()) {
            result = false
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_child_seat))
        } else if (mParam.bei_yong_yao_shi.isEmpty()) {
            result = false
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_spare_key))
        } else if (findViewById<EditText>(R.id.etDayPrice).text.isNullOrEmpty()) {
            result = false
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_input_day_price))
        } else {
            mParam.day_price = findViewById<EditText>(R.id.etDayPrice).text.toString()
            if (findViewById<EditText>(R.id.etMonthPrice).text.isNullOrEmpty()) {
                result = false
                ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_input_month_price))
            } else {
                mParam.month_price = findViewById<EditText>(R.id.etMonthPrice).text.toString()
                // jiao_che_address is filled only by the REQUEAST_SET_ADDRESS branch of
                // onActivityResult.
                if (mParam.jiao_che_address.isEmpty()) {
                    result = false
                    ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_address_of_get_car))
                }
            }
        }
        return result
    }

    /**
     * Shows a success toast, sets RESULT_OK so the launching screen receives a success result, and
     * closes the form.
     */
    fun addCarSuccess(){
        ToastSingleUtil.showShort(applicationContext,getString(R.string.carrental_add_success))
        this.setResult(Activity.RESULT_OK)
        this.finish()
    }
}
