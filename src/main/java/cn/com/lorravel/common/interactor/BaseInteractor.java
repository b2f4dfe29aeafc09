package cn.com.lorravel.common.interactor;

/**
 * M层基类接口
 */
public interface BaseInteractor {
}
