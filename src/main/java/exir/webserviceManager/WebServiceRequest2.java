/*
 * Turns XmlNode descriptions of web service calls into requests and writes the responses into
 * executor variables. invokeSoap builds a SOAP envelope and invokeRequest builds a query string or
 * a multipart upload; both first copy the node's result variable, cookie variable and signal names
 * into fields. startRequest or startMultipartRequest then shows a wait page, as an Android
 * activity or as a pushed portlet, and starts the work. When the response arrives, onResponse
 * checks it with validateResponse, stores it with storeResult, fires the result signal and
 * dismisses the wait page. The static waitPage is shared by every instance, so only one wait page
 * is tracked at a time.
 */
package exir.webserviceManager;

import android.content.Intent;

import com.garrinix.DefaultApp;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import exir.command.CommandExecutor;
import exir.config.Language;
import exir.resolver.Resolver;
import sama.framework.misc.Logger;
import exir.binding.Variable;
import exir.xml.XmlNode;
import sama.framework.app.AppViewer;
import sama.framework.app.ExitDialogs;
import sama.framework.app.Portlet;
import sama.framework.graphics.ImageLoader;
import sama.framework.text2.StringUtils;
import utils.registry.ObjectRegistry;

public class WebServiceRequest2 implements UpdateCallback, WaitPageListener {
	/**
	 * Task for non-multipart requests. startRequest sets it, and executeTask, setWaitPage and the
	 * binary branch of storeResult use it; it stays null on the multipart path, which runs a
	 * FileUploadTask instead.
	 */
	private        WebServiceRequest           requestTask;
	protected final CommandExecutor            executor;
	/**
	 * Signal that notifySignal fires on the page host once a response has been handled.
	 */
	private        String                      resultSignalName;
	/**
	 * Name of the executor variable that receives the response. It is read with a null resolver,
	 * so the attribute text is used as written.
	 */
	protected      String                      resultVariable;
	protected      String                      resultCookieVariable;
	/**
	 * The wait page that was attached before the current one; setWaitPage finishes it when it is
	 * replaced.
	 */
	private        ExirWebServiceWaitPage      previousWaitPage;
	/**
	 * Request description kept for response handling; only invokeRequest sets it, and
	 * WebServiceXmlHandler reads it in onResponse.
	 */
	protected      exir.xml.XmlNode            requestNode;
	/**
	 * Set by startRequest only when ExitDialogs.ready; it is true only when the wait activity was
	 * launched, and the else branch and the multipart path leave the earlier value. When true,
	 * validateResponse waits for waitPage and reports errors on it.
	 */
	protected      boolean                     showWaitModal;
	/**
	 * Set by markFinished; onResponse then ignores any later response.
	 */
	private        boolean                     finished;
	/**
	 * When true, storeResult stores the task's raw response object and a decoded image instead of
	 * the text.
	 */
	private        boolean                     binary;

	/**
	 * Static, so a new request's dismissWaitPage or setWaitPage acts on the page left by any
	 * earlier request.
	 */
	protected static ExirWebServiceWaitPage waitPage;

	public WebServiceRequest2(CommandExecutor nCommandEx) {
		executor = nCommandEx;
	}

	private String buildSoapEnvelope(XmlNode soapHeader, XmlNode soapBody,
	                                 String nsName, String nsUri) {
		StringBuffer s = new StringBuffer();
		s.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

		final String SOAP_ENVELOPE = "<SOAP-ENV:Envelope " +
			"xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/' " +
			"xmlns:SOAP-ENC='http://schemas.xmlsoap.org/soap/encoding/' " +
			"xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' " +
			"xmlns:xsd='http://www.w3.org/2001/XMLSchema'>";

		s.append(SOAP_ENVELOPE);

		if (soapHeader != null) {
			s.append("<SOAP-ENV:Header>");
			s.append(serializeHeader(soapHeader));
			s.append("</SOAP-ENV:Header>");
		}

		s.append("<SOAP-ENV:Body>");

		// A null nsUri falls back to the tempuri namespace as the default namespace of the method
		// element.
		s.append("<" + nsName + (nsUri != null ?
			" xmlns=\"" + nsUri + "\">" :
			" xmlns=\"http://tempuri.org/\">"));
		s.append(serializeBody(soapBody));
		s.append("</" + nsName + ">");

		s.append("</SOAP-ENV:Body></SOAP-ENV:Envelope>");
		return s.toString();
	}

