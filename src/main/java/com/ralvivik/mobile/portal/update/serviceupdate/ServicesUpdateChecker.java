/*
 * Requests either the list of services or the list of menu groups from the server, then compares
 * it with or stores it in PortalDao. In services mode, a service id missing from the database goes
 * to newServices, a service whose server version is higher goes to updatedServices, and a service
 * whose SupportAndroid is "False" is skipped. In groups mode, each group's Base64 picture is
 * decoded into a MenuItem2 and the stored groups are replaced and cached. awaitingWaitPage picks
 * the flow. checkServices and refreshGroups show a wait page and send the request through
 * executeTask. checkServicesLater sends it at once and skips every wait-page call.
 */
package com.ralvivik.mobile.portal.update.serviceupdate;

import android.content.Intent;
import android.util.Base64;

import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.database.PortalDao;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.MenuItem2;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;

import sama.framework.misc.Logger;
import exir.util.XmlParser;
import exir.webserviceManager.ExirWebServiceWaitPage;
import exir.webserviceManager.UpdateCallback;
import exir.webserviceManager.WaitPageListener;
import exir.webserviceManager.WebServiceRequest;
import exir.xml.XmlNode;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Vector;

import sama.framework.app.AppSettings;
import sama.framework.app.AppViewer;
import sama.framework.misc.CommonUtils;
import sama.framework.text2.StringUtils;
import utils.registry.ObjectRegistry;

public class ServicesUpdateChecker implements UpdateCallback, WaitPageListener {

	private ExirWebServiceWaitPage waitPage;
	private NewOrUpdatedServicesPage servicesPage;
	private LinkedList newServices = new LinkedList();
	private LinkedList updatedServices = new LinkedList();
	private boolean newMode;
	private WebServiceRequest request;
	private boolean cancelled = false;
	/**
	 * When false, onResponse never touches waitPage, so it may stay null.
	 */
	private boolean awaitingWaitPage = true;
	private boolean groupsMode = false;

	// Each dotted part of the version is weighted by two decimal digits.
	private int parseVersion(String version) {
		// For "1.2.3", i=2 adds 3, i=1 adds 200 and i=0 adds 10000, which gives 10203. So "1.10"
		// (110) ranks above "1.9" (109). The compound += narrows the double from Math.pow back to
		// int.
		int result = 0;
		String[] nums = version.split("\\.");
		int size = nums.length;
		int i = size - 1;
		while (i >= 0) {
			int num = CommonUtils.parseIntOrMinusOne(nums[i]);

			result += num * Math.pow(10, 2 * (size - i - 1));
			i--;
		}
		return result;
	}

	private void parseServices(XmlNode xmlNode) {

		int childcount = xmlNode.children.size();
		for (int i = 0; i < childcount; i++) {
			XmlNode service = (XmlNode) xmlNode.children.elementAt(i);
			// Each service element needs id and version children that each hold a text node.
			XmlNode id = (XmlNode) service.getChild("id").children.elementAt(0);
			XmlNode version = (XmlNode) service.getChild("version").children.elementAt(0);

			int serviceId = Integer.parseInt(id.text);

			XmlNode supportAndroid = service.getChild("SupportAndroid");

			if (supportAndroid != null) {
				supportAndroid = (XmlNode) supportAndroid.children.elementAt(0);
			}

			// A service counts as supported when SupportAndroid is absent or has any text other
			// than exactly "False".
			if (supportAndroid == null
					|| supportAndroid.text.compareTo("False") != 0) {
				PortalDao dao = new PortalDao();
				String[] info = dao.getServiceInfo(serviceId);
				// No stored info means the service is not installed yet, so it is listed as new
				// and no version check is done.
				if (info == null) {
					newServices.add(service);
					continue;
				}

				String dbVersion = info[0];
				String serviceVersion = version.text;

				// Only a strictly higher server version counts; an equal or lower one adds
				// nothing.
				if (isNewerVersion(serviceVersion, dbVersion)) {
					updatedServices.add(service);
				}
			}
		}
	}

