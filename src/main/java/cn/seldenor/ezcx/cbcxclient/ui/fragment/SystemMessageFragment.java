/*
 * Lists system and home messages in a paged RecyclerView and opens the matching screen when one is
 * tapped. mOrderList is the list given to SystemAdapter; mPage tracks the page last requested
 * through mPresenter, reset to 1 on resume and on pull-to-refresh and advanced on load-more.
 * onMessageSuccess and getErrorInfo close the refresh state, with a page-1 result replacing the
 * list and later pages appending to it. Taps on unread messages first go through readmessage; read
 * ones open their target directly. Route messages of types 4 and 5 open a route detail screen and
 * close the host activity.
 */
package cn.seldenor.ezcx.cbcxclient.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.SystemmessagePresenter;
import cn.seldenor.ezcx.cbcxclient.ui.activity.AboutAty;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MessageDetailedAty;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MyMessageAty;
import cn.seldenor.yueyun.ridesharing.adapter.SystemAdapter;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.common.listener.OnItemClickListener;
import vellanix.ezcx.net.apublic.common.listener.OndeleteItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import vellanix.ezcx.net.apublic.utils.StringUtils;

/**
 * 系统消息fragment
 */
public class SystemMessageFragment extends  BaseFragment<SystemMessageFragment, SystemmessagePresenter,MyMessageAty> {

    /**
     * Filled in by SystemMessageFragment$$ViewBinder when ButterKnife.bind runs in onCreateView,
     * and set back to null by the unbind in onDestroyView.
     */
    @Bind(R.id.rv_order)
    RecyclerView rvOrder;
    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout mrlRefresh;
    /**
     * Backing list handed to SystemAdapter when the adapter is created; positions reported by the
     * adapter's listeners index into it.
     */
    private List<MessagessBean.DataBean.MessagesBean> mOrderList;
    /**
     * Created on the first onMessageSuccess and reused afterwards; null until then, which
     * finishRefresh checks.
     */
    private SystemAdapter mAdapter;
    /**
     * Page most recently requested, starting at 1; finishRefresh uses it to decide whether a
     * response replaces the list (page 1) or extends it.
     */
    private int mPage = 1;
    @Override
    protected int getLayoutResId(){
        return R.layout.activity_systemmessage;
    }
    @Override
    protected SystemmessagePresenter initPresenter() {
        return new SystemmessagePresenter();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after the base inflation fills rvOrder and mrlRefresh; the list is created here
        // so it exists before any response arrives.
        ButterKnife.bind(this, view);
        mOrderList = new ArrayList<>();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from page 1, so the list is rebuilt rather than
        // appended to.
        mPage = 1;
        mPresenter.Systemmessage(mPage);
    }

