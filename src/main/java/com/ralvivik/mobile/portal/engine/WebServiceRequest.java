/*
 * Sends SOAP requests and drives a captcha exchange around them. handleWebServiceCall reads the
 * call parameters into fields, builds the envelope and calls startRequest. startRequest opens a
 * wait page activity and creates the underlying request, which executeTask then runs. Each reply
 * reaches onResponse, which stores it in the result variable and branches on markers in the body:
 * request a new captcha, fire the result signal, show an error, open the captcha page, or store a
 * returned key and resend the saved request. The params, methodName, serviceUrl and soapAction
 * fields must stay set between the first request and that resend.
 */
package com.ralvivik.mobile.portal.engine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Display;

import com.garrinix.DefaultApp;

import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.cache.DataSource;
import exir.cache.Row;
import exir.command.CommandExecutor;
import sama.framework.misc.Logger;
import exir.webserviceManager.ExirWebServiceWaitPage;
import exir.webserviceManager.UpdateCallback;
import exir.webserviceManager.WaitPageListener;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.ExitDialogs;
import sama.framework.app.Portlet;
import sama.framework.misc.CommonUtils;
import sama.framework.text2.StringUtils;
import utils.registry.ObjectRegistry;

public class WebServiceRequest implements UpdateCallback, WaitPageListener {

    protected final CommandExecutor context;
    protected ExirWebServiceWaitPage waitPage;
    /**
     * Set by markFinished; once true, onResponse ignores every later response.
     */
    protected boolean cancelled;
    /**
     * Underlying request from the latest startRequest call. executeTask runs it, and storeResult
     * reads its response object for binary results.
     */
    protected exir.webserviceManager.WebServiceRequest request;
    protected String resultVariable;
    protected String resultSignalName;
    /**
     * Set on each startRequest call; storeResult uses it to choose between storing the response
     * object and storing the response text.
     */
    protected boolean binaryResult;
    protected Portlet lastPage;
    /**
     * Parsed from a GetCaptchaResult response in showCaptchaImage and sent back with the user's
     * answer in checkCaptcha.
     */
    protected String captchaKey;
    /**
     * Normalized once here and compared against the normalized response in onResponse, so both
     * sides go through the same transformation.
     */
    private static final String errorMarker = CommonUtils.normalizeText("<ErrorMessage>\u0646\u06cc\u0627\u0632 \u0628\u0647 \u0627\u0631\u0633\u0627\u0644 \u062a\u0648\u06a9\u0646 \u0645\u06cc \u0628\u0627\u0634\u062f.");
    /**
     * Static, so a single captcha page is tracked across all requests; onResponse finishes it and
     * clears it to null after a non-empty response.
     */
    protected static CaptchaPage activeCaptchaPage;
    /**
     * Flat list of alternating names and values, such as [MobileNo, 123, licenceKey, k]. Its last
     * element is the licence value that resendWithLicence replaces.
     */
    protected Vector params;
    protected String soapAction;
    protected String methodName;
    protected String serviceUrl;

    public WebServiceRequest(CommandExecutor context) {
        this.context = context;
    }

    /**
     * Turns the flat list into one element per pair and escapes only the value, so names must
     * already be valid tag names; for example, ["MobileNo", "123"] gives <MobileNo>123</MobileNo>.
     * A null list gives "". An odd-sized list makes elementAt(i + 1) throw
     * ArrayIndexOutOfBoundsException.
     */
    private String paramsToXml(Vector params) {
        if (params == null) {
            return "";
        } else {
            StringBuffer s = new StringBuffer();
            int c = params.size();
            for (int i = 0; i < c; i += 2) {
                String paramName = (String) params.elementAt(i);
                String paramValue = (String) params.elementAt(i + 1);
                Logger.log("param:" + paramName);
                s.append("<" + paramName + ">" + StringUtils.escapeXml(paramValue) + "</" + paramName + ">");
            }
            return s.toString();
        }
    }

