/*
 * Fetches one service's content by id in two stages. start keeps the target id and opens an
 * ExirWebServiceWaitPage that carries this object; setWaitPage and executeTask are the
 * WaitPageListener hooks that attach that page and send a first GET to the configured login URL.
 * When onResponse sees a usable status, loadAll runs four more requests in a row: the content XML,
 * a zip data file, the details text and the description text. The results go into fields that
 * callers read through the getters after servicesPage.handleUpdateResult is called.
 */
package com.ralvivik.mobile.portal.update.serviceupdate;

import android.content.Intent;

import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;
import com.ralvivik.mobile.portal.utils.http.HttpRequester;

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

import sama.framework.app.AppSettings;
import sama.framework.app.AppViewer;
import sama.framework.misc.CommonUtils;
import sama.framework.text2.StringUtils;
import utils.registry.ObjectRegistry;

public class ContentLoader implements UpdateCallback, WaitPageListener {

				/**
				 * Set only by setWaitPage. onResponse polls until it is non-null, and the HTTP
				 * helpers get it for their requests.
				 */
				private ExirWebServiceWaitPage waitPage;
				private NewOrUpdatedServicesPage servicesPage;

				private boolean newOnly;
				private WebServiceRequest request;
				private int contentId;
				/**
				 * Stays null until loadAll runs, and stays null if the content reply is missing or
				 * fails to parse.
				 */
				private XmlNode content;

				public XmlNode getContent() {
								return content;
				}

				public String getDataFile() {
								return dataFile;
				}

				private String dataFile;
				private String details;
				private String description;
				private boolean cancelled = false;

				/**
				 * Sends "contentType=0&id=<i>" to the login URL, for example "contentType=0&id=42"
				 * for id 42. It re-encodes the reply as UTF-8 bytes and parses them as XML. It
				 * returns null when no data comes back or the parser yields null.
				 */
				private XmlNode loadContent(int i) {
								XmlNode xmlNode_ret = null;
								HttpRequester helper = new HttpRequester();
								StringBuffer data = helper.request(
																AppConfig.getInstance().loginUser,
																"contentType=0&id=" + i, waitPage);
								if (data != null) {
												String responseStr = data.toString();

												byte[] in = null;
												try {
																in = responseStr.getBytes("UTF-8");
												} catch (UnsupportedEncodingException e) {
																e.printStackTrace();
												}
												InputStream is = new ByteArrayInputStream(in);
												InputStreamReader da = null;
												try {
																da = new InputStreamReader(is, "UTF-8");
												} catch (UnsupportedEncodingException e) {
																e.printStackTrace();
												}
												XmlNode xmlNode = XmlParser.parse(da); 

												if (xmlNode == null) {
																// Logs a fixed message when parsing fails; the
																// method then returns null.
																System.out.println("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u064a\u0627\u0641\u062a\u064a");
												} else {
																xmlNode_ret = xmlNode;
												}
								}

								return xmlNode_ret;
				}

				/**
				 * Runs in silent mode and turns a missing reply into "", so details and
				 * description are never null once loadAll has run.
				 */
				private String loadText(int contentType, int i) {
								HttpRequester helper = new HttpRequester();
								helper.setSilent(true);
								String url = AppConfig.getInstance().loginUser;
								StringBuffer data = helper.request(url, "contentType="
																+ contentType + "&id=" + i, waitPage);
								String result;
								if (data == null) {
												result = "";
								} else {
												result = data.toString();
								}
								return result;
				}

				private String downloadDataFile(int contentType, int i) {
								HttpRequester helper = new HttpRequester();
								helper.setSilent(true);
								String url = AppConfig.getInstance().loginUser;

								// Only the first element of the split login URL is used, as the
								// server root. A slash is added if it is missing.
								String[] paths = CommonUtils.splitAssetPath(url);
								String serverAddress = paths[0];
								if (!serverAddress.endsWith("/")) {
												serverAddress += "/";
								}
								String fileName = "Data" + i + ".zip";

								String stringURL = serverAddress + "Systems/System" + i + "/"
																+ fileName;
								String fileName1 = helper.downloadFile(stringURL, i);
								return fileName1;
				}

