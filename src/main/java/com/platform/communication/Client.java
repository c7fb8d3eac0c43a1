/*
 * Parses incoming protocol messages into a MessageInfo, either from a raw CRLF-separated string or
 * from an already parsed HTTPMessage, and stores the server address that subclasses connect to.
 * Both parse paths read a Data_Param value shaped as key=value pairs, each ended by '&', through
 * the private getters below; header values are read after a ':'. Fields of the passed MessageInfo
 * are overwritten in place. Each parse returns 0, except that the string form returns -1 for fewer
 * than five lines.
 */
package com.platform.communication;

import com.platform.protocol.HTTPMessage;

import java.io.UnsupportedEncodingException;

public class Client {

    private String serverIp;
    private int serverPort;

    public Client() {
    }

    public void setServerIp(String ip)
    {
        serverIp = ip;
    }

    public void setServerPort(int pt)
    {
        serverPort = pt;
    }

    public String getServerIp()
    {
        return serverIp;
    }

    public int getServerPort(){
        return serverPort;
    }

    public int parseProtocol(MessageInfo msg, String data)
    {
        int res = 0;

        // The string form expects the Content-Length header on the second line, Data_Param on the
        // fourth or fifth line and the body on the sixth or seventh; with fewer than five lines
        // the whole input becomes receiveXml.
        String[] strs = data.split("\r\n");

        if(strs.length >= 5){
            msg.xmlLen = getLongValHead(strs[1], "Content-Length");
            String dataParam = strs[3];
            if(!dataParam.startsWith("Data_Param"))
            {
                dataParam = strs[4];
            }
            msg.seq = getLongVal(dataParam, "sequence");
            msg.operation = getStrValue(dataParam, "operation");

            String receiveXml = strs.length > 5 ? strs[5] : "";
            if(receiveXml.trim().length() < 1 && strs.length > 6){
                receiveXml = strs[6];
            }
            msg.receiveXml = receiveXml;

        }else{
            res = -1;
            msg.receiveXml = data;
        }
        return res;
    }

    public int parseProtocol(MessageInfo msg, HTTPMessage httpMsg)
    {
        int res = 0;

        String content_length = httpMsg.getHeader("Content-Length");
        String data_param = httpMsg.getHeader("Data_Param");

        // A missing or zero Content-Length leaves an empty body; a non-numeric value throws
        // NumberFormatException out of this method.
        if(content_length != null && Integer.parseInt(content_length) != 0)
        {
            msg.xmlLen = Integer.parseInt(content_length);
            try
            {
                msg.content = httpMsg.getContent();
                // receiveXml gets the body decoded as GBK, while content keeps the raw bytes.
                msg.receiveXml = new String(httpMsg.getContent(), "GBK");
                msg.contentType = httpMsg.getHeader("Content-Type");
                if(msg.contentType == null)
                {
                    msg.contentType = "";
                }
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                msg.xmlLen = 0;
                msg.receiveXml = "";
            }
        }
        else
        {
            msg.xmlLen = 0;
            msg.receiveXml = "";
        }

        if(data_param != null && data_param.length() != 0)
        {
            msg.seq = getLongVal(data_param, "sequence");
            msg.operation = getStrValue(data_param, "operation");
            msg.session = getLongVal(data_param, "session");
        }
        else
        {
            // Without Data_Param, seq is -1 and session keeps whatever value it had before.
            msg.seq = -1;
            msg.operation = "unknown";
        }

        return res;
    }

    private String getStrValueHead(String src, String keyWord){
        String s = null;
        int indexS = 0, index = 0;
        index = src.indexOf(keyWord);
        if(index == -1){
            s = null;
        }else{
            // Takes everything after the first ':' that follows the keyword, trimmed, so
            // "Content-Length: 42" gives "42".
            indexS = src.indexOf(":", index) + 1;
            s = src.substring(indexS).trim();
        }
        return s;
    }

    private long getLongValHead(String src, String keyWord){
        long result = 0;
        String valStr = null;
        valStr = getStrValueHead(src, keyWord);
        // An absent keyword gives -1; a present but non-numeric value throws
        // NumberFormatException.
        if(valStr == null){
            result = -1;
        }else{
            result = Long.parseLong(valStr);
        }
        return result;
    }

    private String getStrValue(String src, String keyWord){
        String s = null;
        int indexS = 0, indexE = 0, index = 0;
        index = src.indexOf(keyWord);
        if(index == -1){
            s = null;
        }else{
            // The value runs from after the first '=' to the first '&' past the keyword, so
            // "sequence=7&operation=login&" gives "7" for sequence; with no '&' after the keyword,
            // substring throws.
            indexS = src.indexOf("=", index) + 1;
            indexE = src.indexOf("&", index);
            s = src.substring(indexS, indexE);
        }
        return s;
    }

    private long getLongVal(String src, String keyWord){
        long result = 0;
        String valStr = null;
        valStr = getStrValue(src, keyWord);
        if(valStr == null){
            result = -1;
        }else{
            result = Long.parseLong(valStr);
        }
        return result;
    }
}
