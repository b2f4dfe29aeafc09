/*
 * Holds the table and column names for the local database as string constants, with the columns
 * grouped in nested interfaces and each table in a class that implements its interface.
 * BaseColumns is extended by UserColumns, which CommunityColumns extends. DoctorColumns and
 * PatientColumns both extend CommunityColumns, while HospitalColumns and ReceiptAddressColumns
 * extend BaseColumns directly. Because each table class implements its column interface, every
 * inherited name can be read through the table class next to its TABLE_NAME, for example
 * Doctor.USER_ID or Patient.NICK_LEVEL.
 */
package cn.com.lorravel.constant;

public class DBConstant {

    /** 用户表 */
    public static class User implements UserColumns {
        public static String TABLE_NAME = "user";
    }

    // 用户信息表列定义借口
    public interface UserColumns extends BaseColumns {
        String NAME = "name";

        String AVATAR = "avatar";

        String MOBILE = "mobile";

        String NICK_AVATAR = "nickAvatar";

        String NICK_NAME = "nickName";
    }

    // 社区信息列定义接口
    public interface CommunityColumns extends UserColumns {
        String NICK_ADDRESS = "nickAddress";

        String NICK_TITLE = "nickTitle";

        String NICK_GENDER = "nickGender";

        String NICK_EXP = "nickExp";

        String NICK_NEXT_EXP = "nickNextExp";

        String NICK_LEVEL = "nickLevel";

        String NICK_INTERACTIVE = "nickInteractive";

        String NICK_ACTIVITY = "nickActivity";

        String NICK_STAY = "nickStay";

        /**
         * Redeclares the name inherited from UserColumns with the same string, so it hides the
         * inherited field without changing the value any subtype sees.
         */
        String NICK_AVATAR = "nickAvatar";

        String NICK_NAME = "nickName";

        String NICK_INTEGRAL = "nickIntegral";

        String NICK_RANKING = "nickRanking";
    }

    // 基础表定义接口
    public interface BaseColumns {
        String USER_ID = "userId";

        String OWNER_ID = "ownerId";
    }

    /** 医生表 */
    public static class Doctor implements DoctorColumns {
        public static String TABLE_NAME = "doctor";
    }

    // 医生表列定义接口
    public interface DoctorColumns extends CommunityColumns {

        String CONSULTATION = "consultation";

        String DETAILS = "details";

        String DETAILS_IMAGE = "detailsImage";

        String SATISFACTION = "satisfaction";

        String JOB = "job";

        String CASE_ADVISORY = "caseAdvisory";

        String CALL_ADVISORY = "callAdvisory";

        String SECTIONS = "sections";

        /**
         * Hides UserColumns.AVATAR with the identical value, so Doctor.AVATAR is still "avatar".
         */
        String AVATAR = "avatar";
        String TEACHING_TITLE = "teachingTitle";
        String HOSPITAL = "hospital";
        String AGE = "age";
        String SPECIALTY = "specialty";
        String EDUCATION = "education";
        String ADDRESS = "address";
        String GENDER = "gender";
        String COOPERATION_EXPERT = "cooperationExpert";
        String COOPERATION_DOCTORS = "cooperationDoctors";
        String APPROVED = "approved";
        String WORKING_TIME = "workingTime";
        String DOCTOR_TYPE = "doctorType";
        String OUTPATIENT = "outpatient";
    }

    /** 就诊人表 */
    public static class Patient implements PatientColumns {
        public static String TABLE_NAME = "patient";
    }

    // 就诊人表列定义借口
    public interface PatientColumns extends CommunityColumns {
        /**
         * Shares its string with the inherited NAME, and ADVISORY_AVATAR shares its string with
         * AVATAR, so each pair names one and the same column.
         */
        String ADVISORY_NAME = "name";

        String ADVISORY_AVATAR = "avatar";

        String ADVISORY_GENDER = "gender";

        String ADVISORY_AGE = "age";
    }

    /** 医院表 */
    public static class Hospital implements HospitalColumns {
        public static String TABLE_NAME = "hospital";
    }

    // 医院表列定义接口
    public interface HospitalColumns extends BaseColumns {
        String COUNT = "count";

        String ADDRESS = "address";
    }

    /**
     * Table class for receipt addresses; its columns come from ReceiptAddressColumns plus the
     * userId and ownerId of BaseColumns.
     */
    public static class ReceiptAddress implements ReceiptAddressColumns {
        public static String TABLE_NAME = "receiptaddress";

    }

    public interface ReceiptAddressColumns extends BaseColumns {
        String NAME = "name";

        String STREAT = "streat";

        String MOBILE = "mobile";

        String ADDRESS = "address";

        String AREA = "area";

        String ISDEFAULT = "isdefault";

    }

    /**
     * File name of the database that these tables and columns describe.
     */
    public static String DB_NAME = "liver.db";
}
