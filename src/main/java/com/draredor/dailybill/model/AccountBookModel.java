/*
 * Plain holder for one account book row. A new instance is stamped with the time it was built and
 * state 1, while isdefault and totalmoney stay 0 until set.
 */
package com.draredor.dailybill.model;

import java.util.Date;

/**
 * 账本实体，对应表account_books
 */
public class AccountBookModel
{
	private int id;
	private String bookName;
	private double totalmoney;
	private Date createDate = new Date();
	private int state = 1;
	/**
	 * The default mark is an int flag, not a boolean.
	 */
	private int isdefault;

	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public String getBookName()
	{
		return bookName;
	}
	public void setBookName(String bookName)
	{
		this.bookName = bookName;
	}
	public double getTotalmoney()
	{
		return totalmoney;
	}
	public void setTotalmoney(double totalmoney)
	{
		this.totalmoney = totalmoney;
	}
	public Date getCreateDate()
	{
		return createDate;
	}
	public void setCreateDate(Date createDate)
	{
		this.createDate = createDate;
	}
	public int getState()
	{
		return state;
	}
	public void setState(int state)
	{
		this.state = state;
	}
	public int getIsdefault()
	{
		return isdefault;
	}
	public void setIsdefault(int isdefault)
	{
		this.isdefault = isdefault;
	}

	/**
	 * 列表和下拉框显示账本名称
	 */
	@Override
	public String toString()
	{
		// Returns null when no name has been set.
		return bookName;
	}
}
