/*
 * Connects RegisterActivity's annotated fields to its layout. bind looks up each view by id, casts
 * it to the field's type and stores it on the target. It also attaches click forwarding for the
 * six views that feed onClick. unbind sets all eleven fields back to null, so bind must run before
 * the activity touches any field, and the fields are null again after unbind.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.cbcxclient.R;

import vellanix.ezcx.net.apublic.widget.ClearEditText;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup: the cast result goes to the field, while the
    // raw view is what receives the click listener.
    View view;
    // findRequiredView throws when the id is missing from source and puts the quoted description
    // in the message, so a layout without this id fails at bind time rather than later with a null
    // field.
    view = (View) finder.findRequiredView(source, R.id.userregister_phone, "field 'userregisterPhone'");
    // castView checks the view against the field type (ClearEditText here) and reports the same
    // description if the layout holds a different widget.
    target.userregisterPhone = (ClearEditText) finder.castView(view, R.id.userregister_phone, "field 'userregisterPhone'");
    view = (View) finder.findRequiredView(source, R.id.userregister_verification, "field 'userregisterVerification'");
    target.userregisterVerification = (ClearEditText) finder.castView(view, R.id.userregister_verification, "field 'userregisterVerification'");
    view = (View) finder.findRequiredView(source, R.id.userregister_obtain, "field 'userregisterObtain' and method 'onClick'");
    target.userregisterObtain = (TextView) finder.castView(view, R.id.userregister_obtain, "field 'userregisterObtain'");
    // Every click goes to the single onClick method, which tells the views apart by id; the
    // debouncing listener drops a click that arrives before the previous one has been handled on
    // the main thread, so a rapid double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The nickname, password and repeat-password inputs get no listener; only ids listed in
    // RegisterActivity's @OnClick receive one.
    view = (View) finder.findRequiredView(source, R.id.userregister_nickname, "field 'userregisterNickname'");
    target.userregisterNickname = (ClearEditText) finder.castView(view, R.id.userregister_nickname, "field 'userregisterNickname'");
    view = (View) finder.findRequiredView(source, R.id.userregister_password, "field 'userregisterPassword'");
    target.userregisterPassword = (EditText) finder.castView(view, R.id.userregister_password, "field 'userregisterPassword'");
    view = (View) finder.findRequiredView(source, R.id.userregister_passwordvisible, "field 'userregisterPasswordvisible' and method 'onClick'");
    target.userregisterPasswordvisible = (ImageView) finder.castView(view, R.id.userregister_passwordvisible, "field 'userregisterPasswordvisible'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.userregister_repassword, "field 'userregisterRepassword'");
    target.userregisterRepassword = (EditText) finder.castView(view, R.id.userregister_repassword, "field 'userregisterRepassword'");
    view = (View) finder.findRequiredView(source, R.id.userregister_repasswordvisible, "field 'userregisterRepasswordvisible' and method 'onClick'");
    target.userregisterRepasswordvisible = (ImageView) finder.castView(view, R.id.userregister_repasswordvisible, "field 'userregisterRepasswordvisible'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.userregister_login, "field 'userregisterLogin' and method 'onClick'");
    target.userregisterLogin = (TextView) finder.castView(view, R.id.userregister_login, "field 'userregisterLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.userregister_commit, "field 'userregisterCommit' and method 'onClick'");
    target.userregisterCommit = (TextView) finder.castView(view, R.id.userregister_commit, "field 'userregisterCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.userregister_protocol, "field 'userregisterProtocol' and method 'onClick'");
    target.userregisterProtocol = (TextView) finder.castView(view, R.id.userregister_protocol, "field 'userregisterProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing every bound field drops the activity's references to its views; the click listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.userregisterPhone = null;
    target.userregisterVerification = null;
    target.userregisterObtain = null;
    target.userregisterNickname = null;
    target.userregisterPassword = null;
    target.userregisterPasswordvisible = null;
    target.userregisterRepassword = null;
    target.userregisterRepasswordvisible = null;
    target.userregisterLogin = null;
    target.userregisterCommit = null;
    target.userregisterProtocol = null;
  }
}
