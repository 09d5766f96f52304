package android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sama.framework.arabic.variant.ArabicFont;

public class TextDecoderTest {

    @Test
    public void decodesWhatArabicFontEncodes() {
        // joined letter forms, a shadda with its vowel, and a run of digits the encoder stores reversed
        String text = "تاریخ محمّد 1403/01/02";
        // Round trip: decoding the encoded text must give back the input exactly.
        assertEquals(text, TextDecoder.fromChar(ArabicFont.selectMeasurer().encodeString(text)).toString());
    }

    @Test
    public void keepsLatinRuns() {
        String text = "abc تست Hello";
        // The centered encoding must also decode back unchanged, Latin runs included.
        assertEquals(text, TextDecoder.fromChar(ArabicFont.selectMeasurer().encodeStringCentered(text)).toString());
    }
}
