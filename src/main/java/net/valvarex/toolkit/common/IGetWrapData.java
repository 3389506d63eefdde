/*
 * Contract for returning the WrapData that belongs to a given class and for storing a new one.
 */
package net.valvarex.toolkit.common;

public interface IGetWrapData {
	/**
	 * 根据传入的类型获取对应的WrapData
	 */
	WrapData getWrapData(Class<?> targetClass);

	/**
	 * 设置相应的数据
	 */
	void setWrapData(WrapData wrapData);
}
