/*
 * Placeholder page built in code: a centred TextView saying the service is not open in the current
 * city, with no layout file and no data.
 */
package cn.seldenor.yunda.bus.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 公交页:当前城市未开通,只显示提示
 */
public class BusFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Neither the inflater nor the container is used.
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setText("当前城市未开放");
        return view;
    }
}