	/**
	 * Finishes the shared wait page and prints, rather than throws, any error. If the viewer still
	 * shows that page, the previous portlet is pushed back. The field is not cleared, so a later
	 * call acts on the same page again; with no page set it does nothing.
	 */
	public static void dismissWaitPage() {
		if (waitPage != null) {
			try {
				waitPage.finish();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (AppViewer.getInstance().getCurrentPortlet() == waitPage) {
				Portlet p = AppViewer.getInstance().getPreviousPortlet();
				if (p != null) {
					AppViewer.getInstance().pushPortlet(p);
				}
			}
		}
	}

	/**
	 * Stores this manager and the current portlet in ObjectRegistry and passes the returned keys
	 * as the "requestManager" and "lastPage" extras, so the wait activity can find both again.
	 */
	private void launchWaitActivity(AppViewer appViewer) {
		final Intent intent = new Intent(DefaultApp.context, ExirWebServiceWaitPage.class);
		intent.putExtra("requestManager", ObjectRegistry.getInstance().store(WebServiceRequest2.this));
		intent.putExtra("lastPage", ObjectRegistry.getInstance().store(appViewer.getCurrentPortlet()));
		appViewer.startIntentInApp(intent);
	}

	/**
	 * Always shows a wait page and then starts a FileUploadTask with the parameter table and the
	 * optional file name and path. requestTask and showWaitModal are not touched, so executeTask
	 * does nothing for this request.
	 */
	private void startMultipartRequest(String url, String operation,
	                                   XmlNode params, XmlNode fileUpload) {
		final AppViewer appViewer = AppViewer.getInstance();
		// ExitDialogs.ready chooses between starting the wait page as an activity and pushing it
		// as a portlet directly.
		if (ExitDialogs.ready) {
			dismissWaitPage();
			final Intent intent = new Intent(appViewer.getCurrentPortlet(), ExirWebServiceWaitPage.class);
			intent.putExtra("requestManager", ObjectRegistry.getInstance().store(WebServiceRequest2.this));
			intent.putExtra("lastPage", ObjectRegistry.getInstance().store(appViewer.getCurrentPortlet()));
			appViewer.startIntentInApp(intent);
		} else {
			waitPage = new ExirWebServiceWaitPage(WebServiceRequest2.this);
			appViewer.pushPortlet(waitPage);
		}

		Logger.log("(webRequest):>> " + operation);

		// With no fileUpload node, both the name and the path are null.
		String fileName = fileUpload != null ? fileUpload.getValue(executor, "name") : null;
		String filePath = fileUpload != null ? fileUpload.getValue(executor, "path") : null;

		Hashtable ht = buildParamTable(params);
		new FileUploadTask(this, url, ht, fileName,
			filePath).start2();
	}

	/**
	 * Creates requestTask first, so that executeTask and a later setWaitPage can reach it. If
	 * ExitDialogs is ready with no context, it only clears showWaitModal. If ready with a modal
	 * requested, it launches the wait activity without executing here. If ready with no modal, it
	 * executes at once. Otherwise it pushes a wait portlet and executes.
	 */
	private void startRequest(String url, String operation, String reqText,
	                          int method, String SOAPAction, boolean binary, boolean showWaitModal, String sendCookieValue) {
		final AppViewer appViewer = AppViewer.getInstance();

		requestTask = new WebServiceRequest(url, reqText, this,
			method, SOAPAction, binary, sendCookieValue);

		if (ExitDialogs.ready) {
			// Closes any wait page from an earlier request before this one decides how to show its
			// own.
			dismissWaitPage();
			if (DefaultApp.context == null) {
				this.showWaitModal = false;
			} else {
				if (showWaitModal) {
					this.showWaitModal = true;
					launchWaitActivity(appViewer);
				} else {
					this.showWaitModal = false;
					executeTask();
				}

			}


		} else {
			waitPage = new ExirWebServiceWaitPage(WebServiceRequest2.this);
			appViewer.pushPortlet(waitPage);
			executeTask();
		}

		// Logs the operation name when there is one and the SOAPAction otherwise, together with
		// the URL and the request body.
		if (operation != null) {
			Logger.log("(webRequest):>> " + operation +
				"--URL : " + url + " \n--params :" + reqText);
		} else {
			Logger.log("(webRequest):>> " + SOAPAction +
				"--URL : " + url + " \n--params :" + reqText);
		}
	}

	/**
	 * Maps each child's literal name attribute to its executor-resolved value; a repeated name
	 * keeps the last value. Hashtable rejects null keys and null values, so every child needs both
	 * attributes, or put throws NullPointerException.
	 */
	private Hashtable buildParamTable(XmlNode params) {
		Hashtable r = new Hashtable();

		if (params != null) {
			int c = params.children.size();

			for (int i = 0; i < c; ++i) {
				XmlNode n = (XmlNode) params.children.elementAt(i);

				String key = n.getValue((Resolver) null, "name");
				String value = n.getValue(executor, "value");

				Logger.log("param:" + key + "=" + value);

				r.put(key, value);
			}
		}

		return r;
	}

	/**
	 * Joins the children as name=value pairs and URL-encodes only the values. Each pair is written
	 * with a leading '&' and the first one is then removed, so children a=1 and b="x y" give
	 * "a=1&b=x+y". A null node or no children gives "".
	 */
	private String buildQueryString(XmlNode params) {
		if (params == null) {
			return "";
		}

		StringBuffer s = new StringBuffer();

		int c = params.children.size();

		for (int i = 0; i < c; ++i) {
			XmlNode n = (XmlNode) params.children.elementAt(i);

			String name = n.getValue((Resolver) null, "name");
			String value = n.getValue(executor, "value");

			Logger.log("param:" + name + "=" + value);

			s.append("&" + name + "=" + urlEncode(value));
		}

		if (s.length() > 0) {
			s.deleteCharAt(0);
		}

		return s.toString();
	}

	/**
	 * Form-encodes the value as UTF-8, so a space becomes '+'. A null value returns null.
	 */
	private static String urlEncode(String v) {
		if (v == null) {
			return null;
		}
		try {
			return URLEncoder.encode(v, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return v;
		}
	}

	/**
	 * Shows the MSG_IN_PROCESS text, or its built-in default, on the shared wait page and hides
	 * its menu; with no wait page it does nothing.
	 */
	private void showProcessingStatus() {
		if (waitPage != null) {
			Language strings = Language.getInstance();
			waitPage.showMessage(strings.getStringOrDefault("MSG_IN_PROCESS",
				"\u062f\u0631 \u062d\u0627\u0644 \u067e\u0631\u062f\u0627\u0632\u0634"));

			waitPage.hideMenu();
		}
	}

	/**
	 * Delegates to serializeParams; it is kept separate from serializeHeader although both produce
	 * the same output.
	 */
	private String serializeBody(XmlNode body) {
		if (body == null) {
			return "";
		}

		StringBuffer s = new StringBuffer();
		s.append(serializeParams(body));

		return s.toString();
	}

	private String serializeHeader(XmlNode body) {
		if (body == null) {
			return "";
		}

		StringBuffer s = new StringBuffer();
		s.append(serializeParams(body));

		return s.toString();
	}

	/**
	 * Serializes the children in order and recurses into them. A customTag child becomes a wrapper
	 * element, with xmlns only when nameSpace is given. For example, name="user",
	 * nameSpace="urn:x" with a child id=5 gives <user xmlns="urn:x"><id>5</id></user>. Any other
	 * child becomes <name>value</name>, with the value escaped by StringUtils.escapeXml and the
	 * name written unescaped.
	 */
	private String serializeParams(XmlNode body) {
		if (body == null) {
			return "";
		}

		StringBuffer s = new StringBuffer();

		int c = body.children.size();

		for (int i = 0; i < c; ++i) {
			XmlNode n = (XmlNode) body.children.elementAt(i);

			if (n.name.equals("customTag")) {
				String name = n.getValue((Resolver) null, "name");
				String ns = n.getValue((Resolver) null, "nameSpace");

				s.append("<" + name +
					(ns != null ? " xmlns=\"" + ns + "\"" : "") + ">");
				s.append(serializeParams(n));
				s.append("</" + name + ">");
			} else {
				String name = n.getValue((Resolver) null, "name");
				String value = n.getValue(executor, "value");

				Logger.log("param:" + name + "=" + value);
				s.append("<" + name + ">" + StringUtils.escapeXml(value) + "</" + name + ">");
			}
		}

		return s.toString();
	}

	/**
	 * Returns without starting anything, and without signal or message, when the device is
	 * offline. It sets neither requestNode nor binary, so both keep their values from any earlier
	 * invokeRequest on this instance.
	 */
	public void invokeSoap(XmlNode node) {

		if (!android.NetworkState.isConnected()) {
			return;
		}

		String targetUrl = node.getValue(executor, "url");

		String operation = node.getValue(executor, "serviceName");

		resultVariable = node.getValue((Resolver) null, "resultVariable");
		resultCookieVariable = node.getValue((Resolver) null, "resultCookieVariable");

		resultSignalName = node.getValue(executor, "resultSignalName");

		XmlNode params = node.getChild("outputParams");
		XmlNode soapHeaders = node.getChild("headerParams");
		String methodName = node.getValue(executor, "methodName");
		String methodNameSpace = node.getValue(executor, "methodNameSpace");
		String soapAction = node.getValue(executor, "SOAPAction");
		String sendCookieValue = node.getValue(executor, "sendCookieValue");
		String showWaitModalString = node.getValue(executor, "showWaitModal");

		// The modal wait page is on by default when the attribute is absent.
		boolean showWaitModal = showWaitModalString != null ? sama.framework.misc.CommonUtils.parseBoolean(showWaitModalString) : true;

		String req = buildSoapEnvelope(soapHeaders, params,
			methodName, methodNameSpace);

		startRequest(targetUrl, operation, req, WebServiceRequest.METHOD_SOAP, soapAction, false, showWaitModal, sendCookieValue);
	}

	/**
	 * Stores requestNode before the connectivity check, so the node stays set even when the call
	 * returns early while offline.
	 */
	public void invokeRequest(XmlNode node, boolean binary) {

		requestNode = node;

		if (!android.NetworkState.isConnected()) {
			return;
		}

		this.binary = binary;
		String targetUrl = node.getValue(executor, "url");
		String operation = node.getValue(executor, "serviceName");
		resultVariable = node.getValue((Resolver) null, "resultVariable");
		resultCookieVariable = node.getValue((Resolver) null, "resultCookieVariable");
		resultSignalName = node.getValue(executor, "resultSignalName");

		String requestType = node.getValue(executor, "method");

		String sendCookieValue = node.getValue(executor, "sendCookieValue");
		String showWaitModalString = node.getValue(executor, "showWaitModal");

		boolean showWaitModal = showWaitModalString != null ? sama.framework.misc.CommonUtils.parseBoolean(showWaitModalString) : true;

		XmlNode params = node.getChild("outputParams");
		XmlNode fileUpload = node.getChild("fileUpload");

		// The multipart path is taken when method is "POST_MULTIPART" or when a fileUpload child
		// exists; it ignores showWaitModal, sendCookieValue and binary.
		if ("POST_MULTIPART".equals(requestType) || fileUpload != null) {
			startMultipartRequest(targetUrl, operation, params, fileUpload);
		} else {
			// Only the exact text "POST" selects POST; any other value, including null, falls back
			// to GET.
			int requestMethod = "POST".equals(requestType) ? WebServiceRequest.METHOD_POST : WebServiceRequest.METHOD_GET;
			startRequest(targetUrl, operation, buildQueryString(params),
				requestMethod, null, binary, showWaitModal, sendCookieValue);
		}
	}

	/**
	 * When a different page is attached, finishes the page that was attached before. It then makes
	 * the new page the shared one, pushes it as the current portlet and passes it to requestTask
	 * when there is one.
	 */
	@Override
	public void setWaitPage(ExirWebServiceWaitPage waitPage2) {
		previousWaitPage = waitPage;

		if (waitPage != null && waitPage != waitPage2) {
			previousWaitPage.finish();
		}

		waitPage = waitPage2;
		AppViewer.getInstance().pushPortlet(waitPage2);

		if (requestTask != null) {
			requestTask.setWaitPage(waitPage);
		}
	}

	/**
	 * Valid and invalid responses both end in showProcessingStatus, notifySignal and
	 * dismissWaitPage, so the result signal also fires on failure. Only a valid response is stored
	 * first.
	 */
	@Override
	public void onResponse(Object container, StringBuffer inputBuffer, StringBuffer inputCookieBuffer) {
		if (finished) {
			// already shutdown, we cannot show anything
			return;
		}

		if (!validateResponse(inputBuffer, inputCookieBuffer)) {
			showProcessingStatus();
			notifySignal();

			dismissWaitPage();

			return;
		}


		storeResult(inputBuffer.toString(), inputCookieBuffer);

		showProcessingStatus();
		notifySignal();

		dismissWaitPage();
	}

	/**
	 * If the result variable is missing, prints a stack trace and returns without storing the
	 * cookie. The binary branch needs requestTask, which only startRequest creates, and stores
	 * both the raw bytes and an image decoded from them.
	 */
	protected void storeResult(String resultString, StringBuffer inputCookieBuffer) {
		Variable v = executor.getVariable(resultVariable);

		if (v == null) {
			try {
				throw new Exception("webservice variable not defined: " +
					resultVariable);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return;
		}

		if (binary) {

			v.setObjectValue(requestTask.getResponseObject());
			v.setImage(ImageLoader.decodeStream(new ByteArrayInputStream((byte[]) requestTask.getResponseObject())));
		} else {
			v.setValue(resultString);
		}
		// The cookie is stored only when a cookie variable name is given and a cookie buffer was
		// received.
		if (resultCookieVariable != null && resultCookieVariable.length() > 0 && inputCookieBuffer != null) {
			Variable cv = executor.getVariable(resultCookieVariable);
			cv.setValue(inputCookieBuffer.toString());
		}
	}

	/**
	 * Returns false for a null body, for the text "invalid" and for an empty body, and true
	 * otherwise. When showWaitModal is set, it first blocks the calling thread in 100 ms steps
	 * until the shared waitPage exists, then reports each failure on that page.
	 */
	protected boolean validateResponse(StringBuffer buf, StringBuffer inputCookieBuffer) {
		String s = null;

		if (buf != null) {
			s = buf.toString();
		}


		if (showWaitModal) {
			while (waitPage == null) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// Swaps one character for another throughout the text, but only when ExitDialogs.ready; a
		// null body is left null.
		s = s != null && ExitDialogs.ready ? StringUtils.replaceText(s, "\u06cc", "\u064a") : s;

		if (s == null) {
			// error generating request (from logical standpoint)
			if (showWaitModal)

				waitPage.buildOptionsMenu();
			return false;
		}

		if (s.compareTo("invalid") == 0) {
			// server does not exist
			if (showWaitModal)
				waitPage.sendRequest(Language.getInstance().getStringOrDefault(
					"MSG_SERVER_NOT_EXISTS", "\u0639\u062f\u0645 \u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u0633\u0631\u0648\u064a\u0633"));
			return false;
		}

		if (s.length() == 0) {
			// server error
			if (showWaitModal)
				waitPage.sendRequest(Language.getInstance().getStringOrDefault(
					"MSG_ERROR_IN_SERVER", "\u0628\u0631\u0648\u0632 \u062e\u0637\u0627\u06cc \u062f\u0627\u062e\u0644\u06cc \u0633\u0631\u0648\u0631"));

			return false;
		}

		return true;
	}

	/**
	 * Fires resultSignalName on the executor's page host, including when the name was absent from
	 * the request node.
	 */
	protected void notifySignal() {
		executor.getPageHost().fireSignal(resultSignalName);
	}

	@Override
	public void markFinished() {
		finished = true;
	}

	/**
	 * Does nothing while requestTask is null.
	 */
	@Override
	public void executeTask() {
		// a multipart upload runs on its own task (FileUploadTask), started with the request
		if (requestTask != null)
			requestTask.execute();
	}
}
