/*
 * Adapts a channel platform SDK to the IFenreliaSDK interface the game calls. Game requests such
 * as login, pay, user center, account switch and exit are forwarded to SYSDKPlatform, mostly
 * inside KYPlatform.runOnMain callbacks. Results come back through one SYSDKListener registered in
 * onCreate, which turns the platform's request codes into KYPlatform.callback codes: 2000 for
 * init, 2001 for login, 2006 for logout and 2013 for the anti-addiction query. Channel settings
 * are read lazily from text files and cached in fields. The last login is kept for loginInfo, and
 * the isSwitch flag links the logout callback to the next showLogin call.
 */
package com.fenrelia.bt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;
import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;
import com.sy.framework.share.SYSDKShare;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FenreliaSDK extends IFenreliaSDK {
	
    /**
     * Tag for every log line written by the listeners, showPay and sendData.
     */
    private static final String TAG = "channel_悠谷_bt";
	
    /**
     * These six values are cached file contents. An empty string or null means not loaded yet, so
     * each getter rereads its file until it gets a non-empty result.
     */
    private String channelConfigName = "";
    private String channelConfigShortName = "";
	private String channelConfigDirection = "";
    private String sdkchannelId = "";
    private String sdkgameId = "";
    private String sdkidConfig = "";

    /**
     * Holds the raw values from the last successful login. It starts empty, so loginInfo returns
     * "{}" until the platform reports a login, and a logout does not clear it.
     */
    private JSONObject loginJson = new JSONObject();
    /**
     * The URL-encoded query string that is sent with callback 2001 on login success.
     */
    private String loginRet;

    
    private String partnerId = "";
    private String gameId = "";
    private String channel_id = "";
  
    /**
     * Set to true when the platform reports a logout (code 5). The next showLogin then only clears
     * it instead of calling doLogin, so one login request is skipped after each logout.
     */
    private boolean isSwitch = false;
    
    /**
     * Snapshot of the role data from the latest sendData call, overwritten field by field on every
     * call.
     */
    private String cCmd;
    private String cServerId;
    private String cRoleId;
    private String cAccount;
    private String cNick;
    private String cLevel;
    private String cVipLevel;
    private String cYb;
    private String cClubName;
    private String cServerName;
    private String cCreateRoleTime;
    private String cLevelUpTime;
    private String cAllChongZhi;
    private String cAllXiaoFei;
    

    /**
     * Concatenating "" turns a null file result into the text "null". The same pattern is used in
     * the short-name, direction and channel-id getters.
     */
    private String getChannelConfigName() {
        if (this.channelConfigName == null || "".equals(this.channelConfigName)) {
                this.channelConfigName = KYPlatform.getInstance().loadFileContent("sdkchannelconfigname.txt");
        }
        return this.channelConfigName + "";
    }

    private String getChannelConfigShortName() {
        if (this.channelConfigShortName == null || "".equals(this.channelConfigShortName)) {
                this.channelConfigShortName = KYPlatform.getInstance().loadFileContent("sdkchannelconfigshortname.txt");
        }
        return this.channelConfigShortName + "";
    }

    
    private String getChannelConfigDirection() {
        if (this.channelConfigDirection == null || "".equals(this.channelConfigDirection)) {
            this.channelConfigDirection = KYPlatform.getInstance().loadFileContent("sdkchannelconfigdirection.txt");
        }
        return this.channelConfigDirection + "";
    }
    

    private String getSdkChannelId() {
        if (this.sdkchannelId == null || "".equals(this.sdkchannelId)) {
                this.sdkchannelId = KYPlatform.getInstance().loadFileContent("sdkchannelId.txt");
        }
        return this.sdkchannelId + "";
    }

    /**
     * Unlike the name, short-name, direction and channel-id getters, this returns the field as it
     * is, so a null file result stays null here and in getSdkIdConfig.
     */
    private String getSdkGameId() {
        if (this.sdkgameId == null || "".equals(this.sdkgameId)) {
                this.sdkgameId = KYPlatform.getInstance().loadFileContent("sdkgameId.txt");
        }
        return this.sdkgameId;
    }

    private String getSdkIdConfig() {
        if (this.sdkidConfig == null || "".equals(this.sdkidConfig)) {
                this.sdkidConfig = KYPlatform.getInstance().loadFileContent("sdkidConfig.txt");
        }
        return this.sdkidConfig;
    }
    
    /**
     * Method id 2013 starts the anti-addiction query; its result arrives later through listener
     * code 13 or 14 as callback 2013. Every id, including 2013, is still passed on to super.
     */
    @Override
    public String customMethod(Integer methodId, String data) {
    	if (methodId.intValue() == 2013) {
    		this.doAntiAddictionQuery();
		}

    	return super.customMethod(methodId, data);
    }
    
    /**
     * 
     * 防沉迷查询
     */
    private void doAntiAddictionQuery() {
		// The platform query is posted to the main thread; returning false from the callback marks
		// the message as not handled.
		KYPlatform.getInstance().runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				SYSDKPlatform.getInstance().doAntiAddictionQuery();
				return false;
			}
		});
    }
    
    @Override
    public Boolean onCreate(Bundle savedInstanceState) {
        /**
         * 在调用SYSDK初始化前设置监听器
         */
        SYSDKPlatform.getInstance().setListener(new SYSDKListener() {
            @Override
            public void onCallBack(int requestCode, Map<String, String> map) {
                // msg is used only by the log line after the switch.
                String msg = null;
                switch (requestCode) {
                    // Codes 1 and 2 become callback 2000 with "success" or "error". callInit also
                    // sends 2000 ("true"), so the game can receive 2000 more than once.
                    case 1:
                        msg = "初始化成功回调";
                        KYPlatform.getInstance().callback(2000, "success") ;
                        break;
                    case 2:
                        msg = "初始化失败回调";
                        KYPlatform.getInstance().callback(2000, "error") ;
                        break;
                    case 3:
                        msg = "登录成功回调";
                        // userId, token and platformId may be null if the platform omits them;
                        // urlEncode turns null into an empty value in loginRet.
                        String userId = map.get("userId");
                        String token = map.get("token");
                        String platformId = map.get("platformId");
                        
                        String gameId = getSdkGameId();
                        String gcid = getSdkChannelId();
                        String sdkId = getSdkIdConfig();
                        
                        // The same map feeds both outputs: loginRet gets URL-encoded values, while
                        // loginJson keeps the raw ones. In mapToUrl the keys come out in HashMap
                        // iteration order, not the order of these puts.
                        Map<String, String> dataMap = new HashMap<String, String>();
						dataMap.put("token", token);
						dataMap.put("uid", userId);
						dataMap.put("platformId", platformId);
						dataMap.put("game_id", gameId);
						dataMap.put("gcid", gcid);
						dataMap.put("sdk_id", sdkId);
						dataMap.put("url_original", "1");
						dataMap.put("ky_code", KYPlatform.getInstance().getImei());
                        
                        loginRet = mapToUrl(dataMap);
                        loginJson = new JSONObject(dataMap);
                        
                        // ------------------------回调登陆------------------------------------
                        
                        KYPlatform.getInstance().callback(2001, loginRet);
                        
                        break;
                    // For code 4, an empty payload on callback 2001 is how login failure reaches
                    // the game.
                    case 4:
                        msg = "登录失败回调";
                      //----------------------失败回执--------------------
                        
                        KYPlatform.getInstance().callback(2001, "");
                        
                        break;
                    // Codes 6, 7 and 8 are only logged; no callback reaches the game.
                    case 6:
                        msg = "帐号切换失败回调";
                        break;
                    // For code 5, isSwitch is raised before callback 2006 so that the game's
                    // follow-up showLogin call does not open the platform login again.
                    case 5:
                        msg = "账号注销成功回调";
                        
                        isSwitch = true;
                        
                      //----------------------成功回执--------------------
                        
                        KYPlatform.getInstance().callback(2006, "") ;
                        
                        break;
                    case 7:
                        msg = "支付成功回调";
                        break;
                    case 8:
                        msg = "支付失败回调";
                        break;
                    case 9:
                        // 第三方渠道平台退出，请直接退出游戏
                        msg = "第三方平台退出，请直接退出游戏";
                        
                        // For code 9, the platform has already shown its own exit, so the SDK is
                        // released and ucall(102) is made without asking the user.
                        SYSDK.getInstance().release();
                        
                        KYPlatform.getInstance().ucall(102);  
                        
                        break;
                    case 10:
                        // 游戏自己退出，请调起自己的退出框
                        msg = "游戏自己退出，请调起自己的退出框";
                        
                        // For code 10, the user is asked to confirm. Only the positive button
                        // releases the SDK and calls ucall(102); the negative button has a null
                        // listener and just dismisses the dialog.
                        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您是否要退出游戏？")
                                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        SYSDK.getInstance().release();
                                        KYPlatform.getInstance().ucall(102);  
                                    }
                                }).setNegativeButton("取消", null).show();
                        
                        break;
                    case 13:
                    	
                    	msg = "防成谜查询成功回调";

                    	// The result is URL-encoded into "data", for example
                    	// {"type":"success","data":"..."}; a missing result becomes "".
                    	JSONObject dat = new JSONObject();
                        try {
                        	dat.put("type", "success");
                        	dat.put("data", urlEncode(map.get("result")));                    	
						} catch (JSONException e) {
							e.printStackTrace();
						}
                        
                      //----------------------成功回执--------------------
                        
                        KYPlatform.getInstance().callback(2013, dat) ;
                        
						break;
					case 14:
						msg = "防成谜查询失败回调";

						// A failed query sends {"type":"error","data":""} on the same 2013
						// callback code that is used for success.
						JSONObject dat2 = new JSONObject();
                        try {
                        	dat2.put("type", "error");
                        	dat2.put("data", "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
                        
                     //----------------------失败回执--------------------
                        
                        KYPlatform.getInstance().callback(2013, dat2) ;
                        
						break;
					default:
						break;
                }
                
                // map can be null for some codes; the else branch logs the text "null" instead of
                // calling toString on it.
                if(map != null) {
                	Log.d(TAG, "msg:" + msg + "\t result:" + map.toString());
                } else {
                	Log.d(TAG, "msg:" + msg + "\t result:" + map);
                }
            }
        });
        /**
         * 在调用SHARE初始化前设置分享结果监听器
         */
        SYSDKShare.getInstance().setListener(new SYSDKListener() {
            // Share results are only logged. Code 0 expects socialId to parse as an int, and code
            // 1 logs the whole map as an error.
            @Override
            public void onCallBack(int requestCode, Map<String, String> map) {
                switch (requestCode) {
                    case 1:
                        Log.e(TAG, map.toString());
                        break;
                    case 0:
                        Log.d(TAG, "分享成功，socialId:" + Integer.parseInt(map.get("socialId")) + "\t" + map.toString());
                        break;
                    default:
                        break;
                }
            }
        });

        // Channel name, short name and orientation come from the cached config files. Debug mode
        // is set before init so that it applies to the init call.
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", getChannelConfigName());
        params.put("shortName", getChannelConfigShortName());
        params.put("direction", getChannelConfigDirection());
        SYSDK.getInstance().setDebug(false);
        SYSDK.getInstance().init(getActivity(), params);
        
        // Like the lifecycle hooks below, this returns null rather than TRUE or FALSE.
        return null;
    }

    /**
     * Each lifecycle hook forwards the event to SPluginWrapper, which keeps the platform plugins
     * in step with the activity.
     */
    @Override
    public Boolean onNewIntent(Intent intent) {
        SPluginWrapper.onNewIntent(intent);
        return null;
    }

    @Override
    public Boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
        return null;
    }

    @Override
    public Boolean onResume() {
        SPluginWrapper.onResume();
        return null;
    }

    @Override
    public Boolean onDestroy() {
        SPluginWrapper.onDestroy();
        return null;
    }

    @Override
    public Boolean onRestart() {
        SPluginWrapper.onRestart();
        return null;
    }

    @Override
    public Boolean onPause() {
        SPluginWrapper.onPause();
        return null;
    }

    @Override
    public Boolean onStop() {
        SPluginWrapper.onStop();
        return null;
    }

    @Override
    public Boolean onStart() {
        SPluginWrapper.onStart();
        return null;
    }
    
    @Override
    public Boolean onWindowFocusChanged(boolean hasFocus) {
    	SPluginWrapper.onWindowFocusChanged(hasFocus);
    	return null;
    }
    
    @Override
    public Boolean onRequestPermissionsResult(int requestCode,
    		String[] permissions, int[] grantResults) {
    	// Permission results go to the base class, not to SPluginWrapper.
    	return super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    public Boolean onBackPressed() {
        SPluginWrapper.onBackPressed();
        return null;
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
    }

    @Override
    public Boolean onConfigurationChanged(Configuration newConfig) {
        SPluginWrapper.onConfigurationChanged(newConfig);
        return null;
    }

    @Override
    public Boolean onRestoreInstanceState(Bundle savedInstanceState) {
        // Posts an empty callback to the main thread; the bundle is not passed on to
        // SPluginWrapper.
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
        return null;
    }

    @Override
    public Boolean onSaveInstanceState(Bundle outState) {
        SPluginWrapper.onSaveInstanceState(outState);
        return null;
    }

    @Override
    public Boolean isSupport(int support) {
        return super.isSupport(support);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// Posts an empty callback and returns false, so the key event is not consumed here.
    	KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
        return false;
    }

    @Override
    public String callInit(String params) {
    	
    	// Reports init as done immediately; the platform's own init result comes later through
    	// listener code 1 or 2.
    	KYPlatform.getInstance().callback(2000, "true") ;
    	
        return "true";
    }

    @Override
    public String showLogin(String params) {
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
            	// The platform login runs only when no logout has just happened. Either way the
            	// flag ends false, so a second showLogin does log in.
            	if (!isSwitch) {
            		SYSDKPlatform.getInstance().doLogin();
            	}else {
					isSwitch = false;
				}
                return false;
            }
        });
        return "true";
    }

    /**
     * 支付 获取默认参数（总参数）
     * serverId 服务器id
     * roleId 角色id
     * account 账号
     * nick 用户昵称
     * level 等级
     * vipLevel vip等级
     * payNum 充值金额
     * payName 商品名称
     * payCount 支付数量
     * billNo 订单号
     * payUrl 回调地址
     * yb 余额
     * clubName pary名称
     * serverName 服务器名称
     * exchange 兑换比率
     * @param data
     * @return
     */
    @Override
    public String showPay(String data) {
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
            
				// Parsing happens inside the main-thread callback, using the data string captured
				// from showPay. Missing keys fall back to the defaults shown: payNum 100, exchange
				// 10, productType 0.
				JSONObject json = str2Json(data);
				String zoneId = getJValue(json, "serverId", "");
				String roleId = getJValue(json, "roleId", "");
				String account = getJValue(json, "account", "");
				String nick = getJValue(json, "nick", "");
				String level = getJValue(json, "level", "");
				String vipLevel = getJValue(json, "vipLevel", "");
				String payNum = getJValue(json, "payNum", "100");
				String payName = getJValue(json, "payName", "");
				String payCount = getJValue(json, "payCount", "");
				String billNo = getJValue(json, "billNo", "");
				String payUrl = getJValue(json, "payUrl", "");
				String yb = getJValue(json, "yb", "");
				String clubName = getJValue(json, "clubName", "");
				String serverName = getJValue(json, "serverName", "");
				String produceId = getJValue(json, "produceId", "");
				String descript = getJValue(json, "descript", "");
				String exchange = getJValue(json, "exchange", "10");
				String payType = getJValue(json, "productType", "0");
                
            	// When not logged in, the order is dropped after logging, and no callback tells
            	// the game.
            	if (!SYSDKPlatform.getInstance().isLogined()) {
                    Log.e(TAG, "未登录状态不能调用doPay");
                    return false;
                }
            	
            	Map<String, String> payParams = new HashMap<String, String>();
            	payParams.put("productId", produceId);
            	payParams.put("productName", payName);
            	payParams.put("productDesc", descript);
            	// Integer division gives the price. For example, "650" becomes 6 and "199" becomes
            	// 1; a non-numeric payNum falls back to 100, giving 1.
            	payParams.put("productPrice", stringToInt(payNum, 100) / 100 + "");
                // The count is fixed at "1"; payCount from the input is not passed on.
                payParams.put("productCount", "1");
                payParams.put("productType", payType);
                // Both the coin name and the product name come from payName.
                payParams.put("coinName", payName);
                payParams.put("coinRate", exchange);
                // The game's order number travels as extendInfo.
                payParams.put("extendInfo", billNo);
                payParams.put("roleId", roleId);
                payParams.put("roleName", nick);
                payParams.put("zoneId", zoneId);
                payParams.put("zoneName", serverName);
                payParams.put("partyName", clubName);
                payParams.put("roleLevel", level);
                payParams.put("roleVipLevel", vipLevel);
                payParams.put("balance", yb);
                
                SYSDKPlatform.getInstance().doPay(payParams);

                return false;
            }
        });
        
        
        return "true";
    }

    /**
     * Returns the nested object for tag; if it is missing or is not an object, returns def, or a
     * new empty object when def is null.
     */
    private JSONObject getJObject(JSONObject json, String tag, JSONObject def){
        JSONObject jsonObject;
        try {
            jsonObject = json.getJSONObject(tag);
        } catch (JSONException e) {
            e.printStackTrace();
            if (def == null) jsonObject = new JSONObject();
            else jsonObject = def;
        }
        return jsonObject;
    }
    
    @Override
    public String userCenter(String data) {
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
            	SYSDKPlatform.getInstance().doEnterPlatform();
                return false;
            }
         });
        
        // This value is computed on the calling thread before the posted doEnterPlatform has run.
        // It is the text "true" or "false".
        return String.valueOf(SYSDKPlatform.getInstance().hasPlatformUserCenter());
    }

    @Override
    public String switchAccount(String data) {
    	KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
           	// The outcome of the account switch is reported only through the listener, and code 6
           	// is only logged.
           	SYSDKPlatform.getInstance().doAccountSwitch();
            return false;
            }
        });
    	
    	return "true";
    }

    /**
     * 游戏角色信息传递 注释为获取默认数据
     * cmd 调用的情况 判断什么时候调用这个方法，方法中可以根据这个变量自己在里面做些处理
     * serverId 服务器Id
     * roleId 角色id
     * account 账号
     * nick 角色名
     * level 游戏等级
     * VipLevel VIP显示等级
     * yb 游戏币余额
     * clubName 派会名称
     * serverName 服务器名称
     * createRoleTime 角色创建时间 就是角色创建到现在的时间(s)
     * levelUpTime 等级提升时间
     * allChongZhi 角色累计充值
     * allXiaoFei 角色当前消费
     * @param data
     * @return
     */
    @Override
    public String sendData(String data) {
    	
    	Log.i(TAG, "sendData");
    	
		// Unlike most calls, role data is parsed and reported on the caller's thread, not through
		// runOnMain.
		JSONObject json = str2Json(data);
		cCmd = getJValue(json, "cmd", "");
		cServerId = getJValue(json, "serverId", "");
		cRoleId = getJValue(json, "roleId", "");
		cAccount = getJValue(json, "account", "");
		cNick = getJValue(json, "nick", "");
		cLevel = getJValue(json, "level", "");
		cVipLevel = getJValue(json, "vipLevel", "");
		cYb = getJValue(json, "yb", "");
		cClubName = getJValue(json, "clubName", "");
		cServerName = getJValue(json, "serverName", "");
		cCreateRoleTime = getJValue(json, "createRoleTime", "");// 角色创建到现在的时间（秒）
		cLevelUpTime = getJValue(json, "levelUpTime", "");// 等级提升的时间秒数
		cAllChongZhi = getJValue(json, "allChongZhi", "");// 累计充值金额
		cAllXiaoFei = getJValue(json, "allXiaoFei", "");// 累计消费金额
		String newRole = getJValue(json, "newRole", "");// 是否新角色（0:否 1:是）
    	
        //判断角色信息类别 仅提交角色信息用
        if ("serverSelect".equalsIgnoreCase(cCmd) || "createRole".equalsIgnoreCase(cCmd)) {
            // 选服和创建角色时不上报
        } else if ("enterGameServer".equalsIgnoreCase(cCmd)) {
        	
            // Only enterGameServer submits the full role info; serverSelect, createRole and any
            // unknown cmd do nothing, and the method still returns "true".
            Map<String, String> params = new HashMap<String, String>();
            // 角色id
            params.put("roleId", cRoleId);
            // 角色名
            params.put("roleName", cNick);
            // 区服id
            params.put("zoneId", cServerId);
            // 区服名
            params.put("zoneName", cServerName);
            // 帮派名
            params.put("partyName", cClubName);
            // 角色等级
            params.put("roleLevel", cLevel);
            // 角色VIP等级
            params.put("roleVipLevel", cVipLevel);
            // 角色余额
            params.put("balance", cYb);
            // 是否新角色(1:是 0:否)
            if(!"".equalsIgnoreCase(newRole)) {
            	// An explicit newRole value wins. Otherwise the level decides: "1" gives "1", "35"
            	// gives "0", and a missing or non-numeric level defaults to 1, which gives "1".
            	params.put("isNewRole", newRole);
            } else {
                if (stringToInt(cLevel, 1) < 2) {
                    params.put("isNewRole", "1");
                } else {
                    params.put("isNewRole", "0");
                }
            }
            
            SYSDKPlatform.getInstance().setRoleInfo(params);
            
        } else if ("levelChange".equalsIgnoreCase(cCmd)) {
        	// A level change sends only the new level; an unparsable level is reported as 1.
        	SYSDKPlatform.getInstance().onRoleLevelUpgrade(stringToInt(cLevel, 1));
        }

        return "true";
    }

    @Override
    public String loginOut(String data) {
        // The platform logout is not called here; the game just receives callback 2006 with a
        // success message. loginJson and isSwitch are left unchanged.
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                KYPlatform.getInstance().callback(2006, "注销成功") ;
                return false;
            }
        });
        return "true";
    }

    @Override
    public String loginInfo(String data) {
        // Returns the raw values from the last login as JSON, or "{}" if no login has succeeded
        // yet.
        return loginJson.toString();
    }

    @Override
    public Boolean PressBack(String data) {
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
            	// The exit outcome comes back through listener code 9 (release and quit at once)
            	// or code 10 (confirmation dialog).
            	SYSDKPlatform.getInstance().doExit();
                return false;
            }
        });
        // Returns true at once, before doExit runs, which tells the caller the back press was
        // taken over.
        return true;
    }

    @Override
    public String getSDKId() {
        // Delegates to the cached getter, so this can return null if the sdkidConfig file yields
        // nothing.
        return getSdkIdConfig();
    }
    
    /**
     * A missing tag, or a null json, gives def. A present tag whose getString throws gives null,
     * not def. For example, a missing "level" with def "" gives "".
     */
    private String getJValue(JSONObject json, String tag, String def) {
        String value = null;
        if (json != null && json.has(tag)) {
            try {
                value = json.getString(tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            value = def;
        }
        return value;
    }
    
    /**
     * Integer.parseInt throws NumberFormatException for null, empty text and out-of-range numbers,
     * so all of these give def.
     */
    private int stringToInt(String data, int def){
        int ret;
        try {
            ret = Integer.parseInt(data);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ret = def;
        }
        return ret;
    }
    
    /**
     * Builds key=value pairs joined by "&", with no leading "&". Only the values are encoded, and
     * the order follows the map's iteration.
     */
    private String mapToUrl(Map<String,String> maps){
        StringBuilder ret = new StringBuilder();
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            String key = entry.getKey();
            String value = urlEncode(entry.getValue());
            if (ret.length() > 0) {
            	ret.append("&").append(key).append("=").append(value);
            } else {
            	ret.append(key).append("=").append(value);
            }
        }
        return ret.toString();
    }
    
    /**
     * null becomes an empty string. The one-argument encode uses the platform default charset and
     * turns spaces into "+"; if encoding throws, the original string is returned.
     */
    private String urlEncode(String str) {
        try {
            if (str == null) return "";
            return URLEncoder.encode(str);
        }catch (Exception e){
        }
        return str;
    }

    @Override
    public String SetCallback(String url) {
        // Returns null; the url is ignored.
        return null;
    }

    @Override
    public String confirmUserName(String data) {
        // Echoes the given user name back unchanged.
        return data ;
    }

    @Override
    public String getSuffix(String data) {
        // Always "bt", whatever data is passed in.
        return "bt";
    }

    @Override
    public String customExtraData(String data) {
        // Returns null; the data is ignored.
        return null;
    }
    
}
