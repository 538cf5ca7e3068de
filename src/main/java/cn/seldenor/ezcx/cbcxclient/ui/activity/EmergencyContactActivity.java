/*
 * Emergency contact screen backed by EmergencyContactPresenter. The adapter is built over
 * mContactList, which onGetEmergencyContactListSuccess refills in place after each fetch. Adding a
 * contact (after checking the name and an 11-character phone) and deleting one both end with a new
 * list request. Tapping a row opens a dialog that either flips that contact's auto-notify flag or
 * deletes the contact.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.adapter.EmergencyContactAdapter;
import cn.seldenor.ezcx.cbcxclient.presenter.EmergencyContactPresenter;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.EmergencyContactListBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 紧急联系人：列表、添加、删除，以及开关某个联系人（行程中自动通知）。
 */
public class EmergencyContactActivity extends BaseActivity<EmergencyContactActivity, EmergencyContactPresenter> implements View.OnClickListener {

    private EditText etName;
    private EditText etPhone;
    /**
     * Passed to the adapter at construction and refilled in place afterwards, never replaced.
     */
    private final List<EmergencyContactListBean.DataBean.EmergencyContactBean> mContactList = new ArrayList<>();
    private EmergencyContactAdapter mAdapter;

    @Override
    protected EmergencyContactPresenter initPresenter() {
        return new EmergencyContactPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_emergency_contact;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("紧急联系人", "", false, 0, null);
        etName = (EditText) findViewById(R.id.et_contact_name);
        etPhone = (EditText) findViewById(R.id.et_contact_phone);
        findViewById(R.id.btn_add_contact).setOnClickListener(this);

        RecyclerView rvContact = (RecyclerView) findViewById(R.id.rv_contact);
        rvContact.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new EmergencyContactAdapter(mContactList);
        mAdapter.setOnItemClick(new EmergencyContactAdapter.EmergencyItemonListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes mContactList directly, the same list the adapter was built
                // with.
                showContactDialog(mContactList.get(position));
            }
        });
        rvContact.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.getEmergencyContactList();
    }

    /**
     * 点击联系人：开启/关闭，或删除
     */
    private void showContactDialog(final EmergencyContactListBean.DataBean.EmergencyContactBean contact) {
        // Any non-zero checked value counts as on.
        final boolean checked = contact.checked != 0;
        String[] items = {checked ? "关闭行程自动通知" : "开启行程自动通知", "删除联系人"};
        new AlertDialog.Builder(this)
                .setTitle(contact.getContact_name())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Sends the opposite state: 0 to switch notification off, 1 to switch
                            // it on.
                            mPresenter.addEmergency(contact.getId(), checked ? 0 : 1);
                        } else {
                            // Deletion is by contact id, and the list reloads in
                            // onDeleteEmergencyContactSuccess.
                            mPresenter.deleteEmergencyContact(contact.getId());
                        }
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_contact) {
            String name = etName.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();
            // The name must be non-empty and the trimmed phone exactly 11 characters. The
            // presenter takes the phone before the name.
            if (TextUtils.isEmpty(name)) {
                ToastSingleUtil.showShort(this, "请输入联系人姓名");
            } else if (phone.length() != 11) {
                ToastSingleUtil.showShort(this, R.string.phone_right);
            } else {
                mPresenter.addEmergencyContact(phone, name);
            }
        }
    }

    public void onGetEmergencyContactListSuccess(List<EmergencyContactListBean.DataBean.EmergencyContactBean> list) {
        // A null list counts as empty, which shows the empty label.
        mContactList.clear();
        if (list != null) {
            mContactList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        findViewById(R.id.tv_contact_empty).setVisibility(mContactList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void onAddEmergencyContactSuccess() {
        ToastSingleUtil.showShort(this, "添加成功");
        // The inputs are cleared for the next entry, then the list is fetched again so the new
        // contact appears.
        etName.setText("");
        etPhone.setText("");
        mPresenter.getEmergencyContactList();
    }

    public void onDeleteEmergencyContactSuccess() {
        ToastSingleUtil.showShort(this, "删除成功");
        // Refetching instead of removing the row locally means the list always matches what
        // getEmergencyContactList returns.
        mPresenter.getEmergencyContactList();
    }
}
