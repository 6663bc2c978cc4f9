/*
 * Creates payment orders on the server and keeps a short history of the orders it returned.
 * `createOrder` collects product, channel, user, goods and game-role fields into JSON. It encrypts
 * and signs that JSON the same way as initialization, then posts it to `/pay/getOrder` with an
 * `OrderCallback`. On a successful reply, that callback stores the server `orderID` through
 * `addOrder`. `orders` maps each server order id to its `OrderInfo`, while `orderIds` keeps the
 * same ids in insertion order so the oldest can be evicted. `addOrder` and `removeOrder` update
 * both collections together, and the single instance keeps this history for the life of the
 * process.
 */
package com.melmelia.sdk.core;

import android.app.Activity;

import com.quicksdk.Extend;
import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SdkConfig;
import com.melmelia.sdk.util.AesUtils;
import com.melmelia.sdk.util.ReflectUtils;
import com.melmelia.sdk.util.SignUtils;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.http.HttpAsyncUtils;
import com.melmelia.sdk.notifier.PayNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class OrderManager {
    private static OrderManager instance;

    /**
     * Keyed by the server-issued order id, not the game's `cpOrderID`.
     */
    private Map<String, OrderInfo> orders = new HashMap<String, OrderInfo>();
    /**
     * Holds the same ids as the keys of `orders`, oldest first, and drives eviction.
     */
    private List<String> orderIds = new ArrayList<String>();

    /**
     * 获取实例
     */
    public static OrderManager getInstance() {
        if (instance == null)
            instance = new OrderManager();
        return instance;
    }

    private OrderManager() {
    }

    /**
     * 保存orderId
     */
    public final void addOrder(String orderId, OrderInfo orderInfo) {
        // Trimming happens before insertion: with 4 ids stored, the oldest is removed to leave 3,
        // and the new one brings the total back to 4.
        while (orderIds.size() > 3) {
            removeOrder(orderIds.get(0));
        }
        orders.put(orderId, orderInfo);
        orderIds.add(orderId);
    }

    /**
     * 根据orderID取得支付信息
     */
    public final OrderInfo getOrder(String orderId) {
        OrderInfo order = null;
        // An unknown id returns null.
        if (orders.containsKey(orderId))
            order = orders.get(orderId);
        return order;
    }

    /**
     * 移除orderId
     */
    public final OrderInfo removeOrder(String orderId) {
        OrderInfo order = null;
        // An unknown id leaves both collections untouched and returns null; `List.remove(Object)`
        // drops only the first matching entry.
        if (orders.containsKey(orderId)) {
            orderIds.remove(orderId);
            order = orders.remove(orderId);
        }
        return order;
    }

    /******************************** 支付方法 ********************************/
    /**
     * 创建订单
     */
    public final void createOrder(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo, PayNotifier payNotifier) {

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ProductCode", SdkConfig.getInstance().getProductCode());
            jsonObject.put("channelType", Extend.getInstance().getChannelType() + "");
            // 是否支持SYSWPay支付
            jsonObject.put("supportSW", ReflectUtils.hasClass(SwPayRunnable.SW_PAY_CLASS) ? "1" : "0");

            jsonObject.put("uid", SDKManager.getInstance().getUid());
            jsonObject.put("cpOrderID", orderInfo.getCpOrderID());
            jsonObject.put("deviceType", SdkConfig.getInstance().getDeviceType());
            // Numeric fields are sent as strings through concatenation with an empty string.
            jsonObject.put("amount", orderInfo.getAmount() + "");
            jsonObject.put("count", orderInfo.getCount() + "");
            jsonObject.put("goodsID", orderInfo.getGoodsID());
            jsonObject.put("goodsName", orderInfo.getGoodsName());
            jsonObject.put("goodsDesc", orderInfo.getGoodsDesc());
            jsonObject.put("price", orderInfo.getPrice() + "");
            jsonObject.put("callbackUrl", orderInfo.getCallbackUrl());
            jsonObject.put("extrasParams", orderInfo.getExtrasParams());
            jsonObject.put("quantifier", orderInfo.getQuantifier());
            jsonObject.put("externalParams", orderInfo.getExternalParams());

            // A null `roleInfo` throws a NullPointerException here, which the catch below reports
            // as "code exception".
            jsonObject.put("gameRoleID", roleInfo.getGameRoleID());
            jsonObject.put("gameRoleLevel", roleInfo.getGameRoleLevel());
            jsonObject.put("gameRoleName", roleInfo.getGameRoleName());
            jsonObject.put("gameRoleBalance", roleInfo.getGameBalance());
            jsonObject.put("partyName", roleInfo.getPartyName());
            jsonObject.put("serverID", roleInfo.getServerID());
            jsonObject.put("serverName", roleInfo.getServerName());
            jsonObject.put("vipLevel", roleInfo.getVipLevel());

            String json = jsonObject.toString();

            String b64 = AesUtils.encrypt(json, SdkConfig.getInstance().getAesKey(), SdkConfig.getInstance().getAesIv());
            Map<String, String> param = new HashMap<String, String>();
            param.put("data", b64);
            // As in initialization, the signature covers only the encrypted "data" entry.
            param.put("sign", SignUtils.sign(param, SdkConfig.getInstance().getSignKey()));

            // The activity, role and notifier travel into the callback, because the reply arrives
            // asynchronously after this method has returned.
            HttpAsyncUtils.post(SdkConfig.getInstance().getBaseUrl() + "/pay/getOrder", param,new OrderCallback(this, orderInfo, activity, roleInfo, payNotifier));

        } catch (Exception e) {
            e.printStackTrace();
            // Local failures never reach the server and are reported with the fixed message "code
            // exception".
            if (payNotifier != null)
                payNotifier.onFailed(orderInfo.getCpOrderID(), "fail", "code exception");
        }
    }
}
