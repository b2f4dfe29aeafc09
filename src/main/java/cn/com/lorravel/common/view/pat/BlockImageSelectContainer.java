/*
 * Builds one picture-picker block per title inside a container and maps each block's pictures onto
 * an image field of a NuoHuaPatFileBean. Titles tie everything together: setData2View, setEditable
 * and filter all find blocks by comparing their title text. filter routes a block to a bean field
 * only when its title equals one of the TITLE_ constants.
 */
package cn.com.lorravel.common.view.pat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.com.lorravel.common.bean.ClinicalFileInfoRequestBean;
import cn.com.lorravel.common.bean.NuoHuaPatFileBean;
import cn.com.lorravel.common.view.BlockPicSelectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BlockImageSelectContainer {
    public static final String TITLE_FENZIXUE = "分子学检查单(BCR-ABL融合基因定量PCR)";
    public static final String TITLE_GUSUIXIBAOXINGTAI = "骨髓细胞形态学检查结果：（原始细胞比例）";
    public static final String TITLE_XIBAOYICHUANXUEJIANCHADAN = "细胞遗传学检查单（Ph染色体阳性细胞比例）";
    public static final String TITLE_XINDIANTU = "心电图检查单";
    public static final String TITLE_XUESHENGHUAJIANCHADAN = "血生化检查单";
    public static final String TITLE_XUEYEXUEJIANCHADAN = "血液学检查单";
    /**
     * Picture limit handed to each BlockPicSelectView created here.
     */
    private final int maxPic = 6;
    private NuoHuaPatFileBean data;
    private Context context;
    private List<BlockPicSelectView> blockImgList = new ArrayList<>();
    private View container;


    public BlockImageSelectContainer(Context context, NuoHuaPatFileBean data, String[] titles, View container) {
        this.data = data;
        this.context = context;
        this.container = container;
        if (titles != null && titles.length > 0) {
            setTitles(titles);
        }
    }

    /**
     * Replaces the tracked blocks in title order; each new block is created editable and is given
     * the container.
     */
    public void setTitles(String[] titles) {
        blockImgList.clear();
        for (String title : titles) {
            blockImgList.add(new BlockPicSelectView(context, title, maxPic, true, container));
        }
    }

    /**
     * Splits the comma-joined path string and shows it on every block whose title matches, so
     * "a.jpg,b.jpg" becomes a two-item list. An empty string changes nothing, and title must be
     * non-null since equals is called on it.
     */
    public void setData2View(String imgsStr, String title) {
        if (!TextUtils.isEmpty(imgsStr)) {
            for (BlockPicSelectView blockPicSelectView : blockImgList) {
                if (title.equals(blockPicSelectView.getTitle())) {
                    blockPicSelectView.showImage(new ArrayList<String>(Arrays.asList(imgsStr.split(","))));
                }
            }
        }
    }

    /**
     * Builds a fresh ImageList for each block and overwrites the matching bean field, so a field
     * whose block has no pictures still receives an object; blocks with other titles are skipped.
     * Always returns true.
     */
    public boolean filter() {
        for (BlockPicSelectView view : blockImgList) {
            ClinicalFileInfoRequestBean.ImageList imgList = new ClinicalFileInfoRequestBean.ImageList();
            imgList.imgList = view.getImgList();
            imgList.isOriginal = view.isOriginal();
            if (view.getTitle().equals(TITLE_XUEYEXUEJIANCHADAN)) {
                data.imgXueyexue = imgList;
            } else if (view.getTitle().equals(TITLE_XUESHENGHUAJIANCHADAN)) {
                data.imgXueshenghua = imgList;
            } else if (view.getTitle().equals(TITLE_XIBAOYICHUANXUEJIANCHADAN)) {
                data.imgXibaoyichuan = imgList;
            } else if (view.getTitle().equals(TITLE_GUSUIXIBAOXINGTAI)) {
                data.imgGusuixibao = imgList;
            } else if (view.getTitle().equals(TITLE_XINDIANTU)) {
                data.imgXindiantu = imgList;
            } else if (view.getTitle().equals(TITLE_FENZIXUE)) {
                data.imgFenzixue = imgList;
            }

        }
        return true;
    }

    public void setEditable(boolean canEdit) {
        for (BlockPicSelectView blockPicSelectView : blockImgList) {
            blockPicSelectView.setCanEdit(canEdit);
        }
    }

    /**
     * titles must be non-null; each entry is handled by the single-title overload.
     */
    public void setEditable(String[] titles, boolean canEdit) {
        for (String title : titles) {
            setEditable(title, canEdit);
        }
    }

    /**
     * An empty title is ignored; if several blocks share the title, all of them are updated.
     */
    public void setEditable(String title, boolean canEdit) {
        if (!TextUtils.isEmpty(title)) {
            for (BlockPicSelectView view : blockImgList) {
                if (view.getTitle().equals(title)) {
                    view.setCanEdit(canEdit);
                }
            }
        }
    }
}