    /**
     * Passes a fixed message to the wait page. onResponse uses it when a reply matches none of the
     * known markers.
     */
    private void showOperationError() {
        waitPage.sendRequest("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627 \u062f\u0631 \u0639\u0645\u0644\u064a\u0627\u062a. \u0644\u0637\u0641\u0627 \u0628\u0639\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u064a\u064a\u062f.");
    }

    /**
     * Wraps the method element, with its parameter elements, in a SOAP envelope and body. The
     * method element carries the same default namespace that the SOAPAction strings in this class
     * start with.
     */
    protected String buildEnvelope(Vector params, String methodName) {
        StringBuffer s = new StringBuffer();
        s.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        s.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/' xmlns:SOAP-ENC='http://schemas.xmlsoap.org/soap/encoding/' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema'><SOAP-ENV:Body>");
        s.append("<" + methodName + " xmlns=\"http://tempuri.org/\">");
        s.append(paramsToXml(params));
        s.append("</" + methodName + ">");
        s.append("</SOAP-ENV:Body></SOAP-ENV:Envelope>");
        return s.toString();
    }

    /**
     * Passes a fixed message to the wait page. onResponse uses it when a CheckCaptchaResponse
     * arrives without a CheckCaptchaResult element.
     */
    protected void showSecurityCodeError() {
        waitPage.sendRequest("\u06a9\u062f \u0627\u0645\u0646\u064a\u062a\u064a \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a. \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u064a\u064a\u062f.");
    }

    /**
     * Asks for a captcha image sized to the current display; the reply is handled by the
     * GetCaptchaResult branch of onResponse. cp becomes the tracked captcha page, and onResponse
     * passes null when it requests a fresh captcha.
     */
    public void requestCaptcha(CaptchaPage cp) {
        activeCaptchaPage = cp;
        String soapAction = "http://tempuri.org/GetCaptcha";
        String action = "GetCaptcha";
        String url = "http://services.example/MobileService.asmx";

        Vector params = new Vector();

        // get the screen size for fitting the captcha
        Display display = DefaultApp.getCurrentActivity().getWindowManager().getDefaultDisplay();
        String width = String.valueOf(display.getWidth());
        // The height is half the display width; for example, 1080 gives 1080 by 540.
        String hight = String.valueOf((display.getWidth() / 2));


        params.addElement(new String("MobileNo"));
        params.addElement(new String(AppConfig.getInstance().testPhone));
        params.addElement(new String("width"));
        params.addElement(new String(width));
        params.addElement(new String("height"));
        params.addElement(new String(hight));

        sendSoap(soapAction, action, url, params, true);
    }

    /**
     * Sends the key from the last captcha reply together with the user's answer. captchaKey must
     * already be set by showCaptchaImage, because new String(null) throws NullPointerException.
     * onResponse then either stores the returned key and resends, or passes the wrong-code message
     * to the wait page.
     */
    public void checkCaptcha(CaptchaPage cp, String userInput) {
        activeCaptchaPage = cp;
        String soapAction = "http://tempuri.org/CheckCaptcha";
        String action = "CheckCaptcha";
        String url = "http://services.example/MobileService.asmx";

        // building parameters
        Vector params = new Vector();
        params.addElement(new String("CaptchaKey"));
        params.addElement(new String(captchaKey));
        params.addElement(new String("MobileNo"));
        params.addElement(new String(AppConfig.getInstance().testPhone));
        params.addElement(new String("CaptchaVal"));
        params.addElement(new String(userInput));

        sendSoap(soapAction, action, url, params, false);
    }

