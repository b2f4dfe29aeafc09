package cn.com.lorravel.common.interactor;

import cn.com.lorravel.common.bean.TableTimeItem;

import java.util.List;

/**
 * 模型医生具体数据获取接口
 */
public interface TableTimesInteractor {

    /**
     * 获取医生的各项数字的统计，如自建病人、帖子、积分等数据
     */
    List<TableTimeItem> initTableTimes(List<TableTimeItem> list);

}
