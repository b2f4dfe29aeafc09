package cn.com.lorravel.common.utils;

import android.content.Context;

import cn.com.lorravel.common.application.LiverApplication;
import cn.com.lorravel.common.dao.DaoSession;
import cn.com.lorravel.common.dao.DoctorDao;
import cn.com.lorravel.common.dao.HospitalDao;
import cn.com.lorravel.common.dao.PatientDao;
import cn.com.lorravel.common.dao.ReceiptaddressDao;
import cn.com.lorravel.common.dao.UserDao;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.dao.bean.Hospital;
import cn.com.lorravel.common.dao.bean.Patient;
import cn.com.lorravel.common.dao.bean.User;
import cn.com.lorravel.common.event.bean.ChangeEvent;

import java.lang.reflect.Field;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.event.EventBus;

/**
 * Entry to the local database: hands out the greenDAO DAOs of a session from
 * LiverApplication.getDaoSession() (a new session per call, as the application builds it), and
 * stores users, doctors and patients one row per userId, posting a ChangeEvent after each write.
 */
public class DBUtils {

    private DBUtils() {
    }

    private static DaoSession session(Context context) {
        Context app = context.getApplicationContext();
        LiverApplication application = (app instanceof LiverApplication) ? (LiverApplication) app
                : LiverApplication.instance;
        return application.getDaoSession();
    }

    public static DoctorDao getDoctorDao(Context context) {
        return session(context).getDoctorDao();
    }

    public static PatientDao getPatientDao(Context context) {
        return session(context).getPatientDao();
    }

    public static HospitalDao getHospitalDao(Context context) {
        return session(context).getHospitalDao();
    }

    public static ReceiptaddressDao getReceiptAddressDao(Context context) {
        return session(context).getReceiptaddressDao();
    }

    /**
     * DAO of an entity class, e.g. getDao(context, User.class) gives the UserDao.
     */
    @SuppressWarnings("unchecked")
    public static <T> AbstractDao<T, Long> getDao(Context context, Class<T> entityClass) {
        return (AbstractDao<T, Long>) session(context).getDao(entityClass);
    }

    public static void insertOrUpdate(Context context, User user) {
        upsertByUserId(session(context).getUserDao(), UserDao.Properties.UserId, user, user.getUserId());
    }

    public static void insertOrUpdate(Context context, Doctor doctor) {
        upsertByUserId(session(context).getDoctorDao(), DoctorDao.Properties.UserId, doctor, doctor.getUserId());
    }

    public static void insertOrUpdate(Context context, Patient patient) {
        upsertByUserId(session(context).getPatientDao(), PatientDao.Properties.UserId, patient, patient.getUserId());
    }

    /**
     * A hospital address without id is added (and gets its new id); one with an id replaces that
     * row.
     */
    public static void insertOrUpdate(Context context, Hospital hospital) {
        getHospitalDao(context).insertOrReplace(hospital);
    }

    public static void delete(Context context, Hospital hospital) {
        getHospitalDao(context).delete(hospital);
    }

    /**
     * Adds the entity when no row has its userId. Otherwise only the values the entity carries
     * (non-null fields) are written over the stored row, so a partial entity (say only userId and
     * avatar) keeps the rest of what is stored. The entity gets the row's id either way.
     */
    private static <T> void upsertByUserId(AbstractDao<T, Long> dao, Property userIdProperty, T entity, String userId) {
        T stored = dao.queryBuilder().where(userIdProperty.eq(userId)).limit(1).unique();
        if (stored == null) {
            dao.insert(entity);
            changed(dao.getTablename());
            return;
        }
        Property pk = dao.getPkProperty();
        for (Property property : dao.getProperties()) {
            Field field = field(entity, property);
            try {
                if (property == pk) {
                    field.set(entity, field.get(stored));
                    continue;
                }
                Object value = field.get(entity);
                if (value != null) {
                    field.set(stored, value);
                }
            } catch (IllegalAccessException e) {
                throw new DaoException("Cannot copy " + property.name + " of " + entity.getClass().getName());
            }
        }
        dao.update(stored);
        changed(dao.getTablename());
    }

    /** Tells the CursorLoaders (which reload on any ChangeEvent) that a table was written. */
    private static void changed(String table) {
        ChangeEvent event = new ChangeEvent();
        event.setTableName(table);
        EventBus.getDefault().post(event);
    }

    private static Field field(Object entity, Property property) {
        try {
            Field field = entity.getClass().getDeclaredField(property.name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new DaoException("No field " + property.name + " in " + entity.getClass().getName());
        }
    }
}
