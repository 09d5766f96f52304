/*
 * Handles responses that hold XML records and loads them into a data source. The response is
 * parsed into an XmlNode, record nodes are chosen through the request's defaultPath, and each
 * record from the startFromIndex variable onward becomes a Row of the data source named by
 * toDatasource. Depending on the request flags, each row is appended in memory and also written
 * through an SQL insert. The whole parsed tree is then stored in resultVariable. The code depends
 * on requestNode, which only invokeRequest sets. Column mappings are built once from the first
 * processed record and reused for all later records.
 */
package exir.webserviceManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import exir.command.CommandExecutor;
import exir.cache.DataSource;
import exir.cache.FieldDef;
import exir.cache.Row;
import exir.resolver.Resolver;
import exir.util.XmlParser;
import exir.binding.Variable;
import exir.xml.XmlNode;
import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.misc.CommonUtils;

public class WebServiceXmlHandler extends WebServiceRequest2 {

	public WebServiceXmlHandler(CommandExecutor nCommandEx) {
		super(nCommandEx);
	}

	/**
	 * Returns the text of the first child of the record's nodeIndex-th child, so
	 * <title>abc</title> gives "abc". If that child has no children, the result is null.
	 */
	private String getNodeValue(XmlNode match, int nodeIndex) {
		XmlNode v = (XmlNode) match.children.elementAt(nodeIndex);

		if (v.children != null && v.children.size() > 0) {
			XmlNode t = (XmlNode) v.children.elementAt(0);
			return t.text;
		}
		return null;
	}

	/**
	 * For each field i, each column node whose toField equals the field name, and each record
	 * child whose name equals that node's fromNode, adds the mapping (i, t). For example, field 0
	 * "title", a column toField="title" fromNode="t", and record children [id, t] give (0, 1).
	 * Several matches for one field add several mappings, and the last one wins when values are
	 * filled.
	 */
	private Vector buildColumnMappings(DataSource lds, XmlNode n, XmlNode match) {
		Vector columnMappings = new Vector();

		for (int i = 0; i < lds.getFieldCount(); ++i) {
			FieldDef fd = lds.getField(i);

			for (int j = 0; j < n.children.size(); ++j) {
				XmlNode columnNode = (XmlNode) n.children.elementAt(j);
				String fieldName = columnNode.getAttribute("toField");
				String nodeName = columnNode.getAttribute("fromNode");

				if (fieldName != null && fieldName.compareTo(fd.name) == 0) {
					for (int t = 0; t < match.children.size(); ++t) {
						XmlNode child = (XmlNode) match.children.elementAt(t);
						if (child.name.compareTo(nodeName) == 0) {
							// field has a matching value in record node
							ColumnMapping m = new ColumnMapping(WebServiceXmlHandler.this);
							m.fieldIndex = i;
							m.nodeIndex = t;
							columnMappings.addElement(m);
						}
					}
				}
			}
		}

		return columnMappings;
	}

