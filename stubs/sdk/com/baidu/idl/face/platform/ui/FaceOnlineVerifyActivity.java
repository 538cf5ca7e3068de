// Stand-in for the Baidu face SDK's online verification screen (com.baidu.idl.face), which no registry serves: only what the app reads.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 在线活体核验页。没有相机与百度云：可以“出示示例人脸”（核验通过：RESULT_OK，verify_result=true），
 * 或取消/返回（核验不通过：RESULT_OK，verify_result=false，reason_result 说明原因）。
 * 两个按钮的 tag 为 "show_face" 与 "cancel"。
 */
public class FaceOnlineVerifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView message = new TextView(this);
        message.setText("请正对屏幕，核验 " + getIntent().getStringExtra("username"));
        message.setGravity(Gravity.CENTER);
        root.addView(message);

        Button showFace = new Button(this);
        showFace.setText("出示示例人脸");
        showFace.setTag("show_face");
        showFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true, null);
            }
        });
        root.addView(showFace);

        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setTag("cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    /** 没有出示人脸就离开：核验不通过 */
    @Override
    public void onBackPressed() {
        answer(false, "未检测到人脸");
    }

    private void answer(boolean passed, String reason) {
        Intent data = new Intent();
        data.putExtra("verify_result", passed);
        if (reason != null) {
            data.putExtra("reason_result", reason);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
