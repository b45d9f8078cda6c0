/*
 * Sends item data through the rtoaster API and shows recommended HTML in a WebView. Both public
 * entry points build a c_2 from the same seven values, including the device token that
 * setDeviceToken stores in preferences. Each passes that c_2 to a_2.f and hands the result a
 * parameter that carries an anonymous d_2 callback. The immediate g_2 result is logged as a
 * failure when it is not OK, while postExecute handles the later outcome: initialize only logs it,
 * and recommend passes the returned text to loadData, which parses it as JSON and loads its
 * content into the WebView.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TreeMap;

import jp.co.brainpad.rtoaster.api.beans.c_2;
import jp.co.brainpad.rtoaster.api.beans.e_2;
import jp.co.brainpad.rtoaster.api.proxy.a_2;
import jp.co.brainpad.rtoaster.api.proxy.d_2;
import jp.co.brainpad.rtoaster.api.proxy.f_2;
import jp.co.brainpad.rtoaster.api.proxy.g_2;
import jp.co.brainpad.rtoaster.api.proxy.i_2;
import jp.co.brainpad.rtoaster.api.proxy.j_2;

import org.json.JSONException;
import org.json.JSONObject;

public class RToasterUtils {

	/** RToaster utils - Preferences key name of nifty device token */
	public static final String NIFTY_DEVICE_TOKEN = "NIFTY_DEVICE_TOKEN";

	/**
	 * Get Device Token
	 * @param context - Context
	 * @return String - Device Token
	 */
	private static String getDeviceToken(Context context) {
		// Returns null when no token has been stored yet, and that null goes straight into the c_2
		// configuration.
		SharedPreferences prefs = Constant.getPrefs(context);
		return prefs.getString(NIFTY_DEVICE_TOKEN, null);
	}
	
	/**
	 * Initialize
	 * @param context - Context
	 */
	public static void initialize(final Context context, String imagePath, int itemId) {
		c_2 conf = new c_2("YOUR_RTOASTER_ACCOUNT_ID", RToasterUtils.getDeviceToken(context),
				URI.create(Utilities.getScoreAppAddress()), Utilities.getLocalIpAddress(), 
	    		Utilities.getDeviceName(), Utilities.getOsVersion(), Utilities.getVersionCode(context));
		f_2 proxy = a_2.f(conf);
		
		// code stays null if either exception below is thrown, so the final check logs a failure
		// in that case too.
		g_2 code = null;
		try {
			String url = Utilities.getScoreAppAddress() + "/" + imagePath;
			try {
				// URLEncoder.encode escapes the whole address, including ':' and '/', so the URI
				// is created from one percent-encoded string rather than from a structured URL.
				e_2 trackingParam = new e_2(itemId, URI.create(URLEncoder
						.encode(url, "UTF-8")), 
	    				null, 
	    				new jp.co.brainpad.rtoaster.api.proxy.c_2(new d_2() {
	
							@Override
							public void cancel() {
							}
	
							@Override
							public void postExecute(j_2 arg0) {
								if(arg0.a() == g_2.OK) {
									Logger.d("RToasterUtils", arg0.c() + "");
								} else {
									Logger.d("RToasterUtils", arg0.b().getMessage() + "");
								}
							}
	
							@Override
							public void preExecute() {
								
							}
	
							@Override
							public void progressUpdate(Integer... arg0) {
								
							}
	    	    		}, 60 * 1000));
				
				code = proxy.a(trackingParam);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (i_2 e) {
			e.printStackTrace();
		}
		
		if(code != g_2.OK) {
			Logger.e("RToasterUtils", "Rtoaster Track Failed");
		}
	}

	/**
	 * load Data(WebView)
	 * @param webView - WebView
	 * @param message - String
	 */
	private static void loadData(WebView webView, String message) {
		if(message == null) return;
		
		// Any JSONException, such as a missing result or recommend_item key, ends the method
		// silently and leaves the WebView unchanged.
		try {
            JSONObject jsonResp = new JSONObject(message);
            String result = jsonResp.getString("result");
            if ("OK".equalsIgnoreCase(result)) {
                String items = jsonResp.getString("recommend_item");
                
                // Drops the first and last character of recommend_item, so text such as
                // [{"content":"x"}] becomes the object text {"content":"x"} that the next line
                // parses.
                items = items.substring(1, items.length() - 1);
               
                JSONObject jsonObj = new JSONObject(items);
                if(jsonObj.has("content")) {
	                String content = jsonObj.getString("content");
	            	
	            	webView.setVisibility(View.VISIBLE);
	            	RToasterUtils.settingWebView(webView);
	
	            	// The appended style rule sets every image to full width with automatic height
	            	// so pictures scale to the view.
	            	webView.loadData(content + "<style>img{width:100% !important;height: auto;}</style>", "text/html", "UTF-8");
                }
            }
        } catch (JSONException e) { }
	}

	/**
	 * Recommend(WebView)
	 * @param context - Context
	 * @param itemId - long
	 * @param jpg - String
	 * @param webView - WebView
	 */
	public static void recommend(Context context, long itemId, String jpg, WebView webView) {
    	c_2 confRe = new c_2("YOUR_RTOASTER_ACCOUNT_ID", RToasterUtils.getDeviceToken(context),
    			URI.create(Utilities.getScoreAppAddress()), Utilities.getLocalIpAddress(), 
    			Utilities.getDeviceName(), Utilities.getOsVersion(), Utilities.getVersionCode(context));
    	f_2 proxyre = a_2.f(confRe);
    	
    	g_2 code = null;
		try {
			// userAttributes and a one-entry filter holding jpg are passed, together with the
			// callback, into the recommend parameter.
			TreeMap<String, String> userAttributes = new TreeMap<String, String>();
    		userAttributes.put("Android", "OS");
    		
    		ArrayList<String> filter = new ArrayList<String>();
    		filter.add(jpg);
    		
    		jp.co.brainpad.rtoaster.api.beans.d_2 recommendParam = new jp.co.brainpad.rtoaster.api.beans.d_2(itemId, userAttributes, filter, 
    				new jp.co.brainpad.rtoaster.api.proxy.c_2(new d_2(){
    					@Override
						public void cancel() {
												
						}   
   					
    					@Override
						public void postExecute(j_2 arg0) {
    						if(arg0.a() == g_2.OK) {
    							// Only this success path reaches loadData, which makes the WebView
    							// visible; on any other outcome the view keeps its previous
    							// visibility.
    							RToasterUtils.loadData(webView, arg0.c());
    						} else {
    							Logger.e("RToasterUtils", arg0.b().getMessage() + "");
    						}
    					}
    					
    					@Override
						public void preExecute() {}
    					
    					@Override
						public void progressUpdate(Integer... arg0) {}
    						
    	    				
    				}, 60 * 1000));	
			
			code = proxyre.b(recommendParam);
		} catch (i_2 e) {
			e.printStackTrace();
		}
		
		if(code != g_2.OK) {
			Logger.e("RToasterUtils", "Rtoaster Track Failed");
		}
	}

	/**
	 * Set Device Token
	 * @param context - Context
	 * @param token - String
	 */
	public static void setDeviceToken(Context context, String token) {
        // commit writes synchronously, and every later initialize and recommend call reads this
        // token through getDeviceToken.
        SharedPreferences.Editor editor = Constant.getPrefsEditor(context);
        editor.putString(NIFTY_DEVICE_TOKEN, token);
        editor.commit();
	}

	/**
	 * Setting of web view.
	 * @param mPresentWebView - WebView
	 */
	private static void settingWebView(WebView mPresentWebView) {
    	// Disables the wide viewport and all zooming while enabling overview mode, so loaded
    	// content is laid out at the view's own width.
    	mPresentWebView.getSettings().setUseWideViewPort(false);
    	// ズーム
    	mPresentWebView.getSettings().setLoadWithOverviewMode(true);
    	mPresentWebView.getSettings().setSupportZoom(false);
    	mPresentWebView.getSettings().setDisplayZoomControls(false);
	}
}
