package com.garmevan.videoQuery.model;

import com.platform.protocol.monitor.response.cms.RecordBean;

import java.io.Serializable;

/**
 * Serializable download task for one RecordBean. A new task starts in state 2 (waiting), with
 * progress 0 and addTime set at construction.
 */
public class FileDownLoadBean implements Serializable {
    /**
     * 序列化uid
     */
    private static final long serialVersionUID = 1L;
    private RecordBean recordBean;
    // 1，准备下载  0完成  -1 下载失败  2 等待下载
    private int state = 2;
    /**
     * Milliseconds since the epoch, taken when the bean is constructed. setAddTime replaces it,
     * and it may be set to null.
     */
    private Long addTime = System.currentTimeMillis();
    //正在下载进度
    private int downloadProgress = 0;


    /**
     * @return the recordBean
     */
    public RecordBean getRecordBean() {
        return recordBean;
    }
    /**
     * @param recordBean the recordBean to set
     */
    public void setRecordBean(RecordBean recordBean) {
        this.recordBean = recordBean;
    }
    /**
     * @return the state
     */
    public int getState() {
        return state;
    }
    /**
     * @param state the state to set
     */
    public void setState(int state) {
        this.state = state;
    }
    /**
     * @return the addTime
     */
    public Long getAddTime() {
        return addTime;
    }
    /**
     * @param addTime the addTime to set
     */
    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }
    public int getDownloadProgress() {
        return downloadProgress;
    }
    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
    
    
    
}
