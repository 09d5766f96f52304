/*
 * Maps layout names to integer resource ids through public static fields;
 * Android_FrameworkActivity passes main to setContentView.
 */
package com.dalvilia;

/**
 * The fields are not final, so each read takes the current value rather than a constant fixed at
 * compile time, and setContentView only works with a value that names an existing layout.
 */
public final class ResourceIds {
        /**
         * Values rise in declaration order but not always by one: action_item_vertical 2130903043
         * is followed by bonuspack_bubble 2130903045.
         */
        public static int action_item = 2130903041;
        public static int action_item_horizontal = 2130903042;
        public static int action_item_vertical = 2130903043;
        public static int bonuspack_bubble = 2130903045;
        public static int bonuspack_bubble_black = 2130903046;
        public static int btn_moreinfo = 2130903049;
        public static int calendar_view = 2130903051;
        public static int dialog_show_modal = 2130903058;
        public static int dialog_show_modal_slider = 2130903059;
        public static int dialog_show_radiolist = 2130903060;
        public static int dragable_list_page = 2130903061;
        public static int form_page = 2130903062;
        public static int gallery_item = 2130903063;
        public static int gallery_page = 2130903064;
        public static int gallery_page_lr = 2130903065;
        public static int gallery_page_lr1 = 2130903066;
        public static int horiz_separator = 2130903071;
        public static int image_page = 2130903072;
        public static int itemslayout = 2130903073;
        public static int list = 2130903078;
        public static int listview_item = 2130903079;
        public static int login_form_page = 2130903080;
        public static int login_form_page_old = 2130903081;
        public static int login_form_page_old_v1 = 2130903082;
        /**
         * main is the layout shown by Android_FrameworkActivity, so changing this value changes
         * that screen.
         */
        public static int main = 2130903083;

		// map related layouts
		public static int map_main = 2130903093;
		/**
		 * The map group advances one step at a time, from map_main 2130903093 to
		 * map_next_back_page 2130903096.
		 */
		public static int map_main_attention_dialog = 2130903094;
		public static int map_main_layers = 2130903095;
		public static int map_next_back_page = 2130903096;

        /**
         * menu_page begins the next run at 2130903107; the last entry, webservice_wait_page, holds
         * 2130903131.
         */
        public static int menu_page = 2130903107;
        public static int multi_page = 2130903109;
        public static int persian_picker = 2130903111;
        public static int player = 2130903112;
        public static int popup_horizontal = 2130903113;
        public static int popup_vertical = 2130903114;
        public static int quickaction = 2130903116;
        public static int radio_button = 2130903117;
        public static int search_page = 2130903119;
        public static int splashpage = 2130903123;
        public static int t_form_portlet = 2130903124;
        public static int t_list_portlet = 2130903125;
        public static int t_table_form_portlet = 2130903126;
        public static int text_page = 2130903127;
        public static int tree_page = 2130903128;
        public static int webservice_wait_page = 2130903131;
        }
