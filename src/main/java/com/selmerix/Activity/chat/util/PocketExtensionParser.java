/*
 * Smack provider that rebuilds an EGGPacketExtension from the incoming XML stream. It walks events
 * from the parser's current position and reads the number and date children by name. It stops at
 * an end tag or after a body element, and any missing child keeps its default. On bad XML or a
 * malformed number it logs the error and returns null.
 */
package com.selmerix.Activity.chat.util;

import java.io.IOException;
import java.sql.Date;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 拓展包解析器
 */
public class PocketExtensionParser implements PacketExtensionProvider
{
    
    @Override
    public PacketExtension parseExtension(XmlPullParser parser)
    {
        int fromType = 1;
        int contentType = 1;
        // This is java.sql.Date, a subclass of java.util.Date, which the EGGPacketExtension
        // constructor accepts.
        Date cretateTime = new Date(System.currentTimeMillis());
        int duration = 0;
        EGGPacketExtension extension = null;
        try
        {
            int eventType = parser.getEventType();
            String body = "";
            // nextText leaves the parser on the child's end tag and next() then steps past it, so
            // only an END_TAG met between children ends the loop.
            while (eventType != XmlPullParser.END_TAG)
            {
                if (eventType == XmlPullParser.START_TAG)
                {
                    String name = parser.getName();
                    if (name.equals(EGGPacketExtension.NAME_FromType))
                    {
                        // parseInt rejects text such as "1.0", and the NumberFormatException
                        // aborts the whole parse.
                        fromType = Integer.parseInt(parser.nextText());
                    }
                    else if (name.equals(EGGPacketExtension.NAME_ContentType))
                    {
                        contentType = Integer.parseInt(parser.nextText());
                    }
                    else if (name.equals(EGGPacketExtension.NAME_MessageDate))
                    {
                        // 时间以秒为单位传输
                        String timeStr = parser.nextText();
                        double time = Double.parseDouble(timeStr);
                        // Fractions of a second are kept: "12.75" gives 12750 ms.
                        cretateTime = new Date(Math.round(time * 1000));
                    }
                    else if (name.equals(EGGPacketExtension.NAME_duration))
                    {
                        duration = Integer.parseInt(parser.nextText());
                    }
                    else if (name.equals(EGGPacketExtension.NAME_body))
                    {
                        // Reading body ends the loop, so later siblings are skipped.
                        // EGGPacketExtension.toXML writes no body element, so such packets leave
                        // body as "".
                        body = parser.nextText();
                        break;
                    }
                }
                eventType = parser.next();
            }
            extension = new EGGPacketExtension(fromType, contentType, cretateTime, duration, body);
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return extension;
    }
}
