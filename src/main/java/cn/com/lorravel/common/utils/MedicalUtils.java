/*
 * Converts between the numeric codes or flag strings held in records and the Chinese labels shown
 * on screen: gender, marriage, yes/no, doctor level, education, satisfaction, consultation type,
 * weekday, clinic type and half-day. Unknown codes mostly fall back to an enum's DEFAULT constant
 * or an empty string. A few methods map labels back to codes for sort and filter choices. The
 * other helpers default nulls, fill text views with placeholders, split comma strings, check
 * cursor columns for null, build a quoted id list, trim a doctor's display name and format the
 * time left in a one-day window.
 */
package cn.com.lorravel.common.utils;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.R;

import java.util.List;

public class MedicalUtils {

    private static final String TAG = MedicalUtils.class.getSimpleName();

    /**
     * Only the string "1" means female; null, empty or any other text gives male. The Integer
     * overload below instead returns "" for unknown codes.
     */
    public static String getGender(String gender) {
        if (!TextUtils.isEmpty(gender) && "1".equals(gender)) {
            return "女";
        }
        return "男";
    }

    /**
     * 1 gives yes, 0 gives no, and null or any other number gives "".
     */
    public static String getIsNo(Integer key) {
        if(key != null && 1 == key){
            return "是";
        }else if( key != null && key == 0){
            return "否";
        }
        return "";
    }

    public static String getGender(Integer key){
        if(key!=null && 1 == key ){
            return "女";
        }else if( key!=null && key==0){
            return "男";
        }
        return "";
    }


    public static String getAge(Integer age){
        if(age!=null){
            return String.valueOf(age);
        }
        return "";
    }


    /**
     * Null becomes 0 here, and the String overload turns null or empty into "0".
     */
    public static Integer transZero(Integer key){
        if(key!=null){
            return key;
        }
        return 0;
    }

    public static String transZero(String key){
        if(!TextUtils.isEmpty(key)){
            return key;
        }
        return "0";
    }


    public static String transNull(String key){
        if(!TextUtils.isEmpty(key)){
            return key;
        }
        return "";
    }


    /**
     * Null and unknown codes give "" here, while the String form below treats anything but "1" as
     * unmarried.
     */
    public static String getMarriage(Integer key){
        if(key!=null && 1 == key ){
            return "已婚";
        }else if( key!=null && key == 0 ){
            return "未婚";
        }
        return "";
    }



    public static String getMarriage(String key){
        if(!TextUtils.isEmpty(key) && "1".equals(key)){
            return "已婚";
        }
        return "未婚";
    }



    /**
     * Maps a sort label back to its code 1–4, and an unmatched label gives 0. status must be
     * non-null because equals is called on it.
     */
    public static int getPricteType(String status){
        int code = 0;
        if(status.equals("病历咨询价格从高到低")){
            return 1;
        }else if(status.equals("病历咨询价格从低到高")){
            return 2;
        }else if(status.equals("电话咨询价格从高到低")){
            return 3;
        }else if(status.equals("电话咨询价格从低到高")){
            return 4;
        }
        return code;
    }

    /**
     * Maps a record-type label to 1–3, with 0 for no match and the same non-null rule.
     */
    public static int getCaseType(String status){
        int code = 0;
        if(status.equals("病历咨询病历")){
            return 1;
        }else if(status.equals("电话咨询病历")){
            return 2;
        }else if(status.equals("门诊加号病历")){
            return 3;
        }
        return code;
    }

    /**
     * Null gives "" and 1–4 pick a rank. Any other code, such as 0 or 9, keeps Level.DEFAULT,
     * whose label matches RESIDENCY.
     */
    public static String getLevel(Integer key) {
        if (key == null) {
            return "";
        }
        Level level = Level.DEFAULT;
        switch (key) {
            case 1:
                level = Level.RESIDENCY; //住院医师
                break;
            case 2:
                level = Level.ATTENDING; //主治医师
                break;
            case 3:
                level = Level.DEPUTY_CHIEF_PHYSICIAN; //副主任医师
                break;
            case 4:
                level = Level.CHIEF_PHYSICIAN; //主任医师
                break;
        }
        return level.getName();
    }


