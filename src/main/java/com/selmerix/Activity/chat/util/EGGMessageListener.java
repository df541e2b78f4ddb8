/*
 * Receives every packet from the XMPP connection. Chat and normal messages become ChatRecord
 * objects, which are stored in RecentChatDataSource and passed to the registered responders. Other
 * kinds (SASL steps, resource binding, presence) are only logged. Responders live in a list on a
 * lazily created singleton. XmppFunction registers that singleton on the connection and walks the
 * same list after sending, so responders see outgoing and incoming messages alike.
 */
package com.selmerix.Activity.chat.util;

import android.util.Log;

import com.selmerix.Activity.chat.model.ChatRecord;
import com.selmerix.Activity.chat.model.RecentChatDataSource;

import java.util.ArrayList;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Bind;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.sasl.SASLMechanism;

/**
 * 消息监听
 */
public class EGGMessageListener implements PacketListener
{
    // 打印日志
    public static String TAG = "EGGMessageListener";
    
    // 消息回应队列
    public ArrayList<EGGMessageResponser> msgResponsers = new ArrayList<EGGMessageListener.EGGMessageResponser>();
    
    /**
     * contains uses the responder's equals, so the same object is registered once.
     */
    public void addMessageResponser(EGGMessageResponser res)
    {
        if (!msgResponsers.contains(res))
        {
            msgResponsers.add(res);
        }
    }
    
    /**
     * A responder stays in the list, and keeps receiving records, until it is removed here.
     */
    public void removeMessageResponser(EGGMessageResponser res)
    {
        if (msgResponsers.contains(res))
        {
            msgResponsers.remove(res);
        }
    }
    
    /**
     * getResponserJID returns the JID a responder filters by. recevicerMessage gets only records
     * whose sender or recipient contains it, and recevicerAllMessage gets every record.
     */
    public interface EGGMessageResponser
    {
        String getResponserJID();
        
        /**
         * 消息回应
         */
        void recevicerMessage(ChatRecord record);
        
        /**
         * 消息回应
         */
        void recevicerAllMessage(ChatRecord record);
    }
    
    private static EGGMessageListener listener;
    
    public static EGGMessageListener getInstance()
    {
        if (listener == null)
        {
            listener = new EGGMessageListener();
        }
        return listener;
    }
    
    @Override
    public void processPacket(Packet packet)
    {
        Log.i(TAG, "消息" + packet.getClass().toString());
        boolean isIq = packet instanceof IQ;
        if (packet instanceof Message)
        {
            Message msg = (Message)packet;
            // Group chat, headline and error messages are ignored.
            if (msg.getType() == Message.Type.chat || msg.getType() == Message.Type.normal)
            {
                ChatRecord record = new ChatRecord((Message)packet);
                RecentChatDataSource.getInstance().add(record);
                for (EGGMessageResponser res : msgResponsers)
                {
                    String rjid = res.getResponserJID();
                    // The match is a substring test on the full from and to strings, so a bare
                    // "u1" matches "u1@host/res". A null JID skips only the filtered call, while
                    // recevicerAllMessage below still runs.
                    if(rjid != null && (packet.getFrom().contains(rjid) || packet.getTo().contains(rjid))){
                        res.recevicerMessage(record);
                    }
                    res.recevicerAllMessage(record);
                }
            }
        }
        else if (packet instanceof SASLMechanism.Success)
        {
            SASLMechanism.Success bind = (SASLMechanism.Success)packet;
            Log.i(TAG, bind.toXML());
        }
        else if (packet instanceof SASLMechanism.Failure)
        {
            SASLMechanism.Failure bind = (SASLMechanism.Failure)packet;
            Log.i(TAG, bind.toXML());
        }
        else if (packet instanceof SASLMechanism.Challenge)
        {
            SASLMechanism.Challenge bind = (SASLMechanism.Challenge)packet;
            Log.i(TAG, bind.toXML());
        }
        else if (packet instanceof Bind)
        {
            Bind bind = (Bind)packet;
            Log.i(TAG, bind.toXML());
        }
        else if (packet instanceof Presence)
        {
            Presence p = (Presence)packet;
            Log.i(TAG, p.toXML());
        }
        
    }
    
}
