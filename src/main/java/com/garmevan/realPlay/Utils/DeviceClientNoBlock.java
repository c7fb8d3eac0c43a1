/*
 * Non-blocking TCP client for one server. The Reconnector thread repeatedly runs selectMe, which
 * connects and then loops selecting for connect, read and write events. Any failure ends in
 * closeMe, and the next round reconnects. Outgoing text goes as UTF-8 buffers into quSendind,
 * which the select loop drains; messages that expect a reply are also kept in listSend and matched
 * by sequence. receive splits receiveBuf into HTTP messages, hands incoming requests to the
 * listener on a one-thread executor, and copies responses into the waiting MessageInfo. The
 * Hearbeat thread prunes listSend and queues heartbeats.
 */
package com.garmevan.realPlay.Utils;

import com.platform.communication.Listener;
import com.platform.communication.MessageInfo;
import com.platform.communication.Parser;
import com.platform.communication.RequestProcessTask;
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

public class DeviceClientNoBlock extends Clientd
{
    /**
     * One worker thread with a queue of up to 1024 tasks; tasks beyond that are rejected, and the
     * callers catch the rejection and drop the task.
     */
    private static final int threadPoolSize = 1;
    private static final int threadPoolQueueMaxLength = 1024;
    private SocketChannel client;
    private Selector selector;
    /**
     * Outgoing buffers, shared by sender threads and the select thread and guarded by the queue's
     * own monitor.
     */
    private Queue<ByteBuffer> quSendind = new LinkedList<ByteBuffer>();
    private InetSocketAddress ip;
    /**
     * Messages sent and still awaiting a reply, guarded by the list itself and searched by seq in
     * receive.
     */
    private List<MessageInfo> listSend;
    private Hearbeat hb;
    private Reconnector reconnector;
    private Listener listener;
    private ExecutorService executor;
    /**
     * Kept in write mode between reads, holding bytes not yet parsed; it starts at 2 MiB and
     * doubles when full of an incomplete message.
     */
    ByteBuffer receiveBuf;
    public DeviceClientNoBlock(Long id, String serverIp,  int serverPort, Listener listener)
    {
        setServerIp(serverIp);
        setServerPort(serverPort);
        ip = new InetSocketAddress(getServerIp(),
                getServerPort());
        listSend = new ArrayList<MessageInfo>();
        hb = new Hearbeat();
        reconnector = new Reconnector();
        this.listener = listener;
        receiveBuf = ByteBuffer.allocate(2 * 1024 * 1024);
        // The id argument is passed as the pool's keep-alive time in milliseconds.
        executor = new ThreadPoolExecutor(threadPoolSize,
                threadPoolSize, id,
                TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(
                        threadPoolQueueMaxLength));
    }

    /**
     * A blocking connect with a 3 s timeout that returns false on failure; selectMe skips its own
     * connect when the channel is already connected.
     */
    public boolean connect()
    {
        return reconnector.connect();
    }

    /**
     * Starts both threads, so it can be called only once per instance; a second Thread.start would
     * throw IllegalThreadStateException.
     */
    public int start()
    {
        reconnector.start();
        hb.start();
        return 0;
    }

    /**
     * Turns false once closeMe has set client to null, and stays so until selectMe opens a new
     * channel.
     */
    public boolean getIsConnected()
    {
        if (client == null)
        {
            return false;
        }
        else
        {
            return client.isConnected();
        }
    }

    /**
     * Each round waits 1 s, runs selectMe, and then waits 5 s. selectMe blocks for the life of a
     * connection and returns only when it fails or is torn down. stopMe is checked only between
     * rounds.
     */
    public class Reconnector extends Thread
    {
        private volatile boolean run = true;

