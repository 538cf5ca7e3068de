/*
 * Binds the eight views MyMessageAty uses: the two tab rows with their labels and indicator lines,
 * the fragment container and the header row. Each is found by required id lookup, cast, and stored
 * in the target's field; unbind clears the same eight fields.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.cbcxclient.R;

public class MyMessageAty$$ViewBinder<T extends MyMessageAty> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so the bound layout must contain all eight ids; a missing id or a
     * view of the wrong type makes ButterKnife throw and name the field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_systemmessage, "field 'tvSystemmessage'");
        target.tvSystemmessage = finder.castView(view, R.id.tv_systemmessage, "field 'tvSystemmessage'");
        view = finder.findRequiredView(source, R.id.systemmessage_line, "field 'systemmessageLine'");
        target.systemmessageLine = finder.castView(view, R.id.systemmessage_line, "field 'systemmessageLine'");
        view = finder.findRequiredView(source, R.id.main_systemmessage, "field 'mainSystemmessage'");
        target.mainSystemmessage = finder.castView(view, R.id.main_systemmessage, "field 'mainSystemmessage'");
        view = finder.findRequiredView(source, R.id.tv_chatmassage, "field 'tvChatmassage'");
        target.tvChatmassage = finder.castView(view, R.id.tv_chatmassage, "field 'tvChatmassage'");
        view = finder.findRequiredView(source, R.id.chatmessage_line, "field 'chatmessageLine'");
        target.chatmessageLine = finder.castView(view, R.id.chatmessage_line, "field 'chatmessageLine'");
        view = finder.findRequiredView(source, R.id.main_chatmassage, "field 'mainChatmassage'");
        target.mainChatmassage = finder.castView(view, R.id.main_chatmassage, "field 'mainChatmassage'");
        // container is the FrameLayout into which MyMessageAty adds its tab fragments.
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
        // ll_head is the row that MyMessageAty hides when the chat tab is disabled.
        view = finder.findRequiredView(source, R.id.ll_head, "field 'll_head'");
        target.ll_head = finder.castView(view, R.id.ll_head, "field 'll_head'");
    }

    /**
     * Nulling these fields releases the activity's references to the views.
     */
    @Override public void unbind(T target) {
        target.tvSystemmessage = null;
        target.systemmessageLine = null;
        target.mainSystemmessage = null;
        target.tvChatmassage = null;
        target.chatmessageLine = null;
        target.mainChatmassage = null;
        target.container = null;
        target.ll_head = null;
    }
}
