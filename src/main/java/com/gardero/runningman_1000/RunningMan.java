/*
 * Bridges a Unity game to Android carrier billing SDKs and to a game-center SDK for login, score
 * upload and friend ranking. Every reply to Unity goes through UnitySendMessage to
 * AndroidManager.AndroidLog. onCreate reads the SIM operator into whoTelecom and initialises the
 * matching billing SDK. sendToEclipse then parses ":::"-separated requests from Unity, maps item
 * codes to per-operator aliases and starts a purchase, either directly or through handler message
 * 1. A "friendlist" request runs handler messages 2001, 2002 and 2003 through login, user lookup,
 * score upload and ranking, ending in a "friendlist:::0:::" or "friendlist:::1:::" reply, with
 * payType, mAccessToken, mQihooUserInfo and myScore carrying state between these asynchronous
 * steps.
 */
package com.gardero.runningman_1000;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.gardero.utils360.QihooUserInfo;
import com.gardero.utils360.QihooUserInfoListener;
import com.gardero.utils360.QihooUserInfoTask;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RunningMan extends UnityPlayerNativeActivity
{	
	/**
	 * Set in onCreate, so it is null before then; callbacks and SDK calls pass it where an
	 * Activity is needed.
	 */
	Activity thisActivity;
	/**
	 * payAlias and payName are written by sendToEclipse just before it posts handler message 1,
	 * which reads them. payType holds the last full request string from Unity, which is echoed
	 * after "9:::" on success and checked by onResume.
	 */
	String payAlias   = "";
	String payName    = "";
	String payType    = "";
	/**
	 * Empty until getOperatorName recognises the SIM operator, then "YidongJD", "Liantong" or
	 * "Dianxin"; the same value picks the SDK in InitIAPModule, the alias table in sendToEclipse
	 * and the branch in handler message 1.
	 */
	String whoTelecom = "";
	Boolean bFindTelecom = false;
	/**
	 * Second field of a friendlist request, sent as the score by getUploadScoreIntent; stays "0"
	 * until the first such request.
	 */
	String myScore = "0";
	/**
	 * Set true only by the offline login path; checkLoginInfo then lets upload and ranking proceed
	 * without a valid user.
	 */
	private boolean mIsInOffline           = false;  // 是否是Offline登录
	protected String mAccessToken          = null;   // 登录令牌
	/**
	 * Null until onGotUserInfo or an offline login sets it; sendToEclipse and onResume test it to
	 * decide whether a login is still needed.
	 */
	protected QihooUserInfo mQihooUserInfo = null;   //  用户资料
	private String notSupportPhone         = "尊敬的用户，抱歉，不支持此运营商！";
    /**
     * sendToEclipse reads these tables by one shared index, so adding an item means growing every
     * table, the code-to-index chain and its bound of 24 together.
     */
    private String[] DXPayAliases = new String[] { "5046917", "5046918", "5046919", "5046920", "5046921", "5046922", "5046923", "5046924", "5046925", "5046926","5046927", "5046928", "5046929", "5046930", "5046931", "5046932","5046933", "5046934", "5046935", "5046936","5046937", "5046938", "5046939", "5046940","5046941"};
    private String[] DXPayNames   = new String[] {"20颗宝石", "60颗宝石", "150颗宝石","250颗宝石","400颗宝石"
    		                                       ,"Haroro","背叛光洙","Gary","能力者","刘鲁斯•威利斯",
    		                                        "ACE","快速复活","一键满级","开始猛冲",
    		                                        "最后冲刺","双倍经验","双倍金币","永久双倍金币",
    		                                        "永久双倍经验","RM接力","安全头盔","Fever升级",
    		                                        "每日礼包","人气礼包","超值礼包"
    		                                       };
    private String[] JDPayAliases = new String[] { 
    		"001","002","003","004","005","006","007","008","009","010","011","012",
    		"013","014","015","016","017","018","019","020","021","022","023","024","025"};
    private String[] LTPayAliases = new String[] { "001", "002", "003", "004", "005", "006", "007", "008", "009", "010", "011", "012","013", "014", "015", "016", "017", "018", "019", "020", "021", "022", "023", "024", "025"};
    
	/**
	 * The no-argument Handler runs on the looper of the thread that built it, so toasts, the
	 * Liantong and Dianxin payment start, exit and the friendlist steps are posted here by
	 * msg.what. Codes with no case do nothing.
	 */
	public Handler handler = new Handler() 
	  {
	    public void handleMessage(Message msg) {
	    	switch (msg.what) {
			// Payment is only dispatched when whoTelecom is "Liantong" or "Dianxin". Any other
			// value drops message 1 silently.
			case 1:
				if(whoTelecom.equals("Liantong")){
					Utils.getInstances().pay(RunningMan.this, payAlias,
							new PayResultListener());
				}else if(whoTelecom.equals("Dianxin")){					
					 HashMap payParams = new HashMap();
					 payParams.put("toolsAlias", payAlias);
					 payParams.put("toolsDesc", payName);
					 Pay(payParams);
				}
				
				break;
			// Cases 2, 3, 6, 9 and 15 only show toasts; PayResultListener sends the matching Unity
			// reply itself when it posts them.
			case 2:
				Toast.makeText(RunningMan.this, "支付失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				Toast.makeText(RunningMan.this, "支付取消", Toast.LENGTH_SHORT)
						.show();
				break;
			case 6:
				Toast.makeText(RunningMan.this, "OTHERPAY", Toast.LENGTH_SHORT)
						.show();
				break;
			case 9:
				Toast.makeText(RunningMan.this, "支付成功", Toast.LENGTH_SHORT)
						.show();
				break;
			case 15:
				Toast.makeText(RunningMan.this, "SUCCESS_3RDPAY",
						Toast.LENGTH_SHORT).show();
				break;
			// Posted when an item code is valid but whoTelecom matches no operator.
			case 1111:
				Toast.makeText(RunningMan.this, notSupportPhone,
						Toast.LENGTH_SHORT).show();
				break;
			case 1113:
				exitGame();
				break;
			case 1114:
				Toast.makeText(RunningMan.this, "请先完成教程，谢谢",
						Toast.LENGTH_SHORT).show();
				break;
			// false is passed as the landscape flag and becomes the screen_orientation extra in
			// getLoginIntent.
			case 2001:
				doSdkLogin(false);
				break;
			case 2002:
				// Reads mQihooUserInfo when the message is handled, not when it was posted, so a
				// user stored by onGotUserInfo is seen here.
				doSdkUploadScore(mQihooUserInfo);
				break;
			case 2003:
				doSdkGetRankFriend(mQihooUserInfo);
				break;
			case 3001:
				Toast.makeText(RunningMan.this, "钻石不足，请点击购买", Toast.LENGTH_SHORT)
						.show();
				break;
				
			case 9999:
				Toast.makeText(RunningMan.this,"先要有SIM卡才能支付哦!",Toast.LENGTH_SHORT).show();
				break;
			}	    	
	    }
	  };
	  
	  /**
	   * Result handler for GameInterface.doBilling on the YidongJD path. resultCode 1 answers
	   * Unity with "9:::" plus the stored request, so a request of "005" gives "9:::005"; code 2
	   * and every other code answer "-1". The toast shows billingIndex with the outcome.
	   */
	  final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

		  @Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result = "购买道具：[" + billingIndex + "] ";
			switch (resultCode) {
				case 1:
					result += "成功！";
					String msg = "9:::" + payType;
					UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", msg);	
					break;
				case 2:
					result += "失败！";
					UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "-1");				
					break;
				default:
					result += "取消！";
					UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "-1");					
					break;
			}
			Toast.makeText(RunningMan.this, result, Toast.LENGTH_SHORT).show();
		}
	  };	
	  
	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Matrix.init runs only on a fresh start, while onDestroy calls Matrix.destroy every time.
	    if (savedInstanceState == null) {
	           Matrix.init(this);
	    }	    
	    
		thisActivity = this;
		bFindTelecom = false;
		
		// This must run before InitIAPModule, which chooses the billing SDK by whoTelecom. An
		// unrecognised operator leaves whoTelecom empty and bFindTelecom false, so no billing SDK
		// is initialised.
		getOperatorName();
		if(bFindTelecom) InitIAPModule();
		
	  }
	  
	 //解析榜单数据
	public String ToParseRankData(String JsonRank){
		try {
			JSONObject joRes = new JSONObject(JsonRank);
			int errno = joRes.optInt("errno", -1);
			if (-1 == errno) {
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "friendlist:::1:::");
				return null;
			}
			String errmsg = joRes.optString("errmsg");
			if(errmsg.equals("ok")){// 如果返回成功则解析数据
				/*friendlist:::0:::自己的排名:::自己的分数:::用户昵称:::头像URL:::榜单人数
				*之后每一名依次追加 :::名次:::分数:::昵称:::头像
				*/
				
				String MsgSnd = "friendlist:::0:::";
				
				JSONObject joData = joRes.getJSONObject("data");
				
				JSONObject joSelf = joData.getJSONObject("self");
				// A missing rank or score becomes 0, and a missing nick or avatar becomes an empty
				// field.
				MsgSnd = MsgSnd+Integer.toString(joSelf.optInt("rank",0));//自己的排名
				MsgSnd = MsgSnd+":::"+Integer.toString(joSelf.optInt("score",0));//自己的分数
                MsgSnd = MsgSnd+":::"+joSelf.optString("nick");//用户昵称
				MsgSnd = MsgSnd+":::"+joSelf.optString("avatar");//头像URL
				
				JSONArray jsAll = joData.getJSONArray("all");
				MsgSnd = MsgSnd+":::"+Integer.toString(jsAll.length());//榜单人数
				
				// Each entry adds four fields, so n entries add 4n fields after the count, in list
				// order.
				for (int i=0;i<jsAll.length();i++){
					
					MsgSnd = MsgSnd+":::";
					
					JSONObject json_data = jsAll.getJSONObject(i);							
				    MsgSnd = MsgSnd+Integer.toString(json_data.optInt("rank",0));
				    
				    MsgSnd = MsgSnd+":::";
				    MsgSnd = MsgSnd+Integer.toString(json_data.optInt("score",0));
				    
				    MsgSnd = MsgSnd+":::";
				    MsgSnd = MsgSnd+json_data.optString("nick");	
				    
				    MsgSnd = MsgSnd+":::";
				    MsgSnd = MsgSnd+json_data.optString("avatar");
				}
				
				// 发送给Unity
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", MsgSnd);
			}else{
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "friendlist:::1:::");
			}			
		} catch (Exception e) {
				e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Only one SDK is set up per run, and later payments must use that same SDK. For YidongJD, a
	 * login listener is also registered that only shows toasts: codes 1 or 2 mean success, 11 or
	 * 22 failure, 0 cancelled or offline, and any other code shows nothing.
	 */
	private void InitIAPModule(){
		if(whoTelecom.equals("Dianxin")){
		   EgamePay.init(this);
		}else if(whoTelecom.equals("Liantong")){			
			 Utils.getInstances().initSDK(this,0);
		}else if(whoTelecom.equals("YidongJD")){
			 GameInterface.initializeApp(this);
			 GameInterface.setLoginListener(thisActivity, new GameInterface.ILoginCallback() {
	              @Override
	              public void onResult(int resultCode, String resultMessage, Object obj) {
	                  System.out.println("Login.Result="+resultMessage);
	                  if(resultCode == 2 || resultCode == 1){
	                       // 登陆成功
	                       Toast.makeText(thisActivity, "用户显式登录成功", Toast.LENGTH_SHORT).show();
	                  }
	                  if(resultCode == 22 || resultCode == 11){
	                       // 登陆失败。
	                       Toast.makeText(thisActivity, "用户显式登录失败", Toast.LENGTH_SHORT).show();
	                  }
	                  if(resultCode == 0){
	                       // 用户取消登录，或无网络状态，未触发登录
	                       Toast.makeText(thisActivity, "用户取消登录，或无网络状态，未触发登录", Toast.LENGTH_SHORT).show();
	                  }
	              }
			 });
		}
	}
	
	private void getOperatorName(){
		// getSimOperator returns the MCC+MNC digits as a string, and the codes below are grouped
		// into three whoTelecom labels.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                 
		String operator = tm.getSimOperator();
        // A null operator posts 9999 for the no-SIM toast. A non-null code not listed here leaves
        // whoTelecom empty and bFindTelecom false.
        if (operator != null) {
             if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                 whoTelecom = "YidongJD";
                 bFindTelecom = true;
             } else if (operator.equals("46001") || operator.equals("46006")) {
            	 whoTelecom = "Liantong";
            	 bFindTelecom = true;
             } else if (operator.equals("46003") || operator.equals("46005")) {
            	 whoTelecom = "Dianxin";
            	 bFindTelecom = true;
             }
        }else{
        	handler.sendEmptyMessage(9999);
        }
	}
	  
	/**
	 * Entry point for requests from Unity, where the field before the first ":::" picks the
	 * action. Every call overwrites payType with the whole message, so a purchase reply echoes the
	 * most recent request.
	 */
	public void sendToEclipse(String messageFromUnity) {	
		String[] msg = messageFromUnity.split(":::");
		payType = messageFromUnity;
		int payIdx = -1;
		// Tutorial and gem checks both answer "-1" and then post a toast message, 1114 or 3001.
		if (msg[0].equals("notcompletedtutorial")) {
			UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "-1");
			handler.sendEmptyMessage(1114);
		} else if (msg[0].equals("notenoughgem")) {
			UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "-1");
			handler.sendEmptyMessage(3001);	
		}else if (msg[0].equals("whoareyou")) {	
			// With whoTelecom "Liantong" the reply is "whoareyou:::360:::Liantong"; with no known
			// operator it ends in an empty field.
			String msgsnd = "whoareyou:::360:::"+whoTelecom;	
			UnityPlayer.UnitySendMessage("AndroidManager","AndroidLog", msgsnd);
		}else if (msg[0].equals("moregame")) {
				handler.sendEmptyMessage(1112);
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "-1");				
		} else if (msg[0].equals("soundcheck")) {
			// Two replies are sent: the request plus ":::-1", for example "soundcheck:::-1", and
			// then a bare "-1".
			String msg2 = payType+":::"+"-1";	
			UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", msg2);
			UnityPlayer.UnitySendMessage("AndroidManager","AndroidLog", "-1");
		} else {
			if (msg[0].equals("gameexit")) {
				// "-1" is sent before 1113 makes the handler call finish.
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "-1");
				handler.sendEmptyMessage(1113);
			} else if (msg[0].equals("friendlist")) {
				// The score is the field after the first ":::". With no valid user, 2001 logs in
				// first and the login path later posts 2002; otherwise the upload starts at once.
				// The return skips the item lookup, so only one "-1" is sent.
				myScore = msg[1];
				if(mQihooUserInfo == null || !mQihooUserInfo.isValid()){
					handler.sendEmptyMessage(2001);
				}else{
					handler.sendEmptyMessage(2002);
				}
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "-1");
				return;
			} else if(msg[0].equals("001")) {
				// Each code "001" to "025" sets payIdx to its number minus one, and payIdx stays
				// -1 for anything else.
				payIdx = 0;
			} else if(msg[0].equals("002")) {
				payIdx = 1;
			} else if(msg[0].equals("003")) {
				payIdx = 2;
			}else if(msg[0].equals("004")) {
				payIdx = 3;
			}else if(msg[0].equals("005")) {
				payIdx = 4;
			}else if(msg[0].equals("006")) {
				payIdx = 5;
			}else if(msg[0].equals("007")) {
				payIdx = 6;
			}else if(msg[0].equals("008")) {
				payIdx = 7;
			}else if(msg[0].equals("009")) {
				payIdx = 8;
			}else if(msg[0].equals("010")) {
				payIdx = 9;
			}else if(msg[0].equals("011")) {
				payIdx = 10;
			}else if(msg[0].equals("012")) {
				payIdx = 11;
			}else if(msg[0].equals("013")) {
				payIdx = 12;
			}else if(msg[0].equals("014")) {
				payIdx = 13;
			}else if(msg[0].equals("015")) {
				payIdx = 14;
			}else if(msg[0].equals("016")) {
				payIdx = 15;
			}else if(msg[0].equals("017")) {
				payIdx = 16;
			}else if(msg[0].equals("018")) {
				payIdx = 17;
			}else if(msg[0].equals("019")) {
				payIdx = 18;
			}else if(msg[0].equals("020")) {
				payIdx = 19;
			}else if(msg[0].equals("021")) {
				payIdx = 20;
			}else if(msg[0].equals("022")) {
				payIdx = 21;
			}else if(msg[0].equals("023")) {
				payIdx = 22;
			}else if(msg[0].equals("024")) {
				payIdx = 23;
			}else if(msg[0].equals("025")) {
				payIdx = 24;
			}
			
			// The accepted item codes run from "001" to "025" and map to indexes 0 to 24. All four
			// tables are index-aligned and hold 25 entries each. For example, "003" gives index 2,
			// which selects DXPayAliases "5046919" with name "150颗宝石", or LTPayAliases "003". Any other
			// code gets a bare "-1" reply.
			if(payIdx >= 0 && payIdx <=24)
			{
				// Liantong and Dianxin purchases start through handler message 1, while YidongJD
				// calls doBilling here and gets its result in payCallback.
				if(whoTelecom.equals("Liantong")){
				   payAlias = LTPayAliases[payIdx];	
				   handler.sendEmptyMessage(1);
				}else if(whoTelecom.equals("Dianxin")){
				   payAlias = DXPayAliases[payIdx]; //toolsAlias
				   payName  = DXPayNames[payIdx];// toolsDesc
				   handler.sendEmptyMessage(1);
				}else if(whoTelecom.equals("YidongJD")){
				   payAlias = JDPayAliases[payIdx];
				   GameInterface.doBilling(thisActivity, true, true, payAlias, null, payCallback);
				}else{
				   UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "-1");
				   handler.sendEmptyMessage(1111);
				}
			}else{
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "-1");
			}
		}
	}
	   
	/**
	 * Maps the Utils result flag to a toast and a Unity reply. Flag 9 replies "9:::" plus payType;
	 * flags 15, 2, 3 and 6 reply with the flag as text; any other flag replies "-1" and shows no
	 * toast.
	 */
	public class PayResultListener implements Utils.UnipayPayResultListener {
		@Override
		public void PayResult(String paycode, int flag, String error) {
			if (flag == 9) {
				handler.sendEmptyMessage(9);
				String msg = "9:::" + payType;
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", msg);
			} else if (flag == 15) {
				handler.sendEmptyMessage(15);
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "15");
			} else if (flag == 2) {
				handler.sendEmptyMessage(2);
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "2");
			} else if (flag == 3) {
				handler.sendEmptyMessage(3);
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "3");				
			} else if (flag == 6) {
				handler.sendEmptyMessage(6);
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "6");
			} else {
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "-1");				
			}

		}
	}

	/**
	 * Starts a purchase with EgamePay using the toolsAlias and toolsDesc map built in handler
	 * message 1. Success replies "9:::" plus payType, and failure or cancel replies "-1", with no
	 * toast on this path.
	 */
	private void Pay(HashMap payParams){
		EgamePay.pay(thisActivity, payParams, new EgamePayListener(){
			@Override
			public void paySuccess(Map params) {
               String msg2 = "9:::" + payType;
			   UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", msg2);				
			   return;
			}
			@Override
			public void payFailed(Map params, int errorInt) { 
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "-1");
			    return;
			}
			@Override
			public void payCancel(Map params) {
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "-1");
			    return;
			}
		});
	}
	
	public void exitGame() {
		// Reached through handler message 1113 after a gameexit request; it closes this activity.
		finish();
	}
	
	    @Override
	    protected void onResume() {
	        super.onResume();
	        // On return from the login or ranking screens after a "friendlist" request that the
	        // online login callback has not taken up (a cancelled login), Unity is told once that the
	        // request failed if no valid user is held. This prevents it from waiting for a reply
	        // that never comes.
	        if(!payType.isEmpty()){
	            String[] msg = payType.split(":::");	  
	            // Only the first field is compared, so a pending purchase request held in payType
	            // is left alone.
	            if(msg[0].equals("friendlist")){
	            	
	            	if(mQihooUserInfo == null || !mQihooUserInfo.isValid()){
	        			UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "friendlist:::1:::");
	        			payType = "";
	        		}
	            }	          
	        }     
	    }

	    @Override
	    protected void onPause() {
	         super.onPause();
	    }

	    @Override
	    protected void onDestroy() {
	        // Matrix is released before the activity's own teardown runs.
	        Matrix.destroy(this);
	        super.onDestroy();
	    }
	
	/**
	 * Needs mAccessToken to be set first, which each login callback does before calling this. The
	 * task asks the app server for the user with that token and the Matrix app key. On a valid
	 * reply the server's id is copied into the info parsed from the login result, and
	 * onGotUserInfo checks it again; otherwise Unity gets "friendlist:::1:::".
	 */
	private void getUserInfo(final QihooUserInfo info) {
		QihooUserInfoTask mUserInfoTask = QihooUserInfoTask.newInstance();
		mUserInfoTask.doRequest(this, mAccessToken, Matrix.getAppKey(this),  new QihooUserInfoListener() {
			@Override
			public void onGotUserInfo(QihooUserInfo userInfo) {
				if(userInfo != null && userInfo.isValid()){
					info.setId(userInfo.getId());
					RunningMan.this.onGotUserInfo(info);
				}else{
					Toast.makeText(RunningMan.this, "从应用服务器获取用户信息失败", Toast.LENGTH_LONG).show();
					UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "friendlist:::1:::");
				}
			}
		});
	}
	
	
	/**
	 * Walks data.user_login_res.data.accessinfo.user_me. If any level is missing, the exception is
	 * printed and null is returned.
	 */
	private QihooUserInfo parseUserInfoFromLoginResult(String loginRes) {
		QihooUserInfo info = null;
		try {
			JSONObject joUser = new JSONObject(loginRes);
			JSONObject joData = joUser.getJSONObject("data");
			JSONObject joUserLoginRes = joData.getJSONObject("user_login_res");
			JSONObject data = joUserLoginRes.getJSONObject("data");
			JSONObject joAccessInfo = data.getJSONObject("accessinfo");
			JSONObject joUserMe = joAccessInfo.getJSONObject("user_me");
			info = QihooUserInfo.parseUserInfo(joUserMe);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Reads data.access_token. getString throws when the key is absent, which leaves the result
	 * null.
	 */
	private String parseAccessTokenFromLoginResult(String loginRes) {
		String accessToken = null;		
		try {
			JSONObject jo = new JSONObject(loginRes);
			JSONObject jdata = jo.getJSONObject("data");
			accessToken = jdata.getString("access_token");		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return accessToken;
	}
	
	
	
	/**
	 * A valid user is stored and 2002 starts the score upload, which continues to the ranking
	 * through 2003. An invalid or null user gets a failure reply.
	 */
	public void onGotUserInfo(QihooUserInfo userInfo) {		
		if(userInfo != null && userInfo.isValid()){
			mQihooUserInfo = userInfo;	
		    handler.sendEmptyMessage(2002);
		}else{
			Toast.makeText(this, "未从应用服务器获取Qihoo UserInfo", Toast.LENGTH_LONG).show();
			UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "friendlist:::1:::");
		}
	}
	
	//通用登录
	protected void doSdkLogin(boolean isLandScape) {
		// Cleared before each attempt so that only a new offline result can set it.
		mIsInOffline = false;
		Intent intent = getLoginIntent(isLandScape);
		IDispatcherCallback callback = mLoginCallback;
		// getCheckSupportOffline always returns true, so the offline-capable callback is always
		// used, and it passes non-offline results to mLoginCallback.
		if (getCheckSupportOffline() == true) {
			callback = mLoginCallbackSupportOffline;
		}
		Matrix.execute(this, intent, callback);
	}
	//是否支持离线帐号
	private boolean getCheckSupportOffline() {
		return true;
	}
	
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			// A cancelled login returns with no reply, and that case is answered by onResume.
			if (isCancelLogin(data)) {
				return;
			}
			mIsInOffline     = false;
			// The previous user is dropped before parsing, so a failed login cannot leave an old
			// user in place.
			mQihooUserInfo   = null;
			payType          = ""; // the request is answered from here on, so onResume leaves it
			QihooUserInfo info = parseUserInfoFromLoginResult(data);
			mAccessToken     = parseAccessTokenFromLoginResult(data);
			if (!TextUtils.isEmpty(mAccessToken)){
				// getUserInfo answers once the game's server has given the user's id.
				getUserInfo(info);
			} else {
				Toast.makeText(RunningMan.this, "get access_token failed!", Toast.LENGTH_LONG).show();
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "friendlist:::1:::");
			}
		}
	};
	
	//支持离线帐号登录回调
	private IDispatcherCallback mLoginCallbackSupportOffline = new IDispatcherCallback() {

		// In offline mode the user comes straight from the login result, with no token or server
		// lookup, and mIsInOffline lets checkLoginInfo pass before 2002 is posted. Other modes go
		// to mLoginCallback. A JSON exception is dropped with no reply to Unity.
		@Override
		public void onFinished(String data) {
			if (isCancelLogin(data)) {
				return;
			}
			try {
				JSONObject json = new JSONObject(data);
				JSONObject dataObj = json.getJSONObject("data");
				String mode = dataObj.optString("mode", "");
				if (!TextUtils.isEmpty(mode) && mode.equals("offline")) {
					Toast.makeText(RunningMan.this, "login success in offline mode", Toast.LENGTH_SHORT).show();
					mIsInOffline = true;
					mQihooUserInfo = parseUserInfoFromLoginResult(data);
					handler.sendEmptyMessage(2002);				
				} else {
					mLoginCallback.onFinished(data);
				}
			} catch (Exception e) {
			}
		}	
	};
	//切换帐号回调
	private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {
		// Uses the same token and server lookup as mLoginCallback, but leaves mQihooUserInfo and
		// payType unchanged and sends nothing to Unity when the token is missing.
		@Override
		public void onFinished(String data) {
			if (isCancelLogin(data)) {
				return;
			}
			QihooUserInfo info = parseUserInfoFromLoginResult(data);
			mAccessToken = parseAccessTokenFromLoginResult(data);
			if (!TextUtils.isEmpty(mAccessToken)) {				
				getUserInfo(info);
			} else {
				Toast.makeText(RunningMan.this, "get access_token failed!", Toast.LENGTH_LONG).show();
			}
		}
	};

	//切换帐号支持离线帐号登录回调
	private IDispatcherCallback mAccountSwitchSupportOfflineCB = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			if (isCancelLogin(data)) {
				return;
			}
			QihooUserInfo info = parseUserInfoFromLoginResult(data);
			mAccessToken = parseAccessTokenFromLoginResult(data);
			if (!TextUtils.isEmpty(mAccessToken)) {
				getUserInfo(info);
			} else {
				Toast.makeText(RunningMan.this, "get access_token failed!", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	//登录意图
	private Intent getLoginIntent(boolean isLandScape) {
		// isLandScape becomes screen_orientation, function_code 257 selects the SDK function, and
		// the other extras are flags read by ContainerActivity.
		Intent intent = new Intent(RunningMan.this, ContainerActivity.class);
		intent.putExtra("screen_orientation",    isLandScape);
		intent.putExtra("function_code",         257);
		intent.putExtra("login_show_close_icon",            true);
		intent.putExtra("support_offline",                  false);
		intent.putExtra("show_autologin_switch",            false);
		intent.putExtra("hide_wellcom",                     true);
		intent.putExtra("autologin_noui",                   false);
		intent.putExtra("show_dlg_on_failed_autologin",     false);
		return intent;
	}
	
	/**
	 * Returns true only for parseable JSON whose errno is absent or -1. For example, {"errno":0}
	 * gives false and {"data":{}} gives true. Text that does not parse gives false, so the
	 * callback goes on and its own parsing fails.
	 */
	private boolean isCancelLogin(String data) {
		try {
			JSONObject joRes = new JSONObject(data);
			int errno = joRes.optInt("errno", -1);
			if (-1 == errno) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	private boolean checkLoginInfo(QihooUserInfo info) {
		boolean result = true;
		// An offline login passes whatever info is. Otherwise a null or invalid user shows a
		// toast, returns false, and the caller does nothing further.
		if (!mIsInOffline && (info == null || !info.isValid())) {
			Toast.makeText(RunningMan.this, "需要登录才能执行此操作", Toast.LENGTH_SHORT).show();
			result = false;
		}
		
		return result;
	}
	
	//上传分数
	protected void doSdkUploadScore(QihooUserInfo usrInfo) {
		if (checkLoginInfo(usrInfo)) {
			Intent intent = getUploadScoreIntent();
			// The upload result is not read, and 2003 is posted every time, so the ranking is
			// fetched whether or not the upload succeeded.
			Matrix.execute(RunningMan.this, intent, new IDispatcherCallback() {
				@Override
				public void onFinished(String data) {
					handler.sendEmptyMessage(2003);
				}
			});
		}
	}
	
	//上传分数
	private Intent getUploadScoreIntent() {
		Intent intent = new Intent();
		// The score is sent as the text in myScore, for topnid "0".
		String strScore   = myScore;
		String topnid     = "0";
		intent.putExtra("function_code", 516);
		intent.putExtra("score", strScore);
		intent.putExtra("topnid", topnid);
		return intent;
	}
	//获取好友并列榜单
	protected void doSdkGetRankFriend(QihooUserInfo usrInfo) {
		if (checkLoginInfo(usrInfo)) {
			Intent intent = getGetGameTopFriendIntent();
			Matrix.execute(RunningMan.this, intent, new IDispatcherCallback() {
				@Override
				public void onFinished(String data) {
					
					// A null result sends a failure reply; any other text is parsed and answered
					// by ToParseRankData.
					if(data == null){
						UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "friendlist:::1:::");
					}else{
					    ToParseRankData(data);
					}
					
				}
			});
		}
	}
		
	private Intent getGetGameTopFriendIntent() {
		Intent intent = new Intent();
		// Asks for 20 users from position 0 of ranking "0" with orderby "1", so at most that many
		// entries reach ToParseRankData.
		String strStart = "0";
		String strCount = "20";		
		String strTopNID   = "0";
		String StrOrderby = "1";
		intent.putExtra("function_code", 522);
		intent.putExtra("start", strStart);    //起始排行位置
		intent.putExtra("count", strCount);    //请求的用户数量
		intent.putExtra("topnid",    strTopNID);//排行榜 id
		intent.putExtra("orderby",  StrOrderby);//排行类型
		return intent;
	}
	  
}
