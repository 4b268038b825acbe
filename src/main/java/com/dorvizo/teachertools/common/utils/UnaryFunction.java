package com.dorvizo.teachertools.common.utils;

/**
 * 一元函数: 把 A 变换为 R
 */
public interface UnaryFunction<A, R> {

	/**
	 * A single method, so an anonymous class or a lambda can implement it.
	 */
	R apply(A arg);
}
