/*
 * Owns the one XMPP connection in static fields and wraps login, logout, sending and connection
 * events. loginXMPPServer stores the server settings, then on a new thread opens the connection if
 * needed, logs in and announces presence. openConnection routes every incoming packet to
 * EGGMessageListener and registers PocketExtensionParser for the custom extension. sendChatMessage
 * sends over the same connection, then feeds the record to RecentChatDataSource and the listener's
 * responders, mirroring the incoming path. loginOut disconnects and reports completion either at
 * once or from the close callbacks.
 */
package com.selmerix.Activity.chat.util;

import android.util.Log;

import com.selmerix.Activity.chat.model.ChatRecord;
import com.selmerix.Activity.chat.model.RecentChatDataSource;
import com.selmerix.Impl.Impl;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * 聊天工具
 */
public class XmppFunction implements ConnectionListener
{
    // 打印日志
    private static final String TAG = "egg-function";
    
    /**
     * 获取当前请求用户的ID
     * @return
     */
    public static String getCurrentJID()
    {
        // con stays null until a connection has been opened, so this must be called only after
        // login has started.
        return con.getUser();
    }
    
    public static Boolean isFromMe(String jid)
    {
        // Only local parts are compared: "u1@host/res" and "U1" both match an Impl.xmpp_jid of
        // "u1".
        String sjid = jid;
        if (jid.contains("@"))
        {
            sjid = jid.split("@")[0];
        }
        
        return Impl.xmpp_jid.equalsIgnoreCase(sjid);
    }
    
    // local instance
    private static XmppFunction instance;
    
    public static XmppFunction getInstance()
    {
        if (instance == null)
        {
            instance = new XmppFunction();
        }
        return instance;
    }
    
    public interface LoginOutCallBack
    {
        void loginOutCallBack();
    }
    
    /**
     * Kept until a close event fires it, then cleared so it runs once.
     */
    LoginOutCallBack callBack;
    
    /**
     * 登出IM系统
     */
    public void loginOut(LoginOutCallBack callBack)
    {
        this.callBack = callBack;
        // With a live connection the callback waits for connectionClosed or
        // connectionClosedOnError; otherwise it runs at once.
        if (con != null && con.isConnected())
        {
            con.disconnect();
        }
        else
        {
            callBack.loginOutCallBack();
            this.callBack = null;
        }
    }
    
