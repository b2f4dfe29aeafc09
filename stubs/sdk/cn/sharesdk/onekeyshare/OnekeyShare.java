/*
 * Stand-in for ShareSDK's OnekeyShare (not served by any registry: it ships as source inside the
 * share SDK's download). Own code written from the app's caller, BaseActivity.showOnekeyshare:
 * setTitle, setTitleUrl, setText, setImageUrl, setUrl, setImageArray, setSite, setSiteUrl,
 * setSilent, show(Context).
 *
 * show hands the title, text and link to Android's ACTION_SEND chooser, so the user picks the
 * app to share with. Image URLs and the site are kept but not sent: a text share carries no
 * remote image.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class OnekeyShare {
    private static final String TAG = "OnekeyShare";

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String[] imageArray;
    private String site;
    private String siteUrl;
    private boolean silent;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageArray(String[] imageArray) {
        this.imageArray = imageArray;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /** Silent: share without an editing page first (the chooser is the only page here). */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void show(Context context) {
        String link = !TextUtils.isEmpty(url) ? url : !TextUtils.isEmpty(titleUrl) ? titleUrl : siteUrl;
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            body.append(text);
        }
        if (!TextUtils.isEmpty(link) && body.indexOf(link) < 0) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        String subject = !TextUtils.isEmpty(title) ? title : site;
        if (!TextUtils.isEmpty(subject)) {
            send.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, subject);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app to share with", e);
        }
        Log.d(TAG, (silent ? "silent share: " : "share: ") + subject + " " + link
                + (imageUrl != null ? ", image " + imageUrl : "")
                + (imageArray != null ? ", " + imageArray.length + " images" : ""));
    }
}
