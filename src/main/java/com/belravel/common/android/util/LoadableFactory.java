/*
 * Builds an object of type T from a parsed XML Node.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

public interface LoadableFactory<T>
{
	public T loadFromNode(Node node);
}
