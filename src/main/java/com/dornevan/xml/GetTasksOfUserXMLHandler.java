/*
 * Builds task items from a response where task ids, action dates and last actions arrive as three
 * separate arrays under GetTasksOfUserResult. startElement pushes each element name onto a
 * breadcrumb stack linked to its parent. endMyElement pops that entry, then uses the parent and
 * grandparent names to route each int, long or char value into the matching side list. When
 * GetTasksOfUserResult closes, the side lists are paired by index into GetTasksOfUserItem objects
 * appended to the caller's list.
 */
package com.dornevan.xml;

import com.dornevan.web.dal.BreadcrumbElement;
import com.dornevan.web.dal.BreadcrumbStack;
import com.dornevan.web.dal.GetTasksOfUserItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetTasksOfUserXMLHandler extends QuatenusDefaultHandler {

	private List<GetTasksOfUserItem> mList = null;
	/**
	 * The three side lists are parallel, so entry i of each one describes the same task.
	 */
	private final List<Long> mEpochList;
	private final List<Character> mActionList;
	private final List<Integer> mTaskIdList;
	private BreadcrumbStack mBreadcrumbStack;

	public GetTasksOfUserXMLHandler(List<GetTasksOfUserItem> list,
			QuatenusEncryptedResult result) {
		super(result);
		mList = list;
		mEpochList = new ArrayList<Long>();
		mActionList = new ArrayList<Character>();
		mTaskIdList = new ArrayList<Integer>();
		mBreadcrumbStack = new BreadcrumbStack();
	}

	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException {

		// Popping first leaves the closing element's parent on top: for
		// <TaskId><int>7</int></TaskId> under the result, the parent is TaskId and its parent is
		// GetTasksOfUserResult.
		mBreadcrumbStack.pop();
		final BreadcrumbElement parent = mBreadcrumbStack.peekOrEmpty();

		if (localName.equals("GetTasksOfUserResult")) {
			final int epochListSize = mEpochList.size();
			final int actionListSize = mActionList.size();
			final int taskIdListSize = mTaskIdList.size();
			// Pairing stops at the shortest list, so 3 ids, 3 dates and 2 actions build only 2
			// items.
			for (int i = 0; i < actionListSize && i < epochListSize
					&& i < taskIdListSize; ++i) {
				mList.add(new GetTasksOfUserItem(mTaskIdList.get(i), mEpochList
						.get(i), mActionList.get(i)));
			}
		} else if (!valorActual.toString().equals("")
				&& parent.getParentOrEmpty().getValue()
						.equals("GetTasksOfUserResult")) {
			if (parent.getValue().equals("ActionDate")) {
				if (localName.equals("long")) {
					// The value is read as seconds and scaled to milliseconds, so 1700 becomes
					// 1700000.
					final long epoch = 1000L * getCurrentValueAsLong();
					mEpochList.add(epoch);
				}
			} else if (parent.getValue().equals("LastAction")) {
				if (localName.equals("char")) {
					final char action = getCurrentValueAsChar();
					mActionList.add(action);
				}
			} else if (parent.getValue().equals("TaskId")) {
				if (localName.equals("int")) {
					final int taskId = getCurrentValueAsInt();
					mTaskIdList.add(taskId);
				}
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());
		mBreadcrumbStack.push(new BreadcrumbElement(localName, mBreadcrumbStack
				.peekOrEmpty()));
	}
}
