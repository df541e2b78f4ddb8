/*
 * Builds JSON request envelopes, posts them to a server and turns each reply into a bean object.
 * Request objects pair a "head" from getJsonHeader, carrying the current Impl.userid and
 * Impl.token, with a "body" from one of the body builders. Each fetch method picks a builder and
 * sends the JSON text through getHttpClient. When the reply is non-empty, it hands the reply to a
 * new JsonParser. Failures are not thrown: getHttpClient yields an empty string, and every fetch
 * method returns null for an empty reply or for any exception. Each call blocks until the POST
 * completes.
 */
package com.selmerix.tool;

import android.util.Log;

import com.selmerix.Bean.AboutUsData;
import com.selmerix.Bean.CodeData;
import com.selmerix.Bean.DataResult;
import com.selmerix.Bean.GetDocHosInfoData;
import com.selmerix.Bean.GukeGuanliData;
import com.selmerix.Bean.HomeListData;
import com.selmerix.Bean.HuodongData;
import com.selmerix.Bean.InitPublicData;
import com.selmerix.Bean.LoginData;
import com.selmerix.Bean.MyCodeData;
import com.selmerix.Bean.MysaveData;
import com.selmerix.Bean.MyzongheData;
import com.selmerix.Bean.PinglunData;
import com.selmerix.Bean.ProjectTuijianData;
import com.selmerix.Bean.ShiyongshouceData;
import com.selmerix.Bean.TongzhiData;
import com.selmerix.Bean.UpdataData;
import com.selmerix.Bean.UserInfoData;
import com.selmerix.Bean.UserLiaochengData;
import com.selmerix.Bean.UserxieyiData;
import com.selmerix.Bean.jiedaData;
import com.selmerix.Bean.xinxizixunData;
import com.selmerix.Bean.yuyueData;
import com.selmerix.Bean.zixunData;
import com.selmerix.Impl.Impl;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so instances hold no state of their own. The only shared state is the static
 * Impl.userid and Impl.token, read each time a header is built.
 */
public class HttpUtil {

