/*
 * Helpers for the app's screens. They tell the patient and doctor builds apart by package name,
 * resolve a user id to a display name and avatar, read a doctor's approval state and type, fill
 * text views with a placeholder when a value is empty, and turn string lists to and from a
 * comma-joined form. Names for the signed-in user come from Account; every other user is read from
 * the local User table through DBUtils, so only the bare id shows until that user's row is stored.
 */
package cn.com.lorravel.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.FriendEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.dao.DoctorDao;
import cn.com.lorravel.common.dao.UserDao;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.dao.bean.User;

import com.easemob.util.HanziToPinyin;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class LiverUtils {
    /**
     * 是否患者端包
     *
     * @param context
     * @return
     */
    public static boolean isPatientPackage(Context context) {
        return context.getPackageName().contains(context.getString(R.string.patient));
    }

    /**
     * 是否医生端包
     *
     * @return
     */
    public static boolean isDoctorPackage(Context context) {
        return context.getPackageName().contains(context.getString(R.string.doctor));
    }




    /**
     * Sets the index letter for grouping a friend. The first character comes from the nick name,
     * or from the user id when the nick name is empty, so one of them must be non-empty for
     * charAt(0). A leading digit such as '3' goes straight to '#'. Otherwise the first letter of
     * that character's pinyin target is upper-cased, and a result outside a–z becomes '#'.
     */
    public static void setUserLetter(FriendEntity friendEntity) {
        String leader = "";
        if (!TextUtils.isEmpty(friendEntity.getNickName())) {
            leader = friendEntity.getNickName();
        } else {
            leader = friendEntity.getUserId();
        }
        //首字符为数字时归入"#"
        if (!Character.isDigit(leader.charAt(0))) {
            ArrayList<HanziToPinyin.Token> token = HanziToPinyin.getInstance().get(leader.substring(0, 1));
            String firstName = token.get(0).target;
            friendEntity.setLetter(firstName.substring(0, 1).toUpperCase());
            char header = friendEntity.getLetter().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                friendEntity.setLetter("#");
            }
        } else {
            friendEntity.setLetter("#");
        }
    }

    /**
     * For the signed-in user the real name wins, then the nick name, then the user id.
     */
    public static String getCurrentUserName() {
        if (!TextUtils.isEmpty(Account.getName())) {
            return Account.getName();
        } else if (!TextUtils.isEmpty(Account.getNickName())) {
            return Account.getNickName();
        } else {
            return Account.getUserId();
        }
    }

    /**
     * userId must be non-null because equals is called on it. Other users use the opposite order,
     * nick name before real name. An id with no stored row is returned as it is.
     */
    public static String getUserName(Context context, String userId) {
        if (userId.equals(Account.getUserId())) {
            return getCurrentUserName();
        } else {
            User user = getUser(context, userId);
            if (user == null) {
                return userId;
            }
            if (!TextUtils.isEmpty(user.getNickName())) {
                return user.getNickName();
            } else if (!TextUtils.isEmpty(user.getName())) {
                return user.getName();
            } else {
                return user.getUserId();
            }
        }
    }

    public static User getUser(Context context, String userId) {
        // limit(1) keeps unique() to at most one row; the result is null when no row has this user
        // id.
        return (User) DBUtils.getDao(context, User.class).queryBuilder().where(UserDao.Properties.UserId.eq(userId)).limit(1).build().unique();
    }

    /**
     * A missing user or avatar leaves the uri null, which showImageForEmptyUri turns into the
     * default user icon.
     */
    public static void setUserAvatar(Context context, String userId, ImageView imageView) {
        User user = getUser(context, userId);
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_user_icon)
                .cacheInMemory(true)
                .cacheInMemory(true)
                .build();

        String uri = null;
        if (user != null && user.getAvatar() != null) {
            uri = user.getAvatar();
        }
        ImageLoader.getInstance().displayImage(uri, imageView, displayImageOptions);
    }

    /**
     * Same lookup as setUserAvatar, but the displayer rounds the bitmap corners with a radius of
     * 20.
     */
    public static void setUserRoundAvatar(Context context, String userId, ImageView imageView) {
        User user = getUser(context, userId);
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_user_icon)
                .cacheInMemory(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

        String uri = null;
        if (user != null && user.getAvatar() != null) {
            uri = user.getAvatar();
        }
        ImageLoader.getInstance().displayImage(uri, imageView, displayImageOptions);
    }

    public static void setTextDefaultUnfilled(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setText(R.string.text_unfilled);
        } else {
            textView.setText(text);
        }
    }

    /**
     * When text is empty and a placeholder view exists, the placeholder goes there and the value
     * view is hidden. In every other case the placeholder view is cleared and the value view
     * shown, so empty text with no placeholder view leaves a visible blank view.
     */
    public static void setTextDefaultUnfilled(TextView undefinedTextView, TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text) && undefinedTextView != null) {
            undefinedTextView.setText(R.string.text_unfilled);
            textView.setVisibility(View.GONE);
        } else {
            if (undefinedTextView != null) {
                undefinedTextView.setText("");
            }
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns 0 when the context or user id is missing, or when no doctor row exists.
     */
    public static int getDoctorApproved(Context context, String userId) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return 0;
        }
        Doctor doctor = (Doctor) DBUtils.getDoctorDao(context).queryBuilder().where(DoctorDao.Properties.UserId.eq(userId)).build().unique();
        if (doctor == null) {
            return 0;
        }
        return doctor.getApproved();
    }

    public static int getDoctorType(Context context, String userId) {
        // A non-zero type from AppConstant wins. The Doctor table is read only when that value is
        // 0, and 0 stays the result when no row is found.
        int doctorType = AppConstant.getDoctorType();
        if (doctorType == 0 && context != null && !TextUtils.isEmpty(userId)) {
            Doctor doctor = (Doctor) DBUtils.getDoctorDao(context).queryBuilder().where(DoctorDao.Properties.UserId.eq(userId)).build().unique();
            if (doctor != null) {
                doctorType = doctor.getDoctorType();
            }
        }
        return doctorType;
    }



    /**
     * 将传入的字符串列表转化成以逗号分隔的字符串
     *
     * @param strList
     * @return
     */
    public static String transAppendComma(List<String> strList) {
        // A null or empty list gives null, not "". Every item gets a trailing comma, so ["a","b"]
        // becomes "a,b,".
        String str = null;
        if (strList != null && strList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String string : strList) {
                sb.append(string).append(",");
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * 将以逗号分隔的字符串转化为列表
     *
     * @param str
     * @return
     */
    public static List<String> splitCommaToList(String str) {
        List<String> strList = new ArrayList<String>();
        // Null, empty and the literal text "null" all give an empty list. String.split drops
        // trailing empty strings, so "a,b," from transAppendComma splits back to [a, b].
        if (!TextUtils.isEmpty(str) && !"null".equals(str)) {
            String[] array = str.split(",");
            for (String string : array) {
                strList.add(string);
            }
        }
        return strList;
    }
}
