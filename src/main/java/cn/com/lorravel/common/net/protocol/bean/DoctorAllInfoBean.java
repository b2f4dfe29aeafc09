/*
 * Bundles everything about one doctor into a single object: the DoctorEntity itself, a FansBean,
 * lists of cooperating doctors and experts, partner doctors, certificate images, comments, videos
 * and posts, plus two relation flags. Each getter returns the stored reference and each setter
 * replaces it, so list contents are shared with the caller. Any list left unset reads as null
 * rather than as an empty list.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.CommentBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.FansBean;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.TieziBean;
import cn.com.lorravel.common.bean.VideoBean;

import java.util.List;

public class DoctorAllInfoBean {
    private List<DoctorEntity> coopDocs;//合作医生
    private List<DoctorEntity> coopExperts;//合作专家
    private List<ImageBean> Images;//医生证件图片
    private DoctorEntity doctor;
    private FansBean fans;
    private List<CommentBean> comments;
    private List<VideoBean> videos;
    /**
     * coopDocs, coopExperts and partners all hold DoctorEntity elements but are independent lists,
     * and nothing here merges them or removes duplicates.
     */
    private List<DoctorEntity> partners;
    private List<TieziBean> ties;//医生动态列表
    /**
     * A boxed Integer that can be null, so a check like getIsFriend() == 1 throws
     * NullPointerException while it is unset; comparing with equals avoids that.
     */
    private Integer isFriend; //是否是朋友  0	否   1	是
    /**
     * A primitive int, unlike isFriend, so it reads 0 when never set.
     */
    private int isCoop;
    public int getIsCoop() {
        return isCoop;
    }

    public void setIsCoop(int isCoop) {
        this.isCoop = isCoop;
    }
    public List<DoctorEntity> getCoopDocs() {
        return coopDocs;
    }

    public void setCoopDocs(List<DoctorEntity> coopDocs) {
        this.coopDocs = coopDocs;
    }

    public List<DoctorEntity> getCoopExperts() {
        return coopExperts;
    }

    public void setCoopExperts(List<DoctorEntity> coopExperts) {
        this.coopExperts = coopExperts;
    }

    public List<ImageBean> getImages() {
        return Images;
    }

    public void setImages(List<ImageBean> images) {
        Images = images;
    }

    public DoctorEntity getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorEntity doctor) {
        this.doctor = doctor;
    }

    public FansBean getFans() {
        return fans;
    }

    public void setFans(FansBean fans) {
        this.fans = fans;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    public List<VideoBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
    }

    public List<DoctorEntity> getPartners() {
        return partners;
    }

    public void setPartners(List<DoctorEntity> partners) {
        this.partners = partners;
    }

    public List<TieziBean> getTies() {
        return ties;
    }

    public void setTies(List<TieziBean> ties) {
        this.ties = ties;
    }

    public Integer getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(Integer isFriend) {
        this.isFriend = isFriend;
    }
}