	// 获得json body 带分页的
	public JSONObject getJsonObj(int page_index, int page_size) {
		// Produces {"head":...,"body":{"page_index":2,"page_size":10}} for page 2 of size 10.
		// jsonObj is assigned before the puts, so an exception returns the partly filled object,
		// not null.
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			JSONObject bodyobj = new JSONObject();
			bodyobj.put("page_index", page_index);
			bodyobj.put("page_size", page_size);
			jsonObj.putOpt("head", getJsonHeader());
			jsonObj.putOpt("body", bodyobj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObj;
	}
	// 获得无body的json
	public JSONObject getJsonObjNoBody() {
		// An empty body object is still sent, so the server always gets both keys. Repeated calls
		// to one url differ only in the header values.
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			JSONObject bodyobj = new JSONObject();
			jsonObj.putOpt("head", getJsonHeader());
			jsonObj.putOpt("body", bodyobj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	// 获得json head
	public JSONObject getJsonHeader() {
		// The header is rebuilt on every request, so new values in Impl.userid or Impl.token take
		// effect on the next call with no reset here. device_no, app_key, lat, lng and push_id are
		// always empty strings, and version is fixed at "1.3".
		JSONObject headerobj = new JSONObject();
		try {
			headerobj.put("user_id", Impl.userid);
			headerobj.put("device_no", "");
			headerobj.put("platform", "android");
			headerobj.put("version", "1.3");
			headerobj.put("token", Impl.token);
			headerobj.put("app_key", "");
			headerobj.put("lat", "");
			headerobj.put("lng", "");
			headerobj.put("push_id", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return headerobj;
	}

	// 获得只有一个标签的 body
	public JSONObject getJsonOneBody(String para, String data) {
		// The value is stored as a JSON string. Callers passing String.valueOf(7) therefore send
		// "ap_id":"7", not 7. A null data leaves the key out, because Android's JSONObject.put
		// removes a mapping when given null. Exceptions are dropped silently.
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			JSONObject bodyobj = new JSONObject();
			bodyobj.put(para, data);
			jsonObj.putOpt("head", getJsonHeader());
			jsonObj.putOpt("body", bodyobj);
		} catch (Exception e) {

		}
		return jsonObj;
	}
	/**
	 * Wraps one entry in a one-element array: titile "A" and imageStr "B" give body
	 * {"introduction":[{"subtitle":"A","desc":"B"}]}. imageStr is stored under "desc".
	 */
	public JSONObject getJsonUpdata(String titile, String imageStr) {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			JSONObject titleObj = new JSONObject();
			titleObj.put("subtitle", titile);
			titleObj.put("desc", imageStr);
			JSONArray jsonArr = new JSONArray();
			jsonArr.put(titleObj);

			JSONObject introlObj = new JSONObject();
			introlObj.put("introduction", jsonArr);
			jsonObj.putOpt("head", getJsonHeader());
			jsonObj.putOpt("body", introlObj);
		} catch (Exception e) {

		}
		return jsonObj;
	}


	// 获得登录的body
	public JSONObject getJsonLoginBody(String mobile_no, String password,
			String push_id) {
		// jsonObj stays null until the body is complete. If md5 throws, as on a null password,
		// null is returned, and the caller's toString then fails inside its own try. The password
		// is hashed here, so callers pass it unhashed.
		JSONObject jsonObj = null;
		try {
			JSONObject bodyobj = new JSONObject();
			bodyobj.put("mobile_no", mobile_no);
			bodyobj.put("password", md5(password));
			bodyobj.put("push_id", push_id);
			jsonObj = new JSONObject();
			jsonObj.putOpt("head", getJsonHeader());
			jsonObj.putOpt("body", bodyobj);
		} catch (Exception e) {

		}
		return jsonObj;
	}

	// 获得解答的body
	public JSONObject getJsonJiedaBody(int qid, int page_index, int page_size) {
		// Like getJsonObj, with one more integer, qid. All three values go out as JSON numbers.
		JSONObject jsonObj = null;
		try {
			JSONObject bodyobj = new JSONObject();
			bodyobj.put("qid", qid);
			bodyobj.put("page_index", page_index);
			bodyobj.put("page_size", page_size);
			jsonObj = new JSONObject();
			jsonObj.putOpt("head", getJsonHeader());
			jsonObj.putOpt("body", bodyobj);
		} catch (Exception e) {

		}
		return jsonObj;
	}

	/**
	 * A null imagearr still yields "image":[], because the array is created before the null check.
	 * List elements become array items in list order. A null voice or content is left out of the
	 * body.
	 */
	public JSONObject getJsonTijiaoJiedaBody(int qid,
			ArrayList<String> imagearr, String voice, int duration,
			String content) {
		JSONObject jsonObj = null;
		try {
			JSONObject bodyobj = new JSONObject();
			JSONArray jsonarr = new JSONArray();
			if (imagearr != null) {
				for (String image : imagearr) {
					jsonarr.put(image);
				}
			}
			bodyobj.put("qid", qid);
			bodyobj.put("image", jsonarr);
			bodyobj.put("voice", voice);
			bodyobj.put("duration", duration);
			bodyobj.put("content", content);
			jsonObj = new JSONObject();
			jsonObj.putOpt("head", getJsonHeader());
			jsonObj.putOpt("body", bodyobj);
		} catch (Exception e) {

		}
		return jsonObj;
	}

	/**
	 * All three arguments go out as JSON numbers, with no range checks on type or issave.
	 */
	public JSONObject getsaveBody(int fk_id, int type, int issave) {
		JSONObject jsonObj = null;
		try {
			JSONObject bodyobj = new JSONObject();
			bodyobj.put("fk_id", fk_id);
			bodyobj.put("type", type);
			bodyobj.put("issave", issave);
			jsonObj = new JSONObject();
			jsonObj.putOpt("head", getJsonHeader());
			jsonObj.putOpt("body", bodyobj);
		} catch (Exception e) {

		}
		return jsonObj;
	}

	/**
	 * ap_id and flag are sent as numbers, unlike getYuyue, which sends ap_id as a string through
	 * getJsonOneBody.
	 */
	public JSONObject getyuyuequerenBody(int ap_id, int flag) {
		JSONObject jsonObj = null;
		try {
			JSONObject bodyobj = new JSONObject();
			bodyobj.put("ap_id", ap_id);
			bodyobj.put("flag", flag);
			jsonObj = new JSONObject();
			jsonObj.putOpt("head", getJsonHeader());
			jsonObj.putOpt("body", bodyobj);
		} catch (Exception e) {

		}
		return jsonObj;
	}

	/**
	 * The datatime parameter is written under the key "datetime". The long goes out unchanged, so
	 * its unit is whatever the caller supplies.
	 */
	public JSONObject getGukeGuanliBody(long datatime, int status,
			int page_index, int page_size) {
		JSONObject jsonObj = null;
		try {
			JSONObject bodyobj = new JSONObject();
			bodyobj.put("datetime", datatime);
			bodyobj.put("status", status);
			bodyobj.put("page_index", page_index);
			bodyobj.put("page_size", page_size);
			jsonObj = new JSONObject();
			jsonObj.putOpt("head", getJsonHeader());
			jsonObj.putOpt("body", bodyobj);
		} catch (Exception e) {

		}
		return jsonObj;
	}
	

	/**
	 * The body carries its own user_id next to the header's Impl.userid, so the two values are
	 * independent.
	 */
	public JSONObject getDocHosInfoBody(String xmpp_jid, int user_id) {
		JSONObject jsonObj = null;
		try {
			JSONObject bodyobj = new JSONObject();
			bodyobj.put("xmpp_jid", xmpp_jid);
			bodyobj.put("user_id", user_id);
			jsonObj = new JSONObject();
			jsonObj.putOpt("head", getJsonHeader());
			jsonObj.putOpt("body", bodyobj);
		} catch (Exception e) {

		}
		return jsonObj;
	}

	/**
	 * type, user_id and content pass through unchecked; a null content is left out of the body.
	 */
	public JSONObject getPushBody(int user_id, int type, String content) {
		JSONObject jsonObj = null;
		try {
			JSONObject bodyobj = new JSONObject();
			bodyobj.put("type", type);
			bodyobj.put("user_id", user_id);
			bodyobj.put("content", content);
			jsonObj = new JSONObject();
			jsonObj.putOpt("head", getJsonHeader());
			jsonObj.putOpt("body", bodyobj);
		} catch (Exception e) {

		}
		return jsonObj;
	}

	/**
	 * The password is stored exactly as given. getForgetPass hashes it with md5 first, so any
	 * other caller must hash it too, to send the same format.
	 */
	public JSONObject getForgetPassBody(String mobile, String verify_code,
			String password) {
		JSONObject jsonObj = null;
		try {
			JSONObject bodyobj = new JSONObject();
			bodyobj.put("mobile_no", mobile);
			bodyobj.put("verify_code", verify_code);
			bodyobj.put("password", password);
			jsonObj = new JSONObject();
			jsonObj.putOpt("head", getJsonHeader());
			jsonObj.putOpt("body", bodyobj);
		} catch (Exception e) {

		}
		return jsonObj;
	}



	/**
	 * Returns the MD5 digest of the UTF-8 bytes of s as lowercase hex. Both checked exceptions are
	 * rethrown unchecked. A null s throws NullPointerException out of this method.
	 */
	public String md5(String s) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		// Each digest byte becomes exactly two characters, so the builder is sized hash.length *
		// 2; the 16-byte MD5 digest gives 32 characters.
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// The 0xFF mask maps a signed byte to 0..255: byte -1 gives 255, "ff", not "ffffffff".
			// Values below 0x10 need a leading zero, because toHexString(10) gives "a" and the
			// output needs "0a".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}

		return hex.toString();
	}

	// 请求服务端
	public String getHttpClient(String url, String params) {
		// Starts empty, so a non-200 status or any exception returns "", which every fetch method
		// treats as no data.
		String retStrFormat = "";
		try {
			/* 组装并发送消息 */
			Log.v("发送的请求：", url);
			// A new client is made per call, so no connections or cookies carry over between
			// requests.
			HttpClient httpCLient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			// The JSON text is encoded as UTF-8 for the POST body. execute blocks the current
			// thread until a response arrives or an exception is thrown.
			StringEntity myEntity = new StringEntity(params, "utf-8");
			httpPost.setEntity(myEntity);
			HttpResponse httpResponse = httpCLient.execute(httpPost);
			// Only status 200 reads the body. Any other code, including other 2xx codes, leaves
			// the result empty.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				retStrFormat = EntityUtils
						.toString(httpResponse.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.v("/n返回的数据：" , retStrFormat);
		return retStrFormat;
	}

	// 获得首页数据
	public HomeListData getHomeData(String url, int pageindex, int pagesize) {
		// Pattern shared by every fetch method below: build the request, post it, parse only a
		// non-empty reply, and return null on an empty reply or on any exception, which is
		// discarded. A null result cannot tell a network failure from a parse failure.
		HomeListData data = null;
		try {
			JSONObject jsonobj = getJsonObj(pageindex, pagesize);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToString(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得初始化公用数据
	public InitPublicData getInitData(String url, String push_id) {
		InitPublicData data = null;
		try {
			// push_id goes into the body as a string, while the header's push_id stays empty.
			JSONObject jsonobj = getJsonOneBody("push_id", push_id);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToInitdata(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得登录数据
	public LoginData getLoginData(String url, String mobile_no,
			String password, String push_id) {
		LoginData data = null;
		try {
			// Unlike most fetch methods here, a failure prints its stack trace before null is
			// returned.
			JSONObject jsonobj = getJsonLoginBody(mobile_no, password, push_id);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToLogindata(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	// 获得问题解答
	public jiedaData getJiedaData(String url, int qid, int page_index,
			int page_size) {
		jiedaData data = null;
		try {
			// qid and the paging values all reach the server as JSON numbers through
			// getJsonJiedaBody.
			JSONObject jsonobj = getJsonJiedaBody(qid, page_index, page_size);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToJiedadata(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得提交解答
	public DataResult getTijiaojieda(String url, int qid,
			ArrayList<String> imagearr, String voice, int duration,
			String content) {
		DataResult data = null;
		try {
			// imagearr may be null; the builder still sends an empty image array. The reply is
			// read with getJsonToTijiaojieda, the parser every DataResult fetch in this class
			// uses.
			JSONObject jsonobj = getJsonTijiaoJiedaBody(qid, imagearr, voice, duration,
					content);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToTijiaojieda(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得资讯详情
	public xinxizixunData getXinxizixun(String url) {
		xinxizixunData data = null;
		try {
			// With an empty body, the only per-call inputs are the url and the header.
			JSONObject jsonobj = getJsonObjNoBody();
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToxinxizixun(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得通知详情
	public TongzhiData getTongzhi(String url, int page_index, int page_size) {
		TongzhiData data = null;
		try {
			// page_index and page_size pass through unchecked, so zero or negative values reach
			// the server as given.
			JSONObject jsonobj = getJsonObj(page_index, page_size);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonTotongzhi(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得资讯问题
	public zixunData getZixun(String url, int page_index, int page_size) {
		zixunData data = null;
		try {
			JSONObject jsonobj = getJsonObj(page_index, page_size);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonTozixun(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获取 收藏详情
	public MysaveData getMysave(String url, int page_index, int page_size) {
		MysaveData data = null;
		try {
			JSONObject jsonobj = getJsonObj(page_index, page_size);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonTomysave(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 提交收藏
	public DataResult getSave(String url, int fk_id, int type, int issave) {
		DataResult data = null;
		try {
			// fk_id, type and issave are sent as numbers, and the reply is read with the same
			// parser as the other DataResult calls.
			JSONObject jsonobj = getsaveBody(fk_id, type, issave);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToTijiaojieda(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得预约详情
	public yuyueData getYuyue(String url, int ap_id) {
		yuyueData data = null;
		try {
			// ap_id is turned into text, so ap_id 12 goes out as "ap_id":"12", while
			// getYuyuequeren sends the same id as a number.
			JSONObject jsonobj = getJsonOneBody("ap_id", String.valueOf(ap_id));
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToyuyue(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 预约确定
	public DataResult getYuyuequeren(String url, int ap_id, int flag) {
		DataResult data = null;
		try {
			// flag is forwarded unchecked alongside ap_id.
			JSONObject jsonobj = getyuyuequerenBody(ap_id, flag);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToTijiaojieda(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获取 用户疗程
	public UserLiaochengData getUserLiaocheng(String url, int user_id) {
		UserLiaochengData data = null;
		try {
			// user_id is sent as a string, e.g. "user_id":"5" for 5, separate from the header's
			// user_id.
			JSONObject jsonobj = getJsonOneBody("user_id", String.valueOf(user_id));
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToUserLiaocheng(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得顾客管理
	public GukeGuanliData getGukeGuanli(String url, long datatime, int status,
			int page_index, int page_size) {
		GukeGuanliData data = null;
		try {
			// datatime is sent under the key "datetime", together with status and the paging
			// values.
			JSONObject jsonobj = getGukeGuanliBody(datatime, status, page_index, page_size);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToGukeGuanli(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得个人信息
	public UserInfoData getUserInfo(String url) {
		UserInfoData data = null;
		try {
			// The only user-specific values sent are the header's user_id and token, since the
			// body is empty.
			JSONObject jsonobj = getJsonObjNoBody();
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToUserinfo(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获取 综合信息
	public MyzongheData getMyzonghe(String url) {
		MyzongheData data = null;
		try {
			JSONObject jsonobj = getJsonObjNoBody();
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToMyzonghe(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 意见反馈
	public DataResult getYijianfankui(String url, String opinion) {
		DataResult data = null;
		try {
			// A null opinion leaves the key out, so the body is sent empty.
			JSONObject jsonobj = getJsonOneBody("opinion", opinion);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToTijiaojieda(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获取 我的邀请码
	public MyCodeData getMycode(String url) {
		MyCodeData data = null;
		try {
			// Same no-body request as getCodeData; the url and the parser method, getJsonToMycode,
			// differ.
			JSONObject jsonobj = getJsonObjNoBody();
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToMycode(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获取 我的评论
	public PinglunData getPinglun(String url) {
		PinglunData data = null;
		try {
			JSONObject jsonobj = getJsonObjNoBody();
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToPinglun(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获取邀请码
	public CodeData getCodeData(String url) {
		CodeData data = null;
		try {
			// Same request shape as getMycode; the reply goes to getJsonToCodedata.
			JSONObject jsonobj = getJsonObjNoBody();
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToCodedata(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得项目推荐
	public ProjectTuijianData getProjectTuijian(String url) {
		ProjectTuijianData data = null;
		try {
			JSONObject jsonobj = getJsonObjNoBody();
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToProject(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 热门活动
	public HuodongData getHuodong(String url, int page_index, int page_size) {
		HuodongData data = null;
		try {
			JSONObject jsonobj = getJsonObj(page_index, page_size);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToHuodong(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得具体信息 获得医院数据
	public GetDocHosInfoData getDocorHosInfo(String url, String xmpp_jid,
			int user_id) {
		GetDocHosInfoData data = null;
		try {
			// xmpp_jid is sent as a string and user_id as a number; a null xmpp_jid is left out of
			// the body.
			JSONObject jsonobj = getDocHosInfoBody(xmpp_jid, user_id);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToGetDocorHos(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 发送推送
	public DataResult getPush(String url, int user_id, int type, String content) {
		DataResult data = null;
		try {
			// The body's user_id comes from the argument, independent of Impl.userid in the
			// header.
			JSONObject jsonobj = getPushBody(user_id, type, content);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToTijiaojieda(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得用户协议
	public UserxieyiData getUserXieyi(String url) {
		UserxieyiData data = null;
		try {
			JSONObject jsonobj = getJsonObjNoBody();
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToUserxieyi(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得用户使用手册
	public ShiyongshouceData getShiyongshouce(String url, int page_index,
			int page_size) {
		ShiyongshouceData data = null;
		try {
			JSONObject jsonobj = getJsonObj(page_index, page_size);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToShiyong(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得关于我们
	public AboutUsData getAboutUs(String url) {
		AboutUsData data = null;
		try {
			JSONObject jsonobj = getJsonObjNoBody();
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToAboutUs(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得验证码
	public DataResult getVerCode(String url, String mobile_no) {
		DataResult data = null;
		try {
			// mobile_no is sent unchecked as a string under the same key the login body uses.
			JSONObject jsonobj = getJsonOneBody("mobile_no", mobile_no);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToTijiaojieda(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 获得忘记密码
	public DataResult getForgetPass(String url, String mobile_no,
			String verCode, String pass) {
		DataResult data = null;
		try {
			// The new password is hashed here, before the body builder, which stores it unchanged.
			// verCode is sent as given.
			JSONObject jsonobj = getForgetPassBody(mobile_no, verCode, md5(pass));
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToTijiaojieda(str);
			}
		} catch (Exception e) {

		}
		return data;
	}
	// 更新个人信息
	public DataResult getUpdataUser(String url, String imageStr) {
		DataResult data = null;
		try {
			// imageStr goes out under "avatar_image" exactly as passed; any encoding must be done
			// by the caller.
			JSONObject jsonobj = getJsonOneBody("avatar_image", imageStr);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToTijiaojieda(str);
			}
		} catch (Exception e) {

		}
		return data;
	}
	public DataResult getUpdataUserText(String url, String titile,
			String imageStr) {
		DataResult data = null;
		try {
			// Sends the one-entry "introduction" array built by getJsonUpdata and reads the reply
			// as a DataResult.
			JSONObject jsonobj = getJsonUpdata(titile, imageStr);
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToTijiaojieda(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

	// 设置 更新
	public UpdataData getUpdate(String url) {
		UpdataData data = null;
		try {
			// Sends only the header, whose version field is fixed at "1.3", and reads the reply
			// with getJsonToUpdate.
			JSONObject jsonobj = getJsonObjNoBody();
			String str = getHttpClient(url, jsonobj.toString());
			if (str.length() > 0) {
				JsonParser paser = new JsonParser();
				data = paser.getJsonToUpdate(str);
			}
		} catch (Exception e) {

		}
		return data;
	}

}
