/*
 * Singleton action engine that sends the webServiceCall action to a new CaptchaWebService and
 * passes every other action name to ActionEngine.runCommand.
 */
package com.ralvivik.mobile.portal.engine;

import java.util.Hashtable;

import exir.action.Refreshable;
import exir.binding.VariableTable;
import exir.command.CommandExecutor;
import exir.element.Element;

public class WebServiceRouter extends ActionEngine {
    public static Refreshable registry;
    static WebServiceRouter instance = null;
    Hashtable entries = new Hashtable();

    public static WebServiceRouter getInstance() {
        if (instance == null) {
            instance = new WebServiceRouter();
        }
        return instance;
    }

    @Override
    public void runCommand(String actionName, VariableTable params, CommandExecutor context, Element allElements) {
        if (actionName.equals("webServiceCall")) {
            // A new request object is made for each call, so instance fields such as the pair list
            // are not shared between calls; captcha pages held in static fields still are.
            WebServiceRequest wsr = new CaptchaWebService(context);
            wsr.handleWebServiceCall(params);
        } else {
            super.runCommand(actionName, params, context, allElements);
        }

    }

}
