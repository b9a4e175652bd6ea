package com.dornevan.xml;

import com.dornevan.dal.QuatenusContainerType;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Rebuilds a nested QTreeViewNode tree into QuatenusContainerType objects. Top-level nodes go to
 * the caller's list, and nested nodes become children of their parent. containerStack holds the
 * open parents with the innermost at index 0. A ChildNodes start pushes the current node, and a
 * ChildNodes end pops it back into containerType.
 */
public class GetQuatenusContainerTypeXMLHandler extends QuatenusDefaultHandler {
	QuatenusContainerType containerType = null;
	List<QuatenusContainerType> containerTypes = null;
	/**
	 * Index 0 is the top of the stack; when the stack is empty, the node being closed is top
	 * level.
	 */
	ArrayList<QuatenusContainerType> containerStack = new ArrayList<QuatenusContainerType>();

	public GetQuatenusContainerTypeXMLHandler(
			List<QuatenusContainerType> containerTypes, QuatenusEncryptedResult qer) {
		super(qer);
		this.containerTypes = containerTypes;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		// Trace for node A holding one child B: A starts, ChildNodes pushes A, B starts and on its
		// close is added to A, the ChildNodes close restores A as current, and then A closes with
		// an empty stack and goes to the list.
		if (localName.equals("QTreeViewNode")) {
			if (this.containerStack.size() == 0) {
				this.containerTypes.add(this.containerType);
			} else {
				QuatenusContainerType parentContainer = this.containerStack
						.get(0);
				parentContainer.addChild(this.containerType);
			}
		} else if (localName.equals("ChildNodes")) {
			this.containerType = this.containerStack.remove(0);
		} else if (!valorActual.toString().equals("")) {
			if (localName.equals("NodeText")) {
				this.containerType.setName(valorActual.toString().trim());
			} else if (localName.equals("NodeId")) {
				// Integer.valueOf parses the trimmed text. A NodeText or NodeId read after a
				// ChildNodes close applies to the restored parent.
				this.containerType.setNodeId(Integer.valueOf(valorActual
						.toString().trim()));
			}
		}
		// resetea valor
		valorActual.delete(0, valorActual.length());
	}

	/**
	 * Reset the cache and values of instance variables after the document
	 * starts.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.valorActual = new StringBuilder();
		// Emptying the caller's list keeps trees from an earlier parse out of this one.
		this.containerTypes.clear();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) throws SAXException {
		// resetea valor
		valorActual.delete(0, valorActual.length());
		if (localName.equals("QTreeViewNode")) {
			this.containerType = new QuatenusContainerType();
		} else if (localName.equals("ChildNodes")) {
			this.containerStack.add(0, this.containerType);
		}
	}
}
