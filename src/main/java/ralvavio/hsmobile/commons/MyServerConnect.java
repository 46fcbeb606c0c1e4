/*
 * Sends asynchronous GET requests through Gdx.net to one fixed endpoint. Each method puts its
 * query into a string map with an "action" key, encodes it as form text with HttpParametersUtils
 * and sets that as the request content. It then hands the caller's response listener to
 * sendHttpRequest, so results arrive in that listener later rather than as a return value. Every
 * method except the first getRanking also sends "app".
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;

import java.util.HashMap;

public class MyServerConnect {
	/**
	 * Every request goes to this endpoint, and the server tells them apart only by their
	 * parameters.
	 */
	String link="https://203.0.113.10/hsropeswing";
	
	/**
	 * This overload sends the device id under "did" plus name and score, with no "app" key, while
	 * the other getRanking sends "id", level, fid, name and fids.
	 */
	public void getRanking(Net.HttpResponseListener hrl,String deviceid,String name,int score) {
		HashMap<String, String> parameters=new HashMap<String, String>();
		parameters.put("action", "getranking");
		parameters.put("did", deviceid);
		parameters.put("name", name);
		// Numbers are sent as decimal text, so a score of 1500 becomes "1500".
		parameters.put("score", String.valueOf(score));
		
		Net.HttpRequest mHttpRequest=new Net.HttpRequest(Net.HttpMethods.GET);
		mHttpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset='UTF-8'");
		mHttpRequest.setUrl(link);
		// Each pair is URL-encoded and joined as key=value with "&", and since HashMap has no
		// fixed order, the pairs may appear in any order.
		mHttpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		
		Gdx.net.sendHttpRequest(mHttpRequest, hrl);
	}
	
	/**
	 * Sends only the device id and level besides the fixed keys.
	 */
	public void getQuestion(Net.HttpResponseListener hrl,String deviceid,int level) {
		HashMap<String, String> parameters=new HashMap<String, String>();
		parameters.put("app", "hsquickanswer");
		parameters.put("action", "getquestion");
		parameters.put("id", deviceid);
		parameters.put("level", String.valueOf(level));
		
		Net.HttpRequest mHttpRequest=new Net.HttpRequest(Net.HttpMethods.GET);
		mHttpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset='UTF-8'");
		mHttpRequest.setUrl(link);
		mHttpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		
		Gdx.net.sendHttpRequest(mHttpRequest, hrl);
	}
	
	/**
	 * getInfo and the second getRanking send the same seven keys and differ only in "action".
	 */
	public void getInfo(Net.HttpResponseListener hrl,String deviceid,int level,String fid,String name,String fids) {
		HashMap<String, String> parameters=new HashMap<String, String>();
		parameters.put("app", "hsquickanswer");
		parameters.put("action", "getinfo");
		parameters.put("id", deviceid);
		parameters.put("level", String.valueOf(level));
		parameters.put("fid", fid);
		parameters.put("name", name);
		parameters.put("fids", fids);
		
		Net.HttpRequest mHttpRequest=new Net.HttpRequest(Net.HttpMethods.GET);
		mHttpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset='UTF-8'");
		mHttpRequest.setUrl(link);
		mHttpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		
		Gdx.net.sendHttpRequest(mHttpRequest, hrl);
	}
	
	public void getRanking(Net.HttpResponseListener hrl,String deviceid,int level,String fid,String name,String fids) {
		HashMap<String, String> parameters=new HashMap<String, String>();
		parameters.put("app", "hsquickanswer");
		parameters.put("action", "getranking");
		parameters.put("id", deviceid);
		parameters.put("level", String.valueOf(level));
		parameters.put("fid", fid);
		parameters.put("name", name);
		parameters.put("fids", fids);
		
		Net.HttpRequest mHttpRequest=new Net.HttpRequest(Net.HttpMethods.GET);
		mHttpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset='UTF-8'");
		mHttpRequest.setUrl(link);
		mHttpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		
		Gdx.net.sendHttpRequest(mHttpRequest, hrl);
	}
	
	/**
	 * The ruby count is sent as text next to the device id.
	 */
	public void subRuby(Net.HttpResponseListener hrl,String deviceid,int ruby ) {
		HashMap<String, String> parameters=new HashMap<String, String>();
		parameters.put("app", "hsquickanswer");
		parameters.put("action", "subruby");
		parameters.put("id", deviceid);
		parameters.put("ruby", String.valueOf(ruby));
		
		Net.HttpRequest mHttpRequest=new Net.HttpRequest(Net.HttpMethods.GET);
		mHttpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset='UTF-8'");
		mHttpRequest.setUrl(link);
		mHttpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		
		Gdx.net.sendHttpRequest(mHttpRequest, hrl);
	}
	
	/**
	 * qids is sent as a single string under "qid".
	 */
	public void commitAnswer(String deviceid,int level,String qids) {
		HashMap<String, String> parameters=new HashMap<String, String>();
		parameters.put("app", "hsquickanswer");
		parameters.put("action", "comitanswer");
		parameters.put("id", deviceid);
		parameters.put("level", String.valueOf(level));
		parameters.put("qid", qids);
		
		Net.HttpRequest mHttpRequest=new Net.HttpRequest(Net.HttpMethods.GET);
		mHttpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset='UTF-8'");
		mHttpRequest.setUrl(link);
		mHttpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		
		// The listener is null, so no response is reported back to the caller.
		Gdx.net.sendHttpRequest(mHttpRequest, null);
	}
}
