/*
 * Binds the car rental list. Each row shows the car photo, colour and seat count, model, plate,
 * daily price and the number of days rented. Rows are built from item_car_list, and holders cache
 * their views once. Tapping a row passes that car's device_id to the callback set by setOnCarItem.
 * setCarData appends new items to the end, so pages add up instead of replacing.
 */
package cn.seldenor.yunda.carrental.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.CarListBean

import com.bumptech.glide.Glide

class CarListAdapter(context: Context) : RecyclerView.Adapter<CarListAdapter.CarListHolder>() {

    //列表数据源
    var mDatas: MutableList<CarListBean.DataBeanX.ResultBean.DataBean> = mutableListOf()
    var context: Context = context
    /**
     * lateinit: a row tap before setOnCarItem has been called throws instead of doing nothing.
     */
    lateinit var listener: (String) -> Unit

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarListHolder {
        // The parent is passed so layout params apply, while attachToRoot false leaves adding the
        // view to the RecyclerView.
        var view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_car_list,
                parent, false)
        var holder = CarListHolder(view)
        return holder
    }

    override fun onBindViewHolder(holder: CarListHolder, position: Int) {
        Glide.with(context).load(mDatas.get(position).car_images).into(holder.iv_car)
        // Builds the text from colour and seat count. For example, colour "X" with 5 seats shows
        // "(X 5座)".
        holder.car_info.setText("(" + mDatas.get(position).che_liang_yan_se + " " + mDatas
                .get(position).zuo_wei_shu + "座)")
        holder.tv_carname.setText(mDatas.get(position).car_model)
        holder.car_num.setText(mDatas.get(position).plate_number)
        // For example, a day_price of 300 shows as "￥300/天".
        holder.car_price.setText("￥" + mDatas.get(position).day_price + "/天")
        holder.tv_usecount.setText("已租" + mDatas.get(position).use_count + "天")
        // The lambda captures the position from this bind; tapping reads mDatas at that index to
        // get the device_id.
        holder.ll_item.setOnClickListener {
            var device_id = mDatas.get(position).device_id
            listener.invoke(device_id)
        }
    }

    /**
     * 刷新数据
     *
     * @param datas
     */
    fun setCarData(datas: MutableList<CarListBean.DataBeanX.ResultBean.DataBean>){
        // The lock is the class object, so it is shared by every CarListAdapter instance. Passing
        // mDatas.size as the index appends to the end.
        synchronized(CarListAdapter::class.java){
            mDatas.addAll(mDatas.size, datas)
            notifyDataSetChanged()
        }
    }

    /**
     * The views are looked up once per holder, so onBindViewHolder does no findViewById calls.
     */
    inner class CarListHolder(view: View) : RecyclerView.ViewHolder(view) {
        var iv_car: ImageView
        var tv_carname: TextView
        var car_price: TextView
        var tv_usecount: TextView
        var car_info: TextView
        var car_num: TextView
        var ll_item: LinearLayout

        init {
            iv_car = view.findViewById(R.id.iv_car)
            tv_carname = view.findViewById(R.id.tv_carname)
            car_price = view.findViewById(R.id.car_price)
            tv_usecount = view.findViewById(R.id.tv_usecount)
            car_info = view.findViewById(R.id.car_info)
            car_num = view.findViewById(R.id.car_num)
            ll_item = view.findViewById(R.id.ll_item)
        }
    }

    fun  setOnCarItem(listener:(String)->Unit){
       this.listener = listener
    }
}
