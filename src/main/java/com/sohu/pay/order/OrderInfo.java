/*
 * Serializable holder for one merchant order's fields, with setters to fill it and checks that the
 * required fields are present. isOrderValid needs seven fields set, while name and nameDesc are
 * optional. toString renders every field as key=value pairs joined by ampersands.
 */
package com.sohu.pay.order;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	private static final long serialVersionUID = -6711222435602309218L;
	private String orderNo;
    private String cid;
    private String smid;
    private String orderTime;
    private String pid;
    private String sign;
    private String payId;
//商户订单名称
    private String name;
//商户订单描述

    private String nameDesc;
    
    /**
     * Getter and setter names differ in case from the fields, such as getOrderno for orderNo.
     */
    public String getOrderno() {
        return orderNo;
    }

    public void setOrderno(String orderno) {
    	this.orderNo = orderno;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public String getOrdertime() {
        return orderTime;
    }

    public void setOrdertime(String ordertime) {
        this.orderTime = ordertime;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPayID() {
        return payId;
    }

    public void setPayID(String payID) {
        this.payId = payID;
    }
    
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public String getNamedesc() {
        return nameDesc;
    }

    public void setNamedesc(String namedesc) {
        this.nameDesc = namedesc;
    }
    
    /**
     * A field counts as missing when it is null or the empty string; whitespace passes. Example:
     * with all seven fields set but payId equal to "", the last check returns false.
     */
    public boolean isOrderValid(){
    	if(orderNo==null||"".equals(orderNo)){
    		return false;
    	}else if(cid==null||"".equals(cid)){
    		return false;
    	}if(smid==null||"".equals(smid)){
    		return false;
    	}if(orderTime==null||"".equals(orderTime)){
    		return false;
    	}if(pid==null||"".equals(pid)){
    		return false;
    	}if(sign==null||"".equals(sign)){
    		return false;
    	}if(payId==null||"".equals(payId)){
    		return false;
    	}
    	
    	return true;
    	
    }
    
    /**
     * Checks only orderNo, with the same null-or-empty rule as isOrderValid.
     */
    public boolean isOrderNoValid(){
    	if(orderNo==null||"".equals(orderNo)){
    		return false;
    	}
    	return true;
    }
    /**
     * Checks only orderTime, with the same null-or-empty rule.
     */
    public boolean isOrderTimeValid(){
    	if(orderTime==null||"".equals(orderTime)){
    		return false;
    	}
    	return true;
    }
    
    
    @Override
    public String toString() {
    	// A null field prints as the word null, for example orderno=null&cid=... when orderNo is
    	// unset.
    	return "OrderInfo [orderno="+orderNo+"&cid="+cid+"&smid="+smid+"&ordertime="+orderTime+"&pid="+pid+"&sign="+sign+"&payID="+payId
    			+"&name="+name+"&namedesc="+nameDesc+"]";
    }
}
