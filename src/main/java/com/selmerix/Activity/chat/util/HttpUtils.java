/*
 * Builds JSON POST requests to the app's API and hands the raw response to an afinal AjaxCallBack.
 * Each request is an object with a "head" from configRequestHeader (user id, token and fixed
 * client fields) and a "body" holding the call's parameters. It is sent as UTF-8 text to a path
 * under Impl.SITE. On a JSON or encoding error the exception is only logged, no request is sent
 * and the callback is never called.
 */
package com.selmerix.Activity.chat.util;

import com.selmerix.Impl.Impl;

import java.io.UnsupportedEncodingException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络数据通道
 */
public class HttpUtils
{
    // 创建本类实例
    public static HttpUtils instance;
    
    // 接口地址
    public static final String BASEURL = Impl.SITE;
    
    public static HttpUtils getInstance()
    {
        if (instance == null)
        {
            instance = new HttpUtils();
        }
        return instance;
    }
    
    /**
     * 获取请求的 头信息
     * @return
     */
    public JSONObject configRequestHeader()
    {
        // Built fresh on each call, so it picks up the current Impl.userid and Impl.token. If
        // either is null, org.json drops that key instead of sending a null value.
        JSONObject headerobj = new JSONObject();
        try
        {
            headerobj.put("user_id", Impl.userid);
            headerobj.put("device_no", "");
            headerobj.put("platform", "android");
            headerobj.put("version", "1.0");
            headerobj.put("token", Impl.token);
            headerobj.put("app_key", "");
            headerobj.put("lat", "");
            headerobj.put("lng", "");
            headerobj.put("push_id", "");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return headerobj;
    }
    
    public void getUserInfoData(String jid, AjaxCallBack<Object> callback)
    {
        try
        {
            JSONObject body = new JSONObject();
            {
                // Only the part before "@" is sent: "u100@host/res" gives "u100".
                if (jid.contains("@"))
                {
                    body.put("xmpp_jid", jid.split("@")[0]);
                }
                else
                {
                    body.put("xmpp_jid", jid);
                }
            }
            
            JSONObject param = new JSONObject();
            param.put("head", configRequestHeader());
            param.put("body", body);
            
            StringEntity myEntity = new StringEntity(param.toString(), "utf-8");
            // A new FinalHttp per call, so requests share no client state.
            FinalHttp fh = new FinalHttp();
            // Routing uses the first character of the full jid: "u..." or "U..." goes to the user
            // endpoint, anything else to the doctor endpoint. An empty jid throws
            // StringIndexOutOfBoundsException, which the catch blocks below do not handle.
            if (((String)jid.subSequence(0, 1)).equalsIgnoreCase("u"))
            {
                fh.post(BASEURL + "api/d/info/user", myEntity, "utf-8", callback);
            }
            else
            {
                fh.post(BASEURL + "api/d/info/doctor", myEntity, "utf-8", callback);
            }
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取预约信息 的 请求
     * @param apid
     * @param callback
     */
    public void getApInfoData(int apid, AjaxCallBack<Object> callback)
    {
        try
        {
            JSONObject body = new JSONObject();
            {
                body.put("ap_id", apid);
            }
            
            JSONObject param = new JSONObject();
            param.put("head", configRequestHeader());
            param.put("body", body);
            StringEntity myEntity = new StringEntity(param.toString(), "utf-8");
            FinalHttp fh = new FinalHttp();
            fh.post(BASEURL + "api/d/appointment", myEntity, "utf-8", callback);
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 预约确认
     * @param apid
     * @param flag
     * @param callback
     */
    public void sureApInfoData(int apid, int flag, AjaxCallBack<Object> callback)
    {
        try
        {
            JSONObject body = new JSONObject();
            {
                // flag is sent exactly as given, with no range check here.
                body.put("ap_id", apid);
                body.put("flag", flag);
            }
            
            JSONObject param = new JSONObject();
            param.put("head", configRequestHeader());
            param.put("body", body);
            StringEntity myEntity = new StringEntity(param.toString(), "utf-8");
            FinalHttp fh = new FinalHttp();
            fh.post(BASEURL + "api/d/appointment/confirm", myEntity, "utf-8", callback);
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }
}
