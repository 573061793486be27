/*
 * Lazily created singleton whose getInstance is synchronized, so concurrent first calls share one
 * instance.
 */
package com.zallato.sdk.plugin.rabbit;

public class YinHuDuUser_Papa {

    /**
     * 实例对象
     * */
    private static YinHuDuUser_Papa instance;

    private YinHuDuUser_Papa() {
    }

    public static synchronized YinHuDuUser_Papa getInstance() {
        if (instance == null)
            instance = new YinHuDuUser_Papa();
        return instance;
    }

    public void initYinHuSDK() {
    }


}
