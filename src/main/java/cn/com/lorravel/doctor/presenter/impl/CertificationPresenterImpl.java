/*
 * Shows loading and then forwards both certification submit overloads to a
 * CertificationInteractorImpl created with this presenter. Values pass through unchanged.
 */
package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.presenter.impl.BasePresenterImpl;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.bean.OffLineEntity;
import cn.com.lorravel.doctor.interactor.CertificationInteractor;
import cn.com.lorravel.doctor.interactor.impl.CertificationInteractorImpl;
import cn.com.lorravel.doctor.presenter.CertificationPresenter;

public class CertificationPresenterImpl extends BasePresenterImpl implements CertificationPresenter {

    /**
     * Created once in the constructor and shared by both overloads.
     */
    private CertificationInteractor certificationInteractor;

    public CertificationPresenterImpl(Context context, BaseView view) {
        super(context, view);

        certificationInteractor = new CertificationInteractorImpl(context, this);
    }


    /**
     * 上传离线证书
     */
    @Override
    public void submitData(int requestId, OffLineEntity offLineEntity) {
        // The offline path sends the whole OffLineEntity as received.
        view.showLoading();
        certificationInteractor.submitData(requestId, offLineEntity);
    }

    /**
     * 上传在线证书
     */
    @Override
    public void submitData(int requestId, String name, String id, String hospital, int section) {

        // The parameter names here differ from the interface's id_number, name, hospitalId,
        // shenId. Because Java binds by position, the first string holds what the interface calls
        // id_number, and the int is the interface's shenId.
        view.showLoading();
        certificationInteractor.submitData(requestId, name, id, hospital, section);
    }

}