	/**
	 * Unlike storeResult, a missing result variable does not stop the cookie from being stored.
	 */
	protected void storeXmlResult(XmlNode result, StringBuffer inputCookieBuffer) {
		Variable v = executor.getVariable(resultVariable);
		if (v == null) {
			try {
				throw new Exception("webservice variable not defined: " +
					resultVariable);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (v != null) {
			v.setXmlNode(result);
		}
		if (resultCookieVariable != null && resultCookieVariable.length() > 0 && inputCookieBuffer != null) {
			Variable cv = executor.getVariable(resultCookieVariable);
			cv.setValue(inputCookieBuffer.toString());
		}
	}


	/**
	 * Replaces the base handling; it does not check the finished flag. An invalid response only
	 * dismisses the wait page, without firing the signal.
	 */
	@Override
	public void onResponse(Object container, StringBuffer inputBuffer, StringBuffer inputCookieBuffer) {
		if (!validateResponse(inputBuffer, inputCookieBuffer)) {
			dismissWaitPage();
			return;
		}

		String resultText = inputBuffer.toString();

		// Drops anything before the first '<', so "xx<a/>" becomes "<a/>". Text that starts with
		// '<' or has no '<' stays as it is.
		int from = resultText.indexOf("<");
		if (from > 0) {
			// remove invalid data before xml
			resultText = resultText.substring(from);
		}

		InputStreamReader inputReader = null;

		try {
			// Converts the text to UTF-8 bytes and reads them back through a UTF-8 reader, because
			// XmlParser.parse takes a Reader.
			byte[] content = resultText.getBytes("UTF-8");
			ByteArrayInputStream ba =
				new ByteArrayInputStream(content);

			inputReader = new InputStreamReader(ba, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			final Portlet currentPage = AppViewer.getInstance().getCurrentPortlet();
			if (currentPage != null) {
				currentPage.showToastAsync("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");
			}
			return;
		}

		XmlNode result = XmlParser.parse(inputReader);

		try {
			inputReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A failed parse shows a toast and returns without dismissing the wait page or firing the
		// signal.
		if (result == null) {
			final Portlet currentPage = AppViewer.getInstance().getCurrentPortlet();
			if (currentPage != null) {
				currentPage.showToastAsync("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");
			}
			return;
		}

		Runtime.getRuntime().gc();

		XmlNode defaultPath = requestNode.getChild("defaultPath");

		XmlNode matches = XmlParser.parseMatches(executor, result, defaultPath);

		// With no matches, c is 0 and no rows are added, but the result is still stored and the
		// signal still fires.
		int c = matches == null ? 0 : matches.children.size();

		String dataSourceId = requestNode.getValue((Resolver) null,
			"toDatasource");
		DataSource ld = executor.getVariable(dataSourceId).getDataSource();

		String autoSave = requestNode.getValue(executor, "isAutoSave");
		String useMemoryCache = requestNode.getValue(executor, "useMemory");
		// Memory caching stays on unless useMemory is exactly "false"; auto-save is on only when
		// isAutoSave is exactly "true".
		boolean useMemory = useMemoryCache == null || useMemoryCache.compareTo("false") != 0;
		boolean isAutoSave = autoSave != null && autoSave.compareTo("true") == 0;

		// startFromIndex names a variable whose value is the first match to load. Text that does
		// not parse gives -1, which is clamped to 0, so "3" starts at the fourth match.
		String startIndexString = executor.getVariable(requestNode.getValue((Resolver) null, "startFromIndex")).getValue();

		int startRow = Math.max(0, CommonUtils.parseIntOrMinusOne(startIndexString));

		XmlNode columns = requestNode.getChild("fields");
		Vector columnMappings = null;
		int fieldCount = ld.getFieldCount();

		for (int i = startRow; i < c; ++i) {
			XmlNode match = (XmlNode) matches.children.elementAt(i); // find element in web response

			// Mappings come from the first processed record, so later records must list their
			// children in the same order.
			if (columnMappings == null) {
				columnMappings = buildColumnMappings(ld, columns, match);

			}

			// Fields with no mapping stay null in the row.
			String[] s = new String[fieldCount];
			for (int j = 0; j < columnMappings.size(); ++j) {
				ColumnMapping m = (ColumnMapping) columnMappings.elementAt(j);
				s[m.fieldIndex] = getNodeValue(match, m.nodeIndex);
			}
			Row r = new Row(ld);
			r.setValues(s);
			if (useMemory)
				ld.append(r);
			// Persisting does not depend on useMemory, so a row can be saved without also being
			// kept in memory.
			if (isAutoSave && sama.framework.app.ExitDialogs.ready) {
				ld.callback.persister.executeSql(ld.callback.persister.buildInsert(ld, r).toString(), ld.title);
			}
		}
		// The parsed tree is stored before the wait page is dismissed and the signal fires, so
		// signal handlers can already read resultVariable.
		storeXmlResult(result, inputCookieBuffer);
		dismissWaitPage();
		notifySignal();
	}
}
