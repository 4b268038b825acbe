/*
 * Applies a UnaryFunction to each element the iterator yields and gathers the results into a new
 * ArrayList in iteration order. The iterator is used up by the call.
 */
package com.dorvizo.teachertools.common.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectionUtils {

	/** 依次对每个元素应用 function, 按原顺序返回结果 */
	public static <A, R> List<R> map(Iterator<A> iterator, UnaryFunction<A, R> function) {
		List<R> result = new ArrayList<R>();
		while (iterator.hasNext()) {
			result.add(function.apply(iterator.next()));
		}
		return result;
	}
}
