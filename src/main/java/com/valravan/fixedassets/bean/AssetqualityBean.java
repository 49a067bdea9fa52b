/*
 * Wraps a list, Data, of usage-nature records, each keyed by SID with its name SYXZ, short code JM
 * and a Flag string.
 */
package com.valravan.fixedassets.bean;

import java.io.Serializable;
import java.util.List;

public class AssetqualityBean {
	public class Infosquality implements Serializable{
		private static final long serialVersionUID = -1136692895264737183L;
		//数据标识
		public String Flag;
		//使用性质代号（唯一标识）
		public String SID;
		//简码
		public String JM;
		//使用性质
		public String SYXZ;
	}
	public List<Infosquality> Data;
}
