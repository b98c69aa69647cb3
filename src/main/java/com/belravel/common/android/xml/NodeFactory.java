package com.belravel.common.android.xml;

import android.content.Context;
import android.net.Uri;

import com.belravel.common.android.util.DLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Generic class providing functionality to obtain an
 * xml node hierarchy from a variety of sources including
 * raw android resources, raw uris, a byte array and
 * and an input stream
 */
public class NodeFactory 
{
	
	/**
	 * When true, nodeFromBytes logs the whole document, decoded with the platform default charset.
	 */
	public static boolean PRINT_XML = false;
	
	public static Node nodeFromRawXmlResource(Context ctx, int resource_id)
	{
		InputStream is = ctx.getResources().openRawResource(resource_id);
		return nodeFromStream(is);
	}
	
	public static Node nodeFromRawXmlUri(Context ctx, String uri)
	{
		InputStream is;
		try {
			is = ctx.getContentResolver().openInputStream(Uri.parse(uri));
		}
		catch (IOException e) {
			// A uri that cannot be opened gives an empty Node rather than an error.
			return new Node();
		}
		
		return nodeFromStream(is);
	}
	
	public static Node nodeFromBytes(byte[] bytes)
	{
		if (PRINT_XML) {
			String xml = new String(bytes);
			DLog.v("Got xml (" + xml + ")");
		}
		
		return nodeFromStream(new ByteArrayInputStream(bytes));
	}
	
	public static Node nodeFromString(String xml_text)
	{
		// Encodes with the platform default charset before parsing.
		return nodeFromBytes(xml_text.getBytes());
	}
	
	/**
	 * This function converts an InputStream to an equivalent Node.  Returns empty node on error.
	 */
	public static Node nodeFromStream(InputStream stream)
	{
		// A null stream and every parse error both give an unnamed empty Node; use
		// nodeFromStreamThrow when failure must be told apart from a result.
		if (stream == null)
			return new Node();
		try {
			return nodeFromStreamThrow(stream);
		}
		catch (XmlParseException e) {
			return new Node();
		}
	}
	
	/**
	 * This function converts an InputStream to an equivalent Node.
	 */
	public static Node nodeFromStreamThrow(InputStream stream) throws XmlParseException
	{
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// keep external entities from being resolved
			try {
				docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (ParserConfigurationException e) {
				// parser does not support these features; it keeps its defaults
			}
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			// The factory is left namespace-unaware, so names keep any prefix, e.g. "ns:item".
			Document doc = docBuilder.parse(stream);
			return nodeFromW3CNode(doc.getDocumentElement());
		}
		catch (SAXException e) {
			throw new XmlParseException("Sax error",e);
		}
		catch (IOException e) {
			throw new XmlParseException("IO error",e);
		}
		catch (ParserConfigurationException e) {
			throw new XmlParseException("Parser configuration",e);
		}
	}
	
	/**
	 * Converts W3C node to NodeFactory node
	 */
	private static Node nodeFromW3CNode(org.w3c.dom.Node w3c_node)
	{
		// Recurses once per nesting level; only element children are kept, so comments and
		// processing instructions are dropped.
		Node node = new Node(w3c_node.getNodeName(),textFromW3CNode(w3c_node));
		
		NamedNodeMap attributes = w3c_node.getAttributes();
		if (attributes != null) {
			for (int i = 0; i < attributes.getLength(); i++) {
				org.w3c.dom.Node attrnode = attributes.item(i);
				node.setAttribute(attrnode.getNodeName(), attrnode.getNodeValue());
			}
		}
		
		NodeList children = w3c_node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			org.w3c.dom.Node child = children.item(i);
			if (child.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE)
				continue;
			Node child_node = nodeFromW3CNode(child); 
			
			node.addChild(child_node);
		}
		
		return node;
	}
	
	/**
	 * Obtains an element's text by iterating through it's children
	 * for text nodes and concatenating them into one long string
	 */
	private static String textFromW3CNode(org.w3c.dom.Node node)
	{
		// Only direct text and CDATA children count, whitespace included: "<a> x<b>y</b></a>"
		// gives " x", without the text of b.
		NodeList nodelist = node.getChildNodes();
		StringBuffer textbuffer = new StringBuffer();		
		for(int i=0;i<nodelist.getLength();i++)
		{	
			org.w3c.dom.Node child = nodelist.item(i);
			if (child.getNodeType() == org.w3c.dom.Node.TEXT_NODE || child.getNodeType() == org.w3c.dom.Node.CDATA_SECTION_NODE)
				textbuffer.append(child.getNodeValue());
		}
		
		return textbuffer.toString();
	}
	
	public static class XmlParseException extends Exception
	{

		private static final long serialVersionUID = -5995064265821588003L;

		public XmlParseException(String error, Throwable cause)
		{
			super(error,cause);
		}
	}
}
