/*
 * Ptz control request tagged "cuPtz" at construction. It carries an action (direct), a step,
 * client and channel numbers, a String id, and ptzparam, which picks among the modes listed on
 * that field. No setter checks ranges, so a ptzparam outside 0 to 2 is stored as is.
 */
package com.platform.protocol.monitor.request.dms;

import com.platform.protocol.HTTPRequest;

public class CUPtzRequest extends HTTPRequest {

  public CUPtzRequest() {
    setHeadOperation("cuPtz");
  }

  /**
   * ptz action
   */
  private int direct;

  /**
   * ptz step
   */
  private int step;

  /**
   * client identification
   */
  private int clientid;
  /**
   * channel number
   */
  private int channelno;
  /**
   * The only String field here, so it is null until setId is called, while the int fields default
   * to 0.
   */
  private String id;
  /**
   * 0 : ptz,
   * 1: preset,
   * 2: roam,
   */
  private int ptzparam;

  public int getDirect() {
    return direct;
  }

  public void setDirect(int direct) {
    this.direct = direct;
  }

  public int getStep() {
    return step;
  }

  public void setStep(int step) {
    this.step = step;
  }

  public int getClientid() {
    return clientid;
  }

  public void setClientid(int clientid) {
    this.clientid = clientid;
  }

  public int getChannelno() {
    return channelno;
  }

  public void setChannelno(int channelno) {
    this.channelno = channelno;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public int getPtzparam() {
    return ptzparam;
  }

  public void setPtzparam(int ptzparam) {
    this.ptzparam = ptzparam;
  }
}
