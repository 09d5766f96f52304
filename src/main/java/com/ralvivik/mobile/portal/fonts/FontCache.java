/*
 * Lazily loads typefaces from the app's assets and keeps each one in a static field. Every later
 * call therefore returns the same Typeface, whatever Context is passed. Each getter checks its
 * field, loads the named .ttf through CommonUtils.loadFont on first use, and stores the result. If
 * that result is null, the next call tries again. The fields live for the whole process, and
 * nothing clears them.
 */
package com.ralvivik.mobile.portal.fonts;

import android.content.Context;
import android.graphics.Typeface;

import sama.framework.misc.CommonUtils;

public class FontCache {

    private static Typeface hamirFont;
    private static Typeface koodakFont;
    private static Typeface hyekanBFont;
    private static Typeface bYekanFont;
    private static Typeface szarbdFont;
    private static Typeface zarFont;

    /**
     * The Context is used only to reach its AssetManager, and only until a load succeeds.
     */
    public static Typeface getHamirFont(Context context){
        if(hamirFont == null){
            hamirFont = CommonUtils.loadFont(context.getAssets(), "HAmir.ttf");
        }
        return hamirFont;
    }

    public static Typeface getKoodakFont(Context context){
        if(koodakFont == null){
            koodakFont = CommonUtils.loadFont(context.getAssets(), "HKoodak.ttf");
        }
        return koodakFont;
    }

    public static Typeface getHyekanBFont(Context context){
        if(hyekanBFont == null){
            hyekanBFont = CommonUtils.loadFont(context.getAssets(), "HyekanB.ttf");
        }
        return hyekanBFont;
    }

    public static Typeface getBYekanFont(Context context){
        if(bYekanFont == null){
            bYekanFont = CommonUtils.loadFont(context.getAssets(), "BYekan.ttf");
        }
        return bYekanFont;
    }

    public static Typeface getSzarbdFont(Context context){
        if(szarbdFont == null){
            szarbdFont = CommonUtils.loadFont(context.getAssets(), "SZARBD.ttf");
        }
        return szarbdFont;
    }

    public static Typeface getZarFont(Context context){
        if(zarFont == null){
            zarFont = CommonUtils.loadFont(context.getAssets(), "ZAR.ttf");
        }
        return zarFont;
    }
}
