/*
 * Turns the JSON text of server responses into the app's bean objects, with one public parser per
 * response type. Every parser follows the same path. It parses the string, reads the required
 * "result" object into a DataResult through getStatues, and reads "body" only when that code
 * equals 1. Body values go into bean fields and into lists of HashMaps keyed by field name. The
 * helper getters at the end wrap org.json lookups so that a missing or mistyped key yields "", 0,
 * 0L, an empty array or an empty object instead of an exception. Parse errors are caught inside
 * each parser, so callers must check the returned status before trusting any body field.
 */
package com.selmerix.tool;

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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class declares no fields, so every method depends only on its arguments and one instance can
 * serve any number of calls.
 */
public class JsonParser {


	/**
	 * Parses a paged list in which the status, "body" and "body.total" are all required. Unlike
	 * the later parsers, this one reads body and total with the throwing org.json calls. So a
	 * code-1 response without them raises JSONException, which is caught, and data is returned
	 * with its result set but listItem never assigned.
	 */
	public HomeListData getJsonToString(String jsonStr) {
		HomeListData data = null;
		try {

			// The bean is created before parsing, so a malformed string still returns a non-null
			// bean with nothing filled in. Only JSONException is caught here, so any other runtime
			// exception reaches the caller.
			data = new HomeListData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			// getJSONObject throws when "result" is absent or is not an object. The catch below
			// then returns the bean without its status assigned.
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			// Code 1 is the only value treated as success. getStatues turns a missing code into 0,
			// so a response without one skips the body entirely.
			if (data.result.getResultCode() == 1) {
				JSONObject bodyJson = jsonOj.getJSONObject("body");
				int total = bodyJson.getInt("total");
				data.total = total;
				// Each row's value types follow the getter used. qid is an Integer, datetime is a
				// Long, and the rest, review_count included, are Strings, so readers must cast per
				// key. A key missing from a row gives "", 0 or 0L rather than an absent entry.
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				JSONArray bodyArr = getJsonArr(bodyJson, "data");
				for (int i = 0; i < bodyArr.length(); i++) {
					JSONObject obj = bodyArr.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("avatar_image", getString(obj, "avatar_image"));
					map.put("content", getString(obj, "content"));
					map.put("datetime", getLong(obj, "datetime"));
					map.put("nickname", getString(obj, "nickname"));
					map.put("project_name", getString(obj, "project_name"));
					map.put("qid", getInterger(obj, "qid"));
					map.put("review_count", getString(obj, "review_count"));
					map.put("user_id", getString(obj, "user_id"));
					map.put("user_jid", getString(obj, "user_jid"));
					map.put("image", getString(obj, "image"));
					listItem.add(map);
				}
				data.listItem = listItem;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	
	
	/**
	 * Same flow as the login parser, plus version, forced_update and url read from the same body.
	 * Absent keys become "" or 0, so a forced_update of 0 cannot be told apart from a missing one.
	 */
	public InitPublicData getJsonToInitdata(String jsonStr) {
		InitPublicData data = null;
		try {

			data = new InitPublicData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				// getJsonBody returns an empty object instead of throwing when "body" is missing.
				// Every field below then receives its default value rather than the bean being
				// left untouched.
				JSONObject bodyJson = getJsonBody(jsonOj, "body");
				data.token = getString(bodyJson, "token");
				data.userid = getInterger(bodyJson, "user_id");
				data.xmpp_server = getString(bodyJson, "xmpp_server");
				data.xmpp_port = getString(bodyJson, "xmpp_port");
				data.xmpp_jid = getString(bodyJson, "xmpp_jid");
				data.xmpp_host = getString(bodyJson, "xmpp_host");
				data.xmpp_pwd = getString(bodyJson, "xmpp_pwd");
				data.version=getString(bodyJson, "version");
				data.forced_update=getInterger(bodyJson, "forced_update");
				data.url=getString(bodyJson, "url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Reads the session token, user id and XMPP connection fields from body. xmpp_port is kept as
	 * a String, so a caller converting it to a number must handle the "" that a missing key
	 * produces.
	 */
	public LoginData getJsonToLogindata(String jsonStr) {
		LoginData data = null;
		try {

			data = new LoginData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				JSONObject bodyJson = getJsonBody(jsonOj, "body");
				data.token = getString(bodyJson, "token");
				data.userid = getInterger(bodyJson, "user_id");
				data.xmpp_server = getString(bodyJson, "xmpp_server");
				data.xmpp_port = getString(bodyJson, "xmpp_port");
				data.xmpp_jid = getString(bodyJson, "xmpp_jid");
				data.xmpp_host = getString(bodyJson, "xmpp_host");
				data.xmpp_pwd = getString(bodyJson, "xmpp_pwd");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	
	//解答详情
	public jiedaData getJsonToJiedadata(String jsonStr) {
		// Builds one question header and its list of replies from the same response: body.total,
		// the body.question object and the body.reply array.
		jiedaData data = null;
		try {

			data = new jiedaData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				
				JSONObject bodyJson = getJsonBody(jsonOj, "body");
				data.total=getInterger(bodyJson, "total");
				// A missing "question" object yields an empty JSONObject, so the question fields
				// take their defaults. imageArr then comes back null, because getJsonArr supplies
				// an empty array and getImageurlArr maps an empty array to null.
				JSONObject questionJson=getJsonBody(bodyJson, "question");
				if(questionJson!=null){
					data.user_jid=getString(questionJson, "user_jid");
					data.user_id=getInterger(questionJson, "user_id");
					data.avatar_image=getString(questionJson, "avatar_image");
					data.nickname=getString(questionJson, "nickname");
					data.datetime=getLong(questionJson, "datetime");
					data.project_name=getString(questionJson, "project_name");
					data.content=getString(questionJson, "content");
					JSONArray imageArrJson=getJsonArr(questionJson, "imageArr");
					data.imageArr=getImageurlArr(imageArrJson);
				}

				// replyItem is assigned even when "reply" is absent, as an empty list, because
				// getJsonArr never hands back null. If any reply element is not an object,
				// getJSONObject throws and replyItem stays unassigned.
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				JSONArray bodyArr = getJsonArr(bodyJson, "reply");
				if (bodyArr != null) {

					for (int i = 0; i < bodyArr.length(); i++) {
						JSONObject obj = bodyArr.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("user_jid", getString(obj, "user_jid"));
						map.put("user_id", getInterger(obj, "user_id"));
						map.put("nickname", getString(obj, "nickname"));
						map.put("hospital", getString(obj, "hospital"));
						map.put("datetime", getLong(obj, "datetime"));
						map.put("avatar_image", getString(obj, "avatar_image"));
						map.put("content", getString(obj, "content"));
						map.put("voice", getString(obj, "voice"));
						// duration is an Integer defaulting to 0 when absent, while voice is a
						// String defaulting to "". A reply without audio therefore shows as "" and
						// 0.
						map.put("duration", getInterger(obj, "duration"));
						// The "image" entry holds either an ArrayList<String> of each element's
						// JSON text or null when the array is missing or empty. Readers of this
						// map must null-check it before iterating.
						JSONArray arr=getJsonArr(obj, "image");
						map.put("image", getImageurlArr(arr));
						listItem.add(map);
					}
				}
				data.replyItem = listItem;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	
	/**
	 * Returns only the status part of a response. The result is null when the string does not
	 * parse or has no "result" object. Every exception is swallowed, so null is the sole failure
	 * signal.
	 */
	public DataResult getJsonToTijiaojieda(String jsonStr) {
		DataResult result = null;
		try {
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			result = getStatues(resultJson);
		} catch (Exception e) {
		}
		return result;
	}
	
	//咨询页面列表
	public xinxizixunData getJsonToxinxizixun(String jsonStr) {
		// Reads a single information summary (count, id, datetime, title) plus the notices list.
		// This parser and every one after it catch Exception of any kind and discard it silently,
		// so no stack trace is printed on failure.
		xinxizixunData data = null;
		try {
			

			data = new xinxizixunData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				
				JSONObject body=getJsonBody(jsonOj, "body");
				// A missing "information" object leaves count, id and datetime at 0 and title at
				// "", with no error.
				JSONObject infoJson=getJsonBody(body, "information");
				data.count=getInterger(infoJson, "count");
				data.id= getInterger(infoJson, "id");
				data.datetime=getLong(infoJson, "datetime");
				data.title=getString(infoJson, "title");

				// The loop runs zero times when "notices" is absent, which leaves noticesItem an
				// empty list rather than null.
				JSONArray noticeJsonArr=getJsonArr(body, "notices");
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < noticeJsonArr.length(); i++) {
					JSONObject obj = noticeJsonArr.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("count",getInterger(obj, "count"));
					map.put("avatar_image",getString(obj, "avatar_image"));
					map.put("user_jid",getString(obj,"user_jid"));
					map.put("user_id", getInterger(obj, "user_id"));
					map.put("nickname", getString(obj, "nickname"));
					// status is stored as a String here and in the notification list. Other
					// parsers read status as an Integer, so readers must cast according to the
					// list they hold.
					map.put("status", getString(obj, "status"));
					map.put("datetime", getLong(obj, "datetime"));
					listItem.add(map);
				}
				data.noticesItem = listItem;

			}
		} catch (Exception e) {
		}
		return data;
	}
	
	
	//子页面通知消息列表
	public TongzhiData getJsonTotongzhi(String jsonStr) {
		TongzhiData data = null;
		try {
			
			data = new TongzhiData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				
				JSONObject bodyJson=getJsonBody(jsonOj, "body");
				// total is read independently of the array length, so it may describe more rows
				// than this page holds.
				data.total=getInterger(bodyJson, "total");
					
				JSONArray arrjson=getJsonArr(bodyJson, "data");
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < arrjson.length(); i++) {
					JSONObject obj = arrjson.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("user_jid",getString(obj, "user_jid"));
					map.put("user_id", getInterger(obj, "user_id"));
					map.put("nickname", getString(obj, "nickname"));
					map.put("avatar_image", getString(obj, "avatar_image"));
					map.put("status", getString(obj, "status"));
					map.put("datetime", getLong(obj, "datetime"));
					listItem.add(map);
				}
				data.tongzhiItem = listItem;

			}
		} catch (Exception e) {
		}
		return data;
	}
	
	//子页面-资讯列表
	public zixunData getJsonTozixun(String jsonStr) {
		zixunData data = null;
		try {
			
			data = new zixunData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				
				JSONObject bodyJson=getJsonBody(jsonOj, "body");
				data.total=getInterger(bodyJson, "total");
					
				JSONArray arrjson=getJsonArr(bodyJson, "data");
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < arrjson.length(); i++) {
					JSONObject obj = arrjson.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					
					map.put("id", getInterger(obj, "id"));
					map.put("title", getString(obj, "title"));
					map.put("image", getString(obj, "image"));
					map.put("url", getString(obj, "url"));
					map.put("subtitle", getString(obj, "subtitle"));
					map.put("datetime", getLong(obj, "datetime"));
					// issave is an Integer that defaults to 0 when the key is absent.
					map.put("issave",getInterger(obj, "issave"));
					listItem.add(map);
				}
				data.zixunItem = listItem;

			}
		} catch (Exception e) {
		}
		return data;
	}
	
	
	//子页面-我的收藏
	public MysaveData getJsonTomysave(String jsonStr) {
		MysaveData data = null;
		try {
			

			// Reads two independent lists from one body, eventdata and infodata. A failure inside
			// the second loop still leaves eventItem assigned.
			data = new MysaveData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				
				JSONObject bodyJson=getJsonBody(jsonOj, "body");
				data.total=getInterger(bodyJson, "total");
					
				JSONArray eventjson=getJsonArr(bodyJson, "eventdata");
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < eventjson.length(); i++) {
					JSONObject obj = eventjson.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					// In event rows, the JSON keys "data" and "isSave" are stored under "data" and
					// "issave". Both lists therefore expose the same lowercase issave key, and
					// "data" is read as a long.
					map.put("data",getLong(obj, "data"));
					map.put("id",getInterger(obj, "id"));
					map.put("issave",getInterger(obj, "isSave"));
					map.put("image",getString(obj, "image"));
					map.put("title",getString(obj, "title"));
					map.put("status",getInterger(obj, "status"));
					map.put("webUrl",getString(obj, "webUrl"));
					map.put("su_num",getInterger(obj, "su_num"));
					listItem.add(map);
				}
				data.eventItem = listItem;
				
				
				// A missing infodata array only empties infoItem; it does not affect eventItem,
				// which is already set.
				JSONArray infojson=getJsonArr(bodyJson, "infodata");
				ArrayList<HashMap<String, Object>> listItem1 = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < infojson.length(); i++) {
					JSONObject obj = infojson.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("datetime",getLong(obj, "datetime"));
					map.put("id",getInterger(obj, "id"));
					map.put("issave",getInterger(obj, "issave"));
					map.put("image",getString(obj, "image"));
					map.put("title",getString(obj, "title"));
					map.put("url",getString(obj, "url"));	
					map.put("subtitle",getString(obj, "subtitle"));
					listItem1.add(map);
				}
				data.infoItem = listItem1;

			}
		} catch (Exception e) {
		}
		return data;
	}
	
	//子页面-我的预约
	public yuyueData getJsonToyuyue(String jsonStr) {
		yuyueData data = null;
		try {
			

			// Every value comes straight from body, not from a list. flag and user_id default to 0
			// and datetime to 0L when absent.
			data = new yuyueData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				JSONObject bodyJson = getJsonBody(jsonOj, "body");
				data.user_id=getInterger(bodyJson,"user_id");
				data.nickname=getString(bodyJson,"nickname");
				data.datetime=getLong(bodyJson,"datetime");
				data.project_name=getString(bodyJson, "project_name");
				data.flag=getInterger(bodyJson,"flag");

			}
		} catch (Exception e) {
		}
		return data;
	}
	
	
	//问答管理用户聊成
	public UserLiaochengData getJsonToUserLiaocheng(String jsonStr) {
		UserLiaochengData data = null;
		try {
			

			data = new UserLiaochengData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				JSONObject bodyJson = getJsonBody(jsonOj, "body");
				data.project_name=getString(bodyJson, "project_name");
				// All three arrays are fetched before any loop. Each missing one becomes an empty
				// list, never null, and the lists are filled in the order next, treated,
				// untreated, all with the same datetime/project_name row shape.
				JSONArray nextArrJson=getJsonArr(bodyJson, "next_data");
				JSONArray treatedArrJson=getJsonArr(bodyJson, "treated_data");
				JSONArray untreatedArrJson=getJsonArr(bodyJson, "untreated_data");
				ArrayList<HashMap<String, Object>> nextlistItem = new ArrayList<HashMap<String, Object>>();
				ArrayList<HashMap<String, Object>> treatedlistItem = new ArrayList<HashMap<String, Object>>();
				ArrayList<HashMap<String, Object>> untreatedlistItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < nextArrJson.length(); i++) {
					JSONObject obj = nextArrJson.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("datetime", getLong(obj, "datetime"));
					map.put("project_name", getString(obj, "project_name"));
					nextlistItem.add(map);
				}
				data.nextDataItem = nextlistItem;
				
				
				for (int i = 0; i < treatedArrJson.length(); i++) {
					JSONObject obj = treatedArrJson.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("datetime", getLong(obj, "datetime"));
					map.put("project_name", getString(obj, "project_name"));
					treatedlistItem.add(map);
				}
				data.treateddataItem = treatedlistItem;
				
				
				for (int i = 0; i < untreatedArrJson.length(); i++) {
					JSONObject obj = untreatedArrJson.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("datetime", getLong(obj, "datetime"));
					map.put("project_name", getString(obj, "project_name"));
					untreatedlistItem.add(map);
				}
				data.untreateddataItem = untreatedlistItem;

			}
		} catch (Exception e) {
		}
		return data;
	}
	
	
	//问答管理用户管理
	public GukeGuanliData getJsonToGukeGuanli(String jsonStr) {
		GukeGuanliData data = null;
		try {
			

			data = new GukeGuanliData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				
				JSONObject bodyJson=getJsonBody(jsonOj, "body");
				data.total=getInterger(bodyJson, "total");
					
				// Rows carry datetime, user_jid, avatar_image, nickname and project_name. DataItem
				// keeps them in the order the server sent them.
				JSONArray dataArrJson=getJsonArr(bodyJson, "data");
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < dataArrJson.length(); i++) {
					JSONObject obj = dataArrJson.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("datetime",getLong(obj, "datetime"));
					map.put("user_jid",getString(obj, "user_jid"));
					map.put("avatar_image",getString(obj, "avatar_image"));
					map.put("nickname",getString(obj, "nickname"));
					map.put("project_name",getString(obj, "project_name"));
					map.put("user_jid",getString(obj, "user_jid"));
					listItem.add(map);
				}
				data.DataItem = listItem;

			}
		} catch (Exception e) {
		}
		return data;
	}
	
	
	//问答管理个人积适简介
	public UserInfoData getJsonToUserinfo(String jsonStr) {
		UserInfoData data = null;
		try {
			
			
			data = new UserInfoData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				
				JSONObject bodyJson=getJsonBody(jsonOj, "body");
				data.nickname=getString(bodyJson, "nickname");
				data.avatar_image=getString(bodyJson, "avatar_image");
				// birthday is read as a long and gender as an int; both are 0 when missing.
				data.birthday=getLong(bodyJson, "birthday");
				data.gender=getInterger(bodyJson, "gender");
				data.certificate_code=getString(bodyJson, "certificate_code");
				data.qualifications=getString(bodyJson, "qualifications");
				data.xmppJid=getString(bodyJson, "xmppJid");
				
					
				// "introduction" is an array of subtitle/desc pairs, kept in order as IntroItem.
				// An element that is not an object aborts the method with IntroItem unassigned.
				JSONArray dataArrJson=getJsonArr(bodyJson, "introduction");
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < dataArrJson.length(); i++) {
					JSONObject obj = dataArrJson.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("subtitle",getString(obj, "subtitle"));
					map.put("desc",getString(obj, "desc"));
					listItem.add(map);
				}
				data.IntroItem = listItem;
				
			}
		} catch (Exception e) {
		}
		return data;
	}
	
	
	
	//子页面-我的咨询
	public MyzongheData getJsonToMyzonghe(String jsonStr) {
		MyzongheData data = null;
		try {
			
			data = new MyzongheData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				
				JSONObject bodyJson=getJsonBody(jsonOj, "body");
				
				data.doc_jid=getString(bodyJson, "doc_jid");
				data.doc_id=getInterger(bodyJson, "doc_id");
				data.nickname=getString(bodyJson, "nickname");
				data.answer=getInterger(bodyJson, "answer");
				data.like=getInterger(bodyJson, "like");
				data.hospital=getString(bodyJson, "hospital");
				data.qualifications=getString(bodyJson, "qualifications");
				data.project=getString(bodyJson, "project");
				// score and score_count go through getInt, so a fractional score such as 4.5 is
				// narrowed to 4 by org.json.
				data.score=getInterger(bodyJson, "score");
				data.score_count=getInterger(bodyJson, "score_count");
				data.avatar_image=getString(bodyJson, "avatar_image");
				
				JSONArray dataArrJson=getJsonArr(bodyJson, "introduction");
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < dataArrJson.length(); i++) {
					JSONObject obj = dataArrJson.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("subtitle",getString(obj, "subtitle"));
					map.put("desc",getString(obj, "desc"));
					listItem.add(map);
				}
				data.IntroItem = listItem;
				
			}
		} catch (Exception e) {
		}
		return data;
	}
	
	
	//子页面-我的二维码
	public MyCodeData getJsonToMycode(String jsonStr) {
		MyCodeData data = null;
		try {
			

			data = new MyCodeData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				JSONObject bodyJson = getJsonBody(jsonOj, "body");
				// Server keys differ from bean fields here: "name" fills nickname, "qr_code" fills
				// code and "project" fills project_name.
				data.nickname=getString(bodyJson, "name");
				data.hospital=getString(bodyJson, "hospital");
				data.avatar_image=getString(bodyJson, "avatar_image");
				data.code=getString(bodyJson,"qr_code");
				data.project_name=getString(bodyJson, "project");
			}
		} catch (Exception e) {
		}
		return data;
	}
	
	//详情评论列表
	public PinglunData getJsonToPinglun(String jsonStr) {
		PinglunData data = null;
		try {
			

			data = new PinglunData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				JSONObject bodyJson=getJsonBody(jsonOj, "body");
				data.total=getInterger(bodyJson, "total");
				JSONArray dataArrJson=getJsonArr(bodyJson, "data");
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < dataArrJson.length(); i++) {
					JSONObject obj = dataArrJson.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					// Each review row keeps the three partial scores and the overall score as
					// separate Integers, each 0 when absent.
					map.put("review_id",getInterger(obj, "review_id"));
					map.put("user_id",getInterger(obj, "user_id"));
					map.put("nickname",getString(obj, "nickname"));
					map.put("avatar_image",getString(obj, "avatar_image"));
					map.put("score_skill",getInterger(obj, "score_skill"));
					map.put("score_service",getInterger(obj, "score_service"));
					map.put("score_result",getInterger(obj, "score_result"));
					map.put("score",getInterger(obj, "score"));
					map.put("project",getString(obj, "project"));
					map.put("desc",getString(obj, "desc"));
					map.put("datetime",getLong(obj, "datetime"));
					listItem.add(map);	
				}
				data.DataItem = listItem;

				
			}
		} catch (Exception e) {
		}
		return data;
	}
	
	
	public CodeData getJsonToCodedata(String jsonStr) {
		CodeData data = null;
		try {
			

			data = new CodeData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				JSONObject bodyJson=getJsonBody(jsonOj, "body");
				// Reads two code strings; either is "" when its key is absent.
				data.user_qrcode=getString(bodyJson,"user_qrcode");
				data.doctor_qrcode=getString(bodyJson, "doctor_qrcode");
			}
		} catch (Exception e) {
		}
		return data;
	}
	
	public ProjectTuijianData getJsonToProject(String jsonStr) {
		ProjectTuijianData data = null;
		try {
			

			data = new ProjectTuijianData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson = jsonOj.getJSONObject("result");
			data.result = getStatues(resultJson);
			if (data.result.getResultCode() == 1) {
				JSONObject bodyJson=getJsonBody(jsonOj, "body");
				
				// Fills two lists from one body: "data" goes into DataItem and "recommend" into
				// recommendItem.
				JSONArray dataArrJson=getJsonArr(bodyJson, "data");
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < dataArrJson.length(); i++) {
					JSONObject obj = dataArrJson.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id",getInterger(obj, "id"));
					map.put("status",getInterger(obj, "status"));
					map.put("image",getString(obj, "image"));
					map.put("url",getString(obj, "url"));
					map.put("type",getInterger(obj, "type"));
					listItem.add(map);
				}
				data.DataItem = listItem;
				
				
				// dataArrJson is reused for the second array. Each recommended row keeps price as
				// a String, not a number.
				dataArrJson=getJsonArr(bodyJson, "recommend");
				ArrayList<HashMap<String, Object>> recommendItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < dataArrJson.length(); i++) {
					JSONObject obj = dataArrJson.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id",getInterger(obj, "id"));
					map.put("name",getString(obj, "name"));
					map.put("price",getString(obj, "price"));
					recommendItem.add(map);
				}
				data.recommendItem = recommendItem;
				
			}
		} catch (Exception e) {
		}
		return data;
	}
	
	//热点活动列表
	public HuodongData getJsonToHuodong(String jsonStr){
		HuodongData data=null;
		try {
			
			data=new HuodongData();
			JSONObject jsonOj = new JSONObject(jsonStr);
			JSONObject resultJson=jsonOj.getJSONObject("result");
			data.result=getStatues(resultJson);
			if(data.result.getResultCode()==1){
				JSONObject bodyJson=getJsonBody(jsonOj, "body");
				data.total=getInterger(bodyJson, "total");
				JSONArray dataArrJson=getJsonArr(bodyJson, "data");
				ArrayList<HashMap<String,Object>> listItem=new ArrayList<HashMap<String,Object>>();
				for(int i=0;i<dataArrJson.length();i++){
					JSONObject obj=dataArrJson.getJSONObject(i);
					HashMap<String,Object> map=new HashMap<String,Object>();
					map.put("id", getInterger(obj, "id"));
					map.put("status", getInterger(obj, "status"));
					map.put("title", getString(obj, "title"));
					map.put("image", getString(obj, "image"));
					map.put("webUrl",getString(obj, "webUrl"));
					map.put("su_num",getInterger(obj, "su_num"));
					// These rows keep the key "isSave" with a capital S, unlike the "issave" key
					// the collection parser writes. Code that shares both kinds of list must read
					// each spelling.
					map.put("isSave", getInterger(obj, "isSave"));
					listItem.add(map);
				}
				data.DataItem=listItem;
			}
		} catch (Exception e) {
		}
		return data;
	}
	
	//获取医生联系方式信息
	public GetDocHosInfoData getJsonToGetDocorHos(String jsonStr){
		GetDocHosInfoData data=null;
		try {
			data=new GetDocHosInfoData();
			JSONObject jsonOj=new JSONObject(jsonStr);
			JSONObject resultJson=jsonOj.getJSONObject("result");
			data.result=getStatues(resultJson);
			if(data.result.getResultCode()==1){
				JSONObject bodyJson=getJsonBody(jsonOj, "body");
				data.avatar_image=getString(bodyJson, "avatar_image");
				// lat and lng are returned as Strings, so a missing coordinate becomes "", which a
				// numeric parse in the caller would reject.
				data.lat=getString(bodyJson, "lat");
				data.lng=getString(bodyJson, "lng");
				data.nickname=getString(bodyJson, "nickname");
				data.user_id=getInterger(bodyJson, "user_id");
				data.xmpp_jid=getString(bodyJson, "xmpp_jid");
			}
		} catch (Exception e) {
		}
		return data;
	}
	
	
	//获取用户协议
	public UserxieyiData getJsonToUserxieyi(String jsonStr){
		UserxieyiData data=null;
		try {
			data=new UserxieyiData();
			JSONObject jsonOj=new JSONObject(jsonStr);
			JSONObject resultJson=jsonOj.getJSONObject("result");
			data.result=getStatues(resultJson);
			if(data.result.getResultCode()==1){
				JSONObject bodyJson=getJsonBody(jsonOj, "body");
				// Only body.content is read, and it is "" on any lookup failure.
				data.content=getString(bodyJson, "content");
			}
		} catch (Exception e) {
		}
		return data;
	}
	
	//使用手册
	public ShiyongshouceData getJsonToShiyong(String jsonStr){
		ShiyongshouceData data=null;
		try {
			
			data=new ShiyongshouceData();
			JSONObject jsonOj=new JSONObject(jsonStr);
			JSONObject resultJson=jsonOj.getJSONObject("result");
			data.result=getStatues(resultJson);
			if(data.result.getResultCode()==1){
				JSONObject bodyJson=getJsonBody(jsonOj, "body");
				data.total=getInterger(bodyJson, "total");
				JSONArray dataArrJson=getJsonArr(bodyJson, "data");
				ArrayList<HashMap<String,Object>> listItem=new ArrayList<HashMap<String,Object>>();
				for(int i=0;i<dataArrJson.length();i++){
					JSONObject obj=dataArrJson.getJSONObject(i);
					HashMap<String,Object> map=new HashMap<String,Object>();
					map.put("id", getInterger(obj, "id"));
					map.put("title",getString(obj,"title"));
					map.put("url",getString(obj,"url"));
					// Each manual row holds id, title, url and datetime; datetime is a Long
					// defaulting to 0L.
					map.put("datetime", getLong(obj, "datetime"));
					listItem.add(map);
				}
				data.DataItem=listItem;
			}
		} catch (Exception e) {
		}
		return data;
	}
	
	      //关于我们
		public AboutUsData getJsonToAboutUs(String jsonStr){
			AboutUsData data=null;
			try {
				data=new AboutUsData();
				JSONObject jsonOj=new JSONObject(jsonStr);
				JSONObject resultJson=jsonOj.getJSONObject("result");
				data.result=getStatues(resultJson);
				if(data.result.getResultCode()==1){
					JSONObject bodyJson=getJsonBody(jsonOj, "body");
					// phone and about are both plain Strings defaulting to "".
					data.phone=getString(bodyJson, "phone");
					data.about=getString(bodyJson, "about");
				}
			} catch (Exception e) {
			}
			return data;
		}
	
		
		//获取最新版本
		public UpdataData getJsonToUpdate(String jsonStr){
			UpdataData data=null;
			try {
				data=new UpdataData();
				JSONObject jsonOj=new JSONObject(jsonStr);
				JSONObject resultJson=jsonOj.getJSONObject("result");
				data.result=getStatues(resultJson);
				if(data.result.getResultCode()==1){
					JSONObject bodyJson=getJsonBody(jsonOj, "body");
					data.version=getString(bodyJson, "version");
					// The JSON "url" key fills updateUrl, while version stays a String for the
					// caller to compare.
					data.updateUrl=getString(bodyJson, "url");
				}
			} catch (Exception e) {
			}
			return data;
		}
		
		
		
	/**
	 * 结果通用方法
	 * 
	 * @param json
	 */
	public DataResult getStatues(JSONObject json) {
		// Builds the status that every parser shares. code defaults to 0 and message to "" when
		// missing, so a status object is returned even for an empty "result". For example,
		// {"code":1} gives code 1 with message "", and {} gives code 0.
		DataResult result = new DataResult();
		int code = getInterger(json, "code");
		String codeMsg = getString(json, "message");
		result.setResultCode(code);
		result.setResultMsg(codeMsg);
		return result;
	}
	
	/**
	 * 评论的图片Url数组
	 * 
	 * @param imageArrJson
	 */
	public ArrayList<String> getImageurlArr(JSONArray imageArrJson) {
		// Returns null for a null or empty array, and otherwise one String per element holding
		// that element's JSON text. For example, [{"a":1},{"b":2}] gives a two-item list of those
		// two object texts.
		ArrayList<String> arrylist = null;
		if (imageArrJson != null)

			try {
				if (imageArrJson.length() > 0) {
					arrylist = new ArrayList<String>();
					for (int i = 0; i < imageArrJson.length(); i++) {
						JSONObject obj = imageArrJson.getJSONObject(i);
						// Elements must be JSON objects. If any is not, getJSONObject throws, and
						// the catch replaces the whole list with an empty one, dropping the
						// elements already added.
						arrylist.add(obj.toString());
					}
				}
			} catch (Exception e) {
				arrylist = new ArrayList<String>();
			}
		return arrylist;
	}
	

	/**
	 * Returns "" when json is null, the key is absent, or org.json refuses the value. Callers
	 * therefore cannot tell an empty value from a missing one.
	 */
	public String getString(JSONObject json, String key) {
		String value = "";
		try {
			value = json.getString(key);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Returns 0 in the same failure cases. This 0 is what getStatues reports for a missing code,
	 * which every parser treats as not successful.
	 */
	public int getInterger(JSONObject json, String key) {
		int value = 0;
		try {
			value = json.getInt(key);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Returns 0L when the lookup fails. Every datetime, birthday and "data" timestamp in the
	 * parsers comes through here.
	 */
	public long getLong(JSONObject json, String key) {
		long value = 0L;
		try {
			value = json.getLong(key);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Never returns null. A missing or non-array key gives a new empty JSONArray, so parsers can
	 * loop over the result without a null check.
	 */
	public JSONArray getJsonArr(JSONObject json, String key) {
		JSONArray arr;
		try {
			arr = json.getJSONArray(key);
		} catch (Exception e) {
			arr = new JSONArray();
		}
		return arr;
	}

	/**
	 * Never returns null either. A missing or non-object key gives an empty JSONObject, so lookups
	 * on it fall back to the getters' defaults instead of throwing.
	 */
	public JSONObject getJsonBody(JSONObject json, String key) {
		JSONObject obj;
		try {
			obj = json.getJSONObject(key);
		} catch (Exception e) {
			obj = new JSONObject();
		}
		return obj;
	}
}
