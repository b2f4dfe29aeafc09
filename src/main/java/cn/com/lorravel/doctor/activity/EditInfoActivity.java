/*
 * Lets the user edit one profile, case or patient field, chosen by the title string resource
 * passed in the Intent, while the flag extra chooses which record the new value is written to.
 * initData reads the extras and builds the matching entity, initView shows one of four input
 * layouts for the title and sets filters and a result code, and setTitleKey then wires the
 * counters and the clear button. Pressing the right title button runs netWorkSet, which copies the
 * value into that entity, starts a presenter request and keeps the value in backIntent. loadFinish
 * later adds ids from the response, sets the result and closes the page. A few branches return the
 * value at once through backInitent or backInitent1 without any request.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.CaseHistoryInfoBean;
import cn.com.lorravel.common.bean.PatientRecordEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.Resp.SaveCaseHistoryResp;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.doctor.bean.CaseEntity;
import cn.com.lorravel.doctor.bean.DoctorBaseInfoEntity;
import cn.com.lorravel.doctor.presenter.CasePresenter;
import cn.com.lorravel.doctor.presenter.DoctorInfoPresenter;
import cn.com.lorravel.doctor.presenter.PatientManagePresenter;
import cn.com.lorravel.doctor.presenter.impl.CasePresenterImpl;
import cn.com.lorravel.doctor.presenter.impl.DoctorInfoPresenterImpl;
import cn.com.lorravel.doctor.presenter.impl.PatientManagePresenterImpl;

import java.util.List;

/**
 * 个人信息编辑页面
 */
@ContentView(R.layout.activity_info_edit) //对应xml的根层布局
public class EditInfoActivity extends BaseSwipeBackActivity {

    /**
     * Holds the choices for the list layout; initAdapter gives it its adapter and loadFinish fills
     * the rows.
     */
    @ViewInject(R.id.list_view)
    private ListView listView;

    /**
     * Marker that setGender shows only when content equals the male string; ivWoman works the same
     * way for the female string.
     */
    @ViewInject(R.id.tv_set_sex_man)
    private ImageView ivMan;

    @ViewInject(R.id.tv_set_sex_woman)
    private ImageView ivWoman;

    @ViewInject(R.id.rl_set_man)
    private View ivSetViewMan;

    @ViewInject(R.id.rl_set_woman)
    private View ivSetViewWoman;

    /**
     * Made visible only for TYPE_JUST_SELECT_GENDER; selectView below is made visible only for
     * TYPE_JUST_SELECT.
     */
    @ViewInject(R.id.ll_gender)
    private View selectGender;

    @ViewInject(R.id.ll_title_education)
    private View selectView;

    /**
     * Single-line editor container; etName inside it is used for short values such as name, phone,
     * age and area.
     */
    @ViewInject(cn.com.lorravel.community.R.id.fl_edit_name)
    private View vEditName;

    @ViewInject(cn.com.lorravel.community.R.id.et_edit_name)
    private EditText etName;

    /**
     * Empties etName when tapped; it is shown when etName has text.
     */
    @ViewInject(cn.com.lorravel.community.R.id.btn_clear)
    private Button btnClear;

    /**
     * Shows how many characters are left in etContent, computed as MAX_LENGTH minus the current
     * length.
     */
    @ViewInject(cn.com.lorravel.community.R.id.tv_num)
    private TextView tvNum;

    @ViewInject(cn.com.lorravel.community.R.id.fl_edit_content)
    private View vEditContent;

    @ViewInject(cn.com.lorravel.community.R.id.et_content)
    private EditText etContent;

    /**
     * Created only by initAdapter, so it exists only for the education, job title and teaching
     * title pages that use the list.
     */
    private JavaBeanBaseAdapter<String> adapter;

    /**
     * Length of content when setTitleKey ran; the etName watcher changes the clear button only
     * when the length differs from this value.
     */
    private int strLength;

    public static final int FLAG_DEPARTMENT = 3;//科室
    public static final int FLAG_HOSPITAL = 4;//医院

    /**
     * Layout selectors passed to setTypeVisibleOrGone, one for each of the four input containers.
     */
    public static final int TYPE_JUST_NAME = 1;//只需输入框相关
    public static final int TYPE_JUST_SELECT_GENDER = 2;//选择性别相关
    public static final int TYPE_JUST_CONTENT = 3;//内容输入框
    public static final int TYPE_JUST_SELECT = 4;//列表选择