    /**
     * Matches the label exactly and returns its rank code. Null or unknown text returns DEFAULT's
     * 0.
     */
    public static int getLevel(String key){
        Level level = Level.DEFAULT;
        if(Level.RESIDENCY.getName().equals(key)){
            level = Level.RESIDENCY;
        }else if(Level.ATTENDING.getName().equals(key)){
            level = Level.ATTENDING;
        }else if(Level.DEPUTY_CHIEF_PHYSICIAN.getName().equals(key)){
            level = Level.DEPUTY_CHIEF_PHYSICIAN;
        }else if(Level.CHIEF_PHYSICIAN.getName().equals(key)){
            level = Level.CHIEF_PHYSICIAN;
        }
        return level.getLevel();
    }

    public static String getEducation(Integer key) {
        // Null and 0 both give "". Codes outside 1–7 fall to DEFAULT, which shows the same label
        // as SECONDARY.
        if (key == null || key == 0) {
            return "";
        }
        Education education = Education.DEFAULT;
        switch (key) {
            case 1:
                education = Education.SECONDARY;
                break;
            case 2:
                education = Education.COLLEGE;
                break;
            case 3:
                education = Education.BACHELOR;
                break;
            case 4:
                education = Education.MASTER;
                break;
            case 5:
                education = Education.DOCTOR;
                break;
            case 6:
                education = Education.POSTDOCTOR;
                break;
            case 7:
                education = Education.DOCTORALSUPERVISOR;
                break;
        }
        return education.getValue();
    }

    /**
     * Codes outside 1–4 keep DEFAULT, whose label means no rating.
     */
    public static String getSatisfaction(int key) {
        Satisfaction satisfaction = Satisfaction.DEFAULT;
        switch (key) {
            case 1:
                satisfaction = Satisfaction.RESIDENCY; //非常满意
                break;
            case 2:
                satisfaction = Satisfaction.ATTENDING; //满意
                break;
            case 3:
                satisfaction = Satisfaction.DEPUTY_CHIEF_PHYSICIAN; //一般
                break;
            case 4:
                satisfaction = Satisfaction.CHIEF_PHYSICIAN; //不满意
                break;
        }
        return satisfaction.getName();
    }

    /**
     * Codes outside 1–5 keep DEFAULT, which shares its label with code 1.
     */
    public static String getConsultType(int key) {
        ConsultType consultType = ConsultType.DEFAULT;
        switch (key) {
            case 1:
                consultType = ConsultType.RESIDENCY;                   //病历咨询
                break;
            case 2:
                consultType = ConsultType.ATTENDING;                   //电话咨询
                break;
            case 3:
                consultType = ConsultType.DEPUTY_CHIEF_PHYSICIAN;      //门诊加号
                break;
            case 4:
                consultType = ConsultType.CHIEF_PHYSICIAN;             //会诊
                break;
            case 5:
                consultType = ConsultType.CHIEF_CLINIC_PHYSICIAN;      //转诊
                break;
        }
        return consultType.getName();
    }


    /**
     * 1 is Monday through 7, Sunday; any other value keeps DEFAULT, labelled as Monday.
     */
    public static String getWeek(int key) {
        Week week = Week.DEFAULT;
        switch (key) {
            case 1:
                week = Week.MONDAY;
                break;
            case 2:
                week = Week.TUESDAY;
                break;
            case 3:
                week = Week.WEDNESDAY;
                break;
            case 4:
                week = Week.THURSDAY;
                break;
            case 5:
                week = Week.FRIDAY;
                break;
            case 6:
                week = Week.SATURDAY;
                break;
            case 7:
                week = Week.SUNDAY;
                break;
        }
        return week.getValue();
    }



