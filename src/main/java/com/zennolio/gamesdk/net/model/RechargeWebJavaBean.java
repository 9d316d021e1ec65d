/*
 * Holds the reply to a recharge request: an order id, a payment URL, a token id and two agent
 * identifiers, all kept as strings on top of BaseData.
 */
package com.zennolio.gamesdk.net.model;

public class RechargeWebJavaBean extends  BaseData {


	private String orderid;
	private String pay_url;
	private String token_id;
	private String agent_bill_id;
	private String agent_id;

       /**
        * The no-argument constructor leaves every field null.
        */
       public  RechargeWebJavaBean(){}

	/**
	 * ret and msg are accepted but not stored; the other five arguments are assigned in
	 * declaration order.
	 */
	public RechargeWebJavaBean(int ret, String msg, String orderid, String pay_url, String token_id, String agent_bill_id, String agent_id) {

		this.orderid = orderid;
		this.pay_url = pay_url;
		this.token_id = token_id;
		this.agent_bill_id = agent_bill_id;
		this.agent_id = agent_id;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	public String getToken_id() {
		return token_id;
	}

	public void setToken_id(String token_id) {
		this.token_id = token_id;
	}

	public String getAgent_bill_id() {
		return agent_bill_id;
	}

	public void setAgent_bill_id(String agent_bill_id) {
		this.agent_bill_id = agent_bill_id;
	}

	public String getAgent_id() {
		return agent_id;
	}

	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}
	@Override
	public String toString() {
		// All five fields are printed, and any null field shows as null.
		return "RechargeWebJavaBean [ orderid=" + orderid + ", pay_url=" + pay_url +
				", token_id=" + token_id + ", agent_bill_id=" + agent_bill_id +
				", agent_id=" + agent_id + "]";
	}
}
