/*
 * Maps a gravity and a direction to a slide animation resource; only Gravity.BOTTOM gives a
 * resource, and every other gravity returns -1.
 */
package cn.seldenor.ezcx.cbcxclient.pickerView.utils;

import android.view.Gravity;

import cn.seldenor.ezcx.cbcxclient.R;

public class PickerViewAnimateUtil {
  private static final int INVALID = -1;

  public static int getAnimationResource(int gravity, boolean isInAnimation) {
    int resId = INVALID;
    switch (gravity) {
      case Gravity.BOTTOM:
        resId = isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
        break;
    }

    return resId;
  }

}
