package com.garmevan.realPlay.Utils;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class SetUdpInfp {
    public static final int broadPort = 5002;
    public static final int receivePort= 5003;
    /**
     * Static, so it is shared by all instances; the receive loop checks it only between packets.
     */
    public static Boolean isExcute = true;
    final String broadName = "255.255.255.255";
    DatagramSocket datagramSocket;
    public SetUdpInfp(){
        try {
            datagramSocket=new DatagramSocket(receivePort);
        } catch (SocketException e) {
            e.printStackTrace();
            Log.e("error", e.toString());
        }
        new Thread(reciveAble).start();
    }
    public void sendMsg(String msg){

        InetSocketAddress inetSocketAddress = new InetSocketAddress(broadName,broadPort);
        byte[] msgBuff = msg.getBytes();
        try {
            // Bound to 5002 on each call. While an earlier send still holds the port, the bind
            // fails and the message is dropped, with the SocketException only printed.
            final DatagramSocket sendSocket = new DatagramSocket(broadPort);
            final DatagramPacket sendPacket = new DatagramPacket(msgBuff,0,msgBuff.length,inetSocketAddress);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        sendSocket.send(sendPacket);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        sendSocket.close();
                    }
                }
            }).start();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    Runnable reciveAble = new Runnable() {
        @Override
        public void run() {
            // receive has no timeout here, so clearing isExcute takes effect only after the next
            // packet arrives.
            while(isExcute){
                try {
                    // Datagrams longer than 256 bytes are cut to the buffer size.
                    byte[] reciveBuff = new byte[256];
                    InetSocketAddress reSocketAddress = new InetSocketAddress(broadName, receivePort);
                    DatagramPacket recivePacket = new DatagramPacket(reciveBuff, reciveBuff.length, reSocketAddress);
                    datagramSocket.receive(recivePacket);
                    if (recivePacket.getAddress() != null) {
                        Log.e("UdpDebug",new String(recivePacket.getData()));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

}
