/*
 * Turns XML text or streams into string maps. parseXml reads the whole document with DOM and
 * flattens only the root's grandchild elements into one map from element name to text, so later
 * duplicates overwrite earlier ones. parseXmlToList walks the stream with a pull parser and
 * appends call-record maps driven by the code, starttime, cost and totalpage tags. The String
 * overloads wrap the text in a byte stream and delegate.
 */
package cn.com.raltetro.jjh.service;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;

/**
 * 类说明：解析XML
 *
 */
public class XMLParser {
	@SuppressWarnings("unchecked")
	public static HashMap<String,Object> parseXml(InputStream inStream)throws Exception{
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		// 不加载外部实体
		builder.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document document = builder.parse(inStream);
	    Element root = document.getDocumentElement();
		
	    NodeList childNodes = root.getChildNodes();
	    // Only two levels are read: <r><i><a>1</a><b>2</b></i><i><a>3</a></i></r> gives {a=3,
	    // b=2}.
	    for (int j = 0; j<childNodes.getLength() ; j++) {
	    	Node childNode = childNodes.item(j);
	    	if (childNode.getNodeType() != Node.ELEMENT_NODE) {
	    		continue;
	    	}
	    	Element childElement = (Element) childNode;
	    	NodeList childNodes2 = childElement.getChildNodes();
	    	
	    	for (int i = 0; i < childNodes2.getLength(); i++) {
				Node item  = childNodes2.item(i);
				if (item.getNodeType()==Node.ELEMENT_NODE) {
					Element item2 = (Element) item;
					String result = "";
					// A childless element such as <a/> still gets a key; otherwise the first
					// child's node value is stored.
					if(item2.getFirstChild() != null){
						result = item2.getFirstChild().getNodeValue();
					}
					hashMap.put(item2.getNodeName(), result);
				}
			}  
		}
		return hashMap;
	}
	
	public static HashMap<String,Object> parseXml(String xml)throws Exception{	 
		InputStream iStream = new ByteArrayInputStream(xml.getBytes());
		HashMap<String, Object> hashMap = parseXml(iStream);
		return hashMap;
		
	}

	public static void parseXmlToList(String xml,ArrayList<HashMap<String,Object>> list)throws Exception{	 
		// The bytes come from the platform default charset, which on Android is UTF-8, the
		// encoding the pull parser is told to read.
		InputStream iStream = new ByteArrayInputStream(xml.getBytes());
		parseXmlToList(iStream, list);
	}

	public static void parseXmlToList(InputStream inStream,ArrayList<HashMap<String,Object>> list)throws Exception{		
		XmlPullParser pullParser = Xml.newPullParser();  
		pullParser.setInput(inStream, "UTF-8"); 
		int eventCode = pullParser.getEventType();  
		// This is the record being filled. starttime starts a new record, and cost adds its value
		// with a 元 suffix and appends the record. code makes and appends a separate record holding
		// only its own value. totalpage puts its value into the current record and appends it. For
		// example, <starttime>t</starttime><cost>5</cost> adds {pro=拨打电话, starttime=t, cost=5元}.
		HashMap<String, Object> hashMap = null;
		while (eventCode != XmlPullParser.END_DOCUMENT) {  
			switch (eventCode) {  
			case XmlPullParser.START_DOCUMENT:  
				break;   
			case XmlPullParser.START_TAG:  
				String tagName = pullParser.getName();  
				if("code".equalsIgnoreCase(tagName)){
					hashMap = new HashMap<String, Object>();
					// nextText reads the text and stops on the matching end tag, so the next()
					// below moves past it.
					String tagValue = pullParser.nextText();    
					hashMap.put("pro", "拨打电话");
					hashMap.put(tagName, tagValue);
					list.add(hashMap);	       		       					
				}else if("starttime".equalsIgnoreCase(tagName)){
					
					hashMap = new HashMap<String, Object>();
					String tagValue = pullParser.nextText();
					hashMap.put("pro", "拨打电话");
					hashMap.put(tagName, tagValue);
				}else if("cost".equalsIgnoreCase(tagName)){
					String tagValue = pullParser.nextText() + "元";
					hashMap.put("pro", "拨打电话");
					hashMap.put(tagName, tagValue);
					list.add(hashMap);
				} else if("totalpage".equalsIgnoreCase(tagName)){
					String tagValue = pullParser.nextText();
					hashMap.put("pro", "拨打电话");
					hashMap.put(tagName, tagValue);
					list.add(hashMap);					
				}				  
				break;   
			case XmlPullParser.END_TAG:  
				break;  
			} 
			// 如果xml没有结束，则导航到下一个节点  
			eventCode = pullParser.next();  
		}
		// The stream passed in is closed here once END_DOCUMENT is reached.
		inStream.close();
	
	}
	
	

}
