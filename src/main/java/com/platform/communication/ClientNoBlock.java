/*
 * Runs one non-blocking TCP connection that exchanges HTTP-formatted messages, with background
 * threads doing the I/O. The Reconnector thread owns the selector loop: it connects, writes queued
 * buffers when the socket is writable, reads and parses incoming data, and after any failure
 * closes and retries. Callers on other threads use sendData, which records the MessageInfo in
 * listSend, queues its bytes in quSendind and wakes the selector. A reply is matched to its
 * request by seq, and the waiting thread is notified. Incoming requests and disconnect events go
 * to the listener on a single worker thread, and the Hearbeat thread prunes old requests and
 * queues heartbeats every 30 s.
 */
package com.platform.communication;

import com.platform.exception.HttpIncompleteException;
import com.platform.protocol.HTTPMessage;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ClientNoBlock extends Client
{
	/**
	 * Shared between the selector thread and callers; closeMe sets it to null, which selectMe
	 * takes as the cue to open a new channel.
	 */
	private SocketChannel client;
	private InetSocketAddress ip;
	private Selector selector;
	/**
	 * Holds encoded outgoing buffers that send writes first in, first out; every access takes this
	 * queue's own lock.
	 */
	private Queue<ByteBuffer> quSendind = new LinkedList<>();
	private List<MessageInfo> listSend;
	private Reconnector reconnector;
	private Hearbeat hb;
	private Listener listener;
	/**
	 * Starts at 2 MiB and doubles in receive when a read finds it full, so a larger message can
	 * still be parsed.
	 */
	ByteBuffer receiveBuf;

	private static final int threadPoolSize = 1;
	private static final int threadPoolQueueMaxLength = 1024;
	private ExecutorService executor;

	public ClientNoBlock(String serverIp, int serverPort, Listener listener){
		setServerIp(serverIp);
		setServerPort(serverPort);
		ip = new InetSocketAddress(getServerIp(), getServerPort());
		listSend = new ArrayList<>();
		hb = new Hearbeat();
		reconnector = new Reconnector();
		this.listener = listener;

		this.receiveBuf = ByteBuffer.allocate(2*1024*1024);

	    // A single worker with a queue of 1024, so listener tasks run one at a time in arrival
	    // order; when the queue is full, execute throws RejectedExecutionException and that event
	    // is dropped.
	    executor = new ThreadPoolExecutor(
				threadPoolSize,
				threadPoolSize,
				0,
				TimeUnit.MILLISECONDS,
				new ArrayBlockingQueue(threadPoolQueueMaxLength)
		);
	}

	public boolean connect()
	{
		// A blocking connect with a 3 s timeout; selectMe then keeps the already connected channel
		// and skips its own connect.
		return reconnector.connect();
	}

	public int start()
	{
		reconnector.start();
		hb.start();
		return 0;
	}

	public boolean getIsConnected(){
		if(client == null){
			return false;
		}
		return client.isConnected();
	}
	
	public int closeMe()
	{
		try
		{
			if(selector != null && selector.isOpen())
			{
				selector.close();
				selector = null;
			}

			if(client != null)
			{
				client.socket().close();
				client.close();
			}

			client = null;
			// Pending requests are forgotten without a notify, so a waiting sendMsg caller returns
			// at its timeout with status 408.
			clearData();
			receiveBuf.clear();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if(listener != null)
		{
			try {
				MessageInfo msgRecv = new MessageInfo();
				msgRecv.operation = "serverDisconnect";
				// Hands a MessageInfo whose operation is "serverDisconnect" to a
				// RequestProcessTask for the listener, on the worker thread.
				executor.execute(new RequestProcessTask(listener, msgRecv));
			} catch (RejectedExecutionException e) {
			}
		}

		return 0;
	}

	public void addData(MessageInfo msg)
	{
		synchronized(listSend)
		{
			listSend.add(msg);
		}
	}

	public void clearData()
	{
		synchronized(listSend)
		{
			listSend.clear();
		}
	}

	/**
	 * Removes every message sent more than 10 s ago. Hearbeat calls
	 * this every 30 s.
	 */
	public void clearDataOutdate()
	{
		synchronized(listSend)
		{
			MessageInfo msg = null;
			for (Iterator<MessageInfo> it = listSend.iterator(); it.hasNext();)
			{
				msg = (MessageInfo) it.next();
				long now = System.currentTimeMillis();
				// timeSend is set when the MessageInfo is constructed, so age counts from
				// creation, not from sendData.
				if(now - msg.timeSend > 10000)
				{
					it.remove();
				}
				else
				{
					msg = null;
				}
			}

			if(msg != null)
			{
				listSend.remove(msg);
			}
		}
	}

	public void deleteSendMsg(MessageInfo msg)
	{
		synchronized(listSend)
		{
			listSend.remove(msg);
		}
	}

	public MessageInfo searchData(long seq)
	{
		synchronized(listSend)
		{
			for (Iterator<MessageInfo> it = listSend.iterator(); it.hasNext();)
			{
				MessageInfo msg = (MessageInfo) it.next();
				if(msg.seq == seq)
				{
					return msg;
				}
			}
		}

		return null;
	}

	public int sendData(MessageInfo msg)
	{
		SocketChannel c = client;
		if(c != null && c.isConnected())
		{
			// The message is recorded before its bytes are queued, so even a fast reply can
			// already be matched by seq.
			addData(msg);
			String sendData = msg.sendBody.toString();
			ByteBuffer bf = getByteBuffer(sendData);
			synchronized(quSendind)
			{
				quSendind.offer(bf);
			}
			try{
				if(selector != null)
				{
					// Wakes a select(1000) already in progress, so the loop can turn on OP_WRITE
					// without waiting out the second.
					selector.wakeup();
				}
			}catch(Exception e)
			{
			}
		}
		else
		{
			return -1;
		}

		return 0;
	}

    public int sendHeartbeat(String operation)
    {
    	if(client != null && client.isConnected())
    	{
	    	String hbBody = Parser.generateHearbeat();
	    	ByteBuffer bf = getByteBuffer(hbBody);
	    	synchronized(quSendind)
	    	{
                quSendind.offer(bf);
	    	}
	    	try
	    	{
				if(selector != null)
				{
					selector.wakeup();
				}
	    	}catch(Exception e)
	    	{
	    	}
    	}
    	else
    	{
    		return -1;
    	}
    	
    	return 0;
    }
    
    /**
     * A deliberate close: the listener is dropped first, so no "serverDisconnect" is reported.
     */
    public void destroy()
    {
    	hb.stopMe();
        reconnector.stopMe();
        listener = null;
        closeMe();

	    // After shutdown the worker still finishes tasks already queued, and later execute calls
	    // are rejected and caught.
	    executor.shutdown();


    }

	public int getQuSendSize()
	{
		synchronized (quSendind)
		{
            return quSendind.size();
		}
	}
    
    private int send(SelectionKey key)
    {
        SocketChannel sc = (SocketChannel) key.channel();

        synchronized(quSendind)
        {
            if(quSendind.size() > 0)
			{
                ByteBuffer send = quSendind.poll();
				try
				{
					// Spins until the whole buffer is written, even on a non-blocking channel; one
					// buffer is sent per writable event, and the size of the remaining queue is
					// returned.
					while (send.hasRemaining())
					{
						sc.write(send);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// The RuntimeException propagates out of the loop in selectMe to its outer
					// catch, which closes the connection.
					throw new RuntimeException(e);
				}
			}
            int sendCount = quSendind.size();
            return sendCount;
        }

    }
    
    private void receive(SelectionKey key)
    {
	    SocketChannel channel = (SocketChannel) key.channel();
	    try
	    {
		    int count = channel.read(receiveBuf);
		    if(count > 0)
		    {
			    // Example: 150 buffered bytes holding one 100-byte message and 50 bytes of the
			    // next; the first pass parses 100, compact leaves position at 50, and the second
			    // pass finds the rest incomplete and stops.
			    do
			    {
					// Each pass parses from the start of the buffered bytes; on success, position
					// moves past the message and compact shifts the leftover bytes to the front.
					receiveBuf.flip();
					byte[] backendBuf = receiveBuf.array();
					int length = receiveBuf.remaining();
					HTTPMessage parseMsg = new HTTPMessage();
			        int p = 0;
					try
					{
						p = parseMsg.parse(backendBuf, 0, length);
						receiveBuf.position(p);
					}
					catch (HttpIncompleteException e)
					{
					}
					receiveBuf.compact();

			        // A p of zero means the message is incomplete, and its bytes stay buffered for
			        // the next read.
			        if (p <= 0)
					{
                        break;
					}
			        else
					{
						MessageInfo msgRecv = new MessageInfo();

						parseProtocol(msgRecv, parseMsg);

						if(parseMsg.isRequest())
						{
							// Heartbeat requests and replies are consumed here and never reach the
							// listener or a waiter.
							if(!msgRecv.operation.equals("heartbeat") && !msgRecv.operation.equals("cuHeartbeat"))
							{
								if(listener != null)
								{
									try {
										executor.execute(new RequestProcessTask(listener, msgRecv));
									} catch (RejectedExecutionException e) {
									}
								}
							}
						}
						else
						{
							if(!msgRecv.operation.equals("heartbeat") && !msgRecv.operation.equals("cuHeartbeat"))
							{
								MessageInfo msgSend = searchData(msgRecv.seq);
								if(msgSend != null)
								{
									synchronized(msgSend)
									{
										msgSend.content = msgRecv.content;
										msgSend.receiveXml = msgRecv.receiveXml;
										msgSend.xmlLen = msgRecv.xmlLen;
										// The fields are copied and notify is called under
										// msgSend's lock, which wakes the sendMsg caller waiting
										// on the same object.
										msgSend.httpStatus = parseMsg.getStatusCode();
										msgSend.contentType = msgRecv.contentType;
                                        msgSend.session = msgRecv.session;
										msgSend.notify();
									}
                                    deleteSendMsg(msgSend);
								}
							}
						}

				    }
                }while (receiveBuf.position() > 0);
		    }
		    else if(count < 0)
		    {
                // A read of -1 means the peer closed the connection; the cancelled key makes
                // selectMe return -1.
                key.cancel();
		        closeMe();
   			}
		    else
			{
                if(receiveBuf.remaining() == 0)
				{
                    // The growth limit is 16 MiB: capacities of 2, 4, 8 and 16 MiB each double
                    // when full, and a full 32 MiB buffer closes the connection.
                    if(receiveBuf.capacity() > 2*1024*1024*8)
					{
                        closeMe();
					}
                    else
					{
						ByteBuffer newReceiveBuf = ByteBuffer.allocate(receiveBuf.capacity()*2);
						receiveBuf.flip();
						newReceiveBuf.put(receiveBuf);
						receiveBuf = newReceiveBuf;
					}
				}
			}
	    }catch(Exception e){
	    	e.printStackTrace();
            closeMe();
	    }
    }

	public class Reconnector extends Thread
	{
		private volatile boolean run = true;

		public void run()
		{
			while(run)
			{
				try
				{
					// Each cycle waits 1 s, runs selectMe until it returns on failure, then waits
					// 5 s before the next attempt.
					sleep(1000);
					if(run)
					{
						selectMe();
					}
					sleep(5000);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		public boolean connect()
		{
			boolean res = true;
			try
			{
				client = SocketChannel.open();
				client.configureBlocking(true);
				client.socket().connect(ip, 3000);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				res = false;
				try
				{
					client.close();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}

			return res;
		}
    
		public int selectMe()
		{
			int res = -1;
			try
			{
				if(client == null)
				{
					client = SocketChannel.open();
				}

				client.configureBlocking(false);
				selector = Selector.open();
				// OP_CONNECT is dropped once finishConnect succeeds; OP_WRITE is added only while
				// buffers are queued, so select does not keep waking on an always-writable socket.
				int selectOps = SelectionKey.OP_READ | SelectionKey.OP_CONNECT;
				client.register(selector, selectOps);
				if(!client.isConnected())
				{
					client.connect(ip);
				}

				while(true)
				{
					int sendCount = 0;
					selector.select(1000);
					Iterator<SelectionKey> iter = selector.selectedKeys().iterator();

					while(iter.hasNext())
					{
						SelectionKey key = iter.next();
						iter.remove();
						if(key.isConnectable()){
		    				SocketChannel channel = (SocketChannel) key.channel();
							try
							{
								if (channel.isConnectionPending())
								{
									channel.finishConnect();
									selectOps = (selectOps & ~SelectionKey.OP_CONNECT);
									channel.register(selector, selectOps);

								}
							}
							catch(Exception e)
							{
								if (key != null)
								{
									key.cancel();
									channel.socket().close();
									channel.close();
									closeMe();
								}
								// A failed connect closes everything and returns, which lets run
								// retry.
								return -1;
							}

						}
						if(key.isReadable()){
							receive(key);
							if(!key.isValid())
							{
								return -1;
							}
		    			}

		    			if(key.isWritable()){
		    				sendCount = send(key);
		    			}
		    			
		    			if(key.isAcceptable()){

		    			}

		    			if(key.isValid()){

		    			}
					}
				// sendCount comes from the last writable key; getQuSendSize also covers buffers
				// that other threads have queued since.
				if(sendCount > 0 || getQuSendSize() > 0){
                    if((selectOps & SelectionKey.OP_WRITE) == 0){
            			selectOps |= SelectionKey.OP_WRITE;
            			client.register(selector, selectOps);
            		}
				}else{
                    if((selectOps & SelectionKey.OP_WRITE) != 0){
            			selectOps &= ~SelectionKey.OP_WRITE;
            			client.register(selector, selectOps);	
            		}
    			}
				}
		    }catch(Exception e){
				e.printStackTrace();
		    	try{
		    		closeMe();
		    	}catch(Exception ex){
		    		ex.printStackTrace();
		    	}	
		    }
		    return res;
		}
    
		public void stopMe(){
			this.run = false;
		}
	}
    
	public class Hearbeat extends Thread{
		private boolean run;
  	  	
  		public Hearbeat(){
  			run = true;      
  		}
  		
  		public void run(){
  			while(run)
			{
				try
				{
					// clearDataOutdate runs before each heartbeat, both every 30 s; a failure in
					// either one does not stop the other.
					sleep(30000);
					clearDataOutdate();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					sendHeartbeat("heartbeat");
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
  			}
  		}
  		
  		public void stopMe()
		{
  			this.run = false;
  		}
	}

	public static ByteBuffer getByteBuffer(String str) {
		ByteBuffer bf = null;
		try {
			bf = ByteBuffer.wrap(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return bf;
	}

	public static String getString(ByteBuffer buffer) {
		String result = "";
		try {
			ByteBuffer newBuf = buffer.duplicate();
			// Decodes from the start of the array up to position, which is the filled part of a
			// buffer not yet flipped, then trims the result; any error gives "".
			result = new String(newBuf.array(), newBuf.arrayOffset(), newBuf.position(), "UTF-8").trim();
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
		return result;
	}

}
