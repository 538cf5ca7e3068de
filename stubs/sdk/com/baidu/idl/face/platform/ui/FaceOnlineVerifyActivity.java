// Stand-in for the Baidu face SDK's online verification screen (com.baidu.idl.face), which no registry serves: only what the app reads.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 在线活体核验页。没有相机与百度云：打开即以 RESULT_OK 返回 verify_result=false、reason_result 说明原因
 */
public class FaceOnlineVerifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("verify_result", false);
        data.putExtra("reason_result", "face verification unavailable");
        setResult(RESULT_OK, data);
        finish();
    }
}