    /**
     * Returns silently when there is no connection. Otherwise it saves the current portlet for a
     * later captcha page and copies the call settings into fields. The five named entries must be
     * present: get returns null for a missing name (as the ds check shows), and calling getValue
     * on null would throw. resultVariable comes from the entry's display name, not its value.
     */
    public void handleWebServiceCall(VariableTable params) {
        if (!android.NetworkState.isConnected()) {
            return;
        }

        // keeping the current page for the captcha page
        lastPage = ExitDialogs.viewer.getCurrentPortlet();

        // evaluating params
        this.params = new Vector();

        soapAction = params.get("SOAPAction").getValue();
        methodName = params.get("methodName").getValue();
        serviceUrl = params.get("url").getValue();
        resultSignalName = params.get("resultSignalName").getValue();
        resultVariable = params.get("resultVariable").getDisplayName();

        // building xml params
        if (params.get("ds") != null) {
            DataSource ds = params.get("ds").getDataSource();
            Vector allRows = ds.getRows();
            for (int i = 0; i < allRows.size(); i++) {
                // Each row adds its name and value columns as one pair, keeping the list even.
                Row r = ds.getRowAt(i);
                this.params.addElement(r.getValue("name"));
                this.params.addElement(r.getValue("value"));
            }
        }

        AppConfig ac = AppConfig.getInstance();
        // MobileNo and licenceKey are appended after the data-source pairs, so the licence value
        // is the final element that resendWithLicence replaces.
        this.params.addElement(new String("MobileNo"));
        this.params.addElement(new String(ac.testPhone));
        this.params.addElement(new String("licenceKey"));
        this.params.addElement(new String(ac.lastError));

        // build the envelope
        String envelope = buildEnvelope(this.params, methodName);

        // starting the request
        try {
            // Finishes any earlier wait page and creates a new one. Exceptions here are swallowed,
            // so the request still starts.
            if (waitPage != null) {
                waitPage.finish();
            }
            waitPage = new ExirWebServiceWaitPage(this);
        } catch (Exception exp) {
        }

        startRequest(serviceUrl, null, envelope, exir.webserviceManager.WebServiceRequest.METHOD_SOAP, soapAction, false);
    }

    @Override
    public void setWaitPage(ExirWebServiceWaitPage page) {
        waitPage = page;
    }

