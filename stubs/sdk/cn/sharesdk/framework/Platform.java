/*
 * Stand-in for ShareSDK (not served by any registry: share to a third-party app is an outside
 * service). Own code written from the app's callers (CommonUtils.ShareSpecifyPlatform,
 * ClinicCaseHistoryInfoActivity.share2WeChat): ShareParams (setTitle, setText, setUrl,
 * setImageData, setShareType), SHARE_TEXT, SHARE_WEBPAGE, setPlatformActionListener, share.
 *
 * share hands the title, text and link to Android's ACTION_SEND chooser, started from the
 * context given to com.mob.MobSDK.init; each platform keeps its listener in process.
 */
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;

    /** The action reported to the listener. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Context context = MobSDK.getContext();
        if (context == null) {
            fail(new IllegalStateException("MobSDK.init has not been called"));
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(params.getText())) {
            text.append(params.getText());
        }
        if (params.getShareType() == SHARE_WEBPAGE && !TextUtils.isEmpty(params.getUrl())) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(params.getUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(params.getTitle())) {
            send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, params.getTitle());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            fail(e);
            return;
        }
        if (listener != null) {
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("text", text.toString());
            listener.onComplete(this, ACTION_SHARE, result);
        }
    }

    private void fail(Throwable error) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, error);
        }
    }

    /** What one share carries. */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private Bitmap imageData;
        private int shareType = SHARE_TEXT;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        /** The thumbnail; the text chooser does not carry it. */
        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
