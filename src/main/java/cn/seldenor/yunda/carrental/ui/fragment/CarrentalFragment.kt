/*
 * Hosts the top-level car rental screen, where two text tabs switch a child container between a
 * passenger fragment and a car owner fragment, and two image buttons open order or customer
 * service screens. onCreateView inflates the layout and calls initview, which binds the views,
 * fills the fragment list and shows the passenger tab. showFragment and onClick share mLastIndex,
 * so the order button opens the order screen of whichever tab is current. onDestroyView resets
 * that state so the next view creation starts clean.
 */
package cn.seldenor.yunda.carrental.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.ui.activity.CarOwnerOrderActivity
import cn.seldenor.yunda.carrental.ui.activity.MyOrderActivity

import ezcx.seldenor.thirdlibrary.router.Router

import java.util.ArrayList

/**
 * 租车 - 一级Fragment
 */

class CarrentalFragment : Fragment(), View.OnClickListener {
    private val mFragments = ArrayList<Fragment>(2)
    private var PASSENGER = 0
    private val DRIVER = 1
    /**
     * -1 means no tab is shown yet, so the first showFragment call always passes its guard.
     */
    private var mLastIndex = -1
    private val mViews = ArrayList<TextView>(2)
    lateinit var tvCarRentalUser: TextView
    lateinit var tvCarRentalDriver: TextView
    lateinit var tvCarRentalOrder: ImageView
    lateinit var tvCarRentalService: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.carrental_fragment_carrental, container, false)
        initview(view)
        return view
    }

    private fun initview(view: View) {
        tvCarRentalUser = view.findViewById<View>(R.id.tvCarRentalUser) as TextView
        tvCarRentalDriver = view.findViewById<View>(R.id.tvCarRentalDriver) as TextView
        tvCarRentalService = view.findViewById<View>(R.id.tvCarRentalService) as ImageView
        tvCarRentalOrder = view.findViewById<View>(R.id.tvCarRentalOrder) as ImageView
        tvCarRentalUser.setOnClickListener(this)
        tvCarRentalDriver.setOnClickListener(this)
        tvCarRentalService.setOnClickListener(this)
        tvCarRentalOrder.setOnClickListener(this)
        mViews.add(tvCarRentalUser)
        mViews.add(tvCarRentalDriver)
        mFragments.add(CarrentalUserFragment())
        mFragments.add(CarrentalCarOwnerFragment())
        // The passenger tab is the default, index 0 in both lists.
        showFragment(PASSENGER)
    }

    private fun showFragment(index: Int) {
        // Clicking the tab already shown does nothing, so no redundant replace transaction runs.
        if (index != mLastIndex) {
            // The active tab is marked selected and disabled, so it cannot be clicked again until
            // the other tab is chosen.
            if (index == 0) {
                tvCarRentalUser.isSelected = true
                tvCarRentalUser.isEnabled = false
                tvCarRentalDriver.isSelected = false
                tvCarRentalDriver.isEnabled = true
            } else {
                tvCarRentalUser.isSelected = false
                tvCarRentalUser.isEnabled = true
                tvCarRentalDriver.isEnabled = false
                tvCarRentalDriver.isSelected = true
            }
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.container, mFragments[index])
            // commitAllowingStateLoss does not throw if the state has already been saved, but then
            // the change may be lost when the fragment is restored.
            transaction.commitAllowingStateLoss()
            mLastIndex = index
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCarRentalUser -> showFragment(PASSENGER) // 乘客
            R.id.tvCarRentalDriver -> showFragment(DRIVER)
            R.id.tvCarRentalOrder -> {
                // While mLastIndex is still -1, neither branch matches and the order button does
                // nothing.
                if (mLastIndex == PASSENGER) {
                    val intent = Intent(activity, MyOrderActivity::class.java)
                    startActivity(intent)
                } else if (mLastIndex == DRIVER) {
                    activity!!.startActivity(Intent(activity, CarOwnerOrderActivity::class.java))
                }
            }
            R.id.tvCarRentalService -> {
                val intent = Router.invoke(activity, "activity://app.CustomerServiceAty") as Intent
                startActivity(intent)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without clearing, the next initview would append again, leaving four fragments where
        // index 0 still points at the old passenger instance.
        mLastIndex = -1
        mViews.clear()
        mFragments.clear()
    }
}
