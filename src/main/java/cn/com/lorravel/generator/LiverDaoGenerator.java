/*
 * Command-line generator for the app's greenDAO database layer: main builds a schema, registers
 * five entities (user, doctor, patient, hospital, receipt address) and writes the generated beans
 * and DAOs into a source directory. Each entity gets the same setup: a bean class name that
 * getBeanName derives from its DBConstant table name, that table name, the bean package, an id
 * primary key and a non-null userId column. A column change made here only reaches the app after
 * main is run again.
 */
package cn.com.lorravel.generator;

import cn.com.lorravel.constant.DBConstant;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

/**
 * 区域：【数据库】离线数据相关映射生成器
 *
 */
public class LiverDaoGenerator {
	private static String defaultJavaPackage = "cn.com.lorravel";
	/**
	 * This is the greenDAO schema version, which the generated code reports as the database
	 * version.
	 */
	private static int version = 3;
	/**
	 * With the values above this is "cn.com.lorravel.common.dao", and beans go to
	 * "cn.com.lorravel.common.dao.bean".
	 */
	private static String daoPackage = defaultJavaPackage + ".common.dao";
	private static String daoBeanPackage = daoPackage + ".bean";
	
	public static void main(String[] args) {
		Schema schema = new Schema(version, defaultJavaPackage);
		// Test classes go to a separate .common.test package and DAO classes to daoPackage, while
		// each entity sends its bean to daoBeanPackage on its own.
		schema.setDefaultJavaPackageTest(defaultJavaPackage + ".common.test");
		schema.setDefaultJavaPackageDao(daoPackage);
		
		addUser(schema);
		addDoctor(schema);
		addPatient(schema);
		addHospital(schema);
		addReceiptAddress(schema);
		
		try {
			// Any generation failure is only printed, and main still returns normally.
			new DaoGenerator().generateAll(schema, "F:\\workSpaceSample\\liver_common_v2\\src");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//收货地址
	private static void addReceiptAddress(Schema schema) {
		// 实例
		Entity entity = schema.addEntity(getBeanName(DBConstant.ReceiptAddress.TABLE_NAME));
		// 数据库
		entity.setTableName(DBConstant.ReceiptAddress.TABLE_NAME);
		// 根包名
		entity.setJavaPackage(daoBeanPackage);
		// 主键
		entity.addIdProperty();
		// 用户id
		entity.addStringProperty("userId").notNull();
		// Because userId above is required but not unique, one user can hold several address rows.
		entity.addStringProperty("address");
		entity.addBooleanProperty("isdefault");
		entity.addStringProperty("area");
		entity.addStringProperty("mobile");
		entity.addStringProperty("name");
		entity.addStringProperty("streat");
		// 地址页之间以 Intent 的 Serializable extra 传递
		entity.implementsSerializable();
	}
	
	//添加医院
	private static void addHospital(Schema schema) {
		// 实例
		Entity entity = schema.addEntity(getBeanName(DBConstant.Hospital.TABLE_NAME));
		// 数据库
		entity.setTableName(DBConstant.Hospital.TABLE_NAME);
		// 根包名
		entity.setJavaPackage(daoBeanPackage);
		// 主键
		entity.addIdProperty();
		// 用户id
		entity.addStringProperty("userId").notNull();
		// As with addresses, userId is not unique here, so several hospital rows may share one
		// user.
		entity.addIntProperty("count");
		entity.addStringProperty("address");
	}
	
	// 添加用户
	private static void addUser(Schema schema) {
		// 实例
		Entity entity = schema.addEntity(getBeanName(DBConstant.User.TABLE_NAME));
		// 数据库
		entity.setTableName(DBConstant.User.TABLE_NAME);
		// 根包名
		entity.setJavaPackage(daoBeanPackage);
		// 主键
		entity.addIdProperty();
		// 手机
		entity.addStringProperty("mobile");
		// 用户id
		entity.addStringProperty("userId").notNull().unique();
		// 用户名称
		entity.addStringProperty("name");
		// 头像
		entity.addStringProperty("avatar");
        // 环信昵称
        entity.addStringProperty("nickName");
        entity.addStringProperty("nickAvatar");
	}
	
	// 添加医生
	private static void addDoctor(Schema schema) {
		// 实例
		Entity entity = schema.addEntity(getBeanName(DBConstant.Doctor.TABLE_NAME));
		// 数据库
		entity.setTableName(DBConstant.Doctor.TABLE_NAME);
		// 根包名
		entity.setJavaPackage(daoBeanPackage);
		// 主键
		entity.addIdProperty();
		// 用户id
		entity.addStringProperty("userId").notNull().unique();
		// 拥有者id
		entity.addStringProperty("ownerId").notNull();
		// 性别
		entity.addStringProperty("gender");
		// 姓名
		entity.addStringProperty("name");
		// 头像
		entity.addStringProperty("avatar");
		// 执业地址
		entity.addStringProperty("address");
		// userId is unique across the whole doctor table while ownerId is only required, so a
		// doctor appears at most once even when stored for several owners.
		entity.addStringProperty("job");
		// 工作科室
		entity.addStringProperty("sections");
		// 工作单位
		entity.addStringProperty("hospital");
		// 教育经历
		entity.addStringProperty("education");
		entity.addStringProperty("workingTime");
		// 擅长领域
		entity.addStringProperty("specialty");
		// 门诊服务
		entity.addStringProperty("outpatient");
		// 病例咨询时间
		entity.addStringProperty("caseAdvisory");
		// 电话咨询时间
		entity.addStringProperty("callAdvisory");
		// 满意度
		entity.addStringProperty("satisfaction");
		// 医生介绍
		entity.addStringProperty("details");
		// 医生介绍(多张)
		entity.addStringProperty("detailsImage");
		// 合作医生
		entity.addStringProperty("cooperationDoctors");
        //环信昵称
        entity.addStringProperty("nickName");
        //环信头像
        entity.addStringProperty("nickAvatar");
        // 环信相关属性
        entity.addStringProperty("nickGender");
        entity.addStringProperty("nickTitle");
        // Int columns without notNull generate nullable Integer fields, so code that reads them
        // must allow null.
        entity.addIntProperty("nickIntegral");
        entity.addIntProperty("nickRanking");
        entity.addIntProperty("nickStay");
        entity.addIntProperty("nickActivity");
        entity.addIntProperty("nickInteractive");
        entity.addStringProperty("nickAddress");
        entity.addIntProperty("nickLevel");

		// 认证状态
		entity.addIntProperty("approved");
		// 医生类型
		entity.addIntProperty("doctorType");
		//远程会诊专家
		entity.addStringProperty("cooperationExpert");
		//申请专家会诊
		entity.addStringProperty("consultation");
		//下一等级
		entity.addIntProperty("nickNextExp");
		//当前等级
		entity.addIntProperty("nickExp");
		//教学行政职称
		entity.addStringProperty("teachingTitle");
	}
	
	//添加患者
	private static void addPatient(Schema schema) {
		// 实例
		Entity entity = schema.addEntity(getBeanName(DBConstant.Patient.TABLE_NAME));
		// 数据库
		entity.setTableName(DBConstant.Patient.TABLE_NAME);
		// 根包名
		entity.setJavaPackage(daoBeanPackage);
		// 主键
		entity.addIdProperty();
		// 用户id
		entity.addStringProperty("userId").notNull().unique();
		// 拥有者id
		entity.addStringProperty("ownerId").notNull();
		// 姓名
		entity.addStringProperty("name");
		// 头像
		entity.addStringProperty("avatar");
		//性别
		entity.addStringProperty("gender");
		//年龄
		entity.addIntProperty("age");
        //环信昵称
        entity.addStringProperty("nickName");
        //环信头像
        entity.addStringProperty("nickAvatar");
        // 环信相关属性
        entity.addStringProperty("nickGender");
        entity.addStringProperty("nickTitle");
        // The patient repeats the doctor's nick columns, including nickExp and nickNextExp, but
        // has no approval or doctor type column.
        entity.addIntProperty("nickIntegral");
        entity.addIntProperty("nickRanking");
        entity.addIntProperty("nickStay");
        entity.addIntProperty("nickActivity");
        entity.addIntProperty("nickInteractive");
        entity.addStringProperty("nickAddress");
        entity.addIntProperty("nickLevel");
        entity.addIntProperty("nickExp");
        entity.addIntProperty("nickNextExp");
	}

	
	/**
	 * Turns a snake_case table name into a class name by upper-casing the first character of each
	 * underscore-separated segment and joining the segments. For example, "receipt_address" gives
	 * "Receipt" + "Address" = "ReceiptAddress", and the rest of each segment keeps its case. Every
	 * segment must be non-empty, because substring(0, 1) throws on an empty one, such as the one a
	 * leading or doubled underscore produces.
	 */
	private static String getBeanName(String tableName) {
		StringBuilder builder = new StringBuilder();
		String[] splitStrs = tableName.split("_");
		for (String splitStr : splitStrs) {
			String firstStr = splitStr.substring(0, 1);
			// replaceFirst treats firstStr as a regular expression; for a letter it matches at
			// position 0, so only the leading character changes.
			String upperFirstStr = splitStr.replaceFirst(firstStr, firstStr.toUpperCase());
			builder.append(upperFirstStr);
		}
		return builder.toString();
	}
}
