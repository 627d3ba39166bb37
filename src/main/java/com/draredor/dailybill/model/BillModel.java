/*
 * Plain data holder for one bill entry: amount, category id and name, account book id and name,
 * remark, bill date, entry time, state and a type flag. It implements Serializable, so a whole
 * entry can be written and read back through Java serialization. Each getter returns its field as
 * stored, and each setter assigns without checks, so keeping the ids and their names consistent is
 * up to the caller.
 */
package com.draredor.dailybill.model;

import java.io.Serializable;
import java.util.Date;

public class BillModel implements Serializable
{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize into this
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	
	private int id;
	/**
	 * Only the id is held here; categoryname is a separate field, and setting one never updates
	 * the other.
	 */
	private int billcategroy;
	private String categoryname;
	private String billinfo;
	private String typeflag;
	/**
	 * Stored as a binary double, so decimal amounts such as 0.1 are not exact and sums can drift
	 * slightly.
	 */
	private double billsmoney;
	private int accountbookid;
	private String accountbookname;
	private String billremark;
	/**
	 * Stays null until setBilldate is called.
	 */
	private Date billdate;//账单日期
	/**
	 * Set when the object is constructed, not when it is saved, unless setCreatedate replaces it.
	 */
	private Date createdate = new Date();//录入时间
	/**
	 * Defaults to 0 here, unlike CategroyModel, whose State starts at 1.
	 */
	private int state;
	
	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public int getBillcategroy()
	{
		return billcategroy;
	}
	public void setBillcategroy(int billcategroy)
	{
		this.billcategroy = billcategroy;
	}
	public String getCategoryname()
	{
		return categoryname;
	}
	public void setCategoryname(String categoryname)
	{
		this.categoryname = categoryname;
	}
	public String getBillinfo()
	{
		return billinfo;
	}
	public void setBillinfo(String billinfo)
	{
		this.billinfo = billinfo;
	}
	public double getBillsmoney()
	{
		return billsmoney;
	}
	public void setBillsmoney(double billsmoney)
	{
		this.billsmoney = billsmoney;
	}
	public int getAccountbookid()
	{
		return accountbookid;
	}
	public void setAccountbookid(int accountbookid)
	{
		this.accountbookid = accountbookid;
	}
	
	public String getAccountbookname()
	{
		return accountbookname;
	}
	public void setAccountbookname(String accountbookname)
	{
		this.accountbookname = accountbookname;
	}
	public String getBillremark()
	{
		return billremark;
	}
	public void setBillremark(String billremark)
	{
		this.billremark = billremark;
	}
	/**
	 * Returns the same Date object the model holds, so a caller mutating it also changes this
	 * entry.
	 */
	public Date getBilldate()
	{
		return billdate;
	}
	public void setBilldate(Date billdate)
	{
		this.billdate = billdate;
	}
	public int getState()
	{
		return state;
	}
	public void setState(int state)
	{
		this.state = state;
	}
	
	public Date getCreatedate()
	{
		return createdate;
	}
	public void setCreatedate(Date createdate)
	{
		this.createdate = createdate;
	}
	public String getTypeflag()
	{
		return typeflag;
	}
	public void setTypeflag(String typeflag)
	{
		this.typeflag = typeflag;
	}
	
}
