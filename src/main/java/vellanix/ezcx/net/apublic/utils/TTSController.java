/*
 * Speaks text through a single shared Android TextToSpeech engine and also serves as a navigation
 * listener that reads out the navigation prompts it receives. The engine starts asynchronously.
 * Until onInit reports success, startSpeaking only stores the latest text in mPending, and onInit
 * speaks it once the engine is ready. Each new text interrupts whatever is being read, and the
 * navigation callbacks other than the text one do nothing.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;

import java.util.Locale;

/**
 * 语音播报：用系统 TextToSpeech 朗读提示，也作为导航监听器朗读导航语音
 */
public class TTSController implements AMapNaviListener, TextToSpeech.OnInitListener {

    private static TTSController instance;

    private final TextToSpeech mTts;
    private boolean mReady;
    /** 引擎就绪前要读的文字（只保留最后一条） */
    private String mPending;

    private TTSController(Context context) {
        // The application context is used so the long-lived instance does not hold on to the
        // caller's activity.
        mTts = new TextToSpeech(context.getApplicationContext(), this);
    }

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; contexts passed in later calls are ignored.
            instance = new TTSController(context);
        }
        return instance;
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            LUtil.e("TTSController", "init failed", status);
            // After a failed init mReady stays false, so later texts only replace mPending.
            return;
        }
        mTts.setLanguage(Locale.CHINA);
        mReady = true;
        if (mPending != null) {
            speak(mPending);
            mPending = null;
        }
    }

    /** 朗读 text，打断正在读的内容；引擎未就绪时就绪后再读 */
    public void startSpeaking(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        if (mReady) {
            speak(text);
        } else {
            mPending = text;
        }
    }

    public void stopSpeaking() {
        mPending = null;
        if (mReady) {
            mTts.stop();
        }
    }

    /** 正在朗读或等待朗读 */
    public boolean isPlaying() {
        return mPending != null || (mReady && mTts.isSpeaking());
    }

    @SuppressWarnings("deprecation")
    private void speak(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // QUEUE_FLUSH drops anything already queued, and the utterance id is built from the
            // text's hash code.
            mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(text.hashCode()));
        } else {
            mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /*------------------------------ 导航回调：只朗读导航语音 ------------------------------*/

    @Override
    public void onGetNavigationText(int type, String text) {
        startSpeaking(text);
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onStartNavi(int naviType) {
    }
}
