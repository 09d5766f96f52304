/*
 * Maps layout names to integer identifiers through public static int fields read as
 * LayoutRes.name. Every value shares the high bits 0x7f03, and the low parts are all distinct, so
 * each name resolves to its own identifier. The class holds no logic.
 */
package com.garrinix;

/**
 * The fields are static and not final, so an assignment anywhere in the program changes the value
 * that every later reader gets.
 */
final public class LayoutRes {
	public static int gallery_item=0x7f030017;

	public static int splashpage=0x7f030053;

	public static int bonuspack_bubble_black=0x7f030006;
	public static int bonuspack_bubble=0x7f030005;
	
	public static int list=0x7f030026;
	public static int main = 0x7f03002b;
	public static int listview_item = 0x7f030027;
	
	/**
	 * The popup and action item entries come in horizontal and vertical pairs, each with its own
	 * separate identifier.
	 */
	public static int popup_horizontal= 0x7f030049;
	public static int popup_vertical= 0x7f03004a;
	public static int action_item_vertical= 0x7f030003;
	public static int action_item_horizontal= 0x7f030002;
	public static int quickaction= 0x7f03004c;
	public static int action_item= 0x7f030001;
	public static int btn_moreinfo= 0x7f030009;
	public static int calendar_view= 0x7f03000b;
	public static int dialog_show_modal= 0x7f030012;
	public static int dialog_show_modal_slider= 0x7f030013;
	public static int dialog_show_radiolist= 0x7f030014;
	public static int dragable_list_page= 0x7f030015;
	public static int form_page= 0x7f030016;
	public static int gallery_page= 0x7f030018;
	public static int gallery_page_lr= 0x7f030019;
	public static int gallery_page_lr1= 0x7f03001a;
	public static int horiz_separator= 0x7f03001f;
	public static int image_page= 0x7f030020;
	public static int itemslayout= 0x7f030021;
	/**
	 * Three login form entries sit side by side with distinct identifiers, so changing one leaves
	 * the others untouched.
	 */
	public static int login_form_page= 0x7f030028;
	public static int login_form_page_old= 0x7f030029;
	public static int login_form_page_old_v1= 0x7f03002a;
	public static int map_main= 0x7f030035;
	public static int map_main_attention_dialog= 0x7f030036;
	public static int map_main_layers= 0x7f030037;
	public static int map_next_back_page= 0x7f030038;
	public static int menu_page= 0x7f030043;
	public static int multi_page= 0x7f030045;
	public static int persian_picker= 0x7f030047;
	public static int player= 0x7f030048;
	public static int radio_button= 0x7f03004d;
	public static int search_page= 0x7f03004f;
	public static int t_form_portlet= 0x7f030054;
	public static int t_list_portlet= 0x7f030055;
	public static int t_table_form_portlet= 0x7f030056;
	public static int text_page= 0x7f030057;
	public static int tree_page= 0x7f030058;
	public static int webservice_wait_page= 0x7f03005b;
}
