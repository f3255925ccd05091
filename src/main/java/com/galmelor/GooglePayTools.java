/*
 * Wraps the Play Billing client so script code can buy, list and consume in-app items, and gets
 * each outcome back as a JSON string through EgretConstant.callJS. init must run first: it builds
 * the one shared static mBillingClient, whose purchase listener reports every purchase result
 * under onGooglePaySuccessCall. Each request (queryPurchases, consumeGoods, recharge) wraps its
 * work in a Runnable and hands it to startConnection. startConnection runs it at once when the
 * client is ready, and otherwise only after setup succeeds. recharge looks up product details and
 * launches the billing flow; the purchase outcome comes back later through the same listener.
 */
package com.galmelor;

import android.content.Context;
import android.util.Log;

import c.a.a.e_2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import e.a.a.a_2;

import java.util.ArrayList;
import java.util.List;

import org.egret.android_template.MainActivity;

@SuppressWarnings("all")
public class GooglePayTools {

    public static Context context;
    public static a_2 nativeAndroid;

    /**
     * Must be called before any other method here, because each one goes through mBillingClient,
     * which stays null until this builds it. The client is built on MainActivity.instance rather
     * than on the passed context, so that activity must already exist.
     */
    public static void init(Context _context, a_2 _nativeAndroid) {

        context = _context;
        nativeAndroid = _nativeAndroid;

        BillingClient.Builder builder = BillingClient.newBuilder(MainActivity.instance);
        // Every purchase result arrives here, including those from flows launched by recharge. It
        // is sent to script as onGooglePaySuccessCall even for a cancel or an error, so script
        // must check code.
        builder.setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

                Integer code = billingResult.getResponseCode();
                e_2 params = new e_2();
                // code is put before the branch so every reply carries it.
                params.put("code", code);

                // Only response code 0 with a non-null list adds a list, each entry holding b()
                // under purchase_token and d() under product_id. A code 0 with a null list falls
                // to the last branch and is sent with only its code.
                if (code == 0 && list != null) {
                    Log.e(TAG, "购买成功");

                    List p_list = new ArrayList();

                    for (Purchase purchase : list) {
                        Log.i(TAG, "PurchaseToken->" + purchase.b());

                        e_2 purchase_params = new e_2();
                        purchase_params.put("purchase_token", purchase.b());
                        purchase_params.put("product_id", purchase.d());
                        p_list.add(purchase_params);
                    }
                    params.put("list", p_list);
                } else if (code == 1) {
                    Log.e(TAG, "玩家取消购买商品");
                } else {
                    Log.e(TAG, "购买商品返回：\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014" + code);
                }

                String json = params.toJSONString();
                Log.i(GooglePlayTools.TAG, "onGooglePaySuccessCall:" + json);
                EgretConstant.callJS("onGooglePaySuccessCall", json);
            }
        });
        // The billing library requires pending purchases to be enabled before build accepts the
        // builder.
        builder.enablePendingPurchases();
        mBillingClient = builder.build();

    }

    /**
     * Shared by every request; built once in init and connected on demand by startConnection.
     */
    public static BillingClient mBillingClient;
    public static String TAG = "GooglePayTools";

    /**
     * params is not read. Reports the inapp purchases under onGooglePayQueryPurchasesCall: with
     * code 0 the reply lists each purchase as purchase_token and product_id, and otherwise it
     * carries only the code.
     */
    public static void queryPurchases(e_2 params) {

        startConnection(new Runnable() {
            @Override
            public void run() {

                // This call is synchronous and answers from the library's cache, so the Runnable
                // can build the reply at once.
                Purchase.PurchasesResult queryPurchaseResult = mBillingClient.queryPurchases("inapp");

                Integer code = queryPurchaseResult.getResponseCode();
                e_2 result = new e_2();

                if (code == 0) {

                    List<Purchase> purchasesList = queryPurchaseResult.getPurchasesList();

                    List p_list = new ArrayList();

                    for (Purchase purchase : purchasesList) {
                        Log.i(TAG, "PurchaseToken->" + purchase.b());

                        e_2 purchase_params = new e_2();
                        purchase_params.put("purchase_token", purchase.b());
                        purchase_params.put("product_id", purchase.d());
                        p_list.add(purchase_params);
                    }
                    result.put("list", p_list);
                }
                result.put("code", code);

                String json = result.toJSONString();
                Log.i(GooglePlayTools.TAG, "onGooglePayQueryPurchasesCall:" + json);
                EgretConstant.callJS("onGooglePayQueryPurchasesCall", json);
            }
        });
    }


    /**
     * Consumes the purchase whose token is given under purchase_token, so the same item can be
     * bought again, and reports the outcome under onConsumeGoodsSuccessCall.
     */
    public static void consumeGoods(e_2 params) {


        startConnection(new Runnable() {
            @Override
            public void run() {
                // The token is read inside the Runnable, so only once the client is connected. The
                // reply echoes this captured value, not the callback's own purchaseToken argument.
                final String purchase_token = params.getString("purchase_token");
                ConsumeParams.Builder consumeParams =
                        ConsumeParams.newBuilder();
                consumeParams.b(purchase_token);
                ConsumeParams builtConsumeParams = consumeParams.build();

                // Consumption is asynchronous; the reply to script is sent only from this
                // listener.
                mBillingClient.consumeAsync(builtConsumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

                        Log.e(TAG, "onConsumeResponse code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage() + " , purchaseToken = " + purchase_token);
                        Log.w(TAG, "-->" + purchaseToken);

                        Integer code = billingResult.getResponseCode();
                        // This params shadows the method argument. It is a fresh reply holding
                        // code and the token, plus the debug message under msg whenever code is
                        // not 0.
                        e_2 params = new e_2();
                        params.put("code", code);
                        params.put("purchase_token", purchase_token);

                        if (code == 0) {
                            Log.i(TAG, "consume  success ");
                        } else {
                            params.put("msg", billingResult.getDebugMessage());

                        }


                        String json = params.toJSONString();

                        Log.i(GooglePlayTools.TAG, "onConsumeGoodsSuccessCall:" + json);
                        EgretConstant.callJS("onConsumeGoodsSuccessCall", json);


                    }
                });


            }
        });


    }


    /**
     * Forwards unchanged to recharge.
     */
    public static void pay(e_2 params) {
        recharge(params);
    }


    /**
     * Starts a purchase of the product named by goods_id. If the detail query fails or finds
     * nothing, an error reply goes out at once under onGooglePaySuccessCall, the same event the
     * purchase listener uses. If it finds products, the billing flow is launched and this method
     * sends nothing itself.
     */
    public static void recharge(final e_2 params) {

        startConnection(new Runnable() {

            @Override
            public void run() {
                String goods_id = params.getString("goods_id");

                final List<String> goods = new ArrayList<>();
                goods.add(goods_id);
                // The query always asks for two ids, goods_id and gas. The loop below acts only on
                // the one equal to goods_id, so a detail entry for gas is passed over unless
                // goods_id is gas itself.
                goods.add("gas");


                //查询商品详情
                final SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
                paramsBuilder.setSkusList(goods).setType("inapp");
                mBillingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                        Integer code = billingResult.getResponseCode();
                        e_2 result = new e_2();

                        String msg = "";

                        // A non-zero code or a null list counts as a failed lookup; the reply
                        // carries the billing code and its debug message.
                        if (code != 0 || skuDetailsList == null) {
                            msg = billingResult.getDebugMessage();
                            result.put("code", code);
                            Log.e(TAG, "goods search fail__________" + msg);

                        } else {

                            Log.e(TAG, "返回商品：_" + skuDetailsList.toString());

                            // A successful but empty list is reported with code 1001, set here,
                            // and a fixed msg.
                            if (skuDetailsList.size() != 0) {

                                // Each product whose b() equals goods_id launches a flow. If none
                                // equals it, the return below still runs and no reply is sent.
                                for (SkuDetails product : skuDetailsList) {

                                    String sku = product.b();//商品id

                                    Log.e(TAG, "商品信息：_" + product.toString());


                                    if (goods_id.equals(sku)) {
                                        Log.e(TAG, "sku can buy ");
                                        Log.e(TAG, product.toString());

                                        BillingFlowParams.Builder launchParamsBuilder = BillingFlowParams.newBuilder();
                                        BillingFlowParams.Builder build = launchParamsBuilder.setSkuDetails(product);

                                        BillingFlowParams flowParams = build.build();
                                        // launchBillingFlow needs an Activity, so
                                        // MainActivity.instance is passed.
                                        mBillingClient.launchBillingFlow(MainActivity.instance, flowParams);
                                    }
                                }
                                // The purchase result arrives through the PurchasesUpdatedListener
                                return;
                            } else {
                                result.put("code", 1001);
                                msg = "skuDetailsList.size()=0";
                                Log.e(TAG, "goods search fail__________" + msg);
                            }
                        }
                        result.put("msg", msg);
                        String json = result.toJSONString();
                        Log.i(GooglePlayTools.TAG, "onGooglePaySuccessCall:" + json);
                        EgretConstant.callJS("onGooglePaySuccessCall", json);
                    }
                });
            }
        });


    }


    /**
     * Runs executeOnSuccess on the caller's thread when the client is ready. Otherwise it starts a
     * connection and runs the Runnable from onBillingSetupFinished, and only when the setup code
     * is 0. For any other setup code the Runnable is not run and no reply reaches script. A
     * disconnect calls this method again with the same Runnable, which retries the connection.
     */
    public static void startConnection(final Runnable executeOnSuccess) {

        if (mBillingClient.isReady()) {
            executeOnSuccess.run();
        } else {
            mBillingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingServiceDisconnected() {
                    startConnection(executeOnSuccess);
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    Integer code = billingResult.getResponseCode();

                    if (code == 0) {
                        //连接成功
                        executeOnSuccess.run();
                    }
                }
            });
        }
    }


}
