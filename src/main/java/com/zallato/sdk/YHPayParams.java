package com.zallato.sdk;

/**支付参数*/
public class YHPayParams {
}
