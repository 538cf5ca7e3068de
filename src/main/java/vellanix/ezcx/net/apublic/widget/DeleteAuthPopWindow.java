/*
 * Shows one action for a withdrawal account and reports the current DeleteType to the listener
 * when the action is tapped. setDeleteType both stores the type and relabels the action, so the
 * label and the reported type stay in step.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import vellanix.ezcx.net.apublic.R;

/**
 * 已绑定的提现账户的操作弹窗：支付宝、微信为“解除绑定”，银行卡为“更换银行卡”。确认时回调
 * （由调用方关闭弹窗），取消时直接关闭。
 */
public class DeleteAuthPopWindow extends CustomPopupWindow implements View.OnClickListener {

    private final TextView mTvAction;
    private DeleteType mDeleteType = DeleteType.auth_zfb;
    private OnDeleteAuthListener mListener;

    public DeleteAuthPopWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.base_pop_delete_auth);
        create();
        View view = getContentView();
        mTvAction = view.findViewById(R.id.base_tv_delete_auth_action);
        mTvAction.setOnClickListener(this);
        view.findViewById(R.id.base_tv_delete_auth_cancel).setOnClickListener(this);
        // Labels the action for the default auth_zfb type before any caller sets one.
        setDeleteType(mDeleteType);
    }

    public void setDeleteType(DeleteType type) {
        mDeleteType = type;
        // type must be non-null, since switching on a null enum throws NullPointerException.
        switch (type) {
            case auth_bankcard:
                mTvAction.setText(R.string.base_change_bankcard);
                break;
            case auth_wx:
                mTvAction.setText(R.string.base_unbind_wx);
                break;
            case auth_zfb:
            default:
                mTvAction.setText(R.string.base_unbind_zfb);
                break;
        }
    }

    public void seOnDeleteAuthListener(OnDeleteAuthListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_tv_delete_auth_action) {
            // Without a listener, tapping the action does nothing and the popup stays open.
            if (mListener != null) {
                mListener.deleteAuth(mDeleteType);
            }
        } else {
            dismiss();
        }
    }

    /** 账户类型 */
    public enum DeleteType {
        auth_zfb, auth_wx, auth_bankcard
    }

    /** 确认操作 */
    public interface OnDeleteAuthListener {
        void deleteAuth(DeleteType type);
    }
}
