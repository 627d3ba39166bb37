/*
 * Creates an instance from a class name using the public constructor whose parameter types equal
 * argTypes, and lets failures propagate.
 */
package com.draredor.dailybill.utility;

/**
 * 反射工具：按类名和构造函数参数生成实例
 */
public class Reflection {

	public Object newInstance(String className, Object[] args, Class[] argTypes)
			throws Exception {
		return Class.forName(className).getConstructor(argTypes).newInstance(args);
	}
}