    /**
     * فراخوانی توسط کلاس بک دهنده پاسخ وب سرویس
     *
     * @param soap - the response of the webservice
     */
    @Override
    public void onResponse(Object container, StringBuffer soap, StringBuffer oldest) {
        // After markFinished, replies are dropped without touching the wait page or any variable.
        if (cancelled) {
            return;
        }
        Logger.log("---------------- : " + soap);

        // waiting for the wait page
        while (waitPage == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // For a null body the wait page builds its options menu and finishes; nothing is stored
        // and no signal fires.
        if (soap == null) {
            waitPage.buildOptionsMenu();
            waitPage.finish();
        } else if (soap.toString().compareTo("invalid") == 0) {
            waitPage.sendRequest("\u0639\u062f\u0645 \u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u0633\u0631\u0648\u064a\u0633");
            waitPage.finish();
        } else if (soap.toString().length() == 0) {
            waitPage.sendRequest("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627\u064a \u062f\u0627\u062e\u0644\u064a \u0633\u0631\u0648\u0631");
            waitPage.finish();
        } else {
            // Every non-empty reply is stored in the result variable before the branching below,
            // including error and captcha replies.
            waitPage.finish();
            // lets deduce the response

            storeResult(soap);

            // Only the first matching test runs, and the normalized marker test comes before the
            // generic ErrorMessage tag test. The empty "<ErrorMessage />" form does not contain
            // "<ErrorMessage>", so the two are told apart.
            if (CommonUtils.normalizeText(soap.toString()).indexOf(errorMarker) > -1) {
                // a token is required, so a new captcha is requested
                requestCaptcha(null);
            } else if (soap.toString().indexOf("<ErrorMessage />") > -1) {
                // showing the caller that no error has occurred
                signalFailure();
            } else if (soap.toString().indexOf("<ErrorMessage>") > -1) {
                // Shows the text between the first opening and closing ErrorMessage tags.
                showErrorMessage(soap);
            } else if (soap.toString().indexOf("<GetCaptchaResult>") > -1) {
                // shows a page containing the captcha image
                showCaptchaImage(soap);
                if (activeCaptchaPage != null) {
                    activeCaptchaPage.finish();
                    activeCaptchaPage = null;
                }
            } else {
                // A CheckCaptchaResponse with a result element stores the key and resends the
                // request; without that element it is treated as a wrong code.
                if (soap.toString().indexOf("<CheckCaptchaResponse") > -1) {
                    if (soap.toString().indexOf("<CheckCaptchaResult>") > -1) {
                        // storing the returned licence key
                        // resending the original request with it
                        storeCaptchaCheckResult(soap);
                        // Resends the request saved in this object, relying on params, methodName,
                        // serviceUrl and soapAction still holding their values from
                        // handleWebServiceCall.
                        resendWithLicence();
                        if (activeCaptchaPage != null) {
                            activeCaptchaPage.finish();
                            activeCaptchaPage = null;
                        }
                    } else {
                        showSecurityCodeError();
                    }

                } else {
                    // Any other reply falls through here, including one that carries none of the
                    // markers above.
                    showOperationError();
                }
            }

            // if it was a captcha entrance close the captcha
            if (activeCaptchaPage != null) {
                activeCaptchaPage.finish();
                activeCaptchaPage = null;
            }
        }
    }

    /**
     * Finishes any current wait page and launches the wait page activity. This object and the
     * current portlet are registered in ObjectRegistry, and the results are passed as extras.
     * outVariable only changes what is logged. apiKey receives the SOAPAction from every caller in
     * this class.
     */
    public void startRequest(String targetUrl, String outVariable, String envelope, int method, String apiKey, boolean binary) {
        final AppViewer viewer = AppViewer.getInstance();
        if (waitPage != null) {
            waitPage.finish();
        }

        Intent i = new Intent(DefaultApp.context, ExirWebServiceWaitPage.class);
        i.putExtra("requestManager", ObjectRegistry.getInstance().store(this));
        i.putExtra("lastPage", ObjectRegistry.getInstance().store(viewer.getCurrentPortlet()));

        viewer.startIntentInApp(i);

        // setting params
        binaryResult = binary;

        // starting the downloading
        if (outVariable != null) {
            Logger.log("(webRequest):>> " + outVariable);
        } else {
            Logger.log("(webRequest):>> " + apiKey);
        }
        // executeTask needs this assignment to have happened, since request stays null until
        // startRequest runs.
        request = new exir.webserviceManager.WebServiceRequest(targetUrl, envelope, this, method, apiKey, binary, null);
    }

    /**
     * Builds the envelope from the pairs and starts a SOAP request. Without a connection it
     * returns silently, so no wait page appears.
     */
    protected void sendSoap(String soapAction, String methodName, String url, Vector params, boolean binaryResult) {
        if (!android.NetworkState.isConnected()) {
            return;
        }

        startRequest(url, null, buildEnvelope(params, methodName), exir.webserviceManager.WebServiceRequest.METHOD_SOAP, soapAction, false);
    }

    /**
     * Adds the 14-character length of the opening tag to its index; for example,
     * "<ErrorMessage>Bad</ErrorMessage>" yields "Bad". If the closing tag is missing, end is -1
     * and substring throws StringIndexOutOfBoundsException.
     */
    protected void showErrorMessage(StringBuffer s) {
        int startTagLen = "<ErrorMessage>".length();
        int start = s.toString().indexOf("<ErrorMessage>") + startTagLen;
        int end = s.toString().indexOf("</ErrorMessage>");

        String message = s.toString().substring(start, end);
        waitPage.sendRequest(message);
    }

    /**
     * Replaces the last list element, the licence value added by handleWebServiceCall, with the
     * key stored from CheckCaptchaResult, then sends the same method again. An empty list would
     * make removeElementAt(-1) throw.
     */
    protected void resendWithLicence() {
        // remove last element
        params.removeElementAt(params.size() - 1);
        params.addElement(new String(AppConfig.getInstance().lastError));

        // sending
        String envelope = buildEnvelope(params, methodName);
        startRequest(serviceUrl, null, envelope, exir.webserviceManager.WebServiceRequest.METHOD_SOAP, soapAction, false);
    }

    /**
     * Stores the text between the CheckCaptchaResult tags as lastError in AppConfig;
     * resendWithLicence and later calls send it as the licenceKey value. For example,
     * "<CheckCaptchaResult>k1</CheckCaptchaResult>" stores "k1".
     */
    protected void storeCaptchaCheckResult(StringBuffer soap) {
        String s = soap.toString();
        String tagName = "<CheckCaptchaResult>";
        int tagLen = tagName.length();
        int start = s.indexOf(tagName) + tagLen;
        int end = s.indexOf("</CheckCaptchaResult>");

        String key = s.substring(start, end);

        AppConfig.getInstance().lastError = key;
    }

    /**
     * onResponse calls this only for replies containing the empty "<ErrorMessage />" element,
     * after the reply has been stored.
     */
    protected void signalFailure() {
        context.getPageHost().fireSignal(resultSignalName);
    }

    /**
     * Extracts the base64 picture from GetCaptchaResult and the key from CaptchaKey, taking the
     * text between the first opening and closing tags of each. It then opens CaptchaPage with this
     * request, the bitmap and the saved lastPage, all registered in ObjectRegistry.
     */
    protected void showCaptchaImage(StringBuffer soap) {
        String s = soap.toString();

        // extracting the captcha picture and the key
        String startTag = "<GetCaptchaResult>";
        String endTag = "</GetCaptchaResult>";

        int start = s.indexOf(startTag) + startTag.length();
        int end = s.indexOf(endTag);

        String picStr = s.substring(start, end);

        startTag = "<CaptchaKey>";
        endTag = "</CaptchaKey>";

        start = s.indexOf(startTag) + startTag.length();
        end = s.indexOf(endTag);

        captchaKey = s.substring(start, end);


        try {
            // Base64.decode throws IllegalArgumentException on bad input, which is caught below;
            // captchaKey stays set but no page opens. decodeByteArray returns null for data it
            // cannot decode.
            byte[] data = Base64.decode(picStr, Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);


            Intent intent = new Intent(DefaultApp.context, CaptchaPage.class);
            intent.putExtra("webRequestObject", ObjectRegistry.getInstance().store(this));
            intent.putExtra("imageObject", ObjectRegistry.getInstance().store(bmp));
            intent.putExtra("lastPageObject", ObjectRegistry.getInstance().store(lastPage));
            DefaultApp.getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            System.out.println("error in decode base64");
        }

    }

    /**
     * Works on a copy of the reply in which every occurrence of one character is replaced by
     * another. It then stores either that text or, for binary results, the request's response
     * object. If the variable is missing, a stack trace is printed and nothing is stored.
     */
    protected void storeResult(StringBuffer soap) {
        // transforming yaa!
        StringBuffer actual = new StringBuffer(soap.toString());
        StringUtils.replaceInBuffer(actual, "\u06cc", "\u064a");
        Variable v = context.getVariable(resultVariable);
        if (v == null) {
            try {
                throw new Exception("webservice variable not defined: " + resultVariable);
            } catch (Exception aExirFileException) {
                aExirFileException.printStackTrace();
            }
            return;
        }
        if (binaryResult) {
            v.setObjectValue(request.getResponseObject());
        } else {
            v.setValue(actual.toString());
        }
    }

    @Override
    public void markFinished() {
        // Only sets the flag; the underlying request is not stopped here, and onResponse ignores
        // its reply.
        cancelled = true;
    }


    @Override
    public void executeTask() {
        // Runs the request created by the latest startRequest call.
        request.execute();
    }
}
