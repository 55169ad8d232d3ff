/*
 * Connects a game bridge, reached through KYPlatform, to the SPGameSdk account, payment and event
 * SDK and to FBTools for Facebook features. Calls from the game arrive as JSON strings, which are
 * read with str2Json and getJValue, copied into SDK beans and passed to the SDK, in most cases
 * inside a runOnMain callback. Results come back through listener fields (iLoginListener,
 * iPurchasingListener, ifbReslut and the listeners set up in onCreate), which report to the game
 * through numeric callback codes: 2000 for init, 2001 for login, 2002 for pay, 2006 for logout,
 * and 2120 to 2129 for extra features. loginSuccess fills loginRet and loginJson, and loginInfo
 * reads loginJson back. The Activity lifecycle overrides pass each event on to the SDKs and return
 * null.
 */
package com.fenrelia.channel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;
import com.springgame.sdk.SPGameEvent;
import com.springgame.sdk.SPGameSdk;
import com.springgame.sdk.bean.PurchasingParam;
import com.springgame.sdk.bean.RoleInfo;
import com.springgame.sdk.common.util.SystemUtil;
import com.springgame.sdk.model.fb.ActivityBean;
import com.springgame.sdk.model.fb.FBTools;
import com.springgame.sdk.model.fb.IFBReslut;
import com.springgame.sdk.model.fb.RoleBean;
import com.springgame.sdk.model.listener.IEmailBindResult;
import com.springgame.sdk.model.listener.ILoginListener;
import com.springgame.sdk.model.listener.IPlayReviews;
import com.springgame.sdk.model.listener.IPurchasingListener;
import com.springgame.sdk.model.listener.IRequestPermissions;
import com.springgame.sdk.model.listener.IRoleInfo;
import com.springgame.sdk.model.listener.ISPGameListener;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FBTools results go to the ifbReslut field, which enterGameServer and getActivityList register.
 * The IFBReslut methods declared on the class itself have empty bodies.
 */
public class FenreliaSDK extends IFenreliaSDK implements IFBReslut {

    /**
     * Tag for the Log.i calls in callInit, customMethod and the lifecycle methods.
     */
    private final static String TAG = "channel_sp_ft";

    /**
     * The URL-encoded query string built by the last loginSuccess, also sent as the 2001 payload.
     */
    private String loginRet;
    /**
     * Cleared to false by loginOut.
     */
    private boolean loginState = false;
    /**
     * Starts as an empty object, so loginInfo returns "{}" until the first login succeeds. Each
     * successful login replaces it.
     */
    private JSONObject loginJson = new JSONObject();


    @Override
    public String SetCallback(String data) {
        return null;
    }

    @Override
    public String confirmUserName(String data) {
        return null;
    }

    /**
     * Reports 2000 "true" right away without touching the SDK. The real SDK init runs in onCreate,
     * and its listener reports 2000 again, so the game can receive code 2000 twice.
     */
    @Override
    public String callInit(String data) {
        Log.i(TAG, "callInit");
        KYPlatform.getInstance().callback(2000, "true");
        return "true";
    }

