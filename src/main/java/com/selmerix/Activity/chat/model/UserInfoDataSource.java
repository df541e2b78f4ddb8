/*
 * Caches user profiles keyed by XMPP JID and answers lookups through a callback, either from the
 * cache or after a fetch from the web server. getUserByJID scans the in-memory list
 * case-insensitively. On a miss it asks HttpUtils for the profile, builds a UserInfoData from the
 * response's "body" object, stores it through addUserInfoData and then calls back. The cache lives
 * in a lazily created singleton, and this class has no way to remove entries.
 */
package com.selmerix.Activity.chat.model;

import com.selmerix.Activity.chat.util.HttpUtils;
import com.selmerix.Bean.UserInfoData;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息数据源
 */
public class UserInfoDataSource
{
    /**
     * Receives the resolved profile: on a cache hit it is called at once on the caller's thread,
     * on a miss later from the HTTP success callback.
     */
    public interface UserInfoCallBack
    {
        void getUserInfo(UserInfoData ud);
    }
    
    // 用户信息数据源队列
    ArrayList<UserInfoData> data = new ArrayList<UserInfoData>();
    
    /**
     * 本地数据源用户信息对象
     */
    public UserInfoData userinfo;
    
    // 本类实例对象
    private static UserInfoDataSource instance;
    
    /**
     * Creates the shared instance on first call, so every caller works with one cache.
     */
    public static UserInfoDataSource getInstance()
    {
        if (instance == null)
        {
            instance = new UserInfoDataSource();
        }
        return instance;
    }
    
    public void getUserByJID(String userJID, UserInfoCallBack callBack)
    {
        // 包含
        for (UserInfoData d : data)
        {
            // The comparison ignores case, so "U1@host" and "u1@host" hit the same entry, but the
            // whole string must match, resource part included.
            if (d.xmppJid.equalsIgnoreCase(userJID))
            {
                callBack.getUserInfo(d);
                return;
            }
        }
        
        // 不包含
        getUserByJIDFromWebServer(userJID, callBack);
    }
    
    /**
     * Keeps JIDs unique: a record whose JID is already stored, ignoring case, is dropped and the
     * stored one is kept.
     */
    public void addUserInfoData(UserInfoData d)
    {
        // 防止数据重复
        for (UserInfoData ud : data)
        {
            if (ud.xmppJid.equalsIgnoreCase(d.xmppJid))
            {
                return;
            }
        }
        // 进行添加操作
        data.add(d);
    }
    
    private void getUserByJIDFromWebServer(String userJID, final UserInfoCallBack callBack)
    {
        HttpUtils.getInstance().getUserInfoData(userJID, new AjaxCallBack<Object>()
        {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                // On failure the callback is not invoked, so the caller gets no answer for that
                // lookup.
                super.onFailure(t, errorNo, strMsg);
            }
            
            @Override
            public void onSuccess(Object t)
            {
                super.onSuccess(t);
                try
                {
                    // The response must be a JSON string whose "body" object holds the profile; on
                    // a parse error it is only logged and the callback is not called.
                    JSONObject obj = new JSONObject((String)t);
                    UserInfoData ud = new UserInfoData(obj.optJSONObject("body"));
                    // Cached before the callback, so a repeat lookup for the same JID is answered
                    // locally.
                    addUserInfoData(ud);
                    callBack.getUserInfo(ud);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
}
