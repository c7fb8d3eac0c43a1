/*
 * Requests playback of one stored recording file. The constructor fixes cuStartPlayBack, and the
 * caller sets the camera, source, ids, handle and the diskid and filename that name the file.
 */
package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

/**
 * Playback of one record file (source 3); the reply is read into PlaybackBean.
 */
public class CUStartPlaybackRequest extends HTTPRequest {

    private String cameraid;
    /**
     * 3 selects file playback here, while the time-range request uses 2.
     */
    private int source;
    private int ssId;
    private int handle;
    private String diskid;
    private String filename;

    public CUStartPlaybackRequest() {
        setHeadOperation("cuStartPlayBack");
    }

    public String getCameraid() {
        return cameraid;
    }

    public void setCameraid(String cameraid) {
        this.cameraid = cameraid;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSsId() {
        return ssId;
    }

    public void setSsId(int ssId) {
        this.ssId = ssId;
    }

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public String getDiskid() {
        return diskid;
    }

    public void setDiskid(String diskid) {
        this.diskid = diskid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
