/*
 * Supplies ViewPager pages from the recommend list, one page per item showing its image, title and
 * body. instantiateItem inflates a page, adds it to the container and returns the view itself as
 * the page key. isViewFromObject then matches a view to its key by equality, and destroyItem
 * removes the same view.
 */
package cn.seldenor.yunda.carrental.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.UserHomeBean

import com.bumptech.glide.Glide

class CarrentalUserHomePagerAdapter : PagerAdapter {
     var recommend:MutableList<UserHomeBean.DataBean.RecommendBean>
    constructor(recommend: MutableList<UserHomeBean.DataBean.RecommendBean>) : super() {
        this.recommend = recommend
    }

    /**
     * Returns the list size, and 0 when the list is empty.
     */
    override fun getCount(): Int {
        if (recommend!=null &&recommend.size>0){
            return recommend.size
        }else{
            return 0
        }
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
    override fun instantiateItem(container: ViewGroup, position: Int) :Any{
        // The page is inflated without a parent and then added to the container explicitly, and it
        // is also returned as the key.
        var view =View.inflate(container.context, R.layout.item_user_home_pager,null)
        var  iv_page:ImageView = view.findViewById(R.id.iv_page);
        var  tv_title:TextView = view.findViewById(R.id.tv_title);
        var  tv_body:TextView = view.findViewById(R.id.tv_body);
        Glide.with(container.context).load(recommend.get(position).image).into(iv_page)
        tv_title.setText(recommend.get(position).title)
        tv_body.setText(recommend.get(position).body)
        container.addView(view);
        return view;
    }
}
