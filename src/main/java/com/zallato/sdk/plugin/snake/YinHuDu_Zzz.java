/*
 * Singleton that opens WebViewActivity as a new task and passes a page URL and an open type to it
 * as intent extras. getInstance keeps a per-thread marker, so each thread takes the class lock
 * only on its first call. After that, the thread reads the shared instance without locking.
 */
package com.zallato.sdk.plugin.snake;

import android.content.Intent;

import com.zallato.sdk.YHPayParams;
import com.zallato.sdk.YHSDK;
import com.zallato.sdk.ui.WebViewActivity;

public class YinHuDu_Zzz {
    /**单例模式**/
    private static YinHuDu_Zzz instance;
    /**单例 第一部分**/
    private static final ThreadLocal perThreadInstance = new ThreadLocal();
    /**单例 第二部分**/
    private YinHuDu_Zzz() {
    }
    /**单例 第三部分**/
    public static YinHuDu_Zzz getInstance() {
        // 判断当前线程是否从未调用过
        if (perThreadInstance.get() == null) {
            //创建实例对象
            createInstance();
        }
        //返回创建成功后的实例对象
        return instance;
    }
    /**单例 第四部分**/
    private static final void createInstance() {
        synchronized (YinHuDu_Zzz.class) {
            if (instance == null) {
                instance = new YinHuDu_Zzz();
            }
        }
        // Any non-null value works as the marker. Storing the ThreadLocal itself makes get()
        // non-null for this thread on every later call.
        perThreadInstance.set(perThreadInstance);
    }
    /**第一种支付方式
     */
    public void payByMSDKForMyself(String url, int payType) {
        Intent msdkIntent = new Intent(YHSDK.getInstance().getContext(), WebViewActivity.class);
        // With NEW_TASK, startActivity works even when the SDK context is not an Activity.
        msdkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The keys "urlMSDK" and "type" must match what WebViewActivity reads back. It loads the
        // URL only when type equals OPEN_TYPE_MSDK (10001).
        msdkIntent.putExtra("urlMSDK", url);
        msdkIntent.putExtra("type", payType);
        YHSDK.getInstance().getContext().startActivity(msdkIntent);
    }

    public void payByMSDKForMyself(YHPayParams payParams, String appKey) {
    }

    public void payByMSDKForOthers() {}



}