    /**
     * 登录IM系统
     * host : IP ; server :Domain
     */
    public void loginXMPPServer(String host, String server, int connectPort, String jid, String psd)
    {
        // Stored statically because the background thread and getConnection read them later, and
        // getConnection opens with these values whenever con is null.
        XmppFunction.host = host;
        XmppFunction.server = server;
        XmppFunction.connectPort = connectPort;
        XmppFunction.jid = jid;
        XmppFunction.psd = psd;
        
        new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                // getConnection opens a connection when con is null; this check also reopens one
                // that exists but has dropped.
                if (!getConnection().isConnected())
                {
                    openConnection(XmppFunction.server, XmppFunction.connectPort, XmppFunction.host);
                }
                {
                    
                    try
                    {
                        // Login is skipped when the connection already has a user, so a second
                        // call does not log in again, but presence is still sent each time.
                        if (getConnection().getUser() == null)
                        {
                            getConnection().login(XmppFunction.jid, XmppFunction.psd, RESOURCE);
                        }
                        Presence presence = new Presence(Presence.Type.available);
                        getConnection().sendPacket(presence);
                    }
                    // A server that could not be reached leaves the connection unconnected, and login
                    // then throws IllegalStateException: caught too, so the thread ends quietly.
                    catch (XMPPException | IllegalStateException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    
    /**
     * 发送消息
     */
    public void sendChatMessage(ChatRecord record)
    {
        Message msg = new Message();
        msg.setType(Message.Type.chat);
        msg.setTo(record.toID);
        msg.setFrom(record.fromID);
        msg.setBody(record.chatContent);
        // The message body and the extension both carry chatContent; msgType becomes FromType and
        // contentType becomes ContentType.
        EGGPacketExtension extension =
            new EGGPacketExtension(record.msgType.getValue(),
                record.contentType.getValue(),
                record.createTime,
                record.duration,
                record.chatContent);
        msg.addExtension(extension);
        // When the connection is not connected or not authenticated, nothing is sent, nothing is
        // stored and no responder is called.
        if (con.isConnected() && con.isAuthenticated())
        {
            con.sendPacket(msg);
            RecentChatDataSource.getInstance().add(record);
            for (EGGMessageListener.EGGMessageResponser res : EGGMessageListener.getInstance().msgResponsers)
            {
                String rjid = res.getResponserJID();
                // Uses the same matching as EGGMessageListener.processPacket, so sent messages
                // reach the same responders as received ones.
                if (rjid != null && ((msg.getFrom().contains(rjid)) || (msg.getTo().contains(rjid))))
                {
                    res.recevicerMessage(record);
                }
                res.recevicerAllMessage(record);
            }
        }
    }
    
    /**
     * A bare id gets the stored server and the resource: "u1" becomes "u1@", then the server, a
     * slash and RESOURCE.
     */
    public String getUserJID(String jid)
    {
        if (!jid.contains("@"))
        {
            return jid + "@" + server + "/" + RESOURCE;
        }
        else
        {
            return jid;
        }
    }
    
    private static String host;
    
    private static String server;
    
    /**
     * Used both as the login resource and as the namespace the extension parser is registered
     * under; it holds the same string as EGGPacketExtension.NAME_SPACE.
     */
    private static String RESOURCE = "GKFORIOS";
    
    private static int connectPort;
    
    private static String jid;
    
    private static String psd;
    
    private static void openConnection(String xmppServer, int port, String host)
    {
        try
        {
            ConnectionConfiguration connConfig = new ConnectionConfiguration(host, port);
            connConfig.setSASLAuthenticationEnabled(true);
            connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
            connConfig.setCompressionEnabled(false);
            connConfig.setReconnectionAllowed(true);
            // 调试器会把包括登录凭据在内的原始报文写入日志
            connConfig.setDebuggerEnabled(false);
            connConfig.setSendPresence(true);
            connConfig.setTruststorePassword(null);
            connConfig.setTruststoreType("bks");
            con = new XMPPConnection(connConfig);
            con.connect();
            
            // The listeners are added after connect() returns and before login, so packets from
            // login onward reach EGGMessageListener.
            con.addConnectionListener(getInstance());
            // 增加packet拦截器
            con.addPacketListener(EGGMessageListener.getInstance(), new PacketFilter()
            {
                // Accepts every packet, so the listener also sees SASL, bind and presence packets
                // and logs them.
                public boolean accept(Packet packet)
                {
                    return true;
                }
            });
            
            // Maps the FromType element in the RESOURCE namespace, which EGGPacketExtension
            // writes, to PocketExtensionParser.
            ProviderManager.getInstance()
                .addExtensionProvider(EGGPacketExtension.NAME_FromType, RESOURCE, new PocketExtensionParser());
        }
        catch (XMPPException xe)
        {
            xe.printStackTrace();
        }
    }
    
    // 获取XMPPConnection对象
    private static XMPPConnection con = null;
    
    /**
     * 新建连接
     */
    public static XMPPConnection getConnection()
    {
        if (con == null)
        {
            openConnection(server, connectPort, host);
        }
        return con;
        
    }
    
    /**
     * Checks only the connection and its ID, so this returns true for a stream that is connected
     * but not yet authenticated.
     */
    public Boolean isLogined()
    {
        if (con == null)
        {
            return false;
        }
        String cid = con.getConnectionID();
        return con.isConnected() && cid != null;
    }
    
    /**
     * Both close events, normal or on error, complete a pending loginOut the same way.
     */
    @Override
    public void connectionClosed()
    {
        Log.i(TAG, "connectionClosed");
        if (callBack != null)
        {
            callBack.loginOutCallBack();
            callBack = null;
        }
    }
    
    @Override
    public void connectionClosedOnError(Exception exception)
    {
        Log.i(TAG, "connectionClosedOnError");
        if (callBack != null)
        {
            callBack.loginOutCallBack();
            callBack = null;
        }
    }
    
    /**
     * Reconnection events are only logged; the stored callback is left untouched.
     */
    @Override
    public void reconnectingIn(int seconds)
    {
        Log.i(TAG, "reconnectingIn");
    }
    
    @Override
    public void reconnectionFailed(Exception exception)
    {
        Log.i(TAG, "reconnectionFailed");
    }
    
    @Override
    public void reconnectionSuccessful()
    {
        Log.i(TAG, "reconnectionSuccessful");
    }
    
}
