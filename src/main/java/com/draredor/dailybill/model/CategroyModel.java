package com.draredor.dailybill.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Data holder for one category: id, display name, type flag, parent id, path, creation date and
 * state. toString returns the bare name, so anything that takes an object's string form shows just
 * the category name. The fields are declared after the accessors and carry defaults that apply
 * until their setters are called.
 */
public class CategroyModel implements Serializable
{

	private static final long serialVersionUID = 3174553268558178466L;
	
	public int getId()
	{
		return id;
	}

	public void setId(int p_CategoryID)
	{
		this.id = p_CategoryID;
	}

	public String getCategoryName()
	{
		return categoryName;
	}

	public void setCategoryName(String p_CategoryName)
	{
		this.categoryName = p_CategoryName;
	}

	public String getTypeFlag()
	{
		return TypeFlag;
	}

	public void setTypeFlag(String p_TypeFlag)
	{
		TypeFlag = p_TypeFlag;
	}

	public int getParentID()
	{
		return ParentID;
	}

	public void setParentID(int p_ParentID)
	{
		ParentID = p_ParentID;
	}

	public String getPath()
	{
		return Path;
	}

	public void setPath(String p_Path)
	{
		Path = p_Path;
	}

	public Date getCreateDate()
	{
		return CreateDate;
	}

	public void setCreateDate(Date p_CreateDate)
	{
		CreateDate = p_CreateDate;
	}

	public int getState()
	{
		return State;
	}

	public void setState(int p_State)
	{
		State = p_State;
	}

	
	
	/**
	 * Returns null when no name has been set.
	 */
	@Override
	public String toString()
	{
		return categoryName;
	}

	private int id;
	private String categoryName;
	private String TypeFlag;
	/**
	 * Starts at 0 unless setParentID assigns another parent.
	 */
	private int ParentID = 0;
	private String Path;
	/**
	 * Holds the time this object was constructed until setCreateDate replaces it.
	 */
	private Date CreateDate = new Date(); 
	/**
	 * New categories start with state 1.
	 */
	private int State =1;
	

}
