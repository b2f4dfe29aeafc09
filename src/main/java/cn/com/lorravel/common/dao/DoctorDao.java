/*
 * Maps Doctor entities to and from the SQLite table "doctor" for the greenDAO framework: it
 * creates and drops the table, binds an entity's fields into an insert or update statement, and
 * rebuilds entities from cursor rows. The Properties list, the CREATE TABLE column order, the
 * 1-based bind indexes and the 0-based cursor offsets must stay in the same order, since each
 * method addresses columns by position rather than by name. Binding is not a plain copy:
 * bindValues first looks up the stored row with the same userId and fills any null field from it,
 * so saving a partly filled entity keeps the values already stored. After an insert,
 * updateKeyAfterInsert writes the generated row id back into the entity so that later calls can
 * find the row by key.
 */
package cn.com.lorravel.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.com.lorravel.common.dao.bean.Doctor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "doctor".
*/
public class DoctorDao extends AbstractDao<Doctor, Long> {

    /**
     * Table name as used by the DAO framework; createTable and dropTable write the quoted name
     * "doctor" literally rather than reading this constant, so renaming the table means changing
     * all three places.
     */
    public static final String TABLENAME = "doctor";

    /**
     * Properties of entity Doctor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are the ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal equals the cursor offset used in readEntity and is one less
         * than the bind index in bindValues; for example Gender is ordinal 3, read at offset + 3
         * and bound at index 4. Id is the only property flagged as primary key, stored in column
         * _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * UserId drives the fallback query in bindValues and maps to a NOT NULL UNIQUE column, so
         * at most one stored row exists per userId.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * OwnerId maps to a NOT NULL column and, unlike the fields after it, is bound and read
         * without any null handling.
         */
        public final static Property OwnerId = new Property(2, String.class, "ownerId", false, "OWNER_ID");
        public final static Property Gender = new Property(3, String.class, "gender", false, "GENDER");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public final static Property Job = new Property(7, String.class, "job", false, "JOB");
        public final static Property Sections = new Property(8, String.class, "sections", false, "SECTIONS");
        public final static Property Hospital = new Property(9, String.class, "hospital", false, "HOSPITAL");
        public final static Property Education = new Property(10, String.class, "education", false, "EDUCATION");
        public final static Property WorkingTime = new Property(11, String.class, "workingTime", false, "WORKING_TIME");
        public final static Property Specialty = new Property(12, String.class, "specialty", false, "SPECIALTY");
        public final static Property Outpatient = new Property(13, String.class, "outpatient", false, "OUTPATIENT");
        public final static Property CaseAdvisory = new Property(14, String.class, "caseAdvisory", false, "CASE_ADVISORY");
        public final static Property CallAdvisory = new Property(15, String.class, "callAdvisory", false, "CALL_ADVISORY");
        public final static Property Satisfaction = new Property(16, String.class, "satisfaction", false, "SATISFACTION");
        public final static Property Details = new Property(17, String.class, "details", false, "DETAILS");
        public final static Property DetailsImage = new Property(18, String.class, "detailsImage", false, "DETAILS_IMAGE");
        public final static Property CooperationDoctors = new Property(19, String.class, "cooperationDoctors", false, "COOPERATION_DOCTORS");
        public final static Property NickName = new Property(20, String.class, "nickName", false, "NICK_NAME");
        public final static Property NickAvatar = new Property(21, String.class, "nickAvatar", false, "NICK_AVATAR");
        public final static Property NickGender = new Property(22, String.class, "nickGender", false, "NICK_GENDER");
        public final static Property NickTitle = new Property(23, String.class, "nickTitle", false, "NICK_TITLE");
        /**
         * Integer-typed properties map to INTEGER columns; bindValues binds them with bindLong and
         * readEntity reads them back with getInt, so values written from these int fields come
         * back unchanged.
         */
        public final static Property NickIntegral = new Property(24, Integer.class, "nickIntegral", false, "NICK_INTEGRAL");
        public final static Property NickRanking = new Property(25, Integer.class, "nickRanking", false, "NICK_RANKING");
        public final static Property NickStay = new Property(26, Integer.class, "nickStay", false, "NICK_STAY");
        public final static Property NickActivity = new Property(27, Integer.class, "nickActivity", false, "NICK_ACTIVITY");
        public final static Property NickInteractive = new Property(28, Integer.class, "nickInteractive", false, "NICK_INTERACTIVE");
        public final static Property NickAddress = new Property(29, String.class, "nickAddress", false, "NICK_ADDRESS");
        public final static Property NickLevel = new Property(30, Integer.class, "nickLevel", false, "NICK_LEVEL");
        public final static Property Approved = new Property(31, Integer.class, "approved", false, "APPROVED");
        public final static Property DoctorType = new Property(32, Integer.class, "doctorType", false, "DOCTOR_TYPE");
        public final static Property CooperationExpert = new Property(33, String.class, "cooperationExpert", false, "COOPERATION_EXPERT");
        public final static Property Consultation = new Property(34, String.class, "consultation", false, "CONSULTATION");
        public final static Property NickNextExp = new Property(35, Integer.class, "nickNextExp", false, "NICK_NEXT_EXP");
        public final static Property NickExp = new Property(36, Integer.class, "nickExp", false, "NICK_EXP");
        /**
         * TeachingTitle is the last column at ordinal 37; a new column would take ordinal 38, be
         * appended to createTable, be bound at index 39 and be read at offset + 38, and every one
         * of those places must change together.
         */
        public final static Property TeachingTitle = new Property(37, String.class, "teachingTitle", false, "TEACHING_TITLE");
    }


    /**
     * Builds the DAO from configuration alone, with no DaoSession attached; bindValues reaches the
     * database through getSession(), which this constructor does not set.
     */
    public DoctorDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used when the DAO comes from a DaoSession; the session passed here is the one
     * getSession() returns, and its database is where bindValues runs its fallback lookup.
     */
    public DoctorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema does nothing; with false a second call makes SQLite report that the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. Declaring _id as INTEGER PRIMARY
        // KEY makes it SQLite's rowid, so an insert with _id unbound gets a new row id. USER_ID is
        // UNIQUE, so inserting a second row with an existing userId fails the constraint unless
        // the insert replaces the old row.
        db.execSQL("CREATE TABLE " + constraint + "\"doctor\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT NOT NULL UNIQUE ," + // 1: userId
                "\"OWNER_ID\" TEXT NOT NULL ," + // 2: ownerId
                "\"GENDER\" TEXT," + // 3: gender
                "\"NAME\" TEXT," + // 4: name
                "\"AVATAR\" TEXT," + // 5: avatar
                "\"ADDRESS\" TEXT," + // 6: address
                "\"JOB\" TEXT," + // 7: job
                "\"SECTIONS\" TEXT," + // 8: sections
                "\"HOSPITAL\" TEXT," + // 9: hospital
                "\"EDUCATION\" TEXT," + // 10: education
                "\"WORKING_TIME\" TEXT," + // 11: workingTime
                "\"SPECIALTY\" TEXT," + // 12: specialty
                "\"OUTPATIENT\" TEXT," + // 13: outpatient
                "\"CASE_ADVISORY\" TEXT," + // 14: caseAdvisory
                "\"CALL_ADVISORY\" TEXT," + // 15: callAdvisory
                "\"SATISFACTION\" TEXT," + // 16: satisfaction
                "\"DETAILS\" TEXT," + // 17: details
                "\"DETAILS_IMAGE\" TEXT," + // 18: detailsImage
                "\"COOPERATION_DOCTORS\" TEXT," + // 19: cooperationDoctors
                "\"NICK_NAME\" TEXT," + // 20: nickName
                "\"NICK_AVATAR\" TEXT," + // 21: nickAvatar
                "\"NICK_GENDER\" TEXT," + // 22: nickGender
                "\"NICK_TITLE\" TEXT," + // 23: nickTitle
                "\"NICK_INTEGRAL\" INTEGER," + // 24: nickIntegral
                "\"NICK_RANKING\" INTEGER," + // 25: nickRanking
                "\"NICK_STAY\" INTEGER," + // 26: nickStay
                "\"NICK_ACTIVITY\" INTEGER," + // 27: nickActivity
                "\"NICK_INTERACTIVE\" INTEGER," + // 28: nickInteractive
                "\"NICK_ADDRESS\" TEXT," + // 29: nickAddress
                "\"NICK_LEVEL\" INTEGER," + // 30: nickLevel
                "\"APPROVED\" INTEGER," + // 31: approved
                "\"DOCTOR_TYPE\" INTEGER," + // 32: doctorType
                "\"COOPERATION_EXPERT\" TEXT," + // 33: cooperationExpert
                "\"CONSULTATION\" TEXT," + // 34: consultation
                "\"NICK_NEXT_EXP\" INTEGER," + // 35: nickNextExp
                "\"NICK_EXP\" INTEGER," + // 36: nickExp
                "\"TEACHING_TITLE\" TEXT);"); // 37: teachingTitle
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a missing table is a no-op; without it SQLite
        // reports an error. Dropping discards every stored doctor row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"doctor\"";
        db.execSQL(sql);
    }

    /**
     * Fills the prepared insert or update statement for one entity. Indexes are 1-based and follow
     * the column order, so the value at Property ordinal n goes to index n + 1. For each nullable
     * column the entity's own value wins; if it is null, the stored row with the same userId
     * supplies it; if that is also null or no row exists, the index stays unbound and SQLite
     * stores NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Doctor entity) {
        // The framework reuses the prepared statement across entities, so old bindings are cleared
        // first; without this a column skipped below would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        // Null fields fall back to the values already stored for this user
        DaoMaster daoMaster = new DaoMaster(getSession().getDatabase());
        // The lookup runs through a new session on the same database, so it reads the row
        // currently stored in the table through its own DoctorDao rather than through this DAO.
        DaoSession daoSession = daoMaster.newSession();
        DoctorDao doctorDao = daoSession.getDoctorDao();
        // Matches by userId alone, not by id, so an entity with a new id but an existing userId
        // still inherits that row's values. Because USER_ID is UNIQUE at most one row matches, and
        // unique() returns null when none does, as on the first save for a user. The query runs on
        // every bind, so saving n entities runs n extra queries.
        Doctor lastDoctor = doctorDao.queryBuilder()
        		.where(Properties.UserId.eq(entity.getUserId()))
        		.limit(1).build().unique();
        
        // A null id leaves index 1 unbound, so on insert SQLite assigns the next row id, which
        // updateKeyAfterInsert then stores in the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId and ownerId have no null check and no fallback; Android's bindString rejects a
        // null argument with IllegalArgumentException, so both must be set before saving, matching
        // their NOT NULL columns.
        stmt.bindString(2, entity.getUserId());
        stmt.bindString(3, entity.getOwnerId());
 
        // Example: an entity whose gender is null, saved when the stored row for its userId has
        // gender "F", binds "F" at index 4 and the stored value survives; if the stored gender is
        // also null, index 4 stays unbound and becomes NULL.
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(4, gender);
        } else if (lastDoctor != null && lastDoctor.getGender() != null) {
        	stmt.bindString(4, lastDoctor.getGender());
        }
        
        // Because of this fallback, passing null cannot reset a column that already holds a value;
        // only a non-null value replaces what is stored, and this holds for every nullable column
        // below.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        } else if (lastDoctor != null && lastDoctor.getName() != null) {
        	stmt.bindString(5, lastDoctor.getName());
        }
        
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        } else if (lastDoctor != null && lastDoctor.getAvatar() != null) {
        	stmt.bindString(6, lastDoctor.getAvatar());
        }
        
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        } else if (lastDoctor != null && lastDoctor.getAddress() != null) {
        	stmt.bindString(7, lastDoctor.getAddress());
        }
        
        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(8, job);
        } else if (lastDoctor != null && lastDoctor.getJob() != null) {
        	stmt.bindString(8, lastDoctor.getJob());
        }
        
        String sections = entity.getSections();
        if (sections != null) {
            stmt.bindString(9, sections);
        } else if (lastDoctor != null && lastDoctor.getSections() != null) {
        	stmt.bindString(9, lastDoctor.getSections());
        }
        
        String hospital = entity.getHospital();
        if (hospital != null) {
            stmt.bindString(10, hospital);
        } else if (lastDoctor != null && lastDoctor.getHospital() != null) {
        	stmt.bindString(10, lastDoctor.getHospital());
        }
        
        String education = entity.getEducation();
        if (education != null) {
            stmt.bindString(11, education);
        } else if (lastDoctor != null && lastDoctor.getEducation() != null) {
        	stmt.bindString(11, lastDoctor.getEducation());
        }
        
        String workingTime = entity.getWorkingTime();
        if (workingTime != null) {
            stmt.bindString(12, workingTime);
        } else if (lastDoctor != null && lastDoctor.getWorkingTime() != null) {
        	stmt.bindString(12, lastDoctor.getWorkingTime());
        }
        
        String specialty = entity.getSpecialty();
        if (specialty != null) {
            stmt.bindString(13, specialty);
        } else if (lastDoctor != null && lastDoctor.getSpecialty() != null) {
        	stmt.bindString(13, lastDoctor.getSpecialty());
        }
        
        String outpatient = entity.getOutpatient();
        if (outpatient != null) {
            stmt.bindString(14, outpatient);
        } else if (lastDoctor != null && lastDoctor.getOutpatient() != null) {
        	stmt.bindString(14, lastDoctor.getOutpatient());
        }
        
        String caseAdvisory = entity.getCaseAdvisory();
        if (caseAdvisory != null) {
            stmt.bindString(15, caseAdvisory);
        } else if (lastDoctor != null && lastDoctor.getCaseAdvisory() != null) {
        	stmt.bindString(15, lastDoctor.getCaseAdvisory());
        }
        
        String callAdvisory = entity.getCallAdvisory();
        if (callAdvisory != null) {
            stmt.bindString(16, callAdvisory);
        } else if (lastDoctor != null && lastDoctor.getCallAdvisory() != null) {
        	stmt.bindString(16, lastDoctor.getCallAdvisory());
        }
        
        String satisfaction = entity.getSatisfaction();
        if (satisfaction != null) {
            stmt.bindString(17, satisfaction);
        } else if (lastDoctor != null && lastDoctor.getSatisfaction() != null) {
        	stmt.bindString(17, lastDoctor.getSatisfaction());
        }
        
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(18, details);
        } else if (lastDoctor != null && lastDoctor.getDetails() != null) {
        	stmt.bindString(18, lastDoctor.getDetails());
        }
        
        // Like the other columns, detailsImage falls back to the stored value. A null here is
        // written as NULL only when the row has no image.
        String detailsImage = entity.getDetailsImage();
        if (detailsImage != null) {
            stmt.bindString(19, detailsImage);
        } else if (lastDoctor != null && lastDoctor.getDetailsImage() != null) {
        	stmt.bindString(19, lastDoctor.getDetailsImage());
        }
        
        String cooperationDoctors = entity.getCooperationDoctors();
        if (cooperationDoctors != null) {
            stmt.bindString(20, cooperationDoctors);
        } else if (lastDoctor != null && lastDoctor.getCooperationDoctors() != null) {
        	stmt.bindString(20, lastDoctor.getCooperationDoctors());
        }
        
        // The nick* fields use indexes 21 to 31 with the same entity-then-stored-row rule;
        // NICK_ADDRESS at index 30 is TEXT sitting among INTEGER columns, so it is the one bound
        // with bindString in that run.
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(21, nickName);
        } else if (lastDoctor != null && lastDoctor.getNickName() != null) {
        	stmt.bindString(21, lastDoctor.getNickName());
        }
        
        String nickAvatar = entity.getNickAvatar();
        if (nickAvatar != null) {
            stmt.bindString(22, nickAvatar);
        } else if (lastDoctor != null && lastDoctor.getNickAvatar() != null) {
        	stmt.bindString(22, lastDoctor.getNickAvatar());
        }
        
        String nickGender = entity.getNickGender();
        if (nickGender != null) {
            stmt.bindString(23, nickGender);
        } else if (lastDoctor != null && lastDoctor.getNickGender() != null) {
        	stmt.bindString(23, lastDoctor.getNickGender());
        }
        
        String nickTitle = entity.getNickTitle();
        if (nickTitle != null) {
            stmt.bindString(24, nickTitle);
        } else if (lastDoctor != null && lastDoctor.getNickTitle() != null) {
        	stmt.bindString(24, lastDoctor.getNickTitle());
        }
        
        // Integer fields are tested for null before use because bindLong takes a primitive long,
        // and unboxing a null Integer would throw NullPointerException; a non-null value is
        // widened from int to long.
        Integer nickIntegral = entity.getNickIntegral();
        if (nickIntegral != null) {
            stmt.bindLong(25, nickIntegral);
        } else if (lastDoctor != null && lastDoctor.getNickIntegral() != null) {
        	stmt.bindLong(25, lastDoctor.getNickIntegral());
        }
        
        Integer nickRanking = entity.getNickRanking();
        if (nickRanking != null) {
            stmt.bindLong(26, nickRanking);
        } else if (lastDoctor != null && lastDoctor.getNickRanking() != null) {
        	stmt.bindLong(26, lastDoctor.getNickRanking());
        }
        
        Integer nickStay = entity.getNickStay();
        if (nickStay != null) {
            stmt.bindLong(27, nickStay);
        } else if (lastDoctor != null && lastDoctor.getNickStay() != null) {
        	stmt.bindLong(27, lastDoctor.getNickStay());
        }
        
        Integer nickActivity = entity.getNickActivity();
        if (nickActivity != null) {
            stmt.bindLong(28, nickActivity);
        } else if (lastDoctor != null && lastDoctor.getNickActivity() != null) {
        	stmt.bindLong(28, lastDoctor.getNickActivity());
        }
        
        Integer nickInteractive = entity.getNickInteractive();
        if (nickInteractive != null) {
            stmt.bindLong(29, nickInteractive);
        } else if (lastDoctor != null && lastDoctor.getNickInteractive() != null) {
        	stmt.bindLong(29, lastDoctor.getNickInteractive());
        }
        
        String nickAddress = entity.getNickAddress();
        if (nickAddress != null) {
            stmt.bindString(30, nickAddress);
        } else if (lastDoctor != null && lastDoctor.getNickAddress() != null) {
        	stmt.bindString(30, lastDoctor.getNickAddress());
        }
        
        Integer nickLevel = entity.getNickLevel();
        if (nickLevel != null) {
            stmt.bindLong(31, nickLevel);
        } else if (lastDoctor != null && lastDoctor.getNickLevel() != null) {
        	stmt.bindLong(31, lastDoctor.getNickLevel());
        }
        
        Integer approved = entity.getApproved();
        if (approved != null) {
            stmt.bindLong(32, approved);
        } else if (lastDoctor != null && lastDoctor.getApproved() != null) {
        	stmt.bindLong(32, lastDoctor.getApproved());
        }
        
        Integer doctorType = entity.getDoctorType();
        if (doctorType != null) {
            stmt.bindLong(33, doctorType);
        } else if (lastDoctor != null && lastDoctor.getDoctorType() != null) {
        	stmt.bindLong(33, lastDoctor.getDoctorType());
        }
        
        // cooperationExpert and consultation, at indexes 34 and 35, are TEXT columns between the
        // INTEGER columns for doctorType and nickNextExp, so the bind type switches from bindLong
        // to bindString and back.
        String cooperationExpert = entity.getCooperationExpert();
        if (cooperationExpert != null) {
            stmt.bindString(34, cooperationExpert);
        } else if (lastDoctor != null && lastDoctor.getCooperationExpert() != null) {
        	stmt.bindString(34, lastDoctor.getCooperationExpert());
        }
        
        String consultation = entity.getConsultation();
        if (consultation != null) {
            stmt.bindString(35, consultation);
        } else if (lastDoctor != null && lastDoctor.getConsultation() != null) {
        	stmt.bindString(35, lastDoctor.getConsultation());
        }
        
        Integer nickNextExp = entity.getNickNextExp();
        if (nickNextExp != null) {
            stmt.bindLong(36, nickNextExp);
        } else if (lastDoctor != null && lastDoctor.getNickNextExp() != null) {
        	stmt.bindLong(36, lastDoctor.getNickNextExp());
        }
        
        Integer nickExp = entity.getNickExp();
        if (nickExp != null) {
            stmt.bindLong(37, nickExp);
        } else if (lastDoctor != null && lastDoctor.getNickExp() != null) {
        	stmt.bindLong(37, lastDoctor.getNickExp());
        }
        
        // Index 38 is the last bound column and matches the 38 columns in createTable; a new
        // column would be bound at index 39 and needs its own fallback branch like the ones above.
        String teachingTitle = entity.getTeachingTitle();
        if (teachingTitle != null) {
            stmt.bindString(38, teachingTitle);
        } else if (lastDoctor != null && lastDoctor.getTeachingTitle() != null) {
        	stmt.bindString(38, lastDoctor.getTeachingTitle());
        }
    }

    /**
     * Reads the primary key from the first column of the entity's segment of the row, at offset +
     * 0; a NULL _id yields a null key rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Doctor readEntity(Cursor cursor, int offset) {
        // Builds a new Doctor from columns offset through offset + 37, passed in the constructor's
        // argument order, which matches the Properties ordinals; offset lets the entity's columns
        // start partway through a wider row. userId and ownerId skip the isNull test because their
        // columns are NOT NULL, while each nullable column is tested first so a NULL becomes null
        // instead of being read as a number or string.
        Doctor entity = new Doctor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // ownerId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gender
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // job
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sections
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // hospital
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // education
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // workingTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // specialty
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // outpatient
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // caseAdvisory
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // callAdvisory
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // satisfaction
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // details
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // detailsImage
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // cooperationDoctors
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // nickName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // nickAvatar
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // nickGender
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // nickTitle
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // nickIntegral
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // nickRanking
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // nickStay
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // nickActivity
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // nickInteractive
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // nickAddress
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // nickLevel
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // approved
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // doctorType
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // cooperationExpert
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // consultation
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // nickNextExp
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // nickExp
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // teachingTitle
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Doctor entity, int offset) {
        // Overwrites every field of an existing entity from the row, with the same offsets and
        // null handling as the constructor path above. No stored-row fallback applies when
        // reading, so a NULL column sets the field to null rather than leaving it unchanged.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setOwnerId(cursor.getString(offset + 2));
        entity.setGender(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setJob(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSections(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHospital(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEducation(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWorkingTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSpecialty(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOutpatient(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCaseAdvisory(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCallAdvisory(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSatisfaction(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDetails(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDetailsImage(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCooperationDoctors(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNickName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setNickAvatar(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setNickGender(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setNickTitle(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Offsets 24 to 28 are the INTEGER nick* columns read with getInt into Integer after the
        // isNull test; offset 29 is TEXT and is read with getString, matching the bind types used
        // in bindValues.
        entity.setNickIntegral(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setNickRanking(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setNickStay(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setNickActivity(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setNickInteractive(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setNickAddress(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setNickLevel(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setApproved(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setDoctorType(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setCooperationExpert(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setConsultation(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setNickNextExp(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setNickExp(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setTeachingTitle(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Doctor entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; since _id is the rowid, it equals
        // the stored _id, and writing it into the entity lets later updates and deletes of the
        // same object find the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Doctor entity) {
        // A null entity yields a null key instead of throwing, and an entity whose id was never
        // set also yields null, as before its first insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns a constant true, so the base class treats every Doctor entity as updatable.
        return true;
    }
    
}
