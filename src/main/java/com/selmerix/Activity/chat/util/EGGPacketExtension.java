/*
 * Carries chat metadata (sender type, content type, creation time and duration) as a Smack
 * extension attached to an outgoing Message. It serializes as sibling elements in the NAME_SPACE
 * namespace, and PocketExtensionParser reads the same element names back.
 */
package com.selmerix.Activity.chat.util;

import java.util.Date;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 拓展包
 */
public class EGGPacketExtension implements PacketExtension
{
    
    @Override
    public String toXML()
    {
        // The time is written in seconds with a fraction, so a Date at 12750 ms becomes 12.75. The
        // duration element has no xmlns attribute, and body is not written here.
        String xml =
            "<" + NAME_FromType + " xmlns=\"" + NAME_SPACE + "\">" + fromType + "</" + NAME_FromType + ">" + "<"
                + NAME_ContentType + " xmlns=\"" + NAME_SPACE + "\">" + contentType + "</" + NAME_ContentType + ">"
                + "<" + NAME_MessageDate + " xmlns=\"" + NAME_SPACE + "\">" + cretateTime.getTime() / 1000.0 + "</"
                + NAME_MessageDate + ">" + " <" + NAME_duration + ">" + duration + "</" + NAME_duration + ">";
        return xml;
    }
    
    @Override
    public String getNamespace()
    {
        return NAME_SPACE;
    }
    
    /**
     * Smack identifies the extension by this name together with the namespace; XmppFunction
     * registers PocketExtensionParser under the same pair.
     */
    @Override
    public String getElementName()
    {
        return NAME_FromType;
    }
    
    public static final String NAME_SPACE = "GKFORIOS";
    
    /**
     * These names are shared by the writer and the parser, so changing one affects both sides.
     */
    public static String NAME_FromType = "FromType";
    
    public static String NAME_ContentType = "ContentType";
    
    public static String NAME_MessageDate = "MessageDate";
    
    public static String NAME_duration = "duration";
    
    public static String NAME_body = "body";
    
    /**
     * The defaults are overwritten by the constructor.
     */
    public int fromType = 1;
    
    public int contentType = 1;
    
    public Date cretateTime = new Date(System.currentTimeMillis());
    
    public int duration = 0;
    
    public String body;
    
    /**
     * 构造函数
     * @param fromType
     * @param ct
     * @param date
     * @param duration
     * @param body
     */
    public EGGPacketExtension(int fromType, int ct, Date date, int duration, String body)
    {
        super();
        this.fromType = fromType;
        this.contentType = ct;
        this.cretateTime = date;
        this.duration = duration;
        this.body = body;
    }
    
}
