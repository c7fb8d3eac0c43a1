/*
 * Process-wide registry of DeviceClientNoBlock connections keyed by a Long id. addClient starts or
 * replaces a client and deleteClient tears one down, both under the map's lock; the lookups run
 * without it. sendMsg queues a message on a client and then blocks on that message until the
 * client's receive path fills in the reply and notifies it, or the timeout passes.
 */
package com.garmevan.realPlay.Utils;

import android.util.Log;

import com.platform.communication.Listener;
import com.platform.communication.MessageInfo;

import java.util.HashMap;
import java.util.Map;

public class DeviceClientManager
{
    private Map<Long, DeviceClientNoBlock> mapClient;
    /**
     * Created on the first call to Instance and reused afterwards.
     */
    static private DeviceClientManager _clientManager = null;
    public DeviceClientManager()
    {
        mapClient = new HashMap<Long, DeviceClientNoBlock>();
    }
    //static本类方法
    public static DeviceClientManager Instance()
    {
        if(_clientManager==null)
        {
            _clientManager = new DeviceClientManager();
        }
        return _clientManager;
    }

    /**
     * If the same ip and port are already registered under id, nothing changes and -1 is returned.
     * Otherwise any old client is destroyed and closed, and a new one is started and stored; the
     * return value is 0.
     */
    public int addClient(Long id, String serverIp, int serverPort, Listener listener)
    {
        synchronized (mapClient)
        {
            DeviceClientNoBlock clientNB = mapClient.get(id);
            if (clientNB != null)
            {
                if (clientNB.getServerIp().equals(serverIp) && clientNB.getServerPort() == serverPort)
                {
                    return -1;
                }
                else
                {
                    clientNB.destroy();
                    clientNB.closeMe();
                    mapClient.remove(id);
                }
            }
            DeviceClientNoBlock client = new DeviceClientNoBlock(id, serverIp,serverPort, listener);
            client.start();
            mapClient.put(id, client);
            return 0;
        }
    }

    /**
     * Stores client without starting it; a different previous client under id is destroyed.
     */
    public int addClient(Long id, DeviceClientNoBlock client)
    {
        synchronized (mapClient)
        {
            DeviceClientNoBlock old = mapClient.put(id, client);
            if (old != null && old != client)
            {
                old.destroy();
            }
            Log.e("ClientMgr","addClient:login "+ mapClient.size());
            return 0;
        }
    }

    public void deleteClient(Long id)
    {
        synchronized (mapClient)
        {
            DeviceClientNoBlock client = mapClient.get(id);
            if (client != null)
            {
                client.destroy();
                client.closeMe();
                mapClient.remove(id);
            }
        }
    }

    /**
     * Reports only the client registered under id 1.
     */
    public boolean getClientState()
    {
        boolean res = false;
        DeviceClientNoBlock client = mapClient.get(1L);
        if (client != null)
        {
            res = client.getIsConnected();
        }

        return res;
    }

    public boolean getClientState(Long clientId)
    {
        boolean res = false;
        DeviceClientNoBlock client = mapClient.get(clientId);
        if (client != null)
        {
            res = client.getIsConnected();
        }

        return res;
    }

    public boolean hasClient(Long clientId)
    {
        DeviceClientNoBlock client = mapClient.get(clientId);
        return client != null;
    }

    /**
     * Always returns 0, so callers read msg.httpStatus instead. Status 408 is set before waiting
     * and stays if no reply arrives within timeOut ms. The enqueue happens while msg is locked,
     * and receive must take the same lock to copy the reply and notify, so a fast reply cannot
     * arrive before wait. A timeOut of 0, an unknown id or a disconnected client (sendData -1)
     * means no wait.
     */
    public int sendMsg(Long id, MessageInfo msg, int timeOut)
    {
        DeviceClientNoBlock client = mapClient.get(id);
        if (client != null)
        {
            synchronized (msg)
            {
                if (client.sendData(msg) == 0 && timeOut != 0)
                {
                    try
                    {
                        msg.httpStatus = 408;
                        msg.wait(timeOut);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return 0;
    }
}