    /**
     * Event ids passed to presenter calls and matched in loadFinish; EVENT_LOAD_JOB is used for
     * both the education and the job title lists, so one branch refills the adapter for either.
     */
    private final int EVENT_LOAD_JOB = 356;
    private final int EVENT_LOAD_TEACHING_TITLE = 456;
    private final int EVENT_SAVE_RECORD = 556;
    /**
     * Value of flag meaning the edit goes into an offline patient record saved through
     * mPatientManagePresenter.
     */
    public static final int FLAG_PATIENT_RECORD = 1000;

    /**
     * Result Intent carrying the edited value, set by netWorkSet when a request is started;
     * loadFinish adds ids to it and passes it to setResult.
     */
    private Intent backIntent;
    /**
     * Read from EXTRA_FLAG with default 0; initData uses it to choose which entity to build and
     * netWorkSet uses it to choose which one to save.
     */
    private int flag;
    /**
     * Stays 0 unless initView picks a value for the title; it is returned by setResult in
     * loadFinish for event 256 and by backInitent1.
     */
    private int resultCode = 0;
    /**
     * Starts as EXTRA_CONTENT and is replaced by a list tap or a gender tap, so for select and
     * gender pages it holds the value to save rather than any edit box text.
     */
    private String content;
    /**
     * String resource id from EXTRA_TITLE with default 0; it drives the switches in initView and
     * netWorkSet and is also the page title.
     */
    private Integer title;
    private DoctorInfoPresenter presenter;
    private DoctorBaseInfoEntity bean = null;//医生本人信息
    private CommonPresenter mCommonPresenter;
    /**
     * Built only when flag is 203; mRecordEntity below only when flag is FLAG_PATIENT_RECORD.
     */
    private CaseEntity caseBean = null;
    private CasePresenter cp;
    private PatientManagePresenter mPatientManagePresenter;
    private PatientRecordEntity mRecordEntity;
    /**
     * Static, so a limit of 50 set by one page stays in the class after that page closes; onCreate
     * resets it to 400 before initView may lower it again.
     */
    public static int MAX_LENGTH = 400;
    /**
     * Built only when flag is 2003 and sent with saveCaseHistory.
     */
    private CaseHistoryInfoBean chisBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData fills content and title that initView switches on, and
        // setTitleKey must run after initView so the seeded text, the filters and MAX_LENGTH are
        // already in place when the counter and clear button are first set.
        super.onCreate(savedInstanceState);
        // Resets the shared static limit before initView; otherwise a 50 left by an earlier page
        // would carry over to a 400-character page.
        MAX_LENGTH = 400;
        initData();
        initView();
        // getString throws Resources.NotFoundException for an id that is not a string resource, so
        // callers must pass a valid EXTRA_TITLE.
        setTitleKey(getString(title));
        setTitleRightText(getString(cn.com.lorravel.community.R.string.save));
        presenter = new DoctorInfoPresenterImpl(this, this);
        cp = new CasePresenterImpl(this, this);
        mPatientManagePresenter = new PatientManagePresenterImpl(this, this);
    }

    /**
     * @Description 初始化数据
     */
    private void initData() {
        // content may be null if the extra is missing; setTitleKey calls content.length(), so
        // callers are expected to supply EXTRA_CONTENT.
        content = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
        title = getIntent().getIntExtra(UserConstant.EXTRA_TITLE, 0);
        flag = getIntent().getIntExtra(UserConstant.EXTRA_FLAG, 0);
        // Flag 204: builds a doctor info entity keyed by the current user id; Integer.parseInt
        // throws NumberFormatException if that id is not numeric.
        if (flag == 204) {
            bean = new DoctorBaseInfoEntity();
            bean.setFansNo(Integer.parseInt(Account.getUserId()));
        } else if (flag == 203) {
            // Flag 203 keeps the record id as a String in caseId, while the FLAG_PATIENT_RECORD
            // branch reads the same key as a long.
            String caseNo = getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID);
            caseBean = new CaseEntity();
            caseBean.userId = Account.getUserId();
            caseBean.caseId = caseNo;
        } else if (flag == FLAG_PATIENT_RECORD) {
            mRecordEntity = new PatientRecordEntity();
            // A missing extra gives record id 0 through the default of getLongExtra.
            mRecordEntity.setRecordId(getIntent().getLongExtra(UserConstant.EXTRA_RECORD_ID, 0));
        } else if (flag == 2003) {
            chisBean = new CaseHistoryInfoBean();
            chisBean.setDoctorId(Integer.parseInt(Account.getUserId()));//医生id
            // Read under the literal key "EXTRA_PATIENT_ID", the same key loadFinish writes the
            // returned fans number back under.
            String fansID = getIntent().getStringExtra("EXTRA_PATIENT_ID");
            if (fansID != null) {
                chisBean.setFansNo(Integer.parseInt(fansID));//粉丝id
            }
            // Type defaults to 4; the expert id is set only for type 4 or 5 and only when the
            // extra is non-empty, e.g. type 5 with "12" gives expert id 12, type 3 ignores it.
            final int type = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, 4);
            final String recordId = getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID);//病历id
            chisBean.setRecordId(recordId);
            chisBean.setConsType(type);//咨询类型
            if (type == 4 || type == 5) {
                String expertId = getIntent().getStringExtra(UserConstant.EXTRA_ZJ_USER_ID);
                if (!TextUtils.isEmpty(expertId)) {
                    chisBean.setExpertId(Integer.parseInt(expertId));//专家id
                }
            }
        }
    }

    /**
     * @Description 初始化 adapter
     */
    private void initAdapter() {
        // The common presenter is created here and nowhere else, so it only exists on the list
        // pages that go through initAdapter.
        mCommonPresenter = new CommonPresenterImpl(this, this);
        adapter = new JavaBeanBaseAdapter<String>(this, com.chengyi.liver.doctor.R.layout.select_item) {
            protected void bindView(int position, ViewHolder holder, String item) {
                TextView tv = holder.getView(cn.smssdk.gui.R.id.tv_left);
                ImageView tvSelect = holder.getView(com.chengyi.liver.doctor.R.id.tv_select);
                tv.setText(item);
                // Marks the row whose text equals content; with content "A" and rows "A","B", only
                // row A shows the marker.
                if (content.equals(item)) {
                    tvSelect.setVisibility(View.VISIBLE);
                } else {
                    tvSelect.setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap stores the row text in content and redraws all rows, so the marker moves,
                // e.g. from "A" to "B"; nothing is saved until the title button is pressed.
                content = (String) parent.getAdapter().getItem(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * @Description 初始化View
     */
    private void initView() {
        // The placeholder text shown for empty fields is turned into an empty string, so the
        // editors start blank and setGender shows no marker.
        if (getString(cn.com.lorravel.community.R.string.text_unfilled).equals(content)) {
            content = "";
        }
        // Each case picks one layout, seeds the editor with content, may add filters or key
        // listeners and sets resultCode; titles not listed show no input layout.
        switch (title) {
            case R.string.text_sections:
                setTypeVisibleOrGone(TYPE_JUST_NAME);
                etName.setText(content);
                break;
            case R.string.text_sections_phone:
                setTypeVisibleOrGone(TYPE_JUST_NAME);
                // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign.
                etName.setKeyListener(new DigitsKeyListener(false, true));
                etName.setText(content);
                break;
            case R.string.text_specialty://擅长
                setTypeVisibleOrGone(TYPE_JUST_CONTENT);
                etContent.setText(content);
                break;
            case com.chengyi.liver.doctor.R.string.text_details://简介
                setTypeVisibleOrGone(TYPE_JUST_CONTENT);
                etContent.setText(content);
                // Only the flag 204 intro is capped at 50, and MAX_LENGTH is lowered with it so
                // the counter matches the filter.
                if (204 == flag) {
                    MAX_LENGTH = 50;
                    etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                }
                break;
            case R.string.text_remark:
                setTypeVisibleOrGone(TYPE_JUST_CONTENT);
                etContent.setText(content);
                break;
            case R.string.text_education:
                setTypeVisibleOrGone(TYPE_JUST_SELECT);
                initAdapter();
                mCommonPresenter.loadEducation(EVENT_LOAD_JOB);
                // Education and job title return 1007; teaching title keeps resultCode 0.
                resultCode = 1007;
                break;
            case R.string.str_title:
                setTypeVisibleOrGone(TYPE_JUST_SELECT);
                initAdapter();
                mCommonPresenter.loadJobTitle(EVENT_LOAD_JOB);
                resultCode = 1007;
                break;
            case R.string.text_teaching_title:
                setTypeVisibleOrGone(TYPE_JUST_SELECT);
                initAdapter();
                mCommonPresenter.loadTeachingTitle(EVENT_LOAD_TEACHING_TITLE);
                break;
            case R.string.text_working_age:
            case R.string.str_answer://问诊
                setTypeVisibleOrGone(TYPE_JUST_NAME);
                // Working age and the inquiry title share this branch and get a phone keypad for
                // input.
                etName.setInputType(InputType.TYPE_CLASS_PHONE);
                etName.setText(content);
                break;
            case R.string.text_hospital_city:
                setTypeVisibleOrGone(TYPE_JUST_NAME);
                etName.setText(content);
                break;
            case R.string.text_patient_phone://患者电话
                setTypeVisibleOrGone(TYPE_JUST_NAME);
                etName.setKeyListener(new DigitsKeyListener(false, true));
                // The filter is set before setText, so an initial value longer than 11 characters
                // is cut to 11; netWorkSet rejects fewer than 11, so exactly 11 is accepted for a
                // patient record.
                etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});// 字数限制
                etName.setText(content);
                break;
            case R.string.str_nick_name:
                setTypeVisibleOrGone(TYPE_JUST_NAME);
                etName.setText(content);
                // Here the filter is set after setText, so it limits later edits but leaves an
                // initial value longer than 10 characters intact.
                etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});// 字数限制
                resultCode = 1002;
                break;
            case R.string.str_sex: //性别
                setTypeVisibleOrGone(TYPE_JUST_SELECT_GENDER);
                // setTypeVisibleOrGone reads content to show the marker, so content must already
                // be cleaned by the check above.
                resultCode = 1003;
                break;
            case R.string.str_hospital:
                setTypeVisibleOrGone(TYPE_JUST_NAME);
                etName.setText(content);
                etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});// 字数限制
                resultCode = 1006;
                break;
            case R.string.str_name:
                setTypeVisibleOrGone(TYPE_JUST_NAME);
                etName.setText(content);
                etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});// 字数限制
                resultCode = 1001;
                break;
            case R.string.str_phone:
                setTypeVisibleOrGone(TYPE_JUST_NAME);
                etName.setText(content);
                etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});// 字数限制
                resultCode = 1000;
                break;
            case R.string.str_age:
                setTypeVisibleOrGone(TYPE_JUST_NAME);
                etName.setKeyListener(new DigitsKeyListener(false, true));
                etName.setText(content);
                // Age accepts digits and a decimal point, at most 3 characters, e.g. "120";
                // netWorkSet checks the value again for flags 204 and 2003.
                etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});// 字数限制
                resultCode = 1004;
                break;
            case R.string.str_area:
                setTypeVisibleOrGone(TYPE_JUST_NAME);
                etName.setText(content);
                etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});// 字数限制
                resultCode = 1005;
                break;
            case R.string.str_desceibe:
                setTypeVisibleOrGone(TYPE_JUST_CONTENT);
                etContent.setText(content);
                resultCode = 1002;
                break;
            case R.string.str_question_1:
                setTypeVisibleOrGone(TYPE_JUST_CONTENT);
                etContent.setText(content);
                // The three question pages each limit the content editor to 50 and lower
                // MAX_LENGTH to match, giving a counter of 50 on an empty box.
                etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});// 字数限制
                MAX_LENGTH = 50;
                resultCode = 1005;
                break;
            case R.string.str_question_2:
                setTypeVisibleOrGone(TYPE_JUST_CONTENT);
                etContent.setText(content);
                etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});// 字数限制
                MAX_LENGTH = 50;
                resultCode = 1006;
                break;
            case R.string.str_question_3:
                setTypeVisibleOrGone(TYPE_JUST_CONTENT);
                etContent.setText(content);
                etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});// 字数限制
                resultCode = 1007;
                MAX_LENGTH = 50;
                break;
            case R.string.str_doctor_add_case: //追加病历
                setTypeVisibleOrGone(TYPE_JUST_CONTENT);
                etContent.setText(content);
                resultCode = 1008;
                break;
            case R.string.str_zz_ly: //追踪留言
                setTypeVisibleOrGone(TYPE_JUST_CONTENT);
                etContent.setText(content);
                // Shares 1008 with the add case title, so the caller cannot tell the two apart by
                // result code.
                resultCode = 1008;
                break;
            case R.string.str_ys_suggest: //医生意见
                setTypeVisibleOrGone(TYPE_JUST_CONTENT);
                etContent.setText(content);
                resultCode = 1009;
                break;
            case R.string.str_zj_suggest: //专家意见
                setTypeVisibleOrGone(TYPE_JUST_CONTENT);
                etContent.setText(content);
                resultCode = 1010;
                break;
            default:
                break;
        }
    }

    /**
     * 设置导航栏右边点击事件
     */
    @Override
    protected void onTitleRightPressed() {
        // The right title button is the save action; all saving and returning starts from
        // netWorkSet.
        super.onTitleRightPressed();
        netWorkSet();
    }

    /**
     * @Description 设置要显示的布局
     */
    private void setTypeVisibleOrGone(int type) {
        // Turns one container visible and hides none, so initView calls it once per page.
        switch (type) {
            case TYPE_JUST_NAME://只需输入框相关
                vEditName.setVisibility(View.VISIBLE);
                break;
            case TYPE_JUST_SELECT_GENDER://选择性别相关
                selectGender.setVisibility(View.VISIBLE);
                setGender(content);
                break;
            case TYPE_JUST_CONTENT://内容输入框
                vEditContent.setVisibility(View.VISIBLE);
                break;
            case TYPE_JUST_SELECT://列表
                selectView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * @param content 内容
     * @Description 设置性别选择
     */
    private void setGender(String content) {
        // Only the two literal gender strings are matched; anything else, including the empty
        // string, hides both markers. content must be non-null here.
        if (content.equals("男")) {
            ivMan.setVisibility(View.VISIBLE);
            ivWoman.setVisibility(View.GONE);
        } else if (content.equals("女")) {
            ivMan.setVisibility(View.GONE);
            ivWoman.setVisibility(View.VISIBLE);
        } else {
            ivMan.setVisibility(View.GONE);
            ivWoman.setVisibility(View.GONE);
        }
    }

    /**
     * @param title 标题key
     * @Description 标题设置
     */
    private void setTitleKey(String title) {
        // Besides the title, this wires the editor listeners and sets the first counter and clear
        // button states, so it relies on initView having already seeded the text.
        setTitle(title);
        // Captured once; the watcher below compares every later length with it.
        strLength = content.length();
        etName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                int temp = strLength;
                // With content "abc" (3), typing "abcd" shows the button and deleting to "" hides
                // it, but getting back to exactly 3 characters leaves the button as it was.
                if (temp != s.length()) {
                    if (s.length() > 0)
                        btnClear.setVisibility(View.VISIBLE);
                    else
                        btnClear.setVisibility(View.GONE);
                }
            }
        });
        // Puts the cursor after the seeded text so typing appends.
        etName.setSelection(etName.getText().toString().length());
        etContent.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // MAX_LENGTH is read on each change, so the limit set by initView applies: 400
                // minus a 12-character text shows 388.
                tvNum.setText(String.format("%s", MAX_LENGTH - s.length()));
            }
        });
        etContent.setSelection(etContent.getText().toString().length());//设置光标的位置在最后边
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.getText().clear();//删除文字
            }
        });
        // The seeded text was set before the watcher existed, so afterTextChanged never ran for
        // it; the first counter value is set here by hand.
        tvNum.setText(String.valueOf(MAX_LENGTH - etContent.length()));
        // Same reason as the counter: the clear button needs its first state set by hand for
        // non-empty seeded text.
        if (!TextUtils.isEmpty(etName.getText().toString())) {
            btnClear.setVisibility(View.VISIBLE);
        }
    }

    @Event(value = {R.id.rl_set_man, R.id.rl_set_woman})
    private void onClick(View v) {
        // Only updates content and the markers; the chosen gender is saved when the title button
        // is pressed.
        switch (v.getId()) {
            case R.id.rl_set_man://男
                content = "男";
                break;
            case R.id.rl_set_woman://女
                content = "女";
                break;
            default:
                break;
        }
        setGender(content);
    }

    /**
     * @Description 网络请求设置
     */
    private void netWorkSet() {
        String str;
        // Reads the value from etName, etContent or content depending on the title, writes it into
        // the entity chosen by flag, starts a request and sets backIntent. A title and flag pair
        // with no branch does nothing and the page stays open.
        switch (title) {
            case R.string.text_working_age:
                str = etName.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    // Non-numeric text shows an error and break skips the request, e.g. "12" is
                    // saved as 12 while "a" is rejected; an empty box saves 0. This path writes to
                    // bean, which initData builds only for flag 204.
                    try {
                        bean.setMedicalYears(Integer.valueOf(str));
                    } catch (NumberFormatException e) {
                        showError("请输入正确的工龄");
                        break;
                    }
                } else {
                    bean.setMedicalYears(0);
                }
                presenter.upDataBaseInfo(256, bean);
                backIntent = getIntentData(str);
                break;
            case R.string.str_age:
                str = etName.getText().toString();
                // "\\d+" rejects empty text and values such as "2.5", so parseInt below only sees
                // digits; the patient record path stores the text without this check.
                if ((flag == 204 || flag == 2003) && !str.matches("\\d+")) {
                    showError("请输入正确的年龄");
                    break;
                }
                if (flag == 204) {
                    bean.setAge(Integer.parseInt(str));
                    presenter.upDataBaseInfo(256, bean);
                    backIntent = getIntentData(str);
                } else if (flag == FLAG_PATIENT_RECORD) {
                    mRecordEntity.setAge(str);
                    mPatientManagePresenter.saveOffLinePatientRecord(EVENT_SAVE_RECORD, mRecordEntity);
                    backIntent = getIntentData(str);
                } else if (flag == 2003) {
                    chisBean.setPatientAge(Integer.parseInt(str));
                    cp.saveCaseHistory(256, chisBean);
                    backIntent = getIntentData(str);

                }
                break;
            case R.string.text_hospital_city:
                // Flag 206 pages make no request; backInitent returns the text with result 0 and
                // closes at once.
                if (flag == 206) {
                    backInitent(etName.getText().toString());
                }
                break;
            case R.string.text_sections:
                if (flag == 206) {
                    backInitent(etName.getText().toString());
                }
                break;
            case R.string.text_sections_phone:
                if (flag == 206) {
                    backInitent(etName.getText().toString());
                }
                break;
            case R.string.text_patient_phone:
                str = etName.getText().toString();
                if (flag == FLAG_PATIENT_RECORD) {
                    // The 11-character filter plus this check means only exactly 11 characters are
                    // saved; shorter input shows an error and keeps the page open.
                    if (str.length() < 11) {
                        showError("请输入正确的手机号");
                    } else {
                        mRecordEntity.setPhone(str);
                        mPatientManagePresenter.saveOffLinePatientRecord(EVENT_SAVE_RECORD, mRecordEntity);
                        backIntent = getIntentData(str);
                    }
                }
                break;
            case R.string.str_nick_name:
                str = etName.getText().toString();
                break;
            case R.string.text_education:
                // List pages save content, the row last tapped, not any editor text; the same
                // holds for teaching title and job title.
                bean.setXueLi(content);
                presenter.upDataBaseInfo(256, bean);
                backIntent = getIntentData(content);
                break;
            case R.string.text_teaching_title:
                bean.setTeachTitle(content);
                presenter.upDataBaseInfo(256, bean);
                backIntent = getIntentData(content);
                break;
            case R.string.text_specialty:
                str = etContent.getText().toString();
                bean.setExpert(str);
                presenter.upDataBaseInfo(256, bean);
                backIntent = getIntentData(str);
                break;
            case com.chengyi.liver.doctor.R.string.text_details:
                str = etContent.getText().toString();
                bean.setIntro(str);
                presenter.upDataBaseInfo(256, bean);
                backIntent = getIntentData(str);
                break;
            case R.string.str_title:
                str = content;
                if (flag == 204) {
                    bean.setTitle(str);
                    presenter.upDataBaseInfo(256, bean);
                    backIntent = getIntentData(str);
                } else if (flag == 206) {
                    backInitent(str);
                }
                break;
            case R.string.str_sex: //性别
                // The gender string comes from content, set by the rows or the initial extra, and
                // goes to whichever entity the flag selects.
                if (flag == 204) {
                    bean.setSex(content);
                    presenter.upDataBaseInfo(256, bean);
                    backIntent = getIntentData(content);
                } else if (flag == 206) {
                    backInitent(content);
                } else if (flag == FLAG_PATIENT_RECORD) {
                    mRecordEntity.setGender(content);
                    mPatientManagePresenter.saveOffLinePatientRecord(EVENT_SAVE_RECORD, mRecordEntity);
                    backIntent = getIntentData(content);
                } else if (flag == 2003) {
                    chisBean.setPatientGender(content);
                    cp.saveCaseHistory(256, chisBean);
                    backIntent = getIntentData(content);
                }
                break;
            case R.string.text_remark: //备注
                str = etContent.getText().toString();
                if (flag == FLAG_PATIENT_RECORD) {
                    mRecordEntity.setRemark(str);
                    mPatientManagePresenter.saveOffLinePatientRecord(EVENT_SAVE_RECORD, mRecordEntity);
                    backIntent = getIntentData(str);
                }
                break;
            case R.string.str_name:
                str = etName.getText().toString();
                if (flag == 204) {
                    bean.setName(str);
                    presenter.upDataBaseInfo(256, bean);
                    backIntent = getIntentData(str);
                } else if (flag == 2003) {
                    chisBean.setPatientName(str);
                    cp.saveCaseHistory(256, chisBean);
                    backIntent = getIntentData(str);
                } else if (flag == 206) {
                    backInitent(str);
                } else if (flag == FLAG_PATIENT_RECORD) {
                    mRecordEntity.setName(str);
                    mPatientManagePresenter.saveOffLinePatientRecord(EVENT_SAVE_RECORD, mRecordEntity);
                    backIntent = getIntentData(str);
                }
                break;
            case R.string.str_phone://病人电话
                str = etName.getText().toString();
                if (flag == 2003) {
                    chisBean.setPatientPhone(str);
                    cp.saveCaseHistory(256, chisBean);
                    backIntent = getIntentData(str);
                }
                break;
            case R.string.str_signature:    // 签名
                str = etContent.getText().toString();
                break;
            case R.string.str_area:
                str = etName.getText().toString();
                if (flag == 204) {
                    bean.setCity(str);
                    presenter.upDataBaseInfo(256, bean);
                    backIntent = getIntentData(str);
                }
                break;
            case R.string.str_desceibe:
                str = etContent.getText().toString();
                // Flag 203 edits go through changeMedicalConsultation with caseBean, flag 2003
                // edits through saveCaseHistory with chisBean; the question cases below follow the
                // same split.
                if (flag == 203) {
                    caseBean.description = str;
                    cp.changeMedicalConsultation(256, caseBean);
                    backIntent = getIntentData(str);
                } else if (flag == 2003) {
                    chisBean.setDescription(str);
                    cp.saveCaseHistory(256, chisBean);
                    backIntent = getIntentData(str);
                }
                break;
            case R.string.str_question_1:
                str = etContent.getText().toString();
                if (flag == 203) {
                    caseBean.questionOne = str;
                    cp.changeMedicalConsultation(256, caseBean);
                    backIntent = getIntentData(str);
                } else if (flag == 2003) {
                    chisBean.setQuestionOne(str);
                    cp.saveCaseHistory(256, chisBean);
                    backIntent = getIntentData(str);
                }
                break;
            case R.string.str_question_2:
                str = etContent.getText().toString();
                if (flag == 203) {
                    caseBean.questionTwo = str;
                    cp.changeMedicalConsultation(256, caseBean);
                    backIntent = getIntentData(str);
                } else if (flag == 2003) {
                    chisBean.setQuestionTwo(str);
                    cp.saveCaseHistory(256, chisBean);
                    backIntent = getIntentData(str);
                }
                break;
            case R.string.str_question_3:
                str = etContent.getText().toString();
                if (flag == 203) {
                    caseBean.questionThree = str;
                    cp.changeMedicalConsultation(256, caseBean);
                    backIntent = getIntentData(str);
                } else if (flag == 2003) {
                    chisBean.setQuestionThree(str);
                    cp.saveCaseHistory(256, chisBean);
                    backIntent = getIntentData(str);
                }
                break;
            case R.string.str_zquestion_1:
                str = etContent.getText().toString();
                // The three zquestion fields are saved only for flag 2003.
                if (flag == 2003) {
                    chisBean.setPumpOne(str);
                    cp.saveCaseHistory(256, chisBean);
                    backIntent = getIntentData(str);
                }
                break;
            case R.string.str_zquestion_2:
                str = etContent.getText().toString();
                if (flag == 2003) {
                    chisBean.setPumpTwo(str);
                    cp.saveCaseHistory(256, chisBean);
                    backIntent = getIntentData(str);
                }
                break;
            case R.string.str_zquestion_3:
                str = etContent.getText().toString();
                if (flag == 2003) {
                    chisBean.setPumpThree(str);
                    cp.saveCaseHistory(256, chisBean);
                    backIntent = getIntentData(str);
                }
                break;
            case R.string.str_doctor_add_case: //追加病历
                str = etContent.getText().toString();
                if (flag == 203) {
                    caseBean.supplement = str;
                    cp.changeMedicalConsultation(256, caseBean);
                    backIntent = getIntentData(str);
                }
                break;
            case R.string.str_zj_suggest:
                str = etContent.getText().toString();
                // Suggestions make no request and return at once with resultCode, whatever the
                // flag.
                backInitent1(str);
                break;
            case R.string.str_ys_suggest:
                str = etContent.getText().toString();
                backInitent1(str);
                break;
            case R.string.str_zz_ly:
                str = etContent.getText().toString();
                // Unlike the suggestion titles, this returns only when flag is 203; any other flag
                // leaves the page open.
                if (flag == 203) {
                    backInitent1(str);
                }
                break;
        }
    }

    /**
     * @Description 网络加载成功
     */
    @Override
    public void loadFinish(int event, Object data) {
        // Dispatches responses by the event id given to the presenter call.
        super.loadFinish(event, data);
        List<String> list;
        switch (event) {
            case 256:
                // Any other data type falls back to a new SaveCaseHistoryResp so the checks below
                // run on it instead of failing the cast.
                SaveCaseHistoryResp resp = data instanceof SaveCaseHistoryResp ? (SaveCaseHistoryResp) data : new SaveCaseHistoryResp();
                if (resp.getFansNo()!=null) {
                    backIntent.putExtra("EXTRA_PATIENT_ID", resp.getFansNo());
                }
                // A record id of "0" is skipped; "57" is added as the String "57" under
                // EXTRA_RECORD_ID.
                if (resp.getRecordId() != null&&!resp.getRecordId().equals("0")) {
                    backIntent.putExtra(UserConstant.EXTRA_RECORD_ID, "" + resp.getRecordId());
                }
                // Returns the title-specific resultCode from initView with the edited value and
                // any ids added above.
                setResult(resultCode,backIntent);
                finish();
                break;
            case EVENT_LOAD_JOB:
                // Both list events replace the rows by clearing the adapter first and then adding
                // the loaded strings.
                list = (List<String>) data;
                adapter.clear();
                adapter.addAll(list);
                break;
            case EVENT_LOAD_TEACHING_TITLE:
                list = (List<String>) data;
                adapter.clear();
                adapter.addAll(list);
                break;
            case EVENT_SAVE_RECORD:
                // Expects the saved record id as a Long; the page closes with RESULT_OK instead of
                // resultCode.
                long recordId = (long) data;
                setResult(RESULT_OK, backIntent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId));
                finish();
                break;
            // Events 766 and 767 only close the page, with no result set here.
            case 766:
                finish();
                break;
            case 767:
                finish();
                break;
        }
    }

    /**
     * @param content 内容
     * @return 设置回调的内容
     * @Description 设置需要回调的内容
     */
    private Intent getIntentData(String content) {
        // Carries only EXTRA_CONTENT; loadFinish may add the patient and record ids later.
        Intent intent = new Intent();
        intent.putExtra(UserConstant.EXTRA_CONTENT, content);
        return intent;
    }

    /**
     * @Description 以结果码0返回编辑内容并关闭页面
     */
    private void backInitent(String content) {
        // Used by the flag 206 branches of netWorkSet; no request is made and resultCode is
        // ignored.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(UserConstant.EXTRA_CONTENT, content);
        setResult(0, returnIntent);
        finish();
    }

    /**
     * @Description 以当前结果码返回编辑内容并关闭页面
     */
    private void backInitent1(String content) {
        // Used for the doctor and expert suggestion titles and the tracking message, whose
        // resultCode values are 1009, 1010 and 1008.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(UserConstant.EXTRA_CONTENT, content);
        setResult(resultCode, returnIntent);
        finish();
    }
}