	private void parseResponse(StringBuffer response) {
		try {
			// Drops anything before the first "<" so leading text does not break the parser. For
			// example, "OK<list>" becomes "<list>". If "<" is first or absent, nothing changes.
			int i = response.indexOf("<");
			if (i > 0) {
				response.delete(0, i);
			}

			byte[] in = response.toString().getBytes("UTF-8"); 
			InputStream is = new ByteArrayInputStream(in);
			InputStreamReader da = new InputStreamReader(is, "UTF-8");
			XmlNode xmlNode = XmlParser.parse(da); 

			if (xmlNode == null) {
				// When parsing fails, neither the lists nor the groups change. The message appears
				// only if a wait page is shown.
				if (awaitingWaitPage) {
					waitPage.sendRequest("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627\u064a \u062f\u0627\u062e\u0644\u064a \u0633\u0631\u0648\u0631");
				}
			} else {
				if (groupsMode) {
					parseGroups(xmlNode);
				} else {
					parseServices(xmlNode);
				}
			}
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

	}

	private boolean isNewerVersion(String version1, String version2) {
		int v1 = parseVersion(version1);
		int v2 = parseVersion(version2);

		return v1 > v2;
	}

	private void parseGroups(XmlNode xmlNode) {
		int childcount = xmlNode.children.size();

		Vector v = new Vector(childcount);

		for (int i = 0; i < childcount; i++) {
			XmlNode group = (XmlNode) xmlNode.children.elementAt(i);
			// Each group needs id, title, pic, sectionId and parentId children, each holding a
			// text node.
			XmlNode id = (XmlNode) group.getChild("id").children.elementAt(0);
			XmlNode title = (XmlNode) group.getChild("title").children.elementAt(0);
			XmlNode pic = (XmlNode) group.getChild("pic").children.elementAt(0);
			XmlNode systemId = (XmlNode) group.getChild("sectionId").children.elementAt(0);
			XmlNode parentId = (XmlNode) group.getChild("parentId").children.elementAt(0);

			int groupId = Integer.parseInt(id.text);
			int sectionId = Integer.parseInt(systemId.text);
			int pid = Integer.parseInt(parentId.text);
			String titleStr = title.text;
			String picStr = pic.text;
			byte[] bf = Base64.decode(picStr, Base64.DEFAULT);

			MenuItem2 item = new MenuItem2(groupId, titleStr, bf, sectionId,
					pid);

			v.add(item);
		}

		PortalDao dao = new PortalDao();

		// The whole list replaces the stored groups before the cache is rebuilt from them.
		dao.replaceGroups(v);

		dao.cacheGroups();
	}

	public void checkServices(NewOrUpdatedServicesPage page, boolean newMode) {
		// In this flow the request is only built here; the wait page later triggers executeTask.
		awaitingWaitPage = true;
		groupsMode = false;
		setup(page, newMode, groupsMode);
		openWaitPage();
		requestServices();
	}

	public void checkServicesLater(NewOrUpdatedServicesPage page,
			boolean newMode) {
		// In the background flow requestServices sends the request at once and no wait page is
		// opened.
		awaitingWaitPage = false;
		groupsMode = false;
		setup(page, newMode, groupsMode);
		requestServices();
	}

	public void setup(NewOrUpdatedServicesPage page, boolean newMode,
			boolean groupsMode) {
		this.servicesPage = page;
		this.newMode = newMode;
		this.groupsMode = groupsMode;
	}

	@Override
	public void setWaitPage(ExirWebServiceWaitPage waitPage) {
		this.waitPage = waitPage;
	}

	@Override
	public void onResponse(Object result, StringBuffer statusData,
			StringBuffer errorData) {
		if (cancelled) {
			return;
		}

		// Waits for the wait page only when one was opened; otherwise it goes on at once.
		while (awaitingWaitPage && waitPage == null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}

		// Normalize the Persian yeh to the Arabic one when enabled.
		if (statusData != null && AppSettings.convertFarsiYeh) {
			StringUtils.replaceInBuffer(statusData, "\u06cc", "\u064a");
		}
		if (statusData == null) {
			if (awaitingWaitPage) {
				waitPage.buildOptionsMenu();
				waitPage.finish();
			}

			// servicesPage is finished on every failure branch, even when no wait page was shown.
			servicesPage.finish();
		} else if (statusData.toString().compareTo("invalid") == 0) {
			if (awaitingWaitPage) {
				waitPage.sendRequest("\u0639\u062f\u0645 \u0627\u0645\u06a9\u0627\u0646 \u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u0633\u0631\u0648\u0631");
				waitPage.finish();
			}

			servicesPage.finish();
		} else if (statusData.toString().length() == 0) {
			if (awaitingWaitPage) {
				waitPage.sendRequest("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627\u064a \u062f\u0627\u062e\u0644\u064a \u0633\u0631\u0648\u0631");
				waitPage.finish();
			}
			servicesPage.finish();
		} else {
			// After parsing, groups mode rebuilds the options menu. Otherwise newMode true leads
			// to showUpdateLists and false leads to showNewServices.
			parseResponse(statusData);
			if (groupsMode) {
				servicesPage.buildOptionsMenu();
			} else if (newMode) {
				servicesPage.showUpdateLists(servicesPage);
			} else {
				servicesPage.showNewServices(servicesPage);
			}
			if (awaitingWaitPage) {
				waitPage.finish();
			}
		}
	}

	public void requestServices() {
		String stringURL = AppConfig.getInstance().loginUser;
		if (groupsMode) {
			String[] path = CommonUtils.splitAssetPath(stringURL);
			// Groups come from a fixed XML path under the first element of the split login URL.
			stringURL = path[0] + "/Systems/AndroidGroupsList.xml";
		}
		Logger.log("stringURL : " + stringURL);
		request = new WebServiceRequest(stringURL, "", this, WebServiceRequest.METHOD_GET, null, false, null);
		// When a wait page is expected, executeTask sends the request instead.
		if (!awaitingWaitPage) {
			request.execute();
		}
	}

	public void openWaitPage() {
		AppViewer appViewer = AppViewer.getInstance();
		Intent intent = new Intent(DefaultApp.context, ExirWebServiceWaitPage.class);
		intent.putExtra("requestManager", ObjectRegistry.getInstance().store(this));

		intent.putExtra("lastPage", ObjectRegistry.getInstance().store(appViewer.getCurrentPortlet()));
		appViewer.startIntentInApp(intent);
	}

	public LinkedList getNewServices() {
		return newServices;
	}

	public LinkedList getUpdatedServices() {
		return updatedServices;
	}

	public void refreshGroups() {
		awaitingWaitPage = true;
		groupsMode = true;
		// Reuses the page and newMode from the last setup call and switches only to groups mode.
		setup(servicesPage, newMode, groupsMode);
		openWaitPage();
		requestServices();
	}

	@Override
	public void markFinished() {
		// Once set, this is never cleared, so every later response is ignored.
		cancelled = true;
	}

	@Override
	public void executeTask() {
		request.execute();
	}

}
