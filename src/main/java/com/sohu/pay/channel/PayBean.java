package com.sohu.pay.channel;

import java.io.Serializable;

/**
 * 支付封装类接口
 */
public interface PayBean extends Serializable {

}