    //showLogin
    @Override
    public String showLogin(String data) {
        // The login runs on the main thread and this method returns null at once, so the game
        // learns the outcome only from the 2001 callback sent by iLoginListener.
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                SPGameSdk.GAME_SDK.login(getContext(),iLoginListener);
                return false;
            }
        });
        return null;
    }

    //showPay
    @Override
    public String showPay(String data) {
        // Each missing key falls back to its default: "" in most cases, "USD" for currency and
        // "none" for sub.
        JSONObject pData = str2Json(data);
        String serverId = getJValue(pData, "serverId", "");//服务器编号
        String roleId = getJValue(pData, "roleId", "");//角色编号
        String account = getJValue(pData, "account", "");//账号名称
        String nick = getJValue(pData, "nick", "");//角色名称
        String level = getJValue(pData, "level", "");//游戏等级
        String vipLevel = getJValue(pData, "vipLevel", "");//vip 等级
        String payNum = getJValue(pData, "payNum", "");//充值金额，单位：分
        String payName = getJValue(pData, "payName", "");//充值内容
        String payCount = getJValue(pData, "payCount", "");//该商品个数
        String billNO = getJValue(pData, "billNO", "");//游戏订单号
        String payUrl = getJValue(pData, "payUrl", "");//游戏回调地址
        String yb = getJValue(pData, "yb", "");//所拥有游戏币，非充值部分
        String clubName = getJValue(pData, "clubName", "");//工会名称
        String serverName = getJValue(pData, "serverName", "");//服务器名字
        String produceId = getJValue(pData, "produceId", "");// 游戏商品ID  ：商品充值ID
        String describ = getJValue(pData, "descript", "");// 商品描述
        String exchange = getJValue(pData, "exchange", "");// 商品比例
        String currency = getJValue(pData, "currency", "USD");// 货币单位 ：USD ->美元

        String sub = getJValue(pData, "sub", "none");// 没有这个值时为"none"

        // The amount is payNum in fen divided by 100. For example "650" gives 6.5, which becomes
        // "6.5", and "1000" gives "10.0". payNum has to be a numeric string, because an empty or
        // missing value makes Double.valueOf throw.
        PurchasingParam param = new PurchasingParam();
        //商品价格
        param.setAmount(String.valueOf(Double.valueOf(payNum)/100));
        //游戏订单号
        param.setGame_order_id(billNO);
        //角色id
        param.setGame_role_id(roleId);
        //角色名称
        param.setGame_role_name(nick);
        //角色等级
        param.setGame_role_level(level);
        //商品ID
        param.setGoods_id(produceId);
        //商品名称
        param.setGoods_name(payName);

        //服务器id
        param.setServer_id(serverId);
        //服务器名称
        param.setServer_name(serverName);
        //透传参数
        if (!sub.equals("none")){
            // The pass-through extension is billNO followed by "&sub=" and sub. For example billNO
            // "A1" with sub "m" gives "A1&sub=m".
            param.setExtension(billNO+"&sub="+sub);

        }else {
            // Chosen when the sub key is absent and also when it is sent as the literal "none".
            param.setExtension(billNO);
        }

        print("映射参数："+sub);

        // Called on the caller's thread, not through runOnMain. Success or failure comes back as
        // 2002 from iPurchasingListener.
        SPGameSdk.GAME_SDK.purchasing(getActivity(), param, iPurchasingListener);

        return null;
    }

    @Override
    public String userCenter(String data) {
        // Opens the SDK's user screen on the main thread. No callback follows.
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                SPGameSdk.GAME_SDK.openUser(getActivity());
                return false;
            }
        });
        return null;
    }

    //用户切换账号
    @Override
    public String switchAccount(String data) {
        // Logs out on the caller's thread and sends no callback to the game. The method returns
        // null.
        SPGameSdk.GAME_SDK.logOut(getContext());

        JSONObject json = new JSONObject();
        jsonPutKeyAndValue(json, "showLogin", 0);
        jsonPutKeyAndValue(json, "method", "switchAccount");
        jsonPutKeyAndValue(json, "type", "success");

        print("SDK调用登出");
        return null;
    }

    //sendData
    @Override
    public String sendData(String data) {
        // The data is parsed in the outer main-thread callback. All role handling runs in a second
        // runOnMain callback nested inside it.
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                JSONObject cmdReqjson = str2Json(data);
                KYPlatform.getInstance().runOnMain(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        // Absent keys give "" or the listed fallback ("0" or "无").
                        String event = getJValue(cmdReqjson, "event", "");
                        String cmd = getJValue(cmdReqjson, "cmd", "");
                        String serverId = getJValue(cmdReqjson, "serverId", "");//服务器编号
                        String roleId = getJValue(cmdReqjson, "roleId", "");//角色编号
                        String account = getJValue(cmdReqjson, "account", "");//账号名称
                        String nick = getJValue(cmdReqjson, "nick", "");//角色名称
                        String level = getJValue(cmdReqjson, "level", "");//游戏等级
                        String vipLevel = getJValue(cmdReqjson, "vipLevel", "");//vip 等级
                        String yb = getJValue(cmdReqjson, "yb", "");//所拥有游戏币，非充值部分
                        String clubName = getJValue(cmdReqjson, "clubName", "");//工会名称
                        String serverName = getJValue(cmdReqjson, "serverName", "");//服务器名字
                        String createRoleTime = getJValue(cmdReqjson, "createRoleTime", "");// 角色创建时间
                        String levelUpTime = getJValue(cmdReqjson, "levelUpTime", "");// 角色升级时间
                        String allChongZhi = getJValue(cmdReqjson, "allChongZhi", "");//玩家总充值
                        String allXiaoFei = getJValue(cmdReqjson, "allXiaoFei", "");//玩家总消费
                        String power = getJValue(cmdReqjson, "power", "0");//战力
                        String professionId = getJValue(cmdReqjson, "professionId", "0");//角色职位id
                        String profession = getJValue(cmdReqjson, "profession", "无");//角色职位
                        String clubId = getJValue(cmdReqjson, "clubId", "0");// 玩家所在工会ID ，若没有工会则为 0
                        String clubTitleId = getJValue(cmdReqjson, "clubTitleId", "0");//玩家在工会的职位编号，若没有工会则为 0
                        String clubTitleName = getJValue(cmdReqjson, "clubTitleName", "无");//玩家在工会的职位名称。若没有工会则为 无
                        String gender = getJValue(cmdReqjson, "gender", "无");// 角色性别


                        // Registers the role with FBTools and sets ifbReslut as the sink for
                        // Facebook results, which turns later share, like, invite, award and
                        // activity-list results into game callbacks. This check ignores case but
                        // the switch below does not, so a cmd of "EnterGameServer" passes here and
                        // matches no case.
                        if (cmd.equalsIgnoreCase("enterGameServer")){
                            print("初始化facebook");
                            RoleBean roleBean = new RoleBean();
                            roleBean.setRole_id(roleId);
                            roleBean.setServer_id(serverId);
                            roleBean.setRole_name(nick);
                            FBTools.FB_TOOLS.setRoleBean(roleBean);
                            FBTools.FB_TOOLS.setIfbReslut(ifbReslut);
                        }


                        /*上报*/
                        RoleInfo roleInfo = new RoleInfo();
                        // The same RoleInfo is built for every cmd, including unknown ones.
                        roleInfo.setServer_id(serverId);
                        roleInfo.setServer_name(serverName);
                        roleInfo.setRole_level(level);
                        roleInfo.setRole_name(nick);
                        roleInfo.setRole_id(roleId);
                        // Only the listed cmd values fire an SDK event, all on the single instance
                        // SPGameEvent.SPEVENT. Unknown cmd values and "enterGameServer" fire
                        // nothing here but still fall through to the role report below.
                        switch (cmd){
                            case "createRole":  //角色创建事件
                                SPGameEvent.SPEVENT.afCreaterole("SUCCESS");
                                break;
                            case "AF_firstPay": //首次充值完成
                                SPGameEvent.SPEVENT.afFirstpay(level);
                                break;
                            case "AF_payCard":  //天卡月卡完成
                                SPGameEvent.SPEVENT.afSubscribe(level);
                                break;
                            case "AF_achievement":  //解锁成就
                                SPGameEvent.SPEVENT.afAchievementUnlocked("SUCCESS");
                                break;
                            case "AF_goodsPrice":   //商品充值完成
                                // This case reads five extra keys, each "无" when absent, and
                                // passes them with the context to afPurchase.
                                String price = getJValue(cmdReqjson, "price", "无");
                                String orderId = getJValue(cmdReqjson, "goodsOrderID", "无");
                                String goodsName = getJValue(cmdReqjson, "goodsName", "无");
                                String goodsId = getJValue(cmdReqjson, "goodsID", "无");
                                String goodsType = getJValue(cmdReqjson, "currencyType", "无");

                                SPGameEvent.SPEVENT.afPurchase(getContext(), price,orderId,goodsName,goodsId,goodsType);
                                break;
                            case "AF_course":   //完成新手教程
                                SPGameEvent.SPEVENT.afTurorialCompletion("SUCCESS");
                                break;
                            case "AF_level":    //提交用户等级
                                SPGameEvent.SPEVENT.afLevelAchieved(level);
                                break;
                            case "AF_nextDay":  //提交用户跨天数事件
                                SPGameEvent.SPEVENT.afDailycheck("SUCCESS");
                                break;
                            case "nextDay":     //用户跨天
                                // On a day change this calls the SDK's login-history method
                                // instead of an SPGameEvent.
                                SPGameSdk.GAME_SDK.loginHistroy();
                                break;
                            case "enterGameServer":   //角色所属服务器选择事件

                                break;
                        }

                        // Runs for every cmd after the switch. The report result is only printed
                        // and is not sent to the game.
                        SPGameSdk.GAME_SDK.setRoleInfo(roleInfo);
                        SPGameSdk.GAME_SDK.reportRoleData(new IRoleInfo() {
                            @Override
                            public void roleInfoSuccessResult() {

                                print("上报成功");
                            }

                            @Override
                            public void roleinfoFailResult() {
                                print("上报失败");

                            }
                        });

                        return false;
                    }
                });
                return false;
            }
        });
        return null;
    }

    //退出游戏
    @Override
    public String loginOut(String data) {
        // Logs out on the main thread, then sends 2006 with
        // {"showLogin":0,"method":"switchAccount","type":"success"} and clears loginState.
        // loginJson is not reset, so loginInfo keeps returning the previous login's parameters.
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                SPGameSdk.GAME_SDK.logOut(getContext());
                JSONObject json = new JSONObject();
                jsonPutKeyAndValue(json, "showLogin", 0);
                jsonPutKeyAndValue(json, "method", "switchAccount");
                jsonPutKeyAndValue(json, "type", "success");
                print("游戏回调登出");
                KYPlatform.getInstance().callback(2006, json);
                loginState = false;

                return false;
            }
        });
        return null;
    }


    //绑定邮箱
    public void BindEmail(){
        // The result arrives through the IEmailBindResult registered in onCreate, as callback
        // 2127.
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                SPGameSdk.GAME_SDK.bindEmail(getActivity());
                return false;
            }
        });

    }

    //用户信息
    @Override
    public String loginInfo(String data) {

        // Returns the raw, unencoded login parameters stored by loginSuccess as JSON text.
        return loginJson.toString();
    }

    //获得用户信息后缀
    @Override
    public String getSuffix(String data) {
        return KYPlatform.config().loginSuffix();
    }

    //返回键处理
    @Override
    public Boolean PressBack(String data) {
        // Posts callback 103 with an empty payload on the main thread. The method returns a null
        // Boolean.
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                KYPlatform.getInstance().callback(103, "");
                return false;
            }
        });
        return null;
    }

    @Override
    public String getSDKId() {
        return KYPlatform.config().sdkId();
    }

    //登录回调
    private ILoginListener iLoginListener = new ILoginListener() {
        // On success, loginSuccess merges the SDK's uuid and token with config ids and device and
        // package info into one map. It stores the map both as a query string and as JSON, then
        // sends the query string as 2001.
        @Override
        public void loginSuccess(String uuid, String loginToken) {
            // The map is a HashMap, so the order of the query parameters is not fixed.
            String gameId = getSdkGameId();
            String channelId = getSdkChannelId();
            final String sdkId = getSDKId();
            String deviceId = KYPlatform.info().getDeviceId();
            Map<String, String> parms = new HashMap<>();
            parms.put("uuid", uuid);
            parms.put("login_token", loginToken);
            parms.put("game_id", gameId);
            parms.put("gcid", channelId);
            parms.put("sdk_id", sdkId);
            parms.put("ky_code", deviceId);
            parms.put("sh_ver", KYPlatform.info().getVersionName());
            parms.put("package_name", KYPlatform.info().getPackageName());

            try{
                // Kept in its own try block, so a failure reading the Android id drops only that
                // entry and leaves the rest of the map intact.
                parms.put("android_id", KYPlatform.info().getAndroidId());
            }catch (Exception e){
                e.printStackTrace();
            }

            // only the keys are logged, the values hold the login token
            print(parms.keySet().toString());
            // Values are URL-encoded here but stored raw in loginJson. For example uuid "a b"
            // appears as "uuid=a+b" in loginRet and as "a b" in loginJson.
            loginRet = mapToUrl(parms);
            loginJson = new JSONObject(parms);

            KYPlatform.getInstance().callback(2001, loginRet);


        }

        @Override
        public void loginFail() {
            // An empty 2001 payload signals a failed login, while a non-empty one carries the
            // query string.
            KYPlatform.getInstance().callback(2001, "");
        }

        @Override
        public void logOut() {
            // An SDK-initiated logout sends the same 2006 JSON as loginOut and then reopens login
            // with this same listener, so a fresh 2001 follows once the player logs in again.
            print("SDK回调登出");
            KYPlatform.getInstance().runOnMain(new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    JSONObject json = new JSONObject();
                    jsonPutKeyAndValue(json, "showLogin", 0);
                    jsonPutKeyAndValue(json, "method", "switchAccount");
                    jsonPutKeyAndValue(json, "type", "success");
                    KYPlatform.getInstance().callback(2006, json);
                    SPGameSdk.GAME_SDK.login(getContext(), iLoginListener);
                    return false;
                }
            });
        }

        // Closing the login screen sends nothing to the game.
        @Override
        public void loginClose() {
            
        }

        // The email-bind methods of this listener send nothing. The game gets 2127 from the
        // IEmailBindResult set in onCreate.
        @Override
        public void resultBindEmailSuccess() {

        }

        @Override
        public void resultBindEmailFail() {

        }
    };

    //支付回调
    private IPurchasingListener iPurchasingListener = new IPurchasingListener() {
        // The make-up methods send nothing. Only success and fail report 2002, with "true" or
        // "false".
        @Override
        public void makeUpsuccess() {

        }

        @Override
        public void makeUpFail() {

        }

        @Override
        public void success() {
            print("支付成功");
            KYPlatform.getInstance().callback(2002, "true");
        }

        @Override
        public void fail() {
            print("支付失败");
            KYPlatform.getInstance().callback(2002, "false");

        }
    };

    //onCreate
    @Override
    public Boolean onCreate(Bundle bundle) {
        // Both permission outcomes are ignored, and init proceeds either way.
        SPGameSdk.GAME_SDK.requestPermissions(getActivity(), new IRequestPermissions() {
            @Override
            public void grantedResult() {

            }

            @Override
            public void deniedResult() {

            }
        });

        // Init uses the launcher icon's mipmap id. On success it sends 2000 with an empty JSON
        // object, and on failure it sends 2000 "false".
        SPGameSdk.GAME_SDK.init(getContext(), getResourceByReflect("ic_launcher"), new ISPGameListener() {
            @Override
            public void successInit() {
                JSONObject json = new JSONObject();
                print("//初始化成功" );

                KYPlatform.getInstance().callback(2000,json);
            }

            @Override
            public void failInit() {
                print("//初始化失败" );

                KYPlatform.getInstance().callback(2000,"false");
            }

            @Override
            public void paySuccess() {

            }

            @Override
            public void payFail() {

            }
        });
        // Maps the email-bind outcome to 2127 with "SUCCESS" or "FALSE". It serves the bind
        // started by BindEmail.
        IEmailBindResult emailBindResult = new IEmailBindResult() {
            @Override
            public void resultBindEmailSuccess() {
                KYPlatform.getInstance().callback(2127,"SUCCESS");
            }

            @Override
            public void resultBindEmailFail() {
                KYPlatform.getInstance().callback(2127,"FALSE");
            }
        };

        SPGameSdk.GAME_SDK.setiEmailBindResult(emailBindResult);


        return null;
    }

    public boolean isBandEmail(){

        // A synchronous query, read by customMethod for code 2128.
        return SPGameSdk.GAME_SDK.isEmailBind();
    }

    //请求评分
    public void getScore(){

        // The review flow runs on the main thread. Its outcome is sent as 2129 with the strings
        // exactly as written.
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                IPlayReviews iPlayReviews = new IPlayReviews() {
                    @Override
                    public void reviewSuccess() {
                        KYPlatform.getInstance().callback(2129,"SCUCCESS");
                    }

                    @Override
                    public void reviewFail() {
                        KYPlatform.getInstance().callback(2129,"ERROR");
                    }
                };
                SPGameSdk.GAME_SDK.playReviews(getActivity(),iPlayReviews);
                return false;
            }
        });


    }

    //打开FB活动控制台
    public void openFaceBookActivity(){
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                SPGameSdk.GAME_SDK.openFacebookActivity(getContext());

                return false;
            }
        });
    }



    //获得FB活动列表
    public void getFacBookActivities(String s){
        // The raw data string is passed to FBTools. The list reaches the game only if an IFBReslut
        // has been registered, as enterGameServer and getActivityList do.
        FBTools.FB_TOOLS.getActivityList(s,getContext());
    }

    //分享
    public void shared(String shareUrl,int point){

        // The activity id doubles as the point value. Failures come back through ifbReslut as
        // 2121.
        FBTools.FB_TOOLS.shareContent(shareUrl,getActivity(),point);
    }

    //openLike
    public void poinLike(String page,String shareUrl,int point){
        // A like failure is reported by ifbReslut as 10000, not as 2122.
        FBTools.FB_TOOLS.openLike(getActivity(),page,shareUrl,point);

    }


    //打开邀请界面
    public void openInvitableFriends(String shareUrl,int point){

        // Failures come back through ifbReslut as 2123.
        FBTools.FB_TOOLS.openInvitableFriends(getActivity(),shareUrl,point);
    }


    //领取奖励
    public void getAward(int point){
        // Failures come back through ifbReslut as 2124.
        FBTools.FB_TOOLS.getAward(point,getActivity());
    }

    //打开主页
    public void openHome(String url,String appid){
        FBTools.FB_TOOLS.openHome(getActivity(),url,appid);

    }

    //customMethod
    @Override
    public String customMethod(int code, String data) {
        // Dispatches the extra feature codes. Results reach the game only through callbacks,
        // because the return value is always "".
        Log.i(TAG, "customMethod: " + "code:" + code + "\tdata:" + data);
        String share_url = "";
        int activity_id = 0;
        String page = "";

        // The payload is parsed only when it is non-null and not "0". Otherwise share_url and page
        // stay "" and activity_id stays 0. Inside parsed JSON a missing page defaults to "0"
        // instead.
        if (data != null && !data.equals("0")) {
            JSONObject jsonObject = str2Json(data);
            share_url = getJValue(jsonObject, "share_url", "");
            // activity_id has to hold an integer string. For example "12" gives 12, while a
            // non-numeric value makes Integer.parseInt throw out of customMethod.
            activity_id = Integer.parseInt(getJValue(jsonObject, "activity_id", "0"));
            page = getJValue(jsonObject, "page", "0");

        }
        // Codes without a case fall through and do nothing.
        switch (code) {
            case 2127:
                this.BindEmail();
                break;
            case 2128:  //是否绑定邮箱
                if (isBandEmail()){
                    KYPlatform.getInstance().callback(2128,"SUCCESS");
                }else {
                    KYPlatform.getInstance().callback(2128,"FLASE");
                }
                break;
            case 2129:    //获得好评
                getScore();
                break;

            case 2102:
                openFaceBookActivity();
                break;
            case 2120:
                // Passes the whole unparsed data string, not a single field.
                getFacBookActivities(data);
                break;

                case 2121:
                    shared(share_url,activity_id);
                    break;

                case 2122:
                    poinLike(page,share_url,activity_id);
                    break;

            case 2123:
                openInvitableFriends(share_url,activity_id);
                break;
            case 2124:
                getAward(activity_id);
                break;
            case 2125:
                // page is passed as the url and share_url as the app id.
                openHome(page,share_url);
                break;
            case 2126:
                // Replies to 2126 with the device's country code taken from SystemUtil.
                KYPlatform.getInstance().callback(2126,SystemUtil.getCountryZipCode(getContext()));
                break;

        }
        return "";
    }

    //onResult
    @Override
    public Boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both SDKs receive every activity result. The order is SPGameSdk first, then FBTools.
        SPGameSdk.GAME_SDK.onActivityResult(requestCode, resultCode, data);
        FBTools.FB_TOOLS.onActivityResult(requestCode, resultCode, data);
        return null;
    }

    //onResume
    @Override
    public Boolean onResume() {
        Log.i(TAG, "onResume");
        SPGameSdk.GAME_SDK.onResume(getContext());
        return null;
    }

    //dispatchKeyEvent
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events are never consumed here.
        return false;
    }

    //onDestroy
    @Override
    public Boolean onDestroy() {
        Log.i(TAG, "onDestroy");
        SPGameSdk.GAME_SDK.onDestroy();
        return null;
    }

    //onRestart
    @Override
    public Boolean onRestart() {
        Log.i(TAG, "onRestart");
        SPGameSdk.GAME_SDK.onRestart(getContext());
        FBTools.FB_TOOLS.onRestart();

        return null;
    }

    //onPause
    @Override
    public Boolean onPause() {
        Log.i(TAG, "onPause");
        SPGameSdk.GAME_SDK.onPause();
        return null;
    }

    /**
     * Like the enterGameServer path, this registers the forwarding ifbReslut field as the result
     * sink, so the activity list reaches the game as one 2120 callback per activity.
     */
    public void getActivityList(String roleId, String serverId, String roleName, String data) {
        RoleBean roleBean = new RoleBean();
        roleBean.setRole_id(roleId);
        roleBean.setServer_id(serverId);
        roleBean.setRole_name(roleName);
        FBTools.FB_TOOLS.setRoleBean(roleBean);
        FBTools.FB_TOOLS.setIfbReslut(ifbReslut);
        FBTools.FB_TOOLS.getActivityList(data, getContext());
    }

    //onStop
    @Override
    public Boolean onStop() {
        Log.i(TAG, "onStop");
        SPGameSdk.GAME_SDK.onStop();
        return null;
    }

    //onStart
    @Override
    public Boolean onStart() {
        Log.i(TAG, "onStart");
        SPGameSdk.GAME_SDK.onStart();
        return null;
    }

    //onWindowFocusChanged
    @Override
    public Boolean onWindowFocusChanged(boolean hasFocus) {
        print("onWindowFocusChanged");
        return null;

    }

    @Override
    public Boolean onBackPressed() {
        return null;
    }

    //onNewIntent
    @Override
    public Boolean onNewIntent(Intent intent) {
        return null;
    }

    //onConfigurationChanged
    @Override
    public Boolean onConfigurationChanged(Configuration newConfig) {
        // Only the activity is passed on. The new Configuration is not handed to the SDK.
        SPGameSdk.GAME_SDK.onConfigurationChanged(getActivity());
        return null;
    }

    //onRestoreInstanceState
    @Override
    public Boolean onRestoreInstanceState(Bundle savedInstanceState) {
        print("onRestoreInstanceState");
        return null;
    }

    //onSaveInstanceState
    @Override
    public Boolean onSaveInstanceState(Bundle outState) {
        print("onSaveInstanceState");
        return null;
    }

    //onRequestPermissionsResult
    @Override
    public Boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Forwards the permission results so the SDK's own request started in onCreate can finish.
        SPGameSdk.GAME_SDK.onRequestPermissionsResult(requestCode,permissions,grantResults);
        return null;
    }



    /**
     * Joins the entries as key=value pairs separated by "&", with no leading "&", and encodes only
     * the values. For example {a:"1", b:"x y"} gives "a=1&b=x+y", with pair order set by the map.
     * An empty map gives "".
     */
    private String mapToUrl(Map<String, String> loginParams) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : loginParams.entrySet()) {
            String key = entry.getKey();
            String enCodeValue = urlEncode(entry.getValue());
            if (sb.length() > 0) {
                sb.append("&").append(key).append("=").append(enCodeValue);
            } else {
                sb.append(key).append("=").append(enCodeValue);
            }
        }
        return sb.toString();
    }

    private String urlEncode(String str) {
        String back = "";
        try {
            // The one-argument encode uses form encoding, so a space becomes "+". If encoding
            // throws, the value is replaced by "".
            back = URLEncoder.encode(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return back;
    }

    private String getSdkChannelId() {
        return KYPlatform.config().channelId();
    }

    private String getSdkGameId() {
        return KYPlatform.config().gameId();
    }

    /**
     * Maps Facebook failures to callback codes with the payload "FALSE": share to 2121, like to
     * 10000, invite to 2123 and award to 2124.
     */
    private IFBReslut ifbReslut = new IFBReslut() {
        @Override
        public void reslutFacebookShareFail() {
            KYPlatform.getInstance().callback(2121,"FALSE");
        }

        @Override
        public void relutFacebookLikeFail() {
            KYPlatform.getInstance().callback(10000,"FALSE");
        }

        @Override
        public void reslutFacebookInviteFail() {
            KYPlatform.getInstance().callback(2123,"FALSE");
        }

        @Override
        public void reslutActivityList(List<ActivityBean> list) {
            //每个活动转成json回调
            int size = list.size();
            // Each activity is serialized with Gson, parsed back to JSON and sent as a separate
            // 2120 callback, with the total count as the extra argument. For example three
            // activities give three callbacks, each carrying "3". An empty list gives no callback
            // at all.
            for (ActivityBean activity:list
                 ) {

                KYPlatform.getInstance().callback(2120, str2Json(new Gson().toJson(activity)), String.valueOf(size));

            }
        }

        @Override
        public void reslutAwardFail() {
            KYPlatform.getInstance().callback(2124,"FALSE");

        }
    };

    public void BeanToJson(List<ActivityBean> beans) {

    }

    /**
     * Returns defValue only for a null object or a missing key. getString turns non-string values
     * into text, so 5 comes back as "5". If reading fails it returns null rather than defValue.
     */
    private String getJValue(JSONObject json, String key, String defValue) {
        if (json == null || !json.has(key)) return defValue;
        try {
            return json.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //转int类
    private int stringToInt(String s,int defValue){
        // Falls back to defValue whenever parsing fails, null input included. For example ("x", 7)
        // gives 7.
        int value = defValue;
        try{
             value = Integer.parseInt(s);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        return value;
    }
    private void jsonPutKeyAndValue(JSONObject json, String key, Object value) {
        try {
            // A failed put is only printed, which leaves the key out of the object.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject getOValue(JSONObject json, String key, JSONObject defValue) {
        try {
            // When the value is a string holding JSON, getJSONObject fails and the string is
            // parsed instead. A missing key reaches str2Json("{}").
            return json.getJSONObject(key);
        } catch (Exception e) {
            String jValue = getJValue(json, key, "{}");
            Log.i(TAG, "getOValue: - 2");
            return str2Json(jValue);
        }
    }
    public int getResourceByReflect(String fileName) {
        // getIdentifier returns 0 when no mipmap has that name.
        return this.getContext().getResources().getIdentifier(fileName, "mipmap", this.getContext().getPackageName());
    }

    /**
     * These interface methods of the class have empty bodies. FBTools receives the ifbReslut field
     * instead.
     */
    @Override
    public void relutFacebookLikeFail() {

    }

    @Override
    public void reslutActivityList(List<ActivityBean> list) {

    }

    @Override
    public void reslutAwardFail() {

    }

    @Override
    public void reslutFacebookInviteFail() {

    }

    @Override
    public void reslutFacebookShareFail() {

    }
}