        public void run()
        {
            while (run)
            {
                try
                {
                    sleep(1000);

                    if (!run)
                    {
                        break;
                    }
                    selectMe();

                    sleep(5000);
                }
                catch (Exception e)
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
                // 设置连接超时
                client.socket().connect(ip, 3000);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                res = false;
                try
                {
                    client.close();
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }
            return res;
        }

        /**
         * Reuses the current channel or opens a new one after closeMe cleared it. It registers for
         * READ and CONNECT and then loops until an exception or an invalid key ends it, always
         * returning -1.
         */
        public int selectMe()
        {
            int res = -1;
            SocketChannel channel = null;
            try
            {
                if (client == null)
                {
                    client = SocketChannel.open();
                }
                client.configureBlocking(false);
                selector = Selector.open();

                int selectOps = SelectionKey.OP_READ;

                selectOps  = selectOps | SelectionKey.OP_CONNECT;
                client.register(selector, selectOps);

                // A channel already connected through connect() gets no connect event, so
                // OP_CONNECT is simply never reported for it.
                if (!client.isConnected())
                {
                    client.connect(ip);
                }

                while (true)
                {
                    int sendDataNum = 0;
                    // Blocks at most 1 s. sendData and sendHeartbeat call wakeup so that new data
                    // gets OP_WRITE promptly.
                    int num = selector.select(1000);
                    if (num == 0)
                    {
                        sleep(10);
                    }
                    Iterator<SelectionKey> iter = selector.selectedKeys().iterator();
                    SelectionKey key = null;
                    while (iter.hasNext())
                    {
                        key = iter.next();
                        // Removed from the selected set so the same event is not handled again
                        // after the next select.
                        iter.remove();
                        if (key.isConnectable())
                        {
                            channel = (SocketChannel) key.channel();

                            try
                            {
                                if (channel.isConnectionPending())
                                {
                                    channel.finishConnect();
                                    // Clears OP_CONNECT once the connection is finished;
                                    // registering again only updates this key's interest set.
                                    selectOps &= (~SelectionKey.OP_CONNECT);
                                    channel.register(selector, selectOps);
                                }
                            }
                            catch (Exception e)
                            {
                                // A failed finishConnect closes everything and returns, and the
                                // Reconnector retries after its pauses.
                                if (key != null)
                                {
                                    key.cancel();
                                    channel.socket().close();
                                    channel.close();
                                    closeMe();
                                }
                                res = -1;
                                return res;
                            }
                        }
                        if (key.isReadable())
                        {
                            receive(key);
                            // receive cancels the key on end of stream, which ends this loop.
                            if (!key.isValid())
                            {
                                return res;
                            }
                        }
                        if (key.isWritable())
                        {
                            // send writes one queued buffer per writable event and returns how
                            // many remain.
                            sendDataNum = send(key);
                        }
                        if (key.isAcceptable())
                        {

                        }
                        if (key.isValid())
                        {

                        }
                    }
                    // 4 is the value of OP_WRITE. Write interest is on only while data waits,
                    // since an idle socket is nearly always writable and would wake select
                    // constantly. Example: one buffer queued sets OP_WRITE, the next select writes
                    // it and send returns 0, and the queue size is then 0, so OP_WRITE is cleared.
                    if (sendDataNum > 0 || getQuSendSize() > 0)
                    {
                        if ((selectOps & 4) == 0)
                        {
                            selectOps |= SelectionKey.OP_WRITE;
                            client.register(selector, selectOps);
                        }
                    }
                    else
                    {
                        if ((selectOps & 4) != 0)
                        {
                            selectOps &= (~SelectionKey.OP_WRITE);
                            client.register(selector, selectOps);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                try
                {
                    closeMe();
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }
            return res;
        }

        public void stopMe()
        {
            run = false;
        }
    }

    /**
     * Every 30 s it drops the stale pending sends, then queues a heartbeat. No heartbeat is
     * queued while disconnected.
     */
    public class Hearbeat extends Thread
    {
        private boolean run = true;
        public void run()
        {
            while (run)
            {
                try
                {
                    sleep(30 * 1000);
                    clearDataOutdate();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    // Heartbeats go only into quSendind, not listSend, so their replies are never
                    // matched; receive skips heartbeat messages.
                    sendHeartbeat("heartbeat");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        public void stopMe()
        {
            run = false;
        }
    }

    /**
     * Closes the selector and channel and nulls them, so the next selectMe opens a fresh channel.
     * It drops pending requests, whose callers keep waiting until their timeout with 408, and
     * empties receiveBuf. quSendind is not cleared, so buffers already queued are written after
     * reconnecting. Each call posts a "serverDisconnect" notice to the listener; once the executor
     * has been shut down, that post is rejected and ignored.
     */
    public int closeMe()
    {
        try
        {
            if (selector != null && selector.isOpen())
            {
                selector.close();
                selector = null;
            }
            if (client != null)
            {
                client.socket().close();
                client.close();
                client = null;
            }

            clearData();
            receiveBuf.clear();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (listener != null)
        {
            try
            {
                MessageInfo msgRecv = new MessageInfo();
                msgRecv.operation = "serverDisconnect";
                executor.execute(new RequestProcessTask(listener, msgRecv));
            }
            catch (RejectedExecutionException e)
            {

            }
        }
        return 0;
    }

    public void addData(MessageInfo msg)
    {
        synchronized (listSend)
        {
            listSend.add(msg);
        }
    }

    public void clearData()
    {
        synchronized (listSend)
        {
            listSend.clear();
        }
    }

    /**
     * Removes every entry sent more than 10 s ago.
     */
    public void clearDataOutdate()
    {
        synchronized (listSend)
        {
            long now = System.currentTimeMillis();
            for (Iterator<MessageInfo> it = listSend.iterator(); it.hasNext(); )
            {
                if (now - it.next().timeSend > 10 * 1000)
                {
                    it.remove();
                }
            }
        }
    }

    public void deleteSendMsg(MessageInfo msg)
    {
        synchronized (listSend)
        {
            listSend.remove(msg);
        }
    }

    /**
     * Linear scan returning the first entry with a matching seq, or null; msg is reset to null
     * after each mismatch, so a list with no match returns null.
     */
    public MessageInfo searchData(long seq)
    {
        MessageInfo msg = null;
        synchronized (listSend)
        {
            for (MessageInfo mi : listSend)
            {
                msg = mi;
                if (mi.seq == seq)
                {
                    break;
                }
                else
                {
                    msg = null;
                }
            }
        }
        return msg;
    }

    /**
     * Returns -1 and queues nothing when there is no connected channel. Otherwise the message is
     * recorded for reply matching before its body is queued. The field is read once into c so a
     * concurrent closeMe setting client to null cannot change it between the two checks.
     */
    public int sendData(MessageInfo msg)
    {
        int res = 0;
        SocketChannel c = client;
        if (c == null || !c.isConnected())
        {
            res = -1;
        }
        else
        {
            addData(msg);
            String sendData = msg.sendBody.toString();
            ByteBuffer bf = getByteBuffer(sendData);
            synchronized(quSendind)
            {
                quSendind.offer(bf);
            }
            if(selector!=null)
            {
                try
                {
                    selector.wakeup();
                }
                catch (Exception e)
                {

                }
            }
        }
        return res;
    }

    public int sendHeartbeat(String operation)
    {
        int res = 0;
        if (client == null || !client.isConnected())
        {
            res = -1;
        }
        else
        {
            String hbBody = Parser.generateHearbeat();
            ByteBuffer bf = getByteBuffer(hbBody);
            synchronized(quSendind)
            {
                quSendind.offer(bf);
            }
            if(selector!=null)
            {
                try
                {
                    selector.wakeup();
                }
                catch (Exception e)
                {

                }
            }
        }
        return res;
    }

    /**
     * The stop flags are set before closeMe so the Reconnector exits instead of starting another
     * round once the closed selector ends selectMe. The executor shuts down last so closeMe's
     * disconnect notice is still accepted.
     */
    public void destroy()
    {
        hb.stopMe();
        reconnector.stopMe();
        closeMe();
        executor.shutdown();
    }

    public int getQuSendSize()
    {
        synchronized(quSendind)
        {
            return quSendind.size();
        }
    }

    /**
     * Writes one whole buffer, looping because a non-blocking write may take only part of it. The
     * queue lock is held during the write. A write error is rethrown as RuntimeException, which
     * ends selectMe through its catch and closeMe, and the polled buffer is not requeued.
     */
    private int send(SelectionKey key)
    {
        SocketChannel sc = (SocketChannel) key.channel();
        synchronized(quSendind)
        {
            if(quSendind.size()>0)
            {
                ByteBuffer send = quSendind.poll();
                try
                {
                    while (send.hasRemaining())
                    {
                        sc.write(send);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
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
            if (count > 0)
            {
                // Parses every complete message now buffered. After each flip, parse reads from
                // index 0 of the backing array up to length. Example: 150 bytes whose first
                // message is 100 bytes leaves 50 at the front after compact. A second pass on a
                // partial message throws HttpIncompleteException, parsedBytes stays 0, compact
                // keeps all 50 bytes, and the loop breaks to wait for more data.
                while (receiveBuf.position() > 0)
                {
                    receiveBuf.flip();
                    byte[] backendBuf = receiveBuf.array();
                    int length = receiveBuf.remaining();

                    // new  HTTPMessage and MessageInfo
                    HTTPMessage parseMsg = new HTTPMessage();
                    int parsedBytes = 0;
                    try
                    {
                        parsedBytes = parseMsg.parse(backendBuf, 0, length);
                        // Moving the position past the consumed bytes lets compact shift only the
                        // unparsed rest to the front and return the buffer to write mode.
                        receiveBuf.position(parsedBytes);
                    }
                    catch (HttpIncompleteException e)
                    {

                    }
                    receiveBuf.compact();

                    if (parsedBytes <= 0)
                    {
                        break;
                    }
                    else
                    {
                        MessageInfo msgRecv = new MessageInfo();
                        parseProtocol(msgRecv, parseMsg); // HTTPMessage

                        if (parseMsg.isRequest())
                        {
                            // Incoming heartbeat requests are dropped, and the loop goes on to the
                            // next buffered message.
                            if(msgRecv.operation.equals("heartbeat")||msgRecv.operation.equals("cuHeartbeat"))
                            {
                                continue;
                            }

                            if (listener != null)
                            {
                                try
                                {
                                    // Other requests run on the executor thread so the listener
                                    // never blocks the select thread.
                                    executor.execute(new RequestProcessTask(listener, msgRecv));
                                }
                                catch (RejectedExecutionException e)
                                {

                                }
                            }
                        }
                        else
                        {
                            if (!msgRecv.operation.equals("heartbeat")&&!msgRecv.operation.equals("cuHeartbeat"))
                            {
                                // A response whose seq no longer matches, because it was pruned or
                                // was never recorded, is discarded.
                                MessageInfo msgSend = searchData(msgRecv.seq);
                                if (msgSend != null)
                                {
                                    synchronized (msgSend)
                                    {
                                        msgSend.content = msgRecv.content;
                                        msgSend.receiveXml = msgRecv.receiveXml;
                                        msgSend.xmlLen = msgRecv.xmlLen;

                                        msgSend.httpStatus=parseMsg.getStatusCode();
                                        msgSend.contentType = msgRecv.contentType;
                                        msgSend.session = msgRecv.session;

                                        // Fields are copied under the message's lock before
                                        // notify, so sendMsg wakes to a complete reply; the entry
                                        // is then removed from listSend.
                                        msgSend.notify();
                                    }
                                    deleteSendMsg(msgSend);
                                }
                            }
                        }
                    }
                }
            }
            else if (count < 0)
            {
                // A negative count means end of stream; cancelling makes the key invalid so
                // selectMe returns.
                key.cancel();
                closeMe();
            }
            else // ==0
            {
                // 没有读到数据
                if (receiveBuf.remaining() == 0) // 收的数据多了，自动扩容
                {
                    // A read of 0 with no room left means one message fills the buffer, so the
                    // capacity doubles with the contents kept: 2, 4, 8, 16, then 32 MiB. Capacity
                    // must exceed 16 MiB before closeMe runs, so only a full 32 MiB buffer closes
                    // the connection.
                    if (receiveBuf.capacity() > 16 * 1024 * 1024)
                    {
                        closeMe(); // 转入重连状态
                    }
                    else
                    {
                        ByteBuffer newReceiveBuf = ByteBuffer.allocate(receiveBuf.capacity() * 2);
                        // Flip so put copies the bytes from 0 to the old position; newReceiveBuf
                        // is left in write mode after them.
                        receiveBuf.flip();
                        newReceiveBuf.put(receiveBuf);
                        receiveBuf = newReceiveBuf;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            closeMe(); // 异常，转入重连状态
        }
    }


    /**
     * Encodes as UTF-8, which Java always supports, so the catch is not reached in practice.
     */
    public static ByteBuffer getByteBuffer(String str)
    {
        try
        {
            return ByteBuffer.wrap(str.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Decodes the bytes from the start of the backing array up to position, which is the written
     * part of a buffer in write mode, and trims them. The duplicate leaves the caller's buffer
     * untouched. A buffer without a backing array, or any other failure, gives "".
     */
    public static String getString(ByteBuffer buffer)
    {
        String s;
        try
        {
            ByteBuffer newBuf = buffer.duplicate();
            s = new String(newBuf.array(), newBuf.arrayOffset(), newBuf.position(), "UTF-8");
            s = s.trim();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            s = "";
        }
        return s;
    }
}
