package com.valravan.fixedassets.bean;

import java.io.Serializable;
import java.util.List;

public class InventoryBean {
	/**
	 * pd_status is an int here and reads 0 when unset, while ContentBean keeps its pd_status as a
	 * string.
	 */
	public class Infos implements Serializable{
		private static final long serialVersionUID = -1136692895264737183L;
		//盘点编号
		public String pdbh;
		//盘点部门
		public String pdbm;
		//盘点部门名称
		public String pdbmmc;
		//备注
		public String bz;
		//盘点日期
		public String pd_date;
		//库存截止日期
		public String beg_date;
		//盘点截止日期
		public String end_date;
		//添加日期
		public String add_date;
		//存放位置
		public String cfwzmc;
		//盘点状态
		public int pd_status;
		//盘点依据
		public String pd_kind;
		//盘点人
		public String pdr;
		//盘点人名称
		public String pdrm;
		//原始单据号
		public String cid;
		//盘点时间
		public String pd_sy_date;
		//确认人
		public String checker;
		//是否确认
		public String Checked;
		//标志
		public String flag;
		//负责人
		public String adder;
	}
	/**
	 * Null until assigned; check it before iterating.
	 */
	public List<Infos> Data;
}
