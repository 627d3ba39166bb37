package com.draredor.dailybill.business.base;

import android.content.Context;

/**
 * 基本业务处理类，提供常规业务运行处理和一些基础属性和方法
 */
public class BusinessBase {

	private Context mContext;	
	
	/**
	 * Holds the given context for the lifetime of the object. The string helpers and GetContext
	 * all read it.
	 */
	protected BusinessBase(Context pContext)
	{
		mContext = pContext;
	}
	
	/**
	 * 友好获取资源文件字符串
	 * @param Resid
	 * @return
	 */
	protected String getString(int Resid)
	{
		return mContext.getString(Resid);
	}
	
	/**
	 * 友好获取格式化字符串
	 * @param Resid
	 * @param formatargs
	 * @return
	 */
	protected String getString(int Resid,Object[] formatargs)
	{
		return mContext.getString(Resid,formatargs);
	}
	
	/**
	 * content上下文
	 * @return
	 */
	protected Context GetContext()
	{
		return mContext;
	}
	
}
