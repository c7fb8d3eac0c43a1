/*
 * Keeps one process-wide registry of ClientNoBlock connections keyed by Long id, plus a second map
 * keyed by String that only addClient(Object, ...) fills. addClient creates and starts a
 * connection, while deleteClient and replacement shut one down. sendMsg routes a MessageInfo to
 * the connection for an id and can wait for its reply. Changes to either map take the mapClient
 * lock.
 */
package com.platform.communication;

import java.util.HashMap;
import java.util.Map;

public class ClientManager {
    private static ClientManager _clientManager = null;
    public static ClientManager Instance(){
        if(_clientManager == null){
            _clientManager = new ClientManager();
        }
        return _clientManager;
    }

	private Map<Long, ClientNoBlock> mapClient;
    private Map<String, ClientNoBlock> mapDevClient;
	
    public ClientManager(){
    	mapClient = new HashMap<Long, ClientNoBlock>();
        mapDevClient = new HashMap<String, ClientNoBlock>();
    }
    
    public int addClient(Long id, String serverIp, int serverPort, Listener listener) {
    	synchronized(mapClient){
	    	ClientNoBlock clientNB = mapClient.get(id);
	    	if(clientNB != null){
	    		// The same id with the same address keeps the running connection and returns -1; a
	    		// different address tears the old connection down before a new one is made.
	    		if(clientNB.getServerIp().equals(serverIp) && clientNB.getServerPort() == serverPort){
	    			return -1;
	    		}else{
	    			clientNB.destroy();
	    			clientNB.closeMe();
	    			mapClient.remove(id);
	    		}
	    	}
    	
	        ClientNoBlock client = new ClientNoBlock(serverIp, serverPort, listener);
	        
			// start launches the reconnect and heartbeat threads, so the connection is attempted
			// in the background and this returns before it is up.
			client.start();

            mapClient.put(id, client);
    	}
        return 0;
    }

    public int addClient(Object id, ClientNoBlock client)
    {
        synchronized(mapClient){
            if(id instanceof Long)
            {
                ClientNoBlock old = mapClient.put((Long)id, client);
                // A replaced connection is destroyed unless it is the same object being stored
                // again; ids that are neither Long nor String are ignored, and 0 is still
                // returned.
                if(old != null && old != client){
                    old.destroy();
                }
            }
            else if(id instanceof String)
            {
                mapDevClient.put((String) id, client);
            }
        }
        return 0;
    }
    
    public void deleteClient(Long id) {
    	synchronized(mapClient){
	    	ClientNoBlock client = mapClient.get(id);
	    	if(client != null){
	    		client.destroy();
	            client.closeMe();
	            mapClient.remove(id);
	        }
    	}
    }

    public boolean getClientState()
    {
    	// The no-argument form reports only the connection registered under id 1.
    	ClientNoBlock client = mapClient.get((long)1);
    	if(client != null){
    		return client.getIsConnected();
        }
    	
    	return false;
    }
    
    public boolean getClientState(Long clientId) {
    	ClientNoBlock client = mapClient.get(clientId);
    	if(client != null){
    		return client.getIsConnected();
        }
    	
    	return false;
    }
    
    public boolean hasClient(Long clientId) {
    	ClientNoBlock client = mapClient.get(clientId);
    	if(client != null){
    		return true;
        }
    	return false;
    }
    
    /**
     * Blocks up to timeOut ms for the reply; timeOut 0 returns at once. Holding msg's lock from
     * before sendData until wait releases it means the reply thread's notify cannot come before
     * the wait. Returns 0 once sent, -1 when there is no connection to send on.
     */
    public int sendMsg(Long id, MessageInfo msg, int timeOut) {
    	ClientNoBlock client = mapClient.get(id);
		int res = -1;
		if(client != null){
			synchronized(msg){
				if(client.sendData(msg) == 0){
					res = 0;
					if(timeOut != 0){
						try {
							// 408 is preset so that a timeout leaves it in place; a matched reply
							// overwrites it with the real status before notify.
							msg.httpStatus = 408;
							msg.wait(timeOut);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}
		return res;  
	}
    
    
}
