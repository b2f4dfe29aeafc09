/*
 * Starts doctor searches for a screen: each of the three search methods shows the view's loading
 * indicator, then passes all of its arguments unchanged to a SearchDoctorInteractor that this
 * presenter owns. Nothing in this class hides the indicator again or handles the search results.
 */
package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.presenter.impl.BasePresenterImpl;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.interactor.SearchDoctorInteractor;
import cn.com.lorravel.doctor.interactor.impl.SearchDoctorInteractorImpl;
import cn.com.lorravel.doctor.presenter.SearchPresenter;

/**
 * 搜索医生
 *
 */
public class SearchPresenterImpl extends BasePresenterImpl implements SearchPresenter {
	
	private SearchDoctorInteractor searchDoctorInteractor;
	
	public SearchPresenterImpl(Context context ,BaseView view) {
		super(context , view);
		
		// Built once per presenter and given this presenter itself, so all three searches go
		// through the same interactor instance.
		searchDoctorInteractor = new SearchDoctorInteractorImpl(context, this);
		
	}


	@Override
	public void searchByNameDoctors(int staus, int pageNo, int pageSize, String sort, String doctorName ,int gender) {
		//交互开始
		view.showLoading();
		
		searchDoctorInteractor.searchByName(staus , pageNo, pageSize, sort , doctorName ,gender);
	}
	
	@Override
	public void searchByDiseaseDoctors(int status, int pageNo, int pageSize, String sort,String disease ,String doctorName ,int gender) {

		//交互开始
		view.showLoading();
				
		searchDoctorInteractor.searchByDisease(status,pageNo, pageSize, sort , disease , doctorName ,gender);
	
	}
	
	@Override
	public void searchByHospitalDoctors(int status, int pageNo, int pageSize, String sort,int hospital ,int cure) {

				//交互开始
		view.showLoading();
						
		searchDoctorInteractor.searchByHospital(status, pageNo, pageSize, sort, hospital,cure);
				
	}



	
	
	
}
