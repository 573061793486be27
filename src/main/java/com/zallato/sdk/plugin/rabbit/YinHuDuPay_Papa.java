/*
 * Lazily created, synchronized singleton. Its two-argument initPay passes a payment page URL and
 * an open type straight to YinHuDu_Zzz, which opens them in the in-app web page.
 */
package com.zallato.sdk.plugin.rabbit;

import com.zallato.sdk.plugin.snake.YinHuDu_Zzz;

public class YinHuDuPay_Papa {

    private static YinHuDuPay_Papa instance;

    private YinHuDuPay_Papa() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized YinHuDuPay_Papa getInstance() {
        if (instance == null)
            instance = new YinHuDuPay_Papa();
        return instance;
    }

    public void initPay() {
    }

    public void initPay(String url,int type){
        //URL--MSDK支付方式  -- 道具信息
        YinHuDu_Zzz.getInstance().payByMSDKForMyself(url,type);
    }

    private void goToPay(String data,int type) {
    }
}
