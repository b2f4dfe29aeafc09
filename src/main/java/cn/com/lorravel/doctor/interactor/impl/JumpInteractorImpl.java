/*
 * Routes the navigation requests carried by JumpEvent to concrete screens in the doctor, community
 * and common packages. The handler reads the int stored under UserConstant.EXTRA_TYPE in the
 * event's Intent. It points that same Intent at the matching Activity class and starts it from the
 * stored context, so every extra the sender put on the Intent reaches the destination. Codes
 * without a case, and a missing extra (read as -1), start nothing.
 */
package cn.com.lorravel.doctor.interactor.impl;

import android.app.Activity;
import android.content.Context;

import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.SelectContactActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.JumpEvent;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.community.activity.CircleThirdActivity;
import cn.com.lorravel.community.activity.MainCommunityActivity;
import cn.com.lorravel.community.activity.PostDetailsActivity;
import cn.com.lorravel.community.activity.ReplyFloorActivity;
import cn.com.lorravel.community.activity.ReplyPostActivity;
import cn.com.lorravel.doctor.activity.AdvisoryActivity;
import cn.com.lorravel.doctor.activity.ApplyCooperationMessageActivity;
import cn.com.lorravel.doctor.activity.CityListActivity;
import cn.com.lorravel.doctor.activity.ClinicSetActivity;
import cn.com.lorravel.doctor.activity.ClinicStepDocActivity;
import cn.com.lorravel.doctor.activity.ConsociationDoctorsActivity;
import cn.com.lorravel.doctor.activity.DiseaseSearchActivity;
import cn.com.lorravel.doctor.activity.DoctorAuthenticateActivity;
import cn.com.lorravel.doctor.activity.LoginActivity;
import cn.com.lorravel.doctor.activity.LookOtherPersonActivity;
import cn.com.lorravel.doctor.activity.MyQRCodeActivity;
import cn.com.lorravel.doctor.activity.PatientOfflineRecordActivity;
import cn.com.lorravel.doctor.activity.PatientOnOffLineManagerActivity;
import cn.com.lorravel.doctor.activity.PersonInfoActivity;
import cn.com.lorravel.doctor.activity.ProMyTeamListActivity;
import cn.com.lorravel.doctor.activity.SearchDoctorActivity;
import cn.com.lorravel.doctor.activity.SetAddHospitalManagerActivity;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

/**
 * Unlike the other interactors, this class implements no interactor interface and never calls its
 * listener. Its only entry point is the annotated handler below.
 */
public class JumpInteractorImpl extends BaseInteractorImpl {


    /**
     * The context must be able to start activities, and case 14 further requires it to be an
     * Activity.
     */
    public JumpInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    /**
     * ThreadMode.MainThread requests that this handler run on the main thread.
     */
    @EventHandler(ThreadMode.MainThread)
    public void onMainThread(JumpEvent event) {
        // An event without an Intent is ignored, because every branch below both reads the type
        // from that Intent and launches it.
        if (event.getIntent() == null) {
            return;
        }
        // -1 is the fallback when the extra is absent, and no case matches it, so such an event
        // does nothing. Codes 3, 7, 12 and 21 have no case either and fall to default.
        switch (event.getIntent().getIntExtra(UserConstant.EXTRA_TYPE, -1)) {
            case 1:
                // setClass changes the event's own Intent and returns it. The component is
                // replaced on the object the sender created, and its extras are kept.
                context.startActivity(event.getIntent().setClass(context, LookOtherPersonActivity.class));
                break;
            case 2:
                context.startActivity(event.getIntent().setClass(context, DoctorInfoActivity.class));
                break;
            case 4:
                context.startActivity(event.getIntent().setClass(context, PersonInfoActivity.class));
                break;
            case 5:
                context.startActivity(event.getIntent().setClass(context, PostDetailsActivity.class));
                break;
            case 6:
                context.startActivity(event.getIntent().setClass(context, MainCommunityActivity.class));
                break;
            case 8:
                context.startActivity(event.getIntent().setClass(context, LoginActivity.class));
                break;
            case 9:
                context.startActivity(event.getIntent().setClass(context, SelectContactActivity.class));
                break;
            case 10:
                context.startActivity(event.getIntent().setClass(context, ReplyFloorActivity.class));
                break;
            case 11:
                context.startActivity(event.getIntent().setClass(context, MyQRCodeActivity.class));
                break;
            case 13:
                context.startActivity(event.getIntent().setClass(context, ReplyPostActivity.class));
                break;
            case 14:
                ((Activity) context).startActivityForResult(event.getIntent().setClass(context, ApplyCooperationMessageActivity.class), 1019);
                break;
            case 15:
                context.startActivity(event.getIntent().setClass(context, SetAddHospitalManagerActivity.class));
                break;
            case 16:
                context.startActivity(event.getIntent().setClass(context, PatientOfflineRecordActivity.class));
                break;
            case 17:
                context.startActivity(event.getIntent().setClass(context, AdvisoryActivity.class));
                break;
            case 18:
                context.startActivity(event.getIntent().setClass(context, PatientOnOffLineManagerActivity.class));
                break;
            case 19:
                context.startActivity(event.getIntent().setClass(context, SearchDoctorActivity.class));
                break;
            case 20:
                context.startActivity(event.getIntent().setClass(context, ClinicSetActivity.class));
                break;
            case 22:
                context.startActivity(event.getIntent().setClass(context, DoctorAuthenticateActivity.class));
                break;
            case 23:
                context.startActivity(event.getIntent().setClass(context, ConsociationDoctorsActivity.class));
                break;
            case 24:
                context.startActivity(event.getIntent().setClass(context, CityListActivity.class));
                break;
            case 25:
                context.startActivity(event.getIntent().setClass(context, DiseaseSearchActivity.class));
                break;
            case 26:
                context.startActivity(event.getIntent().setClass(context, ClinicStepDocActivity.class));
                break;
            case 27:
                context.startActivity(event.getIntent().setClass(context, CircleThirdActivity.class));
                break;
            case 28:
                context.startActivity(event.getIntent().setClass(context, ProMyTeamListActivity.class));
                break;
            // Unknown codes are dropped silently. A new destination needs a case with a code that
            // no other case uses.
            default:
                break;
        }
    }
}
