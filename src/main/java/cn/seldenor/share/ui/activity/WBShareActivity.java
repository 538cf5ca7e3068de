/*
 * Exists only to inherit the sharing library's share callback activity unchanged.
 */
package cn.seldenor.share.ui.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
