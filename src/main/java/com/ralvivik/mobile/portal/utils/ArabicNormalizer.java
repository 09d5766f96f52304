/*
 * Copies the input into a buffer and replaces every U+06CC with U+064A, returning that buffer as
 * the normalized text.
 */
package com.ralvivik.mobile.portal.utils;

import sama.framework.text2.StringUtils;

/**
 * Arabic Text Normalizer
 */
public class ArabicNormalizer {
    public static CharSequence normalize(String cs) {
        StringBuffer ret = new StringBuffer(cs);
        StringUtils.replaceInBuffer(ret, "\u06cc", "\u064a");
        return ret;
    }
}