    /**
     * Uses the absolute gap between the two millisecond times. d is whole days, h the hours beyond
     * them and mi the minutes within the hour. Any gap of a full day or more returns the expired
     * label.
     */
    public static String timeCompare(long start,long end) {
        long difValue = 0;
        if (end - start > 0) {
            difValue = end - start;
        } else {
            difValue = start - end;
        }
        long s = difValue / 1000 % 60;
        long mi = difValue / (60 * 1000) % 60;
        long d = difValue / (24 * 60 * 60 * 1000);
        long h = (difValue - d * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        // The result counts down from 24 hours. For a gap of 2 h 30 min, h=2 and mi=30, so it
        // returns 21 hours (24-2-1) and 30 minutes (60-30). A mi of 0 is treated as 1, so exactly
        // 2 h gives 21 hours 59 minutes.
        if(0==d){
            // 不足一天时返回剩余的小时和分钟
            return (24-h-1) + "小时" + (60-(mi==0?1:mi)) + "分钟";
        }else{
            return "已过期";
        }
    }


    /**
     * Same as setTextDefaultUnfilled, but the placeholder is R.string.text_unfilled_1.
     */
    public static void setTextDefaultUnfilled1(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setText(R.string.text_unfilled_1);
        } else {
            textView.setText(text);
        }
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
     * The placeholder goes into undefinedTextView and the value view is hidden only when text is
     * empty and a placeholder view is given. Otherwise the placeholder view is cleared and the
     * value view is shown.
     */
    public static void setTextDefaultUnfilled1(TextView undefinedTextView, TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text) && undefinedTextView != null) {
            undefinedTextView.setText(R.string.text_unfilled_1);
            textView.setVisibility(View.GONE);
        } else {
            if (undefinedTextView != null) {
                undefinedTextView.setText("");
            }
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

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
     * Each constant pairs a code with its label. getEducation(Integer) picks constants by its
     * switch, not by this code field, so new codes need both updated.
     */
    public enum Education {
        DEFAULT(0, "中专"),
        SECONDARY(1, "中专"),   //中专
        COLLEGE(2, "大专"),     //大专
        BACHELOR(3, "本科"),    //本科
        MASTER(4, "硕士"),      //硕士
        DOCTOR(5, "博士"),      //博士
        POSTDOCTOR(6, "博士后"),//博士后
        DOCTORALSUPERVISOR(7, "博士导师"); //博士导师

        private int education;
        private String value;

        Education(int education, String value) {
            this.education = education;
            this.value = value;
        }

        public int getEducation() {
            return education;
        }

        public void setEducation(int education) {
            this.education = education;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * The number is what getLevel(String) returns, and the name is what both getLevel overloads
     * compare or show.
     */
    public enum Level {
        DEFAULT(0, "住院医师"),
        RESIDENCY(1, "住院医师"),           //住院医师
        ATTENDING(2, "主治医师"),           //主治医师
        DEPUTY_CHIEF_PHYSICIAN(3, "副主任医师"), //副主任医师
        CHIEF_PHYSICIAN(4, "主任医师");       //主任医师
        private int level;
        private String name;

        Level(int level, String name) {
            this.level = level;
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public enum Satisfaction {
        DEFAULT(0, "无评价"),
        RESIDENCY(1, "非常满意"),
        ATTENDING(2, " 满意"),
        DEPUTY_CHIEF_PHYSICIAN(3, "一般"),
        CHIEF_PHYSICIAN(4, "不满意");
        private int level;
        private String name;

        Satisfaction(int level, String name) {
            this.level = level;
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public enum ConsultType {
        DEFAULT(0, "病历咨询"),
        RESIDENCY(1, "病历咨询"),
        ATTENDING(2, " 电话咨询"),
        DEPUTY_CHIEF_PHYSICIAN(3, "门诊加号"),
        CHIEF_PHYSICIAN(4, "会诊"),
        CHIEF_CLINIC_PHYSICIAN(5, "转诊");


        private int level;
        private String name;

        ConsultType(int level, String name) {
            this.level = level;
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The field named education holds the weekday number 1–7, with 0 for DEFAULT.
     */
    public enum Week {
        DEFAULT(0, "周一"),
        MONDAY(1, "周一"),
        TUESDAY(2, "周二"),
        WEDNESDAY(3, "周三"),
        THURSDAY(4, "周四"),
        FRIDAY(5, "周五"),
        SATURDAY(6, "周六"),
        SUNDAY(7, "周日");


        private int education;
        private String value;

        Week(int education, String value) {
            this.education = education;
            this.value = value;
        }

        public int getEducation() {
            return education;
        }

        public void setEducation(int education) {
            this.education = education;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * 将字符串转化成数组
     *
     * @param original
     * @return
     */
    public static String[] splitStrToArr(String original) {
        // Null or empty input gives a zero-length array. String.split drops trailing empty pieces,
        // so "a,b," gives two elements.
        String[] array = new String[0];
        if (!TextUtils.isEmpty(original)) {
            array = original.split(",");
        }
        return array;
    }

    /**
     * 判断cursor中的列值是否为空
     *
     * @param cursor
     * @param columnNames
     * @return
     */
    public static boolean valueIsNull(Cursor cursor, List<String> columnNames) {
        // Moves the cursor to its first row and checks only that row. Returns true for a null or
        // empty cursor or an empty column list, and as soon as any listed column is null. Returns
        // false only when every listed column has a value.
        if (cursor == null || !cursor.moveToFirst() || columnNames == null || columnNames.size() <= 0) {
            return true;
        }

        for (String columnName : columnNames) {
            if (cursor.isNull(cursor.getColumnIndex(columnName))) {
                return true;//只要有一个空就返回true;
            }
        }
        return false;
    }

    /**
     * Varargs form with the same rules; calling it with no names returns true.
     */
    public static boolean valueIsNull(Cursor cursor, String... columnNames) {
        if (cursor == null || !cursor.moveToFirst() || columnNames == null || columnNames.length <= 0) {
            return true;
        }

        for (String columnName : columnNames) {
            if (cursor.isNull(cursor.getColumnIndex(columnName))) {
                return true;//只要有一个空就返回true;
            }
        }
        return false;
    }

    public static String getDoctorName(String doctorName) {
        // When the name contains the word for doctor, everything from the first '(' onward is cut,
        // e.g. "某医生(主任)" becomes "某医生". Other names, and null, are returned unchanged.
        return !TextUtils.isEmpty(doctorName) && doctorName.contains("医生") ? doctorName.split("\\(")[0] : doctorName;
    }

    public static String getContactIdStr(List<String> list){
        // Wraps each item in single quotes inside parentheses, e.g. [a, b] gives ('a','b').
        // deleteCharAt removes the trailing comma left by the loop, and a null or empty list gives
        // "()".
        StringBuffer stringBuffer=new StringBuffer("(");
        if (list!=null && list.size()>0){
            for(String item:list){
                stringBuffer.append("\'");
                stringBuffer.append(item);
                stringBuffer.append("\',");
            }
            stringBuffer.deleteCharAt(stringBuffer.length()-1);
        }
        stringBuffer.append(")");
        return  stringBuffer.toString();
    }

    /**
     * 1 is ordinary, 2 is expert, and anything else is blank.
     */
    public static String getClinicType(int clinicType){
        if (1==clinicType){
            return "普通";
        }else if (2==clinicType){
            return "专家";
        }else {
            return "";
        }
    }

    /**
     * Only 1 means morning; every other value, including 0, gives afternoon.
     */
    public static String getTimeType(int timeType){
        if (1==timeType){
            return "上午";
        }else {
            return "下午";
        }
    }





}
