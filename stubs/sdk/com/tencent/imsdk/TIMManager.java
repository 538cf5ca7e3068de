// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: only the members the app calls.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import vellanix.ezcx.net.apublic.model.api.ApiDefine;

/**
 * IM 管理入口（单例）：保存用户配置与本地会话。IM 云由后端替身代为提供（im/login、im/send、im/pull，
 * 地址取应用的 API 设置）：登录校验后端签发的 user_sig，登录后每秒取一次新消息，在主线程交给
 * 会话与 MessageEvent。
 */
public class TIMManager {

    private static final String TAG = "TIMManager";
    private static final TIMManager INSTANCE = new TIMManager();
    private static final long PULL_INTERVAL_MS = 1000;

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final OkHttpClient http = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private TIMUserConfig userConfig;
    private volatile String identifier;
    private volatile String userSig;
    private Thread puller;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void setUserConfig(TIMUserConfig config) {
        // This stub only keeps the config: its status and connection listeners are never called,
        // while the Tencent SDK reports forced sign-out and expired signatures through them.
        this.userConfig = config;
    }

    /** 取（没有时新建）与某人/某群的会话 */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** 有消息的会话 */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : conversations.values()) {
            if (conversation.hasMessages()) {
                list.add(conversation);
            }
        }
        return list;
    }

    /** 登录（LoginBusiness 调用）：后端认这个签名才成功，之后开始收消息；回调在主线程 */
    public void login(final String id, final String sig, final TIMCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike the Tencent SDK, this stub signs in by posting identifier and user_sig to
                // the app's API base URL plus im/login; only status 200 succeeds, and a network or
                // parse failure reports -1.
                final int status = call("im/login", account(id, sig), null);
                if (status == 200) {
                    identifier = id;
                    userSig = sig;
                    startPulling();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (status == 200) {
                            callBack.onSuccess();
                        } else {
                            callBack.onError(status, "IM sign-in refused");
                        }
                    }
                });
            }
        }).start();
    }

    /** 发送文本消息给会话对方；成功时本条存入会话并交给回调 */
    void send(final TIMConversation conversation, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        final String id = identifier;
        StringBuilder text = new StringBuilder();
        // In this stub only text elements reach the peer, joined into one string; the local copy
        // added on success still keeps every element.
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i) instanceof TIMTextElem) {
                text.append(((TIMTextElem) msg.getElement(i)).getText());
            }
        }
        final String content = text.toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject body = account(id, userSig);
                final int status;
                try {
                    body.put("peer", conversation.getPeer()).put("text", content);
                    status = id == null ? -1 : call("im/send", body, null);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status != 200) {
                            callBack.onError(status, "IM message not sent");
                            return;
                        }
                        TIMMessage sent = new TIMMessage(conversation, id, null, true);
                        for (int i = 0; i < msg.getElementCount(); i++) {
                            sent.addElement(msg.getElement(i));
                        }
                        conversation.addReceivedMessage(sent);
                        callBack.onSuccess(sent);
                    }
                });
            }
        }).start();
    }

    private synchronized void startPulling() {
        if (puller != null) {
            return;
        }
        puller = new Thread(new Runnable() {
            @Override
            public void run() {
                // This stub polls im/pull once a second until interrupted, where the Tencent SDK
                // pushes messages; each one is handed to the main thread in arrival order.
                while (true) {
                    List<JSONObject> messages = new ArrayList<>();
                    call("im/pull", account(identifier, userSig), messages);
                    for (final JSONObject m : messages) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                receive(m);
                            }
                        });
                    }
                    try {
                        Thread.sleep(PULL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "im-pull");
        puller.setDaemon(true);
        puller.start();
    }

    private void receive(JSONObject m) {
        String sender = m.optString("sender");
        TIMMessage msg = new TIMMessage(getConversation(TIMConversationType.C2C, sender), sender,
                m.optString("nickname", null), false);
        TIMTextElem elem = new TIMTextElem();
        elem.setText(m.optString("text"));
        msg.addElement(elem);
        com.tencent.qcloud.tim.event.MessageEvent.getInstance().onNewMessage(msg);
    }

    private static JSONObject account(String id, String sig) {
        try {
            return new JSONObject().put("identifier", id).put("user_sig", sig);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 调一次 IM 云，返回 status（网络错误为 -1）；messages 不为 null 时装入取到的消息 */
    private int call(String path, JSONObject body, List<JSONObject> messages) {
        try {
            String answer = http.newCall(new Request.Builder().url(ApiDefine.getBaseUrl() + path)
                    .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build())
                    .execute().body().string();
            JSONObject json = new JSONObject(answer);
            JSONArray list = json.optJSONObject("data") == null ? null : json.getJSONObject("data").optJSONArray("messages");
            if (messages != null && list != null) {
                for (int i = 0; i < list.length(); i++) {
                    messages.add(list.getJSONObject(i));
                }
            }
            return json.getInt("status");
        } catch (IOException | JSONException e) {
            Log.e(TAG, path + " failed", e);
            return -1;
        }
    }
}
