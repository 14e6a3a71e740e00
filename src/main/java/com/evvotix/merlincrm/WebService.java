/*
 * Sends CRM and sales data to a SOAP web service under the CCBS namespace and reads back its XML
 * replies. Each SOAP call builds a ksoap2 request carrying a datasource property, adds a Basic
 * Authorization header when either credential is set, posts it, and parses the raw response text
 * into a DOM. It returns the elements of one tag, such as row, status or stock. Writes (orders,
 * contact notes, contacts, appointments) serialize a DOM built from their arguments into a single
 * xml property. Reads go through runSQL, which sends SQL text to the GetSql action with retries.
 * Static counters shared by every instance record how those GetSql retries went.
 */
package com.evvotix.merlincrm;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import com.evvotix.merlincrm.able.BluetoothPrinterApplication;
import com.evvotix.merlincrm.structures.StructSophead;
import com.evvotix.merlincrm.structures.StructSpecialPrice;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.kobjects.base64.Base64;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Each method creates its own transport, envelope and parser, so calls share no per-request state;
 * the only instance field is the database handle that setOrder sets.
 */
public class WebService {

	/**
	 * Used both as the request namespace and as the prefix of every SOAP action string below,
	 * which has the form namespace slash method name.
	 */
	private static final String NAMESPACE = "CCBS";
	/**
	 * Separates the lines of the trace block from GetExtraInfo. The block is appended after the
	 * serialized XML has had its line feeds stripped, so these separators survive in the sent
	 * text.
	 */
	private static final String NEWLINE = System.lineSeparator();
	
	private static final String METHOD_NAME_CHECKSTATUS = "CheckStatus";
	private static final String METHOD_NAME_SETORDER = "SetOrder";
	private static final String METHOD_NAME_GETSQL = "GetSql";
	private static final String METHOD_NAME_GETSTOCK = "GetStock";
	private static final String METHOD_NAME_GETSTOCKWITHRATE = "GetStockWithRate";
	private static final String METHOD_NAME_SETCONTACTNOTE = "SetContactNote";
	private static final String METHOD_NAME_SETCONTACT = "SetContact";
	private static final String METHOD_NAME_SETPROSPECTCONTACT = "SetProspectContact";
	private static final String METHOD_NAME_SETAPPOINTMENT = "SetAppointment";
	private static final String METHOD_NAME_VALIDATEFEATURE = "ValidateFeature";
	private static final String SOAP_ACTION_SETORDER = "CCBS/SetOrder";
	private static final String SOAP_ACTION_CHECKSTATUS = "CCBS/CheckStatus";
	private static final String SOAP_ACTION_GETSQL = "CCBS/GetSql";
	private static final String SOAP_ACTION_GETSTOCK = "CCBS/GetStock";
	private static final String SOAP_ACTION_GETSTOCKWITHRATE = "CCBS/GetStockWithRate";
	private static final String SOAP_ACTION_SETCONTACTNOTE = "CCBS/SetContactNote";
	private static final String SOAP_ACTION_SETCONTACT = "CCBS/SetContact";
	private static final String SOAP_ACTION_SETPROSPECTCONTACT = "CCBS/SetProspectContact";
	private static final String SOAP_ACTION_SETAPPOINTMENT = "CCBS/SetAppointment"; 
	private static final String SOAP_ACTION_VALIDATEFEATURE = "CCBS/ValidateFeature"; 
	
	/**
	 * Highest attempt number on which a GetSql call finally succeeded. It is only raised when the
	 * success came on the second attempt or later, so it stays 0 while every call succeeds first
	 * time.
	 */
	public static int maxRetries = 0;
	/**
	 * Count of GetSql calls that used up all their attempts and then rethrew the last exception.
	 */
	public static int actualFails = 0;
	/**
	 * Count of GetSql calls that hit at least one exception. The local flag in the retry loop
	 * limits this to one increment per call, however many attempts failed.
	 */
	public static int uniqueEx = 0;
	
	/**
	 * Set by setOrder to the database it opens for reading the order header and lines; setOrder
	 * closes that database before it returns.
	 */
	private Database clsDatabase;

	/**
	 * Returns null when both the user name and the password are empty, which makes the transport
	 * send no extra headers. Otherwise it returns a one-element list holding a Basic Authorization
	 * header.
	 */
	private List GetHeaders(){
		
		final String userName = Common.getAuthUser();
		final String password = Common.getAuthPassword();
		String headerValue = "";
		List headerList = null;
		// The header is built when either value is non-empty. For example, user "u" with an empty
		// password still sends "Basic " plus the Base64 of "u:".
		if (!(userName.equals("") && password.equals(""))){
			StringBuffer tmpBuf = new StringBuffer(userName);
			tmpBuf.append(':').append(password);
			// The bytes come from the platform default charset before encoding.
			byte[] unencodedBytes = tmpBuf.toString().getBytes();
			tmpBuf.setLength(0);
			tmpBuf.append("Basic ");
			// Base64.encode appends to the same buffer that was reset to hold the "Basic " prefix,
			// so the header value comes out as prefix followed by the encoded "user:password".
			Base64.encode(unencodedBytes, 0, unencodedBytes.length, tmpBuf);
			headerValue = tmpBuf.toString();

			HeaderProperty hp1 = new HeaderProperty("Authorization",headerValue);
			headerList = new ArrayList();
			headerList.add(hp1);
		}

		return headerList;
	}

	/**
	 * Builds a trace block of app, version, user, device model, SDK level and a fresh random
	 * message id. It starts and ends with a line separator so it can sit inside an SQL or XML
	 * comment. The new UUID on every call lets two otherwise identical requests be told apart on
	 * the server.
	 */
	private String GetExtraInfo(){
		return NEWLINE + "AppName: MerlinCRM" + NEWLINE +
				"VersionCode: " + Common.GetVersionCode() + NEWLINE +
				"VersionName: " + Common.GetVersionName() + NEWLINE +
				"User: " + Common.getUsernum() + NEWLINE +
				"Model: " + Build.MODEL + NEWLINE +
				"SDK: " + Build.VERSION.SDK_INT + NEWLINE +
				"MessageID: " + UUID.randomUUID() + NEWLINE;
		
	}

	  /**
	   * Checks whether an XSD schema published next to the web service declares an element with
	   * the given name, matching without regard to case. It first scans the raw lines for a quick
	   * textual match, and only if none is found parses the whole schema and compares every
	   * xs:element name attribute. Any exception is passed to Common.WriteLog and the method
	   * returns false.
	   */
	  public boolean doesSchemaContainField(String wsURL, String className, String fieldName)
	  {
		  boolean result = false;
		  boolean found = false;
		  try {
			  URL siteUrl = new URL(wsURL);
			  // Only the protocol, host and port of the service URL are kept; the schema path is
			  // always /Schemas/ plus the class name plus .xsd. For example, a URL on host h with
			  // port 8080 and class name Order gives h:8080/Schemas/Order.xsd.
			  URL schemaUrl = new URL(siteUrl.getProtocol() + "://" + siteUrl.getHost() + ":" + siteUrl.getPort() + "/Schemas/" + className + ".xsd");
			  DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			  DocumentBuilder db = dbf.newDocumentBuilder();
			  URLConnection urlConnection = schemaUrl.openConnection();
			  urlConnection.setDoOutput(false);
			  // The same Basic Authorization header as the SOAP calls is copied onto this plain
			  // URL connection, because the schema fetch does not go through the ksoap2 transport.
			  List dataHeaders = GetHeaders();
			  if (dataHeaders != null){
				  for (int y=0; y<dataHeaders.size(); y++){
					  HeaderProperty dataHeader = (HeaderProperty) dataHeaders.get(y);
					  urlConnection.setRequestProperty(dataHeader.getKey(), dataHeader.getValue());
				  }
			  }			  

			  StringBuilder doc = new StringBuilder();
			  BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			  try {
				  String line;
				  // Read as many lines as possible, we may not need to
				  // read 'till the bitter end if we find the field
				  while((line = in.readLine()) != null)
				  {
					  doc.append(line);
					  // The quick check lowercases both sides and needs the name attribute to
					  // follow the tag directly on one line, so a declaration written as
					  // name="ORDERID" matches a fieldName of OrderId.
					  if (line.toLowerCase().contains("<xs:element name=\"" + fieldName.toLowerCase() + "\""))
					  {
						found = true;
						break;
					  }
				  }
			  } finally {
				  in.close();
			  }

			  // After an early break the buffer holds only part of the schema, but it is never
			  // parsed in that case because the method returns here.
			  if (found)
				return true;

			  // Lines were joined without separators, which XML parsing tolerates between tags.
			  // This full parse catches declarations the line scan misses, such as attributes in
			  // another order or a tag split across lines.
			  InputSource is = new InputSource();
			  String sourceStr = doc.toString();
			  is.setCharacterStream(new StringReader(sourceStr));
			  Document dom = db.parse(is);
			  dom.getDocumentElement().normalize();
			  // The default DocumentBuilderFactory is not namespace aware, so the tag is matched
			  // by its literal prefixed name xs:element.
			  NodeList dicList = dom.getElementsByTagName("xs:element");
			  if (dicList == null)
				  return false;

			  int len = dicList.getLength();
			  for (int i = 0; i < len ; i++)
			  {
				// Both names are uppercased before comparing, keeping the parsed path as
				// case-insensitive as the textual scan.
				String name = dicList.item(i).getAttributes().getNamedItem("name").getNodeValue().toUpperCase();
				if (name.equals(fieldName.toUpperCase()))
				{
				  return true;
				}
			  }

		  }
		  catch (Exception ex) {
			Common.WriteLog(ex, null);
		  }

		return result;
	  }
	  
