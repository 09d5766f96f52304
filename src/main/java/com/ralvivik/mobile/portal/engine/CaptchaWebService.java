/*
 * Variant of the base request whose captcha endpoint, action and method come from the call
 * parameters instead of fixed values. handleWebServiceCall records the current page, reads the
 * service and captcha settings, and collects name/value pairs from the optional data source plus a
 * licenceKey pair. It then opens a wait page and asks for a captcha image instead of sending the
 * main request. checkCaptcha later adds the captcha key and the user's answer to those pairs and
 * sends the main method with them. The base class's onResponse handles every reply.
 */
package com.ralvivik.mobile.portal.engine;

import android.view.Display;

import com.garrinix.DefaultApp;

import exir.binding.VariableTable;
import exir.cache.DataSource;
import exir.cache.Row;
import exir.command.CommandExecutor;
import exir.webserviceManager.ExirWebServiceWaitPage;

import java.util.Vector;

import sama.framework.app.ExitDialogs;

public class CaptchaWebService extends WebServiceRequest {
    private String captchaSoap;
    private String captchaUrl;
    private String captchaMethod;
    /**
     * Static, so it is shared by all instances and replaced on each requestCaptcha or checkCaptcha
     * call.
     */
    private static CaptchaPage captchaPage;
    private String checkCaptchaMethod;

    public CaptchaWebService(CommandExecutor context) {
        super(context);
    }

    @Override
    public void requestCaptcha(CaptchaPage cp) {
        captchaPage = cp;
        String soapAction = captchaSoap;
        String action = captchaMethod;
        String url = captchaUrl;

        Vector params = new Vector();

        // get the screen size for fitting the captcha
        Display display = DefaultApp.getCurrentActivity().getWindowManager().getDefaultDisplay();
        String width = String.valueOf(display.getWidth());
        // The height is half the width; for example, a 720-pixel-wide display asks for 720 by 360.
        String hight = String.valueOf((display.getWidth() / 2));

        params.addElement(new String("width"));
        params.addElement(new String(width));
        params.addElement(new String("height"));
        params.addElement(new String(hight));

        // Unlike the base version, no MobileNo pair is sent.
        sendSoap(soapAction, action, url, params, true);
    }

    @Override
    public void checkCaptcha(CaptchaPage cp, String userInput) {
        captchaPage = cp;

        // building parameters
        Vector requestParams = new Vector(params);
        requestParams.addElement(new String("CaptchaKey"));
        requestParams.addElement(new String(captchaKey));
        requestParams.addElement(new String("CaptchaVal"));
        requestParams.addElement(new String(userInput));

        String envelope = buildEnvelope(requestParams, methodName);

        // Uses the method name, URL and action saved by handleWebServiceCall, so that call must
        // have run first.
        startRequest(serviceUrl, null, envelope, exir.webserviceManager.WebServiceRequest.METHOD_SOAP, soapAction, false);

    }


    @Override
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
        captchaUrl = params.get("captchaUrl").getValue();
        captchaSoap = params.get("captchaSoap").getValue();
        captchaMethod = params.get("getCaptchaMethod").getValue();
        checkCaptchaMethod = params.get("checkCaptchaMethod").getValue();

        // building xml params
        if (params.get("ds") != null) {
            DataSource ds = params.get("ds").getDataSource();
            Vector allRows = ds.getRows();
            for (int i = 0; i < allRows.size(); i++) {
                Row r = ds.getRowAt(i);
                this.params.addElement(r.getValue("name"));
                this.params.addElement(r.getValue("value"));
            }
        }

        AppConfig ac = AppConfig.getInstance();
        // The licenceKey pair goes last because resendWithLicence replaces the final element with
        // the new lastError value.
        this.params.addElement(new String("licenceKey"));
        this.params.addElement(new String(ac.lastError));

        try {
            if (waitPage != null) {
                waitPage.finish();
            }
            waitPage = new ExirWebServiceWaitPage(this);
        } catch (Exception exp) {
        }

        requestCaptcha(null);
    }

    @Override
    public void setWaitPage(ExirWebServiceWaitPage page) {
        waitPage = page;
    }


}
