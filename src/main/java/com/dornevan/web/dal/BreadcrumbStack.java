package com.dornevan.web.dal;

import java.util.Stack;

/**
 * A breadcrumb {@link Stack} which returns empty elements at the presence of an empty stack
 *
 */
public class BreadcrumbStack extends Stack<BreadcrumbElement> {

	/**
	 * This method removes and returns the top of {@link Stack} if the inner stack is not empty.
	 * Else an empty {@link BreadcrumbElement} is returned.
	 */
	public synchronized BreadcrumbElement popOrEmpty() {
		// Synchronized so that the empty check and the pop happen together.
		return !empty() ? super.pop() : BreadcrumbElement.getEmpty();
	}

	/**
	 * This method returns the top of {@link Stack} without removing it if the inner stack is not empty.
	 * Else an empty {@link BreadcrumbElement} is returned.
	 */
	public BreadcrumbElement peekOrEmpty() {
		// Not synchronized, so another thread may pop between the empty check and the peek.
		return !empty() ? super.peek() : BreadcrumbElement.getEmpty();
	}
	
}
