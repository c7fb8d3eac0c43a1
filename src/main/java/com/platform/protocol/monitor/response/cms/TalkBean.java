/*
 * Talk session data: a client token, autiotype, a session id, a stream url, and three audio or
 * stream settings kept as int codes. The codes are stored as given. Nothing here maps them to
 * actual bit rates or sample rates, so readers translate them using the tables on the fields.
 * toString prints every field.
 */
package com.platform.protocol.monitor.response.cms;

public class TalkBean {

    /**
     * client identification
     */
    private int token;

    /**
     * Same name and int type as the field in CUStartTalkRequest; stored as given and 0 until set.
     */
    private int autiotype;

    /**
     * session id
     */
    private int session;

    /**
     * stream transfer url
     */
    private String url;

    /**
     * 音频位率 	20	0: 16 1:32 2:64 3:128, single: 16; double: 32
     */
    private int audiobit;
    /**
     * 音频采样率 	21	音频采样率   0：8000，1:16000，2：32000，3:48000
     */
    private int auSampleRate;
    /**
     * Stream type	20	0: auxstream  1: mainstream，default：1
     */
    private int streamtype;

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public int getAutiotype() {
        return autiotype;
    }

    public void setAutiotype(int autiotype) {
        this.autiotype = autiotype;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAudiobit() {
        return audiobit;
    }

    public void setAudiobit(int audiobit) {
        this.audiobit = audiobit;
    }

    public int getAuSampleRate() {
        return auSampleRate;
    }

    public void setAuSampleRate(int auSampleRate) {
        this.auSampleRate = auSampleRate;
    }

    public int getStreamtype() {
        return streamtype;
    }

    public void setStreamtype(int streamtype) {
        this.streamtype = streamtype;
    }

    /**
     * Built by string concatenation, so a null url prints as 'null' inside quotes. For example,
     * token 3, session 7, a null url and all other fields 0 give TalkBean{token=3, autiotype=0,
     * session=7, url='null', audiobit=0, auSampleRate=0, streamtype=0}.
     */
    @Override
    public String toString() {
        return "TalkBean{" +
                "token=" + token +
                ", autiotype=" + autiotype +
                ", session=" + session +
                ", url='" + url + '\'' +
                ", audiobit=" + audiobit +
                ", auSampleRate=" + auSampleRate +
                ", streamtype=" + streamtype +
                '}';
    }
}
