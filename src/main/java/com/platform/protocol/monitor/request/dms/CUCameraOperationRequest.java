/*
 * Sends one lens command for a channel to the DMS rather than to the platform. The constructor
 * sets cuCameraOperation, and the caller fills the client, device, channel number, operation code,
 * type and camera id.
 */
package com.platform.protocol.monitor.request.dms;

import com.platform.protocol.HTTPRequest;

/**
 * Lens operation on one channel, sent to the DMS; no reply is awaited.
 */
public class CUCameraOperationRequest extends HTTPRequest {

    private int clientid;
    private String id;
    private int channelno;
    private int operation;
    private int type;
    private String cameraid;

    public CUCameraOperationRequest() {
        setHeadOperation("cuCameraOperation");
    }

    public int getClientid() {
        return clientid;
    }

    public void setClientid(int clientid) {
        this.clientid = clientid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getChannelno() {
        return channelno;
    }

    public void setChannelno(int channelno) {
        this.channelno = channelno;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCameraid() {
        return cameraid;
    }

    public void setCameraid(String cameraid) {
        this.cameraid = cameraid;
    }
}
