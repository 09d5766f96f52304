/*
 * Maps animation names to integer identifiers through public static int fields that callers read
 * as AnimRes.name. There are no methods, only stored values. Every value shares the high bits
 * 0x7f04 and has a distinct low part, so no two names share an identifier.
 */
package com.garrinix;

/**
 * The fields are static but not final, so code elsewhere can reassign them at runtime, and every
 * later reader sees the new value.
 */
final public class AnimRes {
	public static int alpha=0x7f040000;
	public static int translate_alpha=0x7f040024;
	public static int zoom_enter=0x7f040029;
	public static int slide_in_left=0x7f040018;
	public static int slide_right_in=0x7f040021;
	public static int slide_in=0x7f040017;
	public static int slide_right=0x7f040020;
	public static int slide_right_out=0x7f040023;
	public static int rail=0x7f04000d;
	public static int shake=0x7f040010;
	public static int bounce_up=0x7f040004;
	public static int scale=0x7f04000f;
	public static int fade_out=0x7f040005;
	
	public static int rotate=0x7f04000e;
	public static int zoom_in=0x7f04002b;
	public static int zoom_out=0x7f04002c;
	public static int fly_in=0x7f040006;
	
	public static int translate_left_anim=0x7f040026;
	public static int translate_right_anim=0x7f040028;
	
	public static int slide_left_in=0x7f04001b;
	public static int slide_left_out=0x7f04001c;
	public static int slide_right_in2=0x7f040022;
	public static int zoom_exit=0x7f04002a;
	
	public static int slide_in_right=0x7f040019;
	public static int slide_in_top=0x7f04001a;

	/**
	 * The grow and shrink entries each come in six matching directions: from bottom, from top, and
	 * the four diagonal corner pairs.
	 */
	public static int grow_from_bottom=0x7f040007;
	public static int grow_from_bottomleft_to_topright=0x7f040008;
	public static int grow_from_bottomright_to_topleft=0x7f040009;
	public static int grow_from_top=0x7f04000a;
	public static int grow_from_topleft_to_bottomright=0x7f04000b;
	public static int grow_from_topright_to_bottomleft=0x7f04000c;
	
	public static int shrink_from_bottom=0x7f040011;
	public static int shrink_from_bottomleft_to_topright=0x7f040012;
	public static int shrink_from_bottomright_to_topleft=0x7f040013;
	public static int shrink_from_top=0x7f040014;
	public static int shrink_from_topleft_to_bottomright=0x7f040015;
	public static int shrink_from_topright_to_bottomleft=0x7f040016;
	
	/**
	 * The menu and layout animation entries take the lowest low parts, 0x01 to 0x03.
	 */
	public static int anim_lay_big_menu=0x7f040001;
	public static int anim_slide_lay=0x7f040003;
	public static int anim_lst_main_menu=0x7f040002;
	
	public static int slide_out_left=0x7f04001d;
	public static int slide_out_right=0x7f04001e;
	public static int slide_out_top=0x7f04001f;
}
