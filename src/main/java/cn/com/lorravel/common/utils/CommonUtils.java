/*
 * Static helpers shared across the app: reflective field copying; text formatting for durations,
 * percentages, distances, dates and clinic types; image compression, recursive deletion and APK
 * installation; and device and screen queries. The jump methods do not start activities
 * themselves. They put a type code and a user id into an Intent, wrap it in a JumpEvent and post
 * it on the default EventBus for a subscriber to act on. The only shared state is the percent
 * formatter in df, which is built lazily.
 */
package cn.com.lorravel.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.application.LiverApplication;
import cn.com.lorravel.common.bean.TableTimeItem;
import cn.com.lorravel.common.constant.StringConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.JumpEvent;
import cn.com.lorravel.common.utils.imagecompress.Luban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class CommonUtils {
    /**
     * Created on first use by getPercent and reused by later calls.
     */
    public static DecimalFormat df;

    /**
     * Copies values between fields with the same name, looking only at fields declared directly on
     * each runtime class, not inherited ones. Source fields are made accessible but destination
     * fields are not, so setting a private destination field throws IllegalAccessException; the
     * exception is printed and that source field is skipped. A type mismatch throws
     * IllegalArgumentException, which is not caught.
     */
    public static void copyObj(Object src, Object desc) {
        Field[] srcFields = src.getClass().getDeclaredFields();
        Field[] descFields = desc.getClass().getDeclaredFields();
        for (int i = 0; i < srcFields.length; i++) {
            try {
                Field f = srcFields[i];
                f.setAccessible(true);
                String srcName = f.getName();
                Object srcValue = f.get(src);
                for (Field descf : descFields) {
                    if (srcName.equals(descf.getName())) {
                        descf.set(desc, srcValue);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    //获取分秒
    public static String getMin(int time) {
        // Whole minutes and leftover seconds, without padding: 45 gives 45″ and 125 gives 2′5″.
        return time < 60 ? time + "″" : (time / 60) + "′" + (time % 60) + "″";
    }

    /**
     * Compresses the image at path into the album directory, naming it small_ plus the original
     * file name, and returns the new absolute path, or null if compression throws.
     */
    public static String save(String path) {
        File temp = new File(path);
        File goalFile = new File(LiverApplication.instance.getAlbumDir(), "small_" + temp.getName());
        try {
            return Luban.with(LiverApplication.instance).load(new File(path)).get(goalFile).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static void initShareSDK(Context context) {
    }

    /**
     * Files and empty directories are deleted directly. In a non-empty directory each child is
     * emptied recursively and then deleted, but the directory passed in is left in place. A null
     * listing, as for a missing path, ends the walk.
     */
    public static void deleteAll(File file) {
        if (file.isFile() || (file.list() != null && file.list().length == 0)) {
            file.delete();
        } else {
            File[] children = file.listFiles();
            if (children == null) {
                return;
            }
            for (File f : children) {
                deleteAll(f);
                f.delete();
            }
        }
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match the FileProvider declared for this package, or
            // getUriForFile throws; from API 24 a plain file URI cannot be handed to another app.
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Returns m divided by n, so the second argument is the numerator: n 4 and m 1 give 25.00%.
     * The pattern has no required integer digit, so 0.005 renders as .50%. An n of 0 gives a
     * non-finite double rather than an exception.
     */
    public static String getPercent(int n, int m) {
        if (df == null) {
            df = new DecimalFormat("##.00%");
        }
        return df.format((m * 1.0) / (n * 1.0));
    }

    public static String getFileName(String fileName) {
        if (fileName != null) {
            // With no slash, lastIndexOf returns -1, so the whole name is returned.
            return fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
        } else {
            return "";
        }
    }

    public static String getUserType(Context context) {
        // 0 for the patient package, 1 otherwise.
        return LiverUtils.isPatientPackage(context) ? "0" : "1";
    }

    /**
     * Text after the last hyphen, or the whole string when there is none; date must not be null.
     */
    public static String getDay(String date) {
        return date.substring(date.lastIndexOf("-") + 1, date.length());
    }

    /**
     * Returns begin minus end in seconds, so a begin 30 minutes after end gives 1800. The pattern
     * uses the 12-hour hh with no AM/PM marker, and a parse failure leaves the result at 0.
     */
    public static long dateMin(String end, String begin) {
        SimpleDateFormat df = new SimpleDateFormat("MM-dd hh:mm");
        Date d1 = null;
        Date d2 = null;
        long diff = 0;
        try {
            d1 = df.parse(end);
            d2 = df.parse(begin);
            diff = d2.getTime() - d1.getTime();
            diff /= 1000;//转换成秒

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    public static String getKm(double i) {
        // Above 1000 metres the value switches to kilometres with two decimals: 1500 gives 1.50Km,
        // while 1000 itself stays 1000.0m.
        return i > 1000 ? String.format("%.2f", (float) i / 1000) + "Km" : i + "m";
    }

    /**
     * Returns a JSON string holding mac and device_id. It returns an empty string without
     * READ_PHONE_STATE, and null if any step throws. An empty device_id falls back to the MAC
     * address and then to ANDROID_ID.
     */
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getStringDate(Date currentTime) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getStringDate2(Date currentTime) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * Formats a millisecond count as minutes and seconds, so 75000 gives 01:15 in a time zone with
     * a whole-hour offset; hours are not shown, so an hour or more wraps around.
     */
    public static String getStringDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "mm:ss");
        String dateString = formatter.format(time);
        return dateString;
    }

    /**
     * hh is the 12-hour clock, and no AM/PM marker is added.
     */
    public static String getStringDate3(Date currentTime) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "hh:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static int getScreenWidth(Activity context) {

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    public static int getScreenHeight(Activity context) {

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * Reads the internal dimension id by reflection; any failure leaves the result at 0.
     */
    public static int getStatusBarHeight(Activity context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @SuppressLint("MissingPermission")
    public static String GetPhoneNum(Context con) {
        TelephonyManager mTelephonyMgr = ((TelephonyManager) con
                .getSystemService(Context.TELEPHONY_SERVICE));
        if (ActivityCompat.checkSelfPermission(con, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(con, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(con, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String phoenNum = mTelephonyMgr.getLine1Number();
        if (!TextUtils.isEmpty(phoenNum) && phoenNum.length() > 11) {
            return phoenNum.substring(phoenNum.length() - 11, phoenNum.length());//十一位手机号
        } else {
            return phoenNum;
        }

    }

    /**
     * Returns true only while the stored isFirst flag is true and clears it first, so later calls
     * return false.
     */
    public static boolean isFirstInstallOrClearData(Context context) {
        if (SPUtils.getInstance().getBoolean(context, "isFirst")) {
            SPUtils.getInstance().commitBoolean(context, "isFirst", false);
            return true;
        } else {
            return false;
        }
    }

    //判断sdcard是否挂载
    public static boolean isSDCardExits() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Parses m:ss into milliseconds despite the name: 2:05 gives (2*60+5)*1000 = 125000. Input
     * without a colon throws StringIndexOutOfBoundsException.
     */
    public static int getSecFromString(String content) {
        String mins = content.substring(0, content.indexOf(":"));
        String secs = content.substring(content.indexOf(":") + 1, content.length());
        return (Integer.parseInt(mins) * 60 + Integer.parseInt(secs)) * 1000;
    }

    /**
     * Builds six distinct digits. b marks digits already used, and the inner loop draws again
     * until it hits a free one; this always ends because only six of the ten digits get taken. The
     * result may start with 0, so it is kept as text.
     */
    public static String getRandS() {
        int temp;
        Boolean[] b = new Boolean[10];
        Random random = new Random();
        for (int i = 0; i < b.length; i++) {
            b[i] = false;
        }
        String randomS = "";
        for (int i = 0; i < 6; i++) {
            do {
                temp = random.nextInt(10);

            } while (b[temp]);
            b[temp] = true;
            randomS += temp;

        }
        return randomS;
    }

    public static int[] GetResImageIds(Context context, int id) {
        // Entries that are not resource references become 0, and the typed array is recycled
        // before returning.
        TypedArray typed_array = context.getResources().obtainTypedArray(id);
        int[] Image_resurce_arrays = new int[typed_array.length()];
        for (int i = 0; i < Image_resurce_arrays.length; i++) {
            Image_resurce_arrays[i] = typed_array.getResourceId(i, 0);
        }
        typed_array.recycle();
        return Image_resurce_arrays;
    }

    public static String getSLZimgUrl(String imgsUrSLZ) {
        return imgsUrSLZ;
    }

    public static String getSLYimgUrl(String imgsUrSLY) {

        return imgsUrSLY;
    }

    /**
     * Appends a random UUID as the t query parameter, so each call yields a different URL; null or
     * empty input is returned unchanged.
     */
    public static String RandomSuffix(String imgsUr) {
        if (!TextUtils.isEmpty(imgsUr)) {
            return imgsUr + "?t=" + UUID.randomUUID()
                    .toString();
        }
        return imgsUr;

    }

    static String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Picks the jump type: the current user's own id gives 4 whatever the type, type 1 gives 2,
     * type 0 gives 1, and any other type gives 2. userId must not be null.
     */
    public static void JumpToActivity(Context con, String userId, int type) {
        if (userId.equals(Account.getUserId())) {
            jumpEvent(userId, 4);
            return;
        }
        if (type == 1) {
            jumpEvent(userId, 2);
            return;
        } else if (type == 0) {
            jumpEvent(userId, 1);
            return;
        }
        jumpEvent(userId, 2);
    }

    public static void JumpToActivity(Context con) {
        jumpEvent("", 4);
    }

    /**
     * The intent carries only the type and user id extras; acting on them is left to whatever
     * subscribes to JumpEvent.
     */
    public static void jumpEvent(String userID, int type) {
        JumpEvent jumpEvent = new JumpEvent();
        jumpEvent.setIntent(new Intent().putExtra(UserConstant.EXTRA_TYPE, type)
                .putExtra(UserConstant.EXTRA_USER_ID, userID));
        EventBus.getDefault().post(jumpEvent);
    }

    public static void JumpToActivity(Intent intent, int type) {
        JumpEvent jumpEvent = new JumpEvent();
        // A supplied intent is modified in place; null gets a fresh intent holding only the type.
        if (intent == null) {
            intent = new Intent().putExtra(UserConstant.EXTRA_TYPE, type);
        } else {
            intent.putExtra(UserConstant.EXTRA_TYPE, type);
        }
        jumpEvent.setIntent(intent);
        EventBus.getDefault().post(jumpEvent);
    }

    /**
     * Gives the same labels as getClinc(int) for the matching codes.
     */
    public static String getClinc(TableTimeItem.TextType typeEnum) {
        switch (typeEnum) {
            case ORDINARY:
                return "普通";
            case EXPERT:
                return "专家";
            case NONE:
            default:
                return "";
        }
    }


    /**
     * Inverse of getTypeClinc(TextType): 1 and 2 map to ORDINARY and EXPERT, and 0 or any unknown
     * value maps to NONE.
     */
    public static TableTimeItem.TextType getTypeClinc(int type) {
        switch (type) {
            case 1: {
                return TableTimeItem.TextType.ORDINARY;
            }
            case 2: {
                return TableTimeItem.TextType.EXPERT;
            }
            case 0:
            default:
                return TableTimeItem.TextType.NONE;//默认
        }
    }

    public static int getTypeClinc(TableTimeItem.TextType typeEnum) {
        switch (typeEnum) {
            case ORDINARY: {
                return 1;
            }
            case EXPERT:
                return 2;
            case NONE:
            default:
                return 0;//默认
        }
    }

    /**
     * Shares the current invite discourse as plain text under a fixed title; the action listener
     * is cleared, so no result callback arrives.
     */
    public static void ShareSpecifyPlatform(final Context context, String text) {
        Platform platform = ShareSDK.getPlatform("Wechat");
        if (text.equals("QQ")) {
            platform = ShareSDK.getPlatform("Wechat");
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(Account.getInviteDiscourse());
        sp.setTitle("邀请");
        sp.setShareType(Platform.SHARE_TEXT);
        platform.setPlatformActionListener(null);
        platform.share(sp);
    }

    public static void inviteJump(Context context, int type) {
        // 863 and 864 select the two share targets; any other type does nothing.
        if (type == 863) {
            ShareSpecifyPlatform(context, "QQ");
        } else if (type == 864) {
            ShareSpecifyPlatform(context, "Wechat");
        }
    }

    public static String getDownloadURL(Context context) {
        // The download base differs between the patient package and the doctor package.
        return LiverUtils.isPatientPackage(context) ? "http://download.example/mobile/patient/" : "http://download.example/mobile/doctor/";
    }

    public static String getInviteHintString(Context context) {
        String inviteHintString = LiverUtils.isPatientPackage(context) ? StringConstant.sPatientInviteHint : StringConstant.sDoctorInviteHint;
        // With an invite code, the hint gains the code padded by two spaces on each side; without
        // one, it gains a single space.
        inviteHintString = inviteHintString + (TextUtils.isEmpty(Account.getInviteCode()) ? " " : "  邀请码：" + Account.getInviteCode() + "  ");
        return inviteHintString;
    }

    public static int getSexResourceId(String sex) {
        // Only the exact male label selects the male icon; any other value, null included, gets
        // the female icon.
        return "男".equals(sex) ? R.drawable.gender_man_icon_gary : R.drawable.gender_woman_icon_gary;
    }

    public static String getClinc(int type) {
        switch (type) {

            case 1:
                return "普通";

            case 2:
                return "专家";

            default:
            case 0:
                return "";
        }
    }

    /**
     * 1 to 7 map to the weekday labels from Monday to Sunday; anything else gives an empty string.
     */
    public static String getIndexWeek(int week) {
        String str = "";
        switch (week) {
            case 1:
                str = "周一";
                break;
            case 2:
                str = "周二";
                break;
            case 3:
                str = "周三";
                break;
            case 4:
                str = "周四";
                break;
            case 5:
                str = "周五";
                break;
            case 6:
                str = "周六";
                break;
            case 7:
                str = "周日";
                break;
        }
        return str;
    }


}
