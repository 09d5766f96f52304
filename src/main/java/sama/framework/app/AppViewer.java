/*
 * Holds process-wide view state as statics: the screen size, the root activity, a fallback context
 * and one shared instance. That instance tracks the current and previous Portlet, and Portlet sets
 * it on create and on resume. Activity launches also go through here: named extras from a Vector
 * are put into an Intent by type, and showPortlet brings an existing portlet to the front.
 */
package sama.framework.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Enumeration;
import java.util.Vector;

import compat.ui.graphics.Graphics;

public class AppViewer extends Activity {
    private static int screenHeight;
    private static int screenWidth;
    /**
     * A value of 0 or less means not yet computed, so while computeInitState returns 0 it is
     * recomputed on every read.
     */
    private static int initState = 0;
    private static AppViewer instance;
    public static Context appContext;
    private Portlet currentPortlet;
    private Portlet previousPortlet;
    public static Activity rootActivity;
    
    private Intent pendingIntent;

    /**
     * Creates a plain instance on first use; Portlet.initializeApplication replaces it through
     * setInstance.
     */
    public static AppViewer getInstance() {
        if (instance == null) {
            instance = new AppViewer();
        }
        return instance;
    }

    public static void setScreenWidth(int screenWidth) {
        AppViewer.screenWidth = screenWidth;
    }

    public static void setInstance(AppViewer instance) {
        AppViewer.instance = instance;
    }

    public static void setScreenHeight(int screenHeight) {
        AppViewer.screenHeight = screenHeight;
    }

    /**
     * With computeInitState returning 0, initState stays 0, and this returns true because 0 is
     * below 3.
     */
    public static boolean isInitialized() {
        if (initState <= 0) {
            initState = computeInitState();
        }
        return initState < 3;
    }

    public static int computeInitState() {
        return 0;
    }

    public static int getMenuAlignment() {
        if (initState <= 0) {
            initState = computeInitState();
        }
        return initState;
    }

    public Activity getActiveActivity() {
        return (currentPortlet == null ? rootActivity : currentPortlet);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getMinDimension() {
        return screenWidth < screenHeight ? screenWidth : screenHeight;
    }

    public void refresh() {
    }

    public static void reset() {
    }

    public static void release() {
    }

    public static Graphics getSharedState() {
        return null;
    }

    /**
     * Reads the instance field directly, so no instance is created here; appContext is used only
     * when there is no instance or the active activity is null.
     */
    public static Context getAppContext() {
    	Context ret=null;
    	if(instance!=null) ret = instance.getActiveActivity();
    	return(ret==null?appContext:ret);
    }
    
    public void setPendingIntent(Intent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}
    
    public Portlet getCurrentPortlet() {
		return currentPortlet;
	}

    /**
     * The old current portlet moves into previous only when the new one differs from both.
     * Example: current A, previous B; setting C gives previous A, while setting B leaves previous
     * B and makes B current.
     */
    public void setCurrentPortlet(Portlet currentPortlet) {
    	
		if (!(currentPortlet == previousPortlet) && !(currentPortlet == this.currentPortlet)) {
			setPreviousPortlet(this.currentPortlet);
		}

		this.currentPortlet = currentPortlet;
    }

    public void setPreviousPortlet(Portlet previousPortlet) {
		this.previousPortlet = previousPortlet;
	}

	public int getDisplayWidth() {
		return screenWidth;
	}

	/**
	 * Unlike setCurrentPortlet, this always moves the current portlet into previous, even when the
	 * same portlet is pushed again.
	 */
	public void pushPortlet(Portlet portlet) {
        previousPortlet = currentPortlet;
        currentPortlet = portlet;
    }

    
    /**
     * Each element of data must be an android.NamedExtra. Values whose exact class is Integer,
     * String or Boolean become typed extras; every other value is written through ExtraCodec and
     * stored as a string.
     */
    public void startActivityWithExtras(Class classTo,Context myContext, Vector data) {
        Intent myIntent = new Intent(myContext, classTo);
        //extras goes through intent
        if (data!=null) {
        	Enumeration e=data.elements();
        	while (e.hasMoreElements()) {
				android.NamedExtra ei=(android.NamedExtra) e.nextElement();
				System.out.println("intent: "+ei.name+" : "+ei.value);
				if(ei.value!=null && ei.value.getClass()== Integer.class)
				{
					myIntent.putExtra(ei.name, ((Integer)ei.value).intValue());	
				}
				else if(ei.value!=null && ei.value.getClass()== String.class)
				{
					myIntent.putExtra(ei.name, ((String)ei.value));	
				}
				else if(ei.value!=null && ei.value.getClass()== Boolean.class)
				{
					myIntent.putExtra(ei.name, ((Boolean)ei.value).booleanValue());
				}
				else
				{
					// any other value, null included, is passed serialized
					String jsonizedData = android.ExtraCodec.getInstance().write(ei.value);
					myIntent.putExtra(ei.name, jsonizedData);
				}
			}
        	
        }
        myContext.startActivity(myIntent);
    }

	public void startIntentInApp(Intent i) {
		setPendingIntent(i);
		getActiveActivity().startActivity(i);
	}

	public void showPortlet(Portlet portlet) {
		Intent i = new Intent(getActiveActivity(), portlet.getClass());
		// With this flag, a running instance of the portlet's class is reordered to the front
		// instead of stacking a new one, and its onNewIntent then runs.
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startIntentInApp(i);
	}

	public void startActivityFromContext(Context fromContext, Context toContext, Vector data) {
		// The target class comes from fromContext, and toContext is the context that starts it.
		Class classTo=fromContext.getClass();
		startActivityWithExtras(classTo,toContext,data);
	}

	public Portlet getPreviousPortlet() {
		return previousPortlet;
	}
}
