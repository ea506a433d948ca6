/*
 * Serializable holder of one uid's label data: a MyLabelVO with a list of LabelManagementVO, an
 * AppelLabelVO, and a masterTimbre string. The AppelLabelVO carries its own label list, audio info
 * and an empty-state message and URL. autoText follows appelLabelVO to its AudioInfoVO and returns
 * the audio text, or an empty string when either link is null. AudioInfoVO is an inner class, so
 * each instance is tied to an enclosing FriendLabelInfoVO, while AppelLabelVO and MyLabelVO are
 * static nested classes.
 */
package com.elralix.model.home.data;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class FriendLabelInfoVO implements Serializable{

    private long uid;
    private MyLabelVO myLabelVO;
    private AppelLabelVO appelLabelVO;
    public String masterTimbre;

    public String autoText() {
        AppMethodBeat.i(37254);
        // Only a missing link gives the empty string; if audioInfo exists but its audioText is
        // null, null is returned.
        String autoText = appelLabelVO != null && appelLabelVO.audioInfo != null ? appelLabelVO.audioInfo.audioText : "";
        AppMethodBeat.o(37254);
        return autoText;
    }

    public AppelLabelVO getAppelLabelVO() {
        return appelLabelVO;
    }

    public MyLabelVO getMyLabelVO() {
        return myLabelVO;
    }

    public long getUid() {
        return uid;
    }

    public void setAppelLabelVO(AppelLabelVO appelLabelVO) {
        this.appelLabelVO = appelLabelVO;
    }

    public void setMyLabelVO(MyLabelVO myLabelVO) {
        this.myLabelVO = myLabelVO;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Being non-static, an instance can only be created from an enclosing FriendLabelInfoVO
     * (outer.new AudioInfoVO()), and serializing it also writes that outer object.
     */
    public class AudioInfoVO implements Serializable {

        private String audioUrl;
        /**
         * The boxed Long and Integer fields may be null, so unboxing their getters' results into
         * primitives throws NullPointerException when a field is unset.
         */
        private Long duration;
        private String id;
        private Long size;
        private String format;
        private Integer sampleRate;
        private Integer status;
        private Integer cdnType;
        /**
         * Public, and read directly by autoText in the enclosing class.
         */
        public String audioText;

        public String getAudioUrl() {
            return audioUrl;
        }

        public Integer getCdnType() {
            return cdnType;
        }

        public Long getDuration() {
            return duration;
        }

        public String getFormat() {
            return format;
        }

        public String getId() {
            return id;
        }

        public Integer getSampleRate() {
            return sampleRate;
        }

        public Long getSize() {
            return size;
        }

        public Integer getStatus() {
            return status;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public void setCdnType(Integer cdnType) {
            this.cdnType = cdnType;
        }

        public void setDuration(Long duration) {
            this.duration = duration;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSampleRate(Integer sampleRate) {
            this.sampleRate = sampleRate;
        }

        public void setSize(Long size) {
            this.size = size;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }

    public static class AppelLabelVO implements Serializable {

        private List<LabelManagementVO> labelIdList;
        private AudioInfoVO audioInfo;
        private String emptyMsg;
        private String emptyUrl;

        public AudioInfoVO getAudioInfo() {
            return audioInfo;
        }

        public String getEmptyMsg() {
            return emptyMsg;
        }

        public String getEmptyUrl() {
            return emptyUrl;
        }

        /**
         * Returns the stored list itself, so a caller's changes to it change this object; it is
         * null until set.
         */
        public List<LabelManagementVO> getLabelIdList() {
            return labelIdList;
        }

        public void setAudioInfo(AudioInfoVO audioInfo) {
            this.audioInfo = audioInfo;
        }

        public void setEmptyMsg(String emptyMsg) {
            this.emptyMsg = emptyMsg;
        }

        public void setEmptyUrl(String emptyUrl) {
            this.emptyUrl = emptyUrl;
        }

        public void setLabelIdList(List<LabelManagementVO> labelIdList) {
            this.labelIdList = labelIdList;
        }
    }

    public static class MyLabelVO implements Serializable {

        private List<LabelManagementVO> list;

        public List<LabelManagementVO> getList() {
            return list;
        }

        public void setList(List<LabelManagementVO> list) {
            this.list = list;
        }
    }
}