				/**
				 * Runs the steps in a fixed order on the thread that called onResponse. The loop
				 * index is also the contentType for the steps after the first, so details use 2
				 * and description uses 3. A failed content load does not stop the later steps.
				 */
				private void loadAll() {
								for (int i = 0; i < 4; i++) {
												switch (i) {
												case 0:
																content = loadContent(contentId);
																if (content == null) {
																				continue;
																}
																break;
												case 1:
																dataFile = downloadDataFile(i, contentId);
																break;
												case 2:
																details = loadText(i, contentId);
																break;
												case 3:
																description = loadText(i, contentId);
																break;
												}
								}
				}

				public void start(NewOrUpdatedServicesPage page, int id, boolean newOnly) {
								String stringURL = AppConfig.getInstance().loginUser;
								// Built with empty parameters but not sent here; executeTask sends
								// it once the wait page asks.
								this.request = new WebServiceRequest(stringURL, "", this, WebServiceRequest.METHOD_GET, null, false,
																null);
								this.servicesPage = page;
								this.contentId = id;
								this.newOnly = newOnly;
								AppViewer appViewer = AppViewer.getInstance();
								Intent intent = new Intent(DefaultApp.context,
																ExirWebServiceWaitPage.class);
								// Both this loader and the current portlet go through
								// ObjectRegistry, and only what store returns is put in the Intent
								// extras.
								intent.putExtra("requestManager", ObjectRegistry.getInstance()
																.store(this));

								intent.putExtra("lastPage", ObjectRegistry.getInstance().store(
																appViewer.getCurrentPortlet()));
								appViewer.startIntentInApp(intent);
				}

				@Override
				public void setWaitPage(ExirWebServiceWaitPage waitPage) {
								this.waitPage = waitPage;
								// request is null if setWaitPage runs before start.
								if (request != null) {
												request.setWaitPage(waitPage);
								}
				}

				@Override
				public void onResponse(Object result, StringBuffer statusData,
												StringBuffer errorData) {
								if (cancelled) {
												return;
								}
								// Sleeps in 100 ms steps until setWaitPage has run, because every
								// branch below uses waitPage.
								while (waitPage == null) {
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

												// A null status closes the wait page and the
												// services page without loading anything.
												waitPage.buildOptionsMenu();
												waitPage.finish();

												servicesPage.finish();
								} else if (statusData.toString().compareTo("invalid") == 0) {

												// When the server replies with the literal
												// "invalid", a fixed message goes to the wait page
												// and both pages close.
												waitPage.sendRequest("\u0639\u062f\u0645 \u0627\u0645\u06a9\u0627\u0646 \u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u0633\u0631\u0648\u0631");
												waitPage.finish();

												servicesPage.finish();
								} else if (statusData.toString().length() == 0) {

												// An empty reply gets a different fixed message and
												// closes both pages the same way.
												waitPage.sendRequest("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627\u064a \u062f\u0627\u062e\u0644\u064a \u0633\u0631\u0648\u0631");
												waitPage.finish();

												servicesPage.finish();
								} else {
												// loadAll must finish before handleUpdateResult so
												// the getters already hold the downloaded data.
												loadAll();
												servicesPage.handleUpdateResult(servicesPage, newOnly);

												waitPage.finish();
								}
				}

				public String getDescription() {
								return description;
				}

				public String getDetails() {
								return details;
				}

				@Override
				public void markFinished() {
								// Once set, this is never cleared, so any later response is
								// ignored.
								cancelled = true;

				}

				@Override
				public void executeTask() {
								// Assumes start has already built the request.
								request.execute();
				}

}
