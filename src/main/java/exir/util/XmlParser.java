/*
 * Builds XmlNode trees from a reader, a string, a file, an asset, a classpath resource or a packed
 * file, and serves the XML commands of the command executor. Each command finds its node through
 * readNode, starting from a node variable and then following an index or a path, and writes the
 * result into its toVariable. readPageParams turns the name/value children of a params node into
 * the variable table handed to the next state, function, page or command. Parse failures are
 * printed and give null, except in parseBinary, which throws.
 */
package exir.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import com.dalvilia.PathCodec;

import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.command.CommandExecutor;
import exir.element.Element;
import exir.resolver.Resolver;
import exir.xml.XmlNode;
import exir.xml.XmlNodeReader;
import sama.framework.app.ExitDialogs;
import sama.framework.file.FileByteStream;
import sama.framework.file.PathFile;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.CommonUtils;
import sama.framework.misc.Logger;
import xml.pull.parser.XmlPullSource;

public class XmlParser {

	public static XmlNode parse(Reader reader) {
		XmlNode doc = null;
		try {
			XmlPullSource ps = new XmlPullSource();
			ps.setInput(reader);
			doc = new XmlNodeReader().read(ps, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doc;
	}

	// parses the given XML text
	public static XmlNode parse(String text) {
		if (text == null) {
			return null;
		}
		// Anything before the first '<', such as a byte order mark or stray text, is cut off.
		int index = text.indexOf("<");
		if (index > 0) {
			text = text.substring(index);
		}
		try {
			return parse(new InputStreamReader(new ByteArrayInputStream(text.getBytes("UTF-8")), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// reads a plain XML file: a local file, an asset or a bundled resource
	public static XmlNode parseXml(String path) {
		XmlNode doc = null;
		try {
			InputStream is;
			PathFile file = new PathFile(path);
			// Looks first for a file on disk. Next come the app assets, used once
			// ExitDialogs.ready is set and assets are available; a leading '/' is dropped because
			// asset names are relative. Last is a classpath resource.
			if (file.exists()) {
				is = new FileByteStream(file);
			} else if (ExitDialogs.ready && ImageLoader.assets != null) {
				is = ImageLoader.assets.open(path.startsWith("/") ? path.substring(1) : path);
			} else {
				is = XmlParser.class.getResourceAsStream(path);
			}
			doc = parse(new InputStreamReader(is, "UTF-8"));
			is.close();
		} catch (Exception e) {
			Logger.log("xml file not loaded: " + path);
			e.printStackTrace();
		}
		return doc;
	}

	// reads a packed .x file (see PathCodec.readPackedString)
	public static XmlNode parseBinary(String path) throws Exception {
		String text = PathCodec.readText(path);
		XmlNode doc = parse(text);
		// A null parse result turns into an exception here, unlike in the other parse methods.
		if (doc == null) {
			throw new Exception("invalid packed xml: " + path);
		}
		return doc;
	}

	/**
	 * Builds the variables handed to a state, a function, a page or a system command
	 * from the name/value children of an outputParams node. A "$x" value hands the
	 * variable itself (a copy when copy is set), any other value a string variable;
	 * the display name keeps the value as written.
	 */
	public static VariableTable readPageParams(XmlNode params, VariableTable vars, boolean copy, Element owner) {
		VariableTable result = new VariableTable();
		if (params != null) {
			for (int i = 0, size = params.children.size(); i < size; i++) {
				XmlNode param = (XmlNode) params.children.elementAt(i);
				String name = param.getValue((Resolver) null, "name");
				String value = param.getValue((Resolver) null, "value");
				if (name == null) {
					continue;
				}
				Variable var = null;
				// Only a value starting with '$' is a reference. "$x" hands over x itself, or a
				// copy when copy is set, while "hello" gives a new string variable holding hello.
				if (value != null && value.length() > 0 && value.charAt(0) == '$') {
					Variable referenced = vars.resolve(value);
					if (referenced != null && copy) {
						var = new Variable(referenced.getType());
						var.assign(referenced);
					} else {
						// Without copy the caller's Variable object is shared, so changes made by
						// the callee show up in vars.
						var = referenced;
					}
				}
				if (var == null) {
					var = new Variable(Variable.VAR_STRING);
					// A '$' reference that didn't resolve leaves the new string variable unset; a
					// missing value gives "".
					if (value == null || value.length() == 0 || value.charAt(0) != '$') {
						var.setValue(value != null ? value : "");
					}
				}
				// The display name is the raw value, '$' included.
				var.setDisplayName(value);
				result.set(name, var);
			}
		}
		return result;
	}

	public static VariableTable readOutputParams(XmlNode params, VariableTable vars, Element owner) {
		// Like resolveParams, this shares the referenced variables rather than copying them.
		return readPageParams(params, vars, false, owner);
	}

	public static VariableTable resolveParams(XmlNode params, VariableTable vars, Element owner) {
		return readPageParams(params, vars, false, owner);
	}

	// the node held by nodeVariable, or its child at index when the command gives one
	private static XmlNode readNode(CommandExecutor executor, XmlNode command) {
		String nodeName = command.getValue((Resolver) null, "nodeVariable");
		Variable nodeVar = executor.getVariable(nodeName);
		XmlNode node = nodeVar != null ? nodeVar.getXmlNode() : null;
		if (node == null) {
			try {
				throw new Exception("node variable is null: " + nodeName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		// Only the index is resolved through the executor, so it may come from a variable; a
		// negative or out of range index gives null.
		String index = command.getValue(executor, "index");
		// An index takes precedence over a path; with neither, the node itself is returned.
		if (index != null && index.length() > 0) {
			int i = CommonUtils.parseIntOrMinusOne(index);
			return i >= 0 && i < node.children.size() ? (XmlNode) node.children.elementAt(i) : null;
		}
		String pathName = command.getValue((Resolver) null, "path");
		if (pathName != null && pathName.length() > 0) {
			Variable pathVar = executor.getVariable(pathName);
			return findPath(executor, node, pathVar != null ? pathVar.getXmlNode() : null);
		}
		return node;
	}

	private static Variable targetVariable(CommandExecutor executor, XmlNode command) {
		return executor.getVariable(command.getValue((Resolver) null, "toVariable"));
	}

	public static void getChildCount(CommandExecutor executor, XmlNode command) {
		XmlNode node = readNode(executor, command);
		// A missing node counts as zero children.
		targetVariable(executor, command).setInt(node != null ? node.children.size() : 0);
	}

	public static void getNodeValue(CommandExecutor executor, XmlNode command) {
		XmlNode node = readNode(executor, command);
		String value = "";
		if (node != null) {
			// Falls back to the first child's text, then to "".
			if (node.text != null) {
				value = node.text;
			} else if (node.children.size() > 0 && ((XmlNode) node.children.elementAt(0)).text != null) {
				value = ((XmlNode) node.children.elementAt(0)).text;
			}
		}
		targetVariable(executor, command).setValue(value);
	}

	public static void getNodeAttributeValue(CommandExecutor executor, XmlNode command) {
		XmlNode node = readNode(executor, command);
		String attributeName = command.getValue(executor, "attributeName");
		// A missing node or attribute writes an empty string.
		String value = node != null && attributeName != null ? node.getAttribute(attributeName) : null;
		targetVariable(executor, command).setValue(value != null ? value : "");
	}

	public static void getNode(CommandExecutor executor, XmlNode command) {
		// Stores null when no node was found.
		targetVariable(executor, command).setXmlNode(readNode(executor, command));
	}

	/**
	 * Walks from the response root along the steps of the path node: each child names
	 * the element to go into (attribute name, optional index among the same names).
	 * A first step that names the root itself is the root.
	 */
	public static XmlNode parseMatches(CommandExecutor executor, XmlNode response, XmlNode defaultPath) {
		return findPath(executor, response, defaultPath);
	}

	private static XmlNode findPath(Resolver resolver, XmlNode root, XmlNode path) {
		XmlNode node = root;
		if (node == null || path == null) {
			return node;
		}
		for (int i = 0, size = path.children.size(); i < size && node != null; i++) {
			XmlNode step = (XmlNode) path.children.elementAt(i);
			String name = step.getValue(resolver, "name");
			if (name == null) {
				// A step without a name is skipped without moving.
				continue;
			}
			// With the root response and the steps response and item (index 1), the first step
			// matches the root and is skipped, so the result is the second item child. A first
			// step that doesn't match the root is searched among the root's children.
			if (i == 0 && name.equals(node.name)) {
				continue;
			}
			// A missing or negative index means the first match.
			int index = Math.max(CommonUtils.parseIntOr(step.getValue(resolver, "index"), 0), 0);
			XmlNode found = null;
			for (int c = 0, count = node.children.size(); c < count; c++) {
				XmlNode child = (XmlNode) node.children.elementAt(c);
				// The post-decrement counts down only on name matches, so index 1 skips exactly
				// one child of that name.
				if (name.equals(child.name) && index-- == 0) {
					found = child;
					break;
				}
			}
			// No match sets null and ends the walk, so the whole path yields null.
			node = found;
		}
		return node;
	}
}
