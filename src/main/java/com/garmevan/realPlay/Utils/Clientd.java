/*
 * Keeps a server address and fills a MessageInfo from one protocol message, given either as raw
 * text split on CRLF or as a parsed HTTPMessage. The text path reads headers with getLongValHead
 * ("Name: value"). Both paths read Data_Param fields with getStrValue/getLongVal (key=value ended
 * by '&'). A missing key gives null or -1, but a non-numeric value makes Long.parseLong throw.
 */
package com.garmevan.realPlay.Utils;

import com.platform.communication.MessageInfo;
import com.platform.protocol.HTTPMessage;

import java.io.UnsupportedEncodingException;

public class Clientd
{
    private String serverIp;
    private int serverPort;
    public void setServerIp(String serverIp)
    {
        this.serverIp = serverIp;
    }
    public void setServerPort(int serverPort)
    {
        this.serverPort = serverPort;
    }
    public String getServerIp()
    {
        return serverIp;
    }
    public int getServerPort()
    {
        return serverPort;
    }
    public int parseProtocol(MessageInfo msg, String data)
    {
        String strs[] = data.split("\r\n");
        int res = 0;
        if (strs.length >= 5)
        {
            msg.xmlLen = getLongValHead(strs[1], "Content-Length");
            String dataParam = strs[3];
            if (!dataParam.startsWith("Data_Param"))
            {
                dataParam = strs[4];
            }
            msg.seq = getLongVal(dataParam, "sequence");
            msg.operation = getStrValue(dataParam, "operation");
            String receiveXml = strs.length > 5 ? strs[5] : "";
            if (receiveXml.trim().length() < 1 && strs.length > 6)
            {
                receiveXml = strs[6];
            }
            msg.receiveXml = receiveXml;
            res = 0;
        }
        else
        {
            msg.receiveXml = data;
            res = -1;
        }
        return res;
    }

    /**
     * Always returns 0. The body is kept as raw bytes and decoded as GBK. Without Data_Param, seq
     * is -1 and operation is "unknown"; receive compares operation against heartbeat names.
     */
    public int parseProtocol(MessageInfo msg, HTTPMessage httpMsg)
    {
        String content_length = httpMsg.getHeader("Content-Length");
        String data_param = httpMsg.getHeader("Data_Param");

        if (content_length == null || Integer.parseInt(content_length) == 0)
        {
            msg.xmlLen = 0;
            msg.receiveXml = "";
        } else
        {
            msg.xmlLen = Integer.parseInt(content_length);
            try {
                msg.content = httpMsg.getContent();
                msg.receiveXml = new String(httpMsg.getContent(), "GBK");

                msg.contentType = httpMsg.getHeader("Content-Type");
                if (msg.contentType == null)
                    msg.contentType = "";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                msg.xmlLen = 0;
                msg.receiveXml = "";
            }
        }

        if (data_param == null || data_param.length() == 0)
        {
            msg.seq = -1;
            msg.operation = "unknown";
        } else {
            msg.seq = getLongVal(data_param, "sequence");
            msg.operation = getStrValue(data_param, "operation");
            msg.session = getLongVal(data_param, "session");
        }

        return 0;
    }

    /**
     * Takes the trimmed text after the first colon following keyWord, or null if keyWord is
     * absent; with no colon, indexS is 0 and all of src comes back.
     */
    private String getStrValueHead(String src, String keyWord)
    {
        String s = null;
        int index = src.indexOf(keyWord);
        if (index == -1)
        {

        }
        else
        {
            int indexS = src.indexOf(":", index) + 1;
            s = src.substring(indexS).trim();
        }
        return s;
    }
    private long getLongValHead(String src, String keyWord)
    {
        long val = -1;
        String valStr = getStrValueHead(src, keyWord);
        if (valStr != null)
        {
            val = Long.parseLong(valStr);
        }
        return val;
    }
    /**
     * Takes the text between the first '=' and the first '&' after keyWord, so a trailing '&' is
     * required or substring throws. Example: "sequence=42&operation=play&" with "operation" finds
     * '=' at 21 and '&' at 26, giving "play".
     */
    private String getStrValue(String src, String keyWord)
    {
        String s = null;
        int index = src.indexOf(keyWord);
        if (index == -1)
        {

        }
        else
        {
            int indexS = src.indexOf("=", index) + 1;
            int indexE = src.indexOf("&", index);
            s = src.substring(indexS,indexE);
        }
        return s;
    }
    private long getLongVal(String src, String keyWord)
    {
        long val = -1;
        String valStr = getStrValue(src, keyWord);
        if (valStr != null)
        {
            val = Long.parseLong(valStr);
        }
        return val;
    }
}