	/**
	 * Runs SQL text on the server through the GetSql action and returns its row elements. It
	 * returns null when every attempt failed or the reply could not be parsed; both cases are
	 * passed to Common.WriteLog. SyscontrolGetValue, getBuildVersion, GetExchangeRate,
	 * runDeliveryRule and updateDiscount all read their results from these rows.
	 */
	public NodeList runSQL(String wsURL, String datasource, String strSQL){
		
		// Log the system information to make faults more traceable
		try {
			// The trace block is wrapped in an SQL block comment after a line separator, so it
			// travels with the query without changing what the query does.
			strSQL = strSQL + NEWLINE + "/*" + GetExtraInfo() + "*/";
		}
		catch (Exception ex){
			// The query is sent without the extra information
		}

		NodeList nodeList = null;
		
		try{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GETSQL);

			request.addProperty("datasource", datasource);
			request.addProperty("query", strSQL);
			// The stored query includes the trace comment, so Common.getLastQuery sees exactly the
			// text that was sent.
			Common.setLastQuery(strSQL);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 write the request in the form expected by a .NET-style
			// SOAP service.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHTTPTransport = new HttpTransportSE(wsURL);
			// With debug on, the transport keeps the raw reply text in responseDump, which is what
			// this method parses instead of the deserialized envelope.
			androidHTTPTransport.debug = true;


			Exception ex;
			
					
			ex = null;
			// Makes up to 25 attempts back to back with no delay. A success sets retryCount to 0
			// and clears the stored exception, so the loop ends and the failures before it are
			// forgotten.
			int retryCount = 25;
			int tryCount = 0;
			boolean unique = false;
			while (retryCount > 0) {
				retryCount--;
				tryCount++;
				try {
					androidHTTPTransport.call(SOAP_ACTION_GETSQL, envelope, GetHeaders());
					// Example: two failures then a success gives tryCount 3. maxRetries is raised
					// to 3 if it was lower, uniqueEx rises by one, and actualFails is untouched.
					if (maxRetries < tryCount && tryCount > 1) {
						maxRetries = tryCount;
					}
					retryCount = 0;
					ex = null;
				} catch (Exception e) {
					// The flag keeps uniqueEx to one increment per call rather than one per failed
					// attempt.
					if (unique == false) {
						uniqueEx++;
						unique = true;
					}
					ex = e;
				}
			}
			// Only the exception from the last attempt is rethrown. The outer catch logs it and
			// the method returns null.
			if (ex != null){
				actualFails ++;
				throw ex;
			}

			try {
				// Parsing sits in its own try so a malformed reply is logged separately from a
				// transport failure. In both cases nodeList stays null.
				String responseXML = androidHTTPTransport.responseDump;
				
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(responseXML));

				Document doc = dBuilder.parse(is);
				doc.getDocumentElement().normalize();
				// The list holds every row element anywhere in the reply; callers read each row's
				// columns as child elements with GetNode.
				nodeList = doc.getElementsByTagName("row");
			}
			catch (Exception e) {
				Common.WriteLog(e, null);
			}
		}
		catch(Exception e){
			Common.WriteLog(e, null);
		}
		return nodeList;
	}

	/**
	 * Returns the text of the first descendant element of the given element that has the given
	 * tag, or "" when the element is null, the tag is absent or the element has no children.
	 * Callers normalize the document first, which merges adjacent text nodes so the first child
	 * holds the whole value.
	 */
	public String GetNode(Element element, String strNode){
		if (element == null){
			return "";
		}

		NodeList nodeList = element.getElementsByTagName(strNode);
		if (nodeList == null)
			return "";
		Element fstElmnt = (Element) nodeList.item(0);
		if (fstElmnt == null)
			return "";
		NodeList fstNm = fstElmnt.getChildNodes();
		if (fstNm == null)
			return "";
		// If the first child is an element rather than text, DOM getNodeValue yields null, so
		// null, and not "", can come back in that case.
		if (fstNm.item(0) != null)
			return ( (Node) fstNm.item(0)).getNodeValue();
		else
			return "";
	}

	/**
	 * Sends one locally stored sales order header and its lines to the SetOrder action and returns
	 * the reply's status elements. It returns null without contacting the server when the header
	 * loaded for sopheadid has id 0. The local database is opened here and closed on both paths.
	 */
	public NodeList setOrder(Context context, String WSURL, String datasource, Integer usernum, Integer company, String operator,
			Integer sopheadid, boolean doCart) {
		StructSophead sh;

		String strXML = "";
		NodeList nl = null;
		
		Database db = null;
		db = new Database(context);
		clsDatabase = db;
		// The header read here is changed in memory below for prospects; the swapped accounts are
		// only used to build the XML.
		sh = db.getSophead(sopheadid);
		if (sh.getSopheadid() != 0){
			
			try {
				String sCustAcc  = "";
				String sProspectAcc = "";
				// For a prospect the order goes out under a customer account. That account is the
				// header's quote account, or, when that is empty, syscontrol value 87 in context
				// SOP fetched from the server. If both are empty the header's own accounts are
				// sent unchanged and no prospect_account element is written.
				if (sh.getProspect() != 0){
					sCustAcc = sh.getQuoteAccount();
					if (sCustAcc.equals("")){
						sCustAcc = SyscontrolGetValue(WSURL, datasource, company, usernum, operator, "SOP", 87);
					}
					
					if (! sCustAcc.equals("")){
						// The prospect's own account is sent separately from the quote account
						sProspectAcc = sh.getInvAcc();
						// Both invoice and delivery accounts take the substituted account, so the
						// server sees a normal customer order. The prospect account travels
						// separately in prospect_account further down.
						sh.setInvAcc(sCustAcc);
						sh.setDelAcc(sCustAcc);
					}
				}
				
				
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

				// root elements
				Document doc = docBuilder.newDocument();
				// Element order follows the order of the appendChild calls, so adding a field
				// means placing its three lines where it should appear in the XML.
				Element rootElement = doc.createElement("salesorder");
				doc.appendChild(rootElement);

				Element compE = doc.createElement("company");
				rootElement.appendChild(compE);
				compE.appendChild(doc.createTextNode(company.toString()));
				
				Element operE = doc.createElement("depot");
				rootElement.appendChild(operE);
				operE.appendChild(doc.createTextNode(operator));
				
				
				// child elements
				Element invaccE = doc.createElement("inv_account");
				rootElement.appendChild(invaccE);
				invaccE.appendChild(doc.createTextNode(sh.getInvAcc()));
				
				// A delivery id of 0 means the full delivery address is sent inline. Any other id
				// sends only deliveryid and omits del_account and every address field.
				if (sh.getDeliveryId() == 0) {
					Element delaccE = doc.createElement("del_account");
					rootElement.appendChild(delaccE);
					delaccE.appendChild(doc.createTextNode(sh.getDelAcc()));
					
					Element delnameE = doc.createElement("del_name");
					rootElement.appendChild(delnameE);
					delnameE.appendChild(doc.createTextNode(sh.getDelName()));

					Element deladd1E = doc.createElement("del_add1");
					rootElement.appendChild(deladd1E);
					deladd1E.appendChild(doc.createTextNode(sh.getDelAdd1()));

					Element deladd2E = doc.createElement("del_add2");
					rootElement.appendChild(deladd2E);
					deladd2E.appendChild(doc.createTextNode(sh.getDelAdd2()));

					Element delcityE = doc.createElement("del_city");
					rootElement.appendChild(delcityE);
					delcityE.appendChild(doc.createTextNode(sh.getDelCity()));

					Element delcountyE = doc.createElement("del_county");
					rootElement.appendChild(delcountyE);
					delcountyE.appendChild(doc.createTextNode(sh.getDelCounty()));

					Element delcountryE = doc.createElement("del_country");
					rootElement.appendChild(delcountryE);
					delcountryE.appendChild(doc.createTextNode(sh.getDelCountry()));

					Element delpostcodeE = doc.createElement("del_postcode");
					rootElement.appendChild(delpostcodeE);
					delpostcodeE.appendChild(doc.createTextNode(sh.getDelPostcode()));
				} else {
					Element delid = doc.createElement("deliveryid");
					rootElement.appendChild(delid);
					delid.appendChild(doc.createTextNode(String.valueOf(sh.getDeliveryId())));
					
				}

				Element duedateE = doc.createElement("due_date");
				rootElement.appendChild(duedateE);
				duedateE.appendChild(doc.createTextNode(sh.getDueDate()));

				Element refE = doc.createElement("ref");
				rootElement.appendChild(refE);
				refE.appendChild(doc.createTextNode(sh.getRef()));
				
				Element carriageE = doc.createElement("carriage");
				rootElement.appendChild(carriageE);
				carriageE.appendChild(doc.createTextNode(String.valueOf(sh.getCarriage())));

				Element deliveryE = doc.createElement("delivery");
				rootElement.appendChild(deliveryE);
				deliveryE.appendChild(doc.createTextNode(String.valueOf(sh.getDeliveryNotes())));

				Element web1E = doc.createElement("webref1");
				rootElement.appendChild(web1E);
				web1E.appendChild(doc.createTextNode("ANDROID"));
				// webref1 is always ANDROID. webref2 ACK is added only when getAckRequired returns
				// exactly 1. webref3 carries the header rate as text.
				if (sh.getAckRequired() == 1){
					Element web2E = doc.createElement("webref2");
					rootElement.appendChild(web2E);
					web2E.appendChild(doc.createTextNode("ACK"));
				}
				Element web3E = doc.createElement("webref3");
				rootElement.appendChild(web3E);
				web3E.appendChild(doc.createTextNode(String.valueOf(sh.getRate())));
				
				Element delcodeE = doc.createElement("deliverycode");
				rootElement.appendChild(delcodeE);
				delcodeE.appendChild(doc.createTextNode(String.valueOf(sh.getDeliveryCode())));
				
				Element emailE = doc.createElement("email");
				rootElement.appendChild(emailE);
				emailE.appendChild(doc.createTextNode(String.valueOf(sh.getEmail())));

				Element userE = doc.createElement("usernum");
				rootElement.appendChild(userE);
				userE.appendChild(doc.createTextNode(usernum.toString()));
				// The quote element is present with the value Y for any non-zero quote flag and
				// left out otherwise.
				if (sh.getQuote() != 0){
					Element quoteE = doc.createElement("quote");
					rootElement.appendChild(quoteE);
					quoteE.appendChild(doc.createTextNode("Y"));				
				}
				
				
				if (! sProspectAcc.equals("")){
					Element ScustName = doc.createElement("prospect_account");
					rootElement.appendChild(ScustName);
					ScustName.appendChild(doc.createTextNode(sProspectAcc));				
				}
				
				// tag_on_sophead is only sent when Common reports that the server order schema has
				// that field, which doesSchemaContainField can be used to check.
				if (Common.isOrderSchemaHasTagOnSophead()){
					Element tagOnSophead = doc.createElement("tag_on_sophead");
					rootElement.appendChild(tagOnSophead);
					tagOnSophead.appendChild(doc.createTextNode(String.valueOf(sh.getTagOnSophead())));
				}

				// The loop reads from the cursor's current position without moving to the first
				// row, so sopdetFind must hand it back already on its first row. A null cursor
				// simply produces an order with no item elements.
				Cursor cPart = db.sopdetFind(sopheadid);
				while (cPart == null == false  && cPart.isAfterLast() == false) {
					Element itemE = doc.createElement("item");
					rootElement.appendChild(itemE);
					// Columns used: 0 part, 1 quantity, 2 message text, 4 price, 5 pseudo, 6 bin.
					// A row with a null or empty part becomes an item holding only a message
					// element.
					if (cPart.getString(0) == null == false && ! cPart.getString(0).equals("")) {
						Element partE = doc.createElement("part");
						itemE.appendChild(partE);
						partE.appendChild(doc.createTextNode(cPart.getString(0)));
						Element qtyE = doc.createElement("quantity");
						itemE.appendChild(qtyE);
						qtyE.appendChild(doc.createTextNode(cPart.getString(1)));
						// Price is parsed as a number only to decide whether to send it. Example:
						// price "0" with doCart false sends no price element, while "0" with
						// doCart true sends price 0 as its original text.
						if (Double.valueOf(cPart.getString(4)) != 0 || doCart == true){
							Element priceE = doc.createElement("price");
							itemE.appendChild(priceE);
							priceE.appendChild(doc.createTextNode(cPart.getString(4)));				
						}
						
						// pseudo and bin are left out when their columns are empty strings.
						if (! cPart.getString(5).equals("")){
							Element pseudoE = doc.createElement("pseudo");
							itemE.appendChild(pseudoE);
							pseudoE.appendChild(doc.createTextNode(cPart.getString(5)));				
						}
						if (! cPart.getString(6).equals("")){
							Element binE = doc.createElement("bin");
							itemE.appendChild(binE);
							binE.appendChild(doc.createTextNode(cPart.getString(6)));				
						}
					} else {
						Element messageE = doc.createElement("message");
						itemE.appendChild(messageE);
						messageE.appendChild(doc.createTextNode(cPart.getString(2)));				
					}

					cPart.moveToNext();
				}
				if (cPart != null) {
					cPart.close();
				}
				// The transformer output is indented and then has its line feeds removed, giving a
				// single-line document that still starts with an XML declaration in UTF-8.
				TransformerFactory tf = TransformerFactory.newInstance();
				Transformer transformer;

				transformer = tf.newTransformer();

				Properties outFormat = new Properties();
				outFormat.setProperty(OutputKeys.INDENT, "yes");
				outFormat.setProperty(OutputKeys.METHOD, "xml");
				outFormat.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
				outFormat.setProperty(OutputKeys.VERSION, "1.0");
				outFormat.setProperty(OutputKeys.ENCODING, "UTF-8");

				transformer.setOutputProperties(outFormat);

				DOMSource domSource = new DOMSource(doc.getDocumentElement());
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				StreamResult sr = new StreamResult(os);
				transformer.transform(domSource, sr);

				// If building or serializing throws one of the two caught exception types, strXML
				// stays empty and the SOAP call below still runs with an empty xml property.
				strXML = os.toString().replace("\n", "");
			} catch (ParserConfigurationException | TransformerException e) {
			}
			
			// Unlike the contact and appointment senders, no trace comment is appended to this
			// XML.
			try {
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SETORDER);
				
				request.addProperty("datasource", datasource);
				request.addProperty("xml", strXML);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				
				HttpTransportSE androidHTTPTransport = new HttpTransportSE(WSURL);
				androidHTTPTransport.debug = true;
				List dataHeaders = GetHeaders();

				// A single attempt is made. Any transport or parse exception is logged and nl
				// stays null, so callers cannot tell a failed call from a reply that lacked status
				// elements.
				androidHTTPTransport.call(SOAP_ACTION_SETORDER, envelope, dataHeaders);
				
				{
					String strResponse = androidHTTPTransport.responseDump;					
					DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
	                InputSource is = new InputSource();
	                is.setCharacterStream(new StringReader(strResponse));
	            
	                Document doc = dBuilder.parse(is);
	                doc.getDocumentElement().normalize();
	                // Every status element in the reply is returned; callers read their fields
	                // with GetNode.
	                nl = doc.getElementsByTagName("status");
				}						
	        }
	        catch(Exception ex){
	        	Common.WriteLog(ex, null);
	        }
			
			// The database is closed after the network call, so it stays open for the whole
			// request.
			if (db != null) {
				db.closeDB();
			}
			return nl;
		} else {
			if (db != null) {
				db.closeDB();
			}
			return null;
		}
	}

	/**
	 * Returns the code from the CheckStatus reply, or the HTTP status line when the call failed
	 * with one. When that code is "0" the result is replaced by feature validation, so "0" comes
	 * back only when ANDROID or, failing that, ANDROID-CRM validates as "0".
	 */
	public String checkStatus(String wsURL, String datasource){
		String str = "";
		HttpTransportSE androidHTTPTransport = null;
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_CHECKSTATUS);
		
			request.addProperty("datasource", datasource);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHTTPTransport = new HttpTransportSE(wsURL);
			androidHTTPTransport.debug = true;
			
			// The status reply is parsed from the raw responseDump, as in the other calls; a parse
			// failure only prints its stack trace and leaves str empty.
			androidHTTPTransport.call(SOAP_ACTION_CHECKSTATUS, envelope, GetHeaders());

			try {
				String strResponse = androidHTTPTransport.responseDump;
				
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(strResponse));
				
				Document doc = dBuilder.parse(is);
				doc.getDocumentElement().normalize();
				// When several status elements exist, the code of the last one wins.
				NodeList nl = doc.getElementsByTagName("status");
				for (int node=0; node<nl.getLength(); node++){
					Node cur = nl.item(node);
					if (cur.getNodeType() == Node.ELEMENT_NODE) {
						str = GetNode((Element) cur, "code");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch (Exception e){
			// On failure, the first response header from the connection is inspected. If its value
			// starts with HTTP/, that status line becomes the return value and replaces the
			// printed exception. If the transport was never created, or no such header exists, str
			// stays empty.
			Exception ex = e;
			
			// An HTTP status line in the response headers is returned instead of the exception
			try {
	              // Any exception while reading headers, including the transport still being null,
	              // is swallowed here so the original exception is still printed.
	              List hps = androidHTTPTransport.getConnection().getResponseProperties();
	              if ((hps != null) && (hps.size() > 0)){
	            	  HeaderProperty hp = (HeaderProperty) hps.get(0);
	            	  if (hp.getValue().startsWith("HTTP/")){
	            		  Exception expH = new Exception(hp.getValue());
	            		  try {
	            			  str = hp.getValue(); 
	            		  } catch (Exception expHead) {}
	            		  ex = expH;
	            	  }
	              }

	            } catch (Exception exHead) {}
		
			ex.printStackTrace();
		}
		
		// Example: CheckStatus "0", ANDROID gives "7", then ANDROID-CRM gives "0", so the result
		// is "0". If ANDROID gives "0", ANDROID-CRM is never asked.
		if (str.equals("0")) {
			str = ValidateFeature(wsURL, datasource, "ANDROID");
			if (! str.equals("0")){
				str = ValidateFeature(wsURL, datasource, "ANDROID-CRM");
			}
		}
		
		return str;
	}
	
	/**
	 * Asks the ValidateFeature action about a feature code and returns the code of the last status
	 * element. It returns "" on any exception or when the reply has no status element, since all
	 * failures are swallowed.
	 */
	public String ValidateFeature(String WSURL, String datasource, String featureCode){
		String strResult = "";
		NodeList nl = null;

		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_VALIDATEFEATURE);
		
			request.addProperty("datasource", datasource);
			// Company is always sent as 1, whatever company the user is working in.
			request.addProperty("company", 1);
			request.addProperty("code", featureCode);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE androidHTTPTransport = new HttpTransportSE(WSURL);
			androidHTTPTransport.debug = true;
			
			androidHTTPTransport.call(SOAP_ACTION_VALIDATEFEATURE, envelope, GetHeaders());
			
			{
				String strResponse = androidHTTPTransport.responseDump;
				
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(strResponse));
            
                Document doc = dBuilder.parse(is);
                doc.getDocumentElement().normalize();
                nl = doc.getElementsByTagName("status");
                if (nl.getLength() > 0){
                	for (int node=0; node<nl.getLength(); node++){
                        Node cur = nl.item(node);
                        if (cur.getNodeType() == Node.ELEMENT_NODE) {
                            Element e2 = (Element)cur;
                            strResult = GetNode(e2, "code");
                    	}
                	}
                	
                }
                

			}						
        }
        catch(Exception ex){
        	
        }
		
		return strResult;
	}	
	
	/**
	 * Sends a contact note to SetContactNote and returns the reply's status elements, or null on
	 * any failure. Fields beyond prospect are included only for server builds that accept them,
	 * according to the build number Common holds.
	 */
	public NodeList setContactNote(Context context, String WSURL, String datasource, Integer usernum, Integer company, String account, Integer custKF, Integer slcKF, String datetime, String note, String type, String filter,
			String reference, Integer operator, String crmdata, Integer prospect, Integer appointmentid, String product1, String product2, String product3, String response1, String response2, String response3) {

		String strXML = "";
		NodeList nl = null;
		
		try {				
			
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("ContactNote");
			doc.appendChild(rootElement);

			Element compE = doc.createElement("company");
			rootElement.appendChild(compE);
			compE.appendChild(doc.createTextNode(company.toString()));
			
			Element accE = doc.createElement("account");
			rootElement.appendChild(accE);
			accE.appendChild(doc.createTextNode(account));
			
			
			// child elements
			Element custkeyE = doc.createElement("customer_keyfield");
			rootElement.appendChild(custkeyE);
			custkeyE.appendChild(doc.createTextNode(custKF.toString()));
			
			Element slckeyE = doc.createElement("slcname_keyfield");
			rootElement.appendChild(slckeyE);
			slckeyE.appendChild(doc.createTextNode(slcKF.toString()));

			Element datetimeE = doc.createElement("note_date");
			rootElement.appendChild(datetimeE);
			datetimeE.appendChild(doc.createTextNode(datetime));
			
			Element noteE = doc.createElement("note_note");
			rootElement.appendChild(noteE);
			// note, reference and the other string arguments go into text nodes, so the DOM
			// escapes XML special characters during serialization.
			noteE.appendChild(doc.createTextNode(note.toString()));
			
			Element typeE = doc.createElement("note_type");
			rootElement.appendChild(typeE);
			typeE.appendChild(doc.createTextNode(type));
			
			Element filterE = doc.createElement("filter");
			rootElement.appendChild(filterE);
			filterE.appendChild(doc.createTextNode(filter));
			
			Element referenceE = doc.createElement("reference");
			rootElement.appendChild(referenceE);
			referenceE.appendChild(doc.createTextNode(reference));
			
			Element operatorE = doc.createElement("operator");
			rootElement.appendChild(operatorE);
			operatorE.appendChild(doc.createTextNode(operator.toString()));
			
			Element crmE = doc.createElement("crm_data");
			rootElement.appendChild(crmE);
			crmE.appendChild(doc.createTextNode(crmdata));
			
			Element prospectE = doc.createElement("prospect");
			rootElement.appendChild(prospectE);
			prospectE.appendChild(doc.createTextNode(prospect.toString()));

			
			// appointmentid is sent only for build 153.0 exactly or 153.01 and above. For example
			// 153.005 leaves it out, while 153.02 includes it.
			if (Common.getBuildVersion() == 153.0 || Common.getBuildVersion() >= 153.01) {
				Element apptid = doc.createElement("appointmentid");
				rootElement.appendChild(apptid);
				apptid.appendChild(doc.createTextNode(appointmentid.toString()));
			}

			// Java evaluates && before ||, so this reads as (163.031 to 164.0 inclusive) or
			// 164.004 and above. Example: 164.002 sends no product or response fields, while 163.5
			// and 164.004 do.
			if ((Common.getBuildVersion() >= 163.031) && (Common.getBuildVersion() <= 164.0) || Common.getBuildVersion() >= 164.004) {
				Element prd1 = doc.createElement("product1");
				rootElement.appendChild(prd1);
				prd1.appendChild(doc.createTextNode(product1));
				
				Element prd2 = doc.createElement("product2");
				rootElement.appendChild(prd2);
				prd2.appendChild(doc.createTextNode(product2));

				Element prd3 = doc.createElement("product3");
				rootElement.appendChild(prd3);
				prd3.appendChild(doc.createTextNode(product3));

				Element resp1 = doc.createElement("response1");
				rootElement.appendChild(resp1);
				resp1.appendChild(doc.createTextNode(response1));

				Element resp2 = doc.createElement("response2");
				rootElement.appendChild(resp2);
				resp2.appendChild(doc.createTextNode(response2));
				
				Element resp3 = doc.createElement("response3");
				rootElement.appendChild(resp3);
				resp3.appendChild(doc.createTextNode(response3));
			}
			
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer;

			transformer = tf.newTransformer();

			Properties outFormat = new Properties();
			outFormat.setProperty(OutputKeys.INDENT, "yes");
			outFormat.setProperty(OutputKeys.METHOD, "xml");
			outFormat.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			outFormat.setProperty(OutputKeys.VERSION, "1.0");
			outFormat.setProperty(OutputKeys.ENCODING, "UTF-8");

			transformer.setOutputProperties(outFormat);

			DOMSource domSource = new DOMSource(doc.getDocumentElement());
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			StreamResult sr = new StreamResult(os);
			transformer.transform(domSource, sr);

			// The line feeds are removed before the trace comment is added, so only the trace
			// block keeps its line breaks.
			strXML = os.toString().replace("\n", "");
		} catch (ParserConfigurationException | TransformerException e) {
		}
		

		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SETCONTACTNOTE);
			
			try {
				// The trace goes in an XML comment after the root element, which XML allows, so
				// the note itself is unchanged.
				strXML = strXML + NEWLINE + "<!--" + GetExtraInfo() + "-->";
			}
			catch (Exception ex){
				// The XML is sent without the extra information
			}

			request.addProperty("datasource", datasource);
			request.addProperty("xml", strXML);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE androidHTTPTransport = new HttpTransportSE(WSURL);
			androidHTTPTransport.debug = true;
			List dataHeaders = GetHeaders();

			androidHTTPTransport.call(SOAP_ACTION_SETCONTACTNOTE, envelope, dataHeaders);
			
			{
				String strResponse = androidHTTPTransport.responseDump;
				
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(strResponse));
            
                Document doc = dBuilder.parse(is);
                doc.getDocumentElement().normalize();
                nl = doc.getElementsByTagName("status");
			}						
        }
        catch(Exception ex){
        	
        }
		return nl;
	}
	
	/**
	 * Asks the GetStock action about one part for a company and account and returns the reply's
	 * stock elements, or null on any failure. Every argument is sent as its string form.
	 */
	public NodeList getStock(Context context, String WSURL, String datasource, Integer company, String account, Integer partid, Double RNovDaysAuto) {
		NodeList nl = null;
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GETSTOCK);
			
			request.addProperty("datasource", datasource);
			request.addProperty("company", String.valueOf(company));
			request.addProperty("account", account);
			request.addProperty("stockid", String.valueOf(partid));
			// RNovDaysAuto is sent under the property name quantity; a null Double becomes the
			// text null through String.valueOf.
			request.addProperty("quantity", String.valueOf(RNovDaysAuto));
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE androidHTTPTransport = new HttpTransportSE(WSURL);
			androidHTTPTransport.debug = true;
			
			List dataHeaders = GetHeaders();
			androidHTTPTransport.call(SOAP_ACTION_GETSTOCK, envelope, dataHeaders);
			// The result is not used, but ksoap2 getResponse throws when the reply body is a SOAP
			// fault, which skips parsing and leaves the result null.
			envelope.getResponse();
			
			try {
				String strResponse = androidHTTPTransport.responseDump;					
				
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(strResponse));
            
                Document doc = dBuilder.parse(is);
                doc.getDocumentElement().normalize();
                
                // A parse failure is swallowed here and leaves nl null, the same result as a
                // transport failure.
                nl = doc.getElementsByTagName("stock");
			}
			catch (Exception circle) {
				
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return nl;
	}
	
	/**
	 * Reads one server syscontrol value through SQL and returns the syscontrolgetvalue column of
	 * the last row. It returns "" when runSQL fails or returns no rows. setOrder uses it with
	 * context SOP and key 87.
	 */
	public String SyscontrolGetValue(String wsURL, String datasource, int company, int usernum, String operator, String context, int key){
		String strResult = "";
		// Numbers are concatenated directly, while operator and context go through Common.DBStr.
		// Example: company 1, usernum 5, operator D1, context SOP, key 87 gives
		// syscontrolgetvalue(1,5, then the DBStr forms of D1 and SOP, then 87.
		String sqlStr = "SELECT syscontrolgetvalue(" + company +","+ usernum + "," + Common.DBStr(operator) + ","+ Common.DBStr(context) +"," + key +");";
		NodeList nList = runSQL(wsURL, datasource, sqlStr);
		if (nList == null == false){
			strResult = "";
			for (int i = 0; i < nList.getLength(); i++) {
				Node nNode = nList.item(i);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					strResult = (GetNode(eElement, "syscontrolgetvalue"));
				}
			}
		}
		return strResult;
	}
	
	/**
	 * Sends a customer contact to SetContact and returns the reply's status elements, or null on
	 * any failure. The contact is tied to its customer either by customer keyfield or, when that
	 * is 0, by company and account.
	 */
	public NodeList setContact(Context context, String WSURL, String datasource, Integer keyfield, Integer company, String account, 
			Integer custKeyfield, String forename, String surname, String salutation, String title, String jobTitle, 
			String officePhone, String personalPhone, String mobilePhone, String email, String lastContact)
	{

		String strXML = "";
		NodeList nl = null;
		
		try {				
			
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("contact");
			doc.appendChild(rootElement);

			Element keyE = doc.createElement("keyfield");
			rootElement.appendChild(keyE);
			keyE.appendChild(doc.createTextNode(keyfield.toString()));
			
			// A non-zero customer keyfield replaces company and account entirely; both are never
			// sent together.
			if (custKeyfield != 0)
			{
				// child elements
				Element custkeyE = doc.createElement("customer_keyfield");
				rootElement.appendChild(custkeyE);
				custkeyE.appendChild(doc.createTextNode(custKeyfield.toString()));
			}
			else
			{
				Element compE = doc.createElement("company");
				rootElement.appendChild(compE);
				compE.appendChild(doc.createTextNode(company.toString()));
				
				Element accE = doc.createElement("account");
				rootElement.appendChild(accE);
				accE.appendChild(doc.createTextNode(account.toString()));
			}
			
			Element fornameE = doc.createElement("forename");
			rootElement.appendChild(fornameE);
			fornameE.appendChild(doc.createTextNode(forename.toString()));
			
			Element surnameE = doc.createElement("surname");
			rootElement.appendChild(surnameE);
			surnameE.appendChild(doc.createTextNode(surname.toString()));

			Element salutationE = doc.createElement("salutation");
			rootElement.appendChild(salutationE);
			salutationE.appendChild(doc.createTextNode(salutation.toString()));
			
			Element titleE = doc.createElement("title");
			rootElement.appendChild(titleE);
			titleE.appendChild(doc.createTextNode(title.toString()));
			
			Element officeAddE = doc.createElement("office_phone");
			rootElement.appendChild(officeAddE);
			officeAddE.appendChild(doc.createTextNode(officePhone.toString()));
			
			Element personalPhoneE = doc.createElement("personal_phone");
			rootElement.appendChild(personalPhoneE);
			personalPhoneE.appendChild(doc.createTextNode(personalPhone.toString()));
			
			Element mobileE = doc.createElement("mobile_phone");
			rootElement.appendChild(mobileE);
			mobileE.appendChild(doc.createTextNode(mobilePhone.toString()));
			
			Element emailE = doc.createElement("email");
			rootElement.appendChild(emailE);
			emailE.appendChild(doc.createTextNode(email.toString()));
			
			Element jobtitleE = doc.createElement("jobtitle");
			rootElement.appendChild(jobtitleE);
			jobtitleE.appendChild(doc.createTextNode(jobTitle.toString()));
			
			// last_contact is left out when empty, so an empty value is not sent as an empty
			// element.
			if (! lastContact.equals("")){
				Element lastContactE = doc.createElement("last_contact");
				rootElement.appendChild(lastContactE);
				lastContactE.appendChild(doc.createTextNode(lastContact));				
			}

			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer;

			transformer = tf.newTransformer();

			Properties outFormat = new Properties();
			outFormat.setProperty(OutputKeys.INDENT, "yes");
			outFormat.setProperty(OutputKeys.METHOD, "xml");
			outFormat.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			outFormat.setProperty(OutputKeys.VERSION, "1.0");
			outFormat.setProperty(OutputKeys.ENCODING, "UTF-8");

			transformer.setOutputProperties(outFormat);

			DOMSource domSource = new DOMSource(doc.getDocumentElement());
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			StreamResult sr = new StreamResult(os);
			transformer.transform(domSource, sr);

			strXML = os.toString().replace("\n", "");
		} catch (ParserConfigurationException | TransformerException e) {
		}

		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SETCONTACT);
			
			try {
				strXML = strXML + NEWLINE + "<!--" + GetExtraInfo() + "-->";
			}
			catch (Exception ex){
				// The XML is sent without the extra information
			}

			request.addProperty("datasource", datasource);
			request.addProperty("xml", strXML);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE androidHTTPTransport = new HttpTransportSE(WSURL);
			androidHTTPTransport.debug = true;
			List dataHeaders = GetHeaders();

			androidHTTPTransport.call(SOAP_ACTION_SETCONTACT, envelope, dataHeaders);
			
			{
				String strResponse = androidHTTPTransport.responseDump;
				
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(strResponse));
            
                Document doc = dBuilder.parse(is);
                doc.getDocumentElement().normalize();
                nl = doc.getElementsByTagName("status");
			}
        }
        catch(Exception ex){
        	
        }
		return nl;
	}
	
	/**
	 * Same as setContact but for prospects: the link element is prospect_keyfield and the call
	 * goes to SetProspectContact. The root element is still named contact.
	 */
	public NodeList setProspectContact(Context context, String WSURL, String datasource, Integer keyfield, Integer company, String account, 
			Integer prospectKeyfield, String forename, String surname, String salutation, String title, String jobTitle, 
			String officePhone, String personalPhone, String mobilePhone, String email, String lastContact)
	{

		String strXML = "";
		NodeList nl = null;
		
		try {				
			
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("contact");
			doc.appendChild(rootElement);

			Element keyE = doc.createElement("keyfield");
			rootElement.appendChild(keyE);
			keyE.appendChild(doc.createTextNode(keyfield.toString()));
			
			// A non-zero prospect keyfield is sent alone; otherwise company and account identify
			// the prospect.
			if (prospectKeyfield != 0)
			{
				// child elements
				Element custkeyE = doc.createElement("prospect_keyfield");
				rootElement.appendChild(custkeyE);
				custkeyE.appendChild(doc.createTextNode(prospectKeyfield.toString()));
			}
			else
			{
				Element compE = doc.createElement("company");
				rootElement.appendChild(compE);
				compE.appendChild(doc.createTextNode(company.toString()));
				
				Element accE = doc.createElement("account");
				rootElement.appendChild(accE);
				accE.appendChild(doc.createTextNode(account.toString()));
			}
			
			Element fornameE = doc.createElement("forename");
			rootElement.appendChild(fornameE);
			fornameE.appendChild(doc.createTextNode(forename.toString()));
			
			Element surnameE = doc.createElement("surname");
			rootElement.appendChild(surnameE);
			surnameE.appendChild(doc.createTextNode(surname.toString()));

			Element salutationE = doc.createElement("salutation");
			rootElement.appendChild(salutationE);
			salutationE.appendChild(doc.createTextNode(salutation.toString()));
			
			Element titleE = doc.createElement("title");
			rootElement.appendChild(titleE);
			titleE.appendChild(doc.createTextNode(title.toString()));
			
			Element officeAddE = doc.createElement("office_phone");
			rootElement.appendChild(officeAddE);
			officeAddE.appendChild(doc.createTextNode(officePhone.toString()));
			
			Element personalPhoneE = doc.createElement("personal_phone");
			rootElement.appendChild(personalPhoneE);
			personalPhoneE.appendChild(doc.createTextNode(personalPhone.toString()));
			
			Element mobileE = doc.createElement("mobile_phone");
			rootElement.appendChild(mobileE);
			mobileE.appendChild(doc.createTextNode(mobilePhone.toString()));
			
			Element emailE = doc.createElement("email");
			rootElement.appendChild(emailE);
			emailE.appendChild(doc.createTextNode(email.toString()));
			
			Element jobtitleE = doc.createElement("jobtitle");
			rootElement.appendChild(jobtitleE);
			jobtitleE.appendChild(doc.createTextNode(jobTitle.toString()));
			
			if (! lastContact.equals("")){
				Element lastContactE = doc.createElement("last_contact");
				rootElement.appendChild(lastContactE);
				lastContactE.appendChild(doc.createTextNode(lastContact));				
			}

			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer;

			transformer = tf.newTransformer();

			Properties outFormat = new Properties();
			outFormat.setProperty(OutputKeys.INDENT, "yes");
			outFormat.setProperty(OutputKeys.METHOD, "xml");
			outFormat.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			outFormat.setProperty(OutputKeys.VERSION, "1.0");
			outFormat.setProperty(OutputKeys.ENCODING, "UTF-8");

			transformer.setOutputProperties(outFormat);

			DOMSource domSource = new DOMSource(doc.getDocumentElement());
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			StreamResult sr = new StreamResult(os);
			transformer.transform(domSource, sr);

			strXML = os.toString().replace("\n", "");
		} catch (ParserConfigurationException | TransformerException e) {
		}

		
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SETPROSPECTCONTACT);
			
			try {
				strXML = strXML + NEWLINE + "<!--" + GetExtraInfo() + "-->";
			}
			catch (Exception ex){
				// The XML is sent without the extra information
			}

			
			request.addProperty("datasource", datasource);
			request.addProperty("xml", strXML);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE androidHTTPTransport = new HttpTransportSE(WSURL);
			androidHTTPTransport.debug = true;
			
			List dataHeaders = GetHeaders();
			androidHTTPTransport.call(SOAP_ACTION_SETPROSPECTCONTACT, envelope, dataHeaders);
			
			{
				String strResponse = androidHTTPTransport.responseDump;
				
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(strResponse));
            
                Document doc = dBuilder.parse(is);
                doc.getDocumentElement().normalize();
                nl = doc.getElementsByTagName("status");
			}
        }
        catch(Exception ex){
        	
        }
		return nl;
	}

	
	/**
	 * Sends one appointment to SetAppointment and returns the reply's status elements, or null on
	 * any failure. Several arguments are written under different element names: appointmentthis as
	 * appointmentid, reminder as date_reminder, linkedapptid as linkid, LcnFlag as location,
	 * CampID as campaignid, NecessMoveOn as leadid and RecurrentAppt as action.
	 */
	public NodeList setAppointment(Context context, String wsURL, String datasource, Integer usernum, Integer company, Integer appointmentthis, Integer contactid, 
			String source, String datetime, Integer opcode, Integer type, String description, String reference,
			Integer priority, String reminder, Integer duration, Integer status, Integer linkedapptid,
			Integer LcnFlag, Integer CampID, Integer NecessMoveOn, Integer RecurrentAppt, String dtmLogin) 
	{

		String strXML = "";
		NodeList nl = null;
		
		try {				
			
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("appointment");
			doc.appendChild(rootElement);
			
			
			Element company_E = doc.createElement("company");
			rootElement.appendChild(company_E);
			company_E.appendChild(doc.createTextNode(company.toString()));

			Element keyE = doc.createElement("appointmentid");
			rootElement.appendChild(keyE);
			keyE.appendChild(doc.createTextNode(appointmentthis.toString()));
			
			Element contactE = doc.createElement("contactid");
			rootElement.appendChild(contactE);
			contactE.appendChild(doc.createTextNode(contactid.toString()));

			Element source_E = doc.createElement("source");
			rootElement.appendChild(source_E);
			source_E.appendChild(doc.createTextNode(source));
			
			Element datetime_E = doc.createElement("date_time");
			rootElement.appendChild(datetime_E);
			datetime_E.appendChild(doc.createTextNode(datetime));

			Element opCode_E = doc.createElement("operator");
			rootElement.appendChild(opCode_E);
			opCode_E.appendChild(doc.createTextNode(opcode.toString()));
			
			Element createDate_E = doc.createElement("date_created");
			rootElement.appendChild(createDate_E);
			// date_created takes dtmLogin as given, not the time of this call.
			createDate_E.appendChild(doc.createTextNode(dtmLogin));

			Element createOp_E = doc.createElement("operator_created");
			rootElement.appendChild(createOp_E);
			// operator_created comes from Common.getUsernum(), while the usernum argument is not
			// written anywhere in this XML.
			createOp_E.appendChild(doc.createTextNode(String.valueOf(Common.getUsernum())));

			Element type_E = doc.createElement("type");
			rootElement.appendChild(type_E);
			type_E.appendChild(doc.createTextNode(type.toString()));

			Element desc_E = doc.createElement("description");
			rootElement.appendChild(desc_E);
			desc_E.appendChild(doc.createTextNode(description));

			Element ref_E = doc.createElement("reference");
			rootElement.appendChild(ref_E);
			ref_E.appendChild(doc.createTextNode(reference));

			Element priority_E = doc.createElement("priority");
			rootElement.appendChild(priority_E);
			priority_E.appendChild(doc.createTextNode(priority.toString()));

			Element status_E = doc.createElement("date_reminder");
			rootElement.appendChild(status_E);
			status_E.appendChild(doc.createTextNode(reminder));

			Element duration_E = doc.createElement("duration");
			rootElement.appendChild(duration_E);
			duration_E.appendChild(doc.createTextNode(duration.toString()));

			Element status_e1 = doc.createElement("status");
			rootElement.appendChild(status_e1);
			status_e1.appendChild(doc.createTextNode(status.toString()));
			
			Element linkedId = doc.createElement("linkid");
			rootElement.appendChild(linkedId);
			linkedId.appendChild(doc.createTextNode(linkedapptid.toString()));			
			
			Element location_E = doc.createElement("location");
			rootElement.appendChild(location_E);
			location_E.appendChild(doc.createTextNode(LcnFlag.toString()));
			
			Element campaignid = doc.createElement("campaignid");
			rootElement.appendChild(campaignid);
			campaignid.appendChild(doc.createTextNode(CampID.toString()));
			
			Element 	leadid = doc.createElement("leadid");
			rootElement.appendChild(leadid);
			leadid.appendChild(doc.createTextNode(NecessMoveOn.toString()));			
			
			Element action_E = doc.createElement("action");
			rootElement.appendChild(action_E);
			action_E.appendChild(doc.createTextNode(RecurrentAppt.toString()));
			
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer;

			transformer = tf.newTransformer();

			Properties outFormat = new Properties();
			outFormat.setProperty(OutputKeys.INDENT, "yes");
			outFormat.setProperty(OutputKeys.METHOD, "xml");
			outFormat.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			outFormat.setProperty(OutputKeys.VERSION, "1.0");
			outFormat.setProperty(OutputKeys.ENCODING, "UTF-8");

			transformer.setOutputProperties(outFormat);

			DOMSource domSource = new DOMSource(doc.getDocumentElement());
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			StreamResult sr = new StreamResult(os);
			transformer.transform(domSource, sr);

			strXML = os.toString().replace("\n", "");
		} catch (ParserConfigurationException | TransformerException e) {
		}

		
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SETAPPOINTMENT);
			
			try {
				strXML = strXML + NEWLINE + "<!--" + GetExtraInfo() + "-->";
			}
			catch (Exception ex){
				// The XML is sent without the extra information
			}

			request.addProperty("datasource", datasource);
			request.addProperty("xml", strXML);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE androidHTTPTransport = new HttpTransportSE(wsURL);
			androidHTTPTransport.debug = true;
			
			androidHTTPTransport.call(SOAP_ACTION_SETAPPOINTMENT, envelope, GetHeaders());
			
			{
				String strResponse = androidHTTPTransport.responseDump;
				
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(strResponse));
            
                Document doc = dBuilder.parse(is);
                doc.getDocumentElement().normalize();
                nl = doc.getElementsByTagName("status");
			}
        }
        catch(Exception ex){
        	
        }
		return nl;
	}
	
	/**
	 * Returns the build column of the first machine row of type S, taken from the last row element
	 * of the reply. It throws when no value is found and rethrows, after printing, any exception
	 * raised while reading.
	 */
	public String getBuildVersion(String wsURL, String datasource) throws Exception{
		String strResult = "";
		try {
			// LIMIT 1 keeps the reply to at most one row, so the loop below sees a single build
			// value.
			NodeList nList = runSQL(wsURL, datasource, "SELECT build FROM machine WHERE machine.machine_type = 'S' LIMIT 1;");
			strResult = "";
			for (int i = 0; i < nList.getLength(); i++) {
				Node nNode = nList.item(i);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					strResult = (GetNode(eElement, "build"));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
		
		// An empty result, whether from no rows or an empty column, becomes an exception, so
		// callers never receive "" as a build.
		if (strResult.equals("")) {
			throw new Exception("no server build version found");
		}
		
		return strResult;
		
	}
	
	/**
	 * Returns the sell_rate of the exchange row for a company and currency code as a Double. It
	 * returns 0.0 when runSQL fails or no row matches; the usernum argument is not used in the
	 * query.
	 */
	public Double GetExchangeRate(String wsURL, String datasource, int company, int usernum, String currencyCode) {
		Double strResult = 0d;
		String sqlStr = "SELECT sell_rate FROM exchange WHERE company = " + company + " AND code = " + Common.DBStr(currencyCode) + ";";
		NodeList nList = runSQL(wsURL, datasource, sqlStr);
		if (nList == null == false){
			for (int i = 0; i < nList.getLength(); i++) {
				Node nNode = nList.item(i);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					// The last row wins if several rows match.
					strResult = Double.valueOf(GetNode(eElement, "sell_rate"));
				}
			}
		}
		return strResult;
		
	}
	
	/**
	 * Calls the server function fn_delivery_rule through SQL and returns its fn_delivery_rule
	 * column from the last row, or "" on failure. The argument list has a fixed part and, for
	 * certain server builds, six extra arguments, so the order of the concatenations must match
	 * the function's parameters exactly.
	 */
	public String runDeliveryRule(String wsURL, String datasource, int usernum, int company, String account, int deliveryCode, String pseudo
			, String pgroup, Double costln, Double costln_sunit, String currCode, Double sellQty, String region, String tag, String changePrice, Double costLn, Double pzammount) {
		
		// Doubles are concatenated through their toString form, for example 12.5 as 12.5, and a
		// null Double as the word null. sellQty and costln each appear twice; 1, 0, '' and 0 are
		// fixed literals in their positions.
		String sqlStr = "SELECT * FROM fn_delivery_rule(" 
		+ "" + Common.DBInt(company) 
		+ "," + Common.DBInt(usernum) 
		+ "," + Common.DBStr(account) 
		+ "," + Common.DBInt(deliveryCode) 
		+ "," + Common.DBStr(pseudo) 
		+ "," + Common.DBStr(pgroup)
		+ "," + costln  
		+ "," + costln_sunit  
		+ "," + Common.DBStr(currCode) 
		+ ",1"
		+ ", " + sellQty  
		+ "," + Common.DBStr(region)  
		+ "," + Common.DBStr(tag)  
		+ ",0"
		+ ", ''"
		+ ", " + sellQty
		+ "," + costln
		+ "," + Common.DBStr(changePrice)
		+ ",0"
		;
		// Server builds in these ranges take the extra arguments. The serial comes from a database of
		// this call's own: a WebService made for the call has none, and setOrder closes its own.
		Database db = new Database(BluetoothPrinterApplication.GetInstance().getApplicationContext());
		// The serial is read and the database closed before the build check, so the local database
		// is not held open during the network call.
		int serial = db.getSerial();
		db.closeDB();
		// Example: 166.010 gets no extras, but 166.030 does; 168.0 does, 168.003 does not, and
		// 168.006 does. Build 165.035 gets the extras only when the local serial is 1053.
		if ((Common.getBuildVersion() == 165.035 && serial == 1053) || 
				(Common.getBuildVersion() > 165.035 && Common.getBuildVersion() < 166.000) || 
				(Common.getBuildVersion() > 166.026 && Common.getBuildVersion() < 167.000) ||
				(Common.getBuildVersion() > 167.013 && Common.getBuildVersion() <= 168) ||
				(Common.getBuildVersion() > 168.005)) {
			// costLn and pzammount are separate arguments from costln and differ only in case;
			// each is sent twice in this extension.
			sqlStr = sqlStr
					+ "," + costln_sunit
					+ "," + Common.DBInt(company)
					+ "," + costLn
					+ "," + pzammount
					+ "," + costLn
					+ "," + pzammount
			;
		}
		sqlStr = sqlStr + ");";
		
		// The whole statement, including the trace comment runSQL appends, is sent as one query.
		NodeList nList = runSQL(wsURL, datasource, sqlStr);
		String strResult = "";
		if (nList == null == false){
			String strValue = "";
			try {
				for (int i = 0; i < nList.getLength(); i++) {
					Node nNode = nList.item(i);
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;
						strValue = GetNode(eElement, "fn_delivery_rule");
					}
				}
				strResult = strValue;
			} catch (Exception ex) {
			}
		}
		return strResult;
		
	}
	
	// Logs web service exceptions to the server
	public int ErrorLogInsert(String wsURL, String datasource, int usernum, int company, String errorNo, String errorCode, String title, String description){
		if (wsURL.equals("")){
			return -4;
		}
		
		if (datasource.equals("")){
			return -3;
		}
		
		String strResult = "";
		String sqlStr = "SELECT fn_errloginsert(" + usernum +"," + company +"," + Common.DBStr(errorCode) +"," + Common.DBStr(title) +"," + Common.DBStr(description) +");";

		try {
			// runSQLNoLogging makes a single attempt, adds no trace comment and does not call
			// Common.WriteLog, so recording an error does not itself trigger more logging or
			// retries.
			NodeList nList = runSQLNoLogging(wsURL, datasource, sqlStr);
			int intResult = -1;
			if (nList == null == false){
				strResult = "";
				for (int i = 0; i < nList.getLength(); i++) {
					Node nNode = nList.item(i);
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;
						strResult = (GetNode(eElement, "fn_errloginsert"));
						// The int cast truncates toward zero, so a returned value of 12.9 becomes
						// 12.
						intResult = (int) Common.ToDouble(strResult);
					}
				}
			}
			return intResult;
		} catch (Exception ex) {
			Log.d("E", ex.getMessage());
		}
		// Reached only when an exception escapes the block above; the message is written to the
		// Android debug log under tag E.
		return -2;
		
	}
	
	/**
	 * A single-attempt form of runSQL. It has no trace comment and no logging of failures, and it
	 * returns an empty list instead of null when anything fails. It still records the query with
	 * Common.setLastQuery and updates the shared failure counters.
	 */
	public NodeList runSQLNoLogging(String wsURL, String datasource, String strSQL){
		NodeList nodeList = null;
	
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GETSQL);
	
			request.addProperty("datasource", datasource);
			request.addProperty("query", strSQL);
			Common.setLastQuery(strSQL);
	
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHTTPTransport = new HttpTransportSE(wsURL);
			androidHTTPTransport.debug = true;
			
	
			Exception ex;
			
					
			ex = null;
			// With one attempt tryCount is always 1, so maxRetries is never raised here. A failure
			// still raises uniqueEx and actualFails by one each.
			int retryCount = 1;
			int tryCount = 0;
			boolean unique = false;
			while (retryCount > 0) {
				retryCount--;
				tryCount++;
				try {
					androidHTTPTransport.call(SOAP_ACTION_GETSQL, envelope, GetHeaders());
					if (maxRetries < tryCount && tryCount > 1) {
						maxRetries = tryCount;
					}
					retryCount = 0;
					ex = null;
				} catch (Exception e) {
					if (unique == false) {
						uniqueEx++;
						unique = true;
					}
					ex = e;
				}
			}
			if (ex != null){
				actualFails ++;
				throw ex;
			}
	
			// ksoap2 getResponse throws when the reply body is a SOAP fault, which lands in the
			// silent catch and yields the empty list.
			envelope.getResponse();
	
			String responseXML = androidHTTPTransport.responseDump;
			
			DocumentBuilder db;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
	
			is.setCharacterStream(new StringReader(responseXML));
			
			Document dom = db.parse(is);
			dom.getDocumentElement().normalize();
			nodeList = dom.getElementsByTagName("row");
		}
		catch(Exception e){
		}
		
		// Callers always get a list, empty when the query failed
		if (nodeList == null) {
			return new NodeList() {
				
				@Override
				public Node item(int index) {
					return null;
				}
				
				@Override
				public int getLength() {
					return 0;
				}
			};
		}
		return nodeList;
	}

	/**
	 * Pushes one local special price change to the server according to its flag action: 3 marks
	 * the server pgroup row, 1 inserts a new pgroup for the customer, and 2 inserts a copy of the
	 * linked pgroup row. It returns 0 when runSQL returned a list and -1 when it returned null.
	 */
	public int updateDiscount(String wsURL, String datasource, int usernum, int company, StructSpecialPrice pgroup) {
		String sqlStr1 = "";
		String sqlStr2 = "";
		
		// Flag action 3 updates the server row whose keyfield is the local record's id.
		if (pgroup.getFlagAction() == 3) {
			sqlStr1 = "SELECT TRUE; UPDATE pgroup SET flag_action = 3 WHERE keyfield = " + Common.DBInt(pgroup.getID());
		}else{
			if (pgroup.getFlagAction() == 1) {
				// Flag action 1 takes its company context from the customer row. Most other
				// function arguments are fixed zeros or empty strings, and the exchangeid comes
				// from the exchange row that matches the customer's currency code.
				sqlStr2 = "SELECT fn_pgroup_insert(" 
						 + Common.DBInt(pgroup.getCompany())
						 + "," + Common.DBStr(pgroup.getAccount())
						 + "," + Common.DBStr(pgroup.getProductGroup())
						 + ",''"
						 + "," + Common.DBStr(pgroup.getPart())
						 + "," + pgroup.getPgroupDisc1()
						 + ",0"
						 + ", 0"
						 + "," + pgroup.getDiscType()
						 + ",0"
						 + ",'1899-12-30'::date"
						 + ",'1899-12-30'::date"
						 + "," + pgroup.getBreakQty()
						 + ",''"
						 + ", 0"
						 + ", 0"
						 + ", 0"
						 + ", 0"
						 + ", 0"
						 + ", ''"
						 + ", ''"// supplier
						 + "," + Common.DBInt(usernum)
						 + ",0"
						 + ",(SELECT exchangeid FROM exchange WHERE company = c.company AND code = c.currency_code LIMIT 1)"
						 + ",0, 0"
						 + ", 0, 0, 0, 0, 0, ''"
						 + ", 0"
						 + "," + Common.DBInt(pgroup.getFlagAction()) // action
						 + "," + Common.DBStr(pgroup.getDateStart()) + "::DATE"
						 + "," + Common.DBStr(pgroup.getDateFinish())+ "::DATE"
						 + "," + Common.DBInt(pgroup.getLinkedPgroupid())
						 + ") FROM customer c WHERE c.company = " + Common.DBInt(pgroup.getCompany()) 
						 + " AND account = " + Common.DBStr(pgroup.getAccount())
						 + ";";
			}else{
				if (pgroup.getFlagAction() == 2) {
					// Flag action 2 copies depot, secondary discounts, costs, supplier and the
					// other stored settings from the pgroup row keyed by the linked pgroup id.
					// Only the discount, discount type, break quantity, dates, action and operator
					// come from the local record.
					sqlStr2 = "SELECT fn_pgroup_insert(" 
							 + Common.DBInt(pgroup.getCompany())
							 + "," + Common.DBStr(pgroup.getAccount())
							 + "," + Common.DBStr(pgroup.getProductGroup())
							 + ",p.depot"
							 + "," + Common.DBStr(pgroup.getPart())
							 + "," + pgroup.getPgroupDisc1()
							 + ",p.disc2"
							 + ", p.disc3"
							 + "," + pgroup.getDiscType()
							 + ",p.price_code"
							 + ",'1899-12-30'::date"
							 + ",'1899-12-30'::date"
							 + "," + pgroup.getBreakQty()
							 + ",p.contract"
							 + ", p.cost"
							 + ", p.cost_disc1"
							 + ", p.cost_disc2"
							 + ", p.cost_disc3"
							 + ", p.collected_delivered"
							 + ", p.message"
							 + ", p.supplier"
							 + "," + Common.DBInt(usernum) // operator
							 + ",p.flag_cost"
							 + ",p.exchangeid"
							 + ",p.min_stock, p.max_stock, p.price_quote_sopheadid, p.break_band, p.flag_aggregate, p.flag_absolute, p.flag_exclude_breaks, p.main_supplier"
							 + ", p.flag_cost_amount"
							 + "," + Common.DBInt(pgroup.getFlagAction()) // action
							 + "," + Common.DBStr(pgroup.getDateStart()) + "::DATE"
							 + "," + Common.DBStr(pgroup.getDateFinish())+ "::DATE"
							 + "," + Common.DBInt(pgroup.getLinkedPgroupid())
							 + ") FROM pgroup p WHERE p.keyfield = " + Common.DBInt(pgroup.getLinkedPgroupid()) 
							 + ";";
				}
			}
					
		}
		
		// At most one of the two strings is non-empty. For a flag action other than 1, 2 or 3 both
		// stay empty and the query carries only the trace comment runSQL appends.
		String sqlStr = sqlStr1 + sqlStr2;
				
		// The rows are walked but their values are not read, so the return value reflects only
		// whether runSQL produced a list.
		NodeList nList = runSQL(wsURL, datasource, sqlStr);
		if (nList == null == false){
			try {
				for (int i = 0; i < nList.getLength(); i++) {
					Node nNode = nList.item(i);
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;
					}
				}
			} catch (Exception ex) {
				return -1;
			}
		} else {
			return -1;
		}
		return 0;
		
	}
}
