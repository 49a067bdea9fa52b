package com.valravan.fixedassets.bean;

import java.io.Serializable;
import java.util.List;

public class HomeInventoryBean {
	/**
	 * Same as HomeBean.Infos plus SYXZMC, CFWZMC, SYBMMC and SYRM, but without STATUS and FJ. The
	 * two classes are unrelated types, so one cannot stand in for the other.
	 */
	public class Infos implements Serializable{
		private static final long serialVersionUID = -1136692895264737183L;
		//标志
		public String FID;
		//资产ID
		public String ZCID;
		public String YTID;
		//使用部门编码
		public String GLBM;
		//使用部门
		public String GLBMMC;
		//财务部门
		public String BTBH;
		//资产类别
		public String ZCLB;
		//资产分类
		public String ZCLYMC;
		//资产编号
		public String ZCBH;
		//品名
		public String ZCMC;
		//规格
		public String GG;
		//使用性质名称
		public String SYXZMC;
		//件数
		public int NUMS;
		//计量
		public String JL;
		//成本价
		public double MRPRICE;
		public String BJDATE;
		//主计量价格
		public double CJPRICE;
		//标准价格
		public double YJPRICE;
		public double ZZPRICE;
		public double ZJL;
		//存放位置
		public String CFWZMC;
		//备注
		public String BZ;
		public String ZCYTMC;
		//编码
		public String TXM;
		//资产类别名称
		public String ZCLBMC;
		//部门名称
		public String SYBMMC;
		public double YGPRICE;
		//使用人名称
		public String SYRM;
	}
	/**
	 * Null until assigned; check it before iterating.
	 */
	public List<Infos> Data;
}