    @Override
    protected void initData() {
        super.initData();
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mPresenter.Systemmessage(mPage);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page only advances when something is already listed: with items shown and
                // mPage 2, load-more requests page 3; with an empty list and mPage 1, it requests
                // page 1 again.
                if (mOrderList.size() > 0) {
                    mPage++;
                }
                mPresenter.Systemmessage(mPage);
            }
        });
    }
    /**
     * Stops the spinner matching the request that just ended. For page 1 it also empties the list
     * and refreshes the adapter, so the caller's addAll then replaces the old contents; later
     * pages keep the list. Does nothing once the views are unbound.
     */
    private void finishRefresh() {
        if (mrlRefresh != null) {
            if (mPage == 1) {
                mrlRefresh.finishRefresh();
                mOrderList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mrlRefresh.finishRefreshLoadMore();
            }
        }
    }

    /**
     * A failed load-more gives back its page number so the next attempt retries it: page 3 failing
     * leaves mPage at 2. A page-1 failure stays at 1, and finishRefresh has already emptied the
     * list.
     */
    public void getErrorInfo() {
        finishRefresh();
        if (mPage > 1) {
            mPage--;
        }
    }

    /**
     * finishRefresh runs first so that a page-1 result clears the list before the new messages are
     * appended. A null result adds nothing and turns load-more off.
     */
    public void onMessageSuccess(MessagessBean.DataBean messagessBean) {
        finishRefresh();
        if (messagessBean != null) {
            mOrderList.addAll(messagessBean.getMessages());
        }
        // The adapter, layout manager and all listeners are set up once; later responses only
        // notify the existing adapter.
        if (mAdapter == null) {
            mAdapter = new SystemAdapter(getActivity(), mOrderList);
            rvOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvOrder.setAdapter(mAdapter);
            mAdapter.setOnHomeMessage(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Unread items (is_readed 0) first ask the presenter to mark them read,
                    // passing the position and message details; read items open at once, a URL in
                    // AboutAty with type 200, otherwise the text, time and image in
                    // MessageDetailedAty.
                    int is_readed = mOrderList.get(position).getIs_readed();
                  if (is_readed==0){
                      mPresenter.readmessage(position,mOrderList.get(position).getId(),mOrderList.get(position).getContent(),mOrderList.get(position).getCreated_at(),mOrderList.get(position).getType());
                  }else {
                      if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())) {
                          Intent intent = new Intent(getActivity(), AboutAty.class);
                          intent.putExtra("url", mOrderList.get(position).getUrl());
                          intent.putExtra("type", 200);
                          startActivity(intent);
                      } else {
                          Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
                          intent.putExtra("content",mOrderList.get(position).getContent());
                          intent.putExtra("time",mOrderList.get(position).getCreated_at());
                          intent.putExtra("imageurl",mOrderList.get(position).getImgurl());
                          startActivity(intent);
                      }
                  }


                }
            });
            mAdapter.setOnSystemMessage(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Read system messages route by content: a URL opens AboutAty, types 4 and 5
                    // open a route detail screen and finish the host activity, and any other read
                    // type does nothing here.
                    int is_readed = mOrderList.get(position).getIs_readed();
                    if (is_readed==0){
                        mPresenter.readmessage(position,mOrderList.get(position).getId(),mOrderList.get(position).getContent(),mOrderList.get(position).getCreated_at(),mOrderList.get(position).getType());
                    }else {
                        if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())) {
                            Intent intent = new Intent(getActivity(), AboutAty.class);
                            intent.putExtra("url", mOrderList.get(position).getUrl());
                            intent.putExtra("type", 200);
                            startActivity(intent);
                        }else if (mOrderList.get(position).getType()==4){
                            MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean = mOrderList.get(position).getStroke_info();
                            // is_order 0 opens the passenger view with the stroke converted by
                            // setDd and a "from" tag of driverMain; any other value opens the
                            // driver view. Both receive sj_stroke_id as driver_store_id.
                            if (bean.getIs_order() == 0) {
                                FellowtravelerBean.DataBean.StrokeBean strokeBean = setDd(bean);
                                intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                                intent.putExtra("stroke", strokeBean);
                                intent.putExtra("from", "driverMain");
                            } else {
                                intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
                            }
                            intent.putExtra("driver_store_id", bean.getSj_stroke_id());
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }else if (mOrderList.get(position).getType()==5){
                            MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean = mOrderList.get(position).getStroke_info();
                            if (bean.getIs_order() == 0) {
                                FellowtravelerBean.DataBean.StrokeBean strokeBean = setDd(bean);
                                intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                                intent.putExtra("stroke", strokeBean);
                                intent.putExtra("from", "nearby");
                            } else {
                                intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
                            }
                            intent.putExtra("driver_store_id", bean.getSj_stroke_id());
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }
                    }
                }
            });
            // Same setter names, delete-listener variants: both message kinds pass the message id
            // and list position to deleteMessage.
            mAdapter.setOnSystemMessage(new OndeleteItemClickListener() {
                @Override
                public void onItemClick(int messageid,int position) {
                    mPresenter.deleteMessage(messageid,position);
                }
            });
            mAdapter.setOnHomeMessage(new OndeleteItemClickListener() {
                @Override
                public void onItemClick(int messageid, int position) {
                    mPresenter.deleteMessage(messageid,position);
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Load-more stays enabled only while the response's more flag is non-zero; a null result
        // disables it.
        mrlRefresh.setLoadMore(messagessBean != null && messagessBean.getMore() != 0);
    }
    /**
     * Shared by the route branches, which assign it before adding extras; the other branches
     * declare a local intent of the same name.
     */
    Intent intent;
    /**
     * Copies a message's stroke info property by property into the StrokeBean type sent to
     * PassengerRouteDetailedAty under the "stroke" extra; only the properties listed here are
     * carried over.
     */
    private FellowtravelerBean.DataBean.StrokeBean setDd(MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean) {
        FellowtravelerBean.DataBean.StrokeBean strokeBean=new FellowtravelerBean.DataBean.StrokeBean();
        strokeBean.setMobile(bean.getMobile());
        strokeBean.setDecade(bean.getDecade());
        strokeBean.setGender(bean.getGender());
        strokeBean.setOrigin_lon(bean.getOrigin_lon());
        strokeBean.setOrigin(bean.getOrigin());
        strokeBean.setDestination(bean.getDestination());
        strokeBean.setIs_transregional(bean.getIs_transregional());
        strokeBean.setCreated_at(bean.getCreated_at());
        strokeBean.setRemark(bean.getRemark());
        strokeBean.setThank_fee(bean.getThank_fee());
        strokeBean.setPrice(bean.getPrice());
        strokeBean.setSimilarity(bean.getSimilarity());
        strokeBean.setNickname(bean.getNickname());
        strokeBean.setDestination_lat(bean.getDestination_lat());
        strokeBean.setId(bean.getId());
        strokeBean.setCredit(bean.getCredit());
        strokeBean.setCar_id(bean.getCar_id());
        strokeBean.setSeat_num(bean.getSeat_num());
        strokeBean.setOrigin_district(bean.getOrigin_district());
        strokeBean.setDestination_distance(bean.getDestination_distance());
        strokeBean.setAvatar(bean.getAvatar());
        strokeBean.setDestination_lon(bean.getDestination_lon());
        strokeBean.setDestination_city(bean.getDestination_city());
        strokeBean.setIs_pooling(bean.getIs_pooling());
        strokeBean.setOrigin_lat(bean.getOrigin_lat());
        strokeBean.setStart_time(bean.getStart_time());
        strokeBean.setOrigin_city(bean.getOrigin_city());
        strokeBean.setService_type(bean.getService_type());
        strokeBean.setUser_id(bean.getUser_id());
        strokeBean.setDestination_district(bean.getDestination_district());
        strokeBean.setLatest_time(bean.getLatest_time());
        strokeBean.setOrigin_distance(bean.getOrigin_distance());
        return strokeBean;
    }

    /**
     * Opens the target of a message just marked read, routed like a tap on a read system message,
     * except that any type other than 4 or 5 without a URL falls back to MessageDetailedAty using
     * the passed content and time. position must still index the same entry in mOrderList.
     */
    public void onReadMessageSuccess(int position, String content, long time, int type) {
        if(!StringUtils.isEmpty(mOrderList.get(position).getUrl())) {
            Intent intent = new Intent(getActivity(), AboutAty.class);
            intent.putExtra("url", mOrderList.get(position).getUrl());
            intent.putExtra("type", 200);
            startActivity(intent);
        } else if (type==4){
            MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean = mOrderList.get(position).getStroke_info();
            if (bean.getIs_order() == 0) {
                FellowtravelerBean.DataBean.StrokeBean strokeBean = setDd(bean);
                intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                intent.putExtra("stroke", strokeBean);
                intent.putExtra("from", "driverMain");
            } else {
                intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
            }
            intent.putExtra("driver_store_id", bean.getSj_stroke_id());
            getActivity().startActivity(intent);
            getActivity().finish();
        } else if (type==5){
            MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean = mOrderList.get(position).getStroke_info();
            Log.i("SystemMessageFragment", "========getIs_order2==: " + bean.getIs_order());
            if (bean.getIs_order() == 0) {
                FellowtravelerBean.DataBean.StrokeBean strokeBean = setDd(bean);
                intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                intent.putExtra("stroke", strokeBean);
                intent.putExtra("from", "nearby");
            } else {
                intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
            }
            intent.putExtra("driver_store_id", bean.getSj_stroke_id());
            getActivity().startActivity(intent);
            getActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
            intent.putExtra("content",content);
            intent.putExtra("time",time);
            intent.putExtra("imageurl",mOrderList.get(position).getImgurl());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets rvOrder and mrlRefresh to null, which is why finishRefresh checks
        // mrlRefresh before use.
        ButterKnife.unbind(this);
    }

    /**
     * Removes the entry at the given index of mOrderList and redraws the whole list; the index
     * refers to the list as it stood when the delete was requested.
     */
    public void deleteMessageSuccess(int position) {
        mOrderList.remove(position);
        mAdapter.notifyDataSetChanged();
    }
}
