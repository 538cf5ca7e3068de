/*
 * Second step of changing the phone number. It shows the saved user's phone number with its middle
 * digits masked and reads the verification code the user types. A non-empty code is handed to the
 * host activity through setVerifyCode. initView binds the views and the click listener before
 * initData writes the masked number into the phone view. No presenter is built, because
 * initPresenter returns null.
 */
package cn.seldenor.share.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.ui.activity.ModifyPhoneActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ClearEditText;

public class ModifyPhoneTwoFragment extends BaseFragment<ModifyPhoneTwoFragment,
        BasePresenter<ModifyPhoneTwoFragment>, ModifyPhoneActivity> implements View.OnClickListener {


    TextView modifyphoneTwoCommit;
    ClearEditText modifyphoneTwoVerification;
    TextView modifyphoneTwoObtain;
    TextView modifyphoneTwoPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_fragment_modify_phone_two;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        modifyphoneTwoCommit = (TextView) view.findViewById(R.id.modifyphone_two_commit);
        modifyphoneTwoVerification = (ClearEditText) view.findViewById(R.id.modifyphone_two_verification);
        modifyphoneTwoObtain = (TextView) view.findViewById(R.id.modifyphone_two_obtain);
        modifyphoneTwoPhone = (TextView) view.findViewById(R.id.modifyphone_two_phone);

        modifyphoneTwoObtain.setOnClickListener(this);
        modifyphoneTwoCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The user bean is read back from shared preferences under the key "user". The code
        // expects it to be present and to hold a phone number of at least 7 characters, because
        // the getter call and both substring calls depend on that.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean
                (getActivity().getApplicationContext(), "user");
        // Example: for "13812345678", substring(0, 3) gives "138" and substring(7) gives "5678".
        // The replacement string goes between them, so characters at index 3 to 6 are not shown.
        String mobile_phone = user.getMobile_phone();
        // 只遮盖第4到第7位
        String replace = mobile_phone.substring(0, 3) + getString(R.string.replacement_phone)
                + mobile_phone.substring(7);
        modifyphoneTwoPhone.setText(replace);
    }


    @Override
    public void onClick(View view) {
        // The obtain view and the commit view share this listener, so the id of the clicked view
        // decides the action.
        int i = view.getId();
        if (i == R.id.modifyphone_two_obtain) {

        } else if (i == R.id.modifyphone_two_commit) {
            next();
        }
    }

    //下一步
    private void next() {
        // An empty code shows a toast and stops here. Any non-empty text, even spaces only, is
        // passed unchanged to the activity, which decides what comes next.
        String code = modifyphoneTwoVerification.getText().toString();
        if (TextUtils.isEmpty(code)){
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), R.string.enter_your_verification_code);
        }else {
            mActivity.setVerifyCode(code);
        }
    }


}
