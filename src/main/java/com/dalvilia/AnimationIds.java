/*
 * Maps animation names to integer resource ids through public static fields; the class has no
 * methods and holds no other state.
 */
package com.dalvilia;

/**
 * The fields are not final, so they are not compile-time constants: each read gets the current
 * value at run time, and any code may assign a new one.
 */
public final class AnimationIds {
        /**
         * Within a run of entries each id is one more than the one before, e.g. alpha 2130968576
         * then anim_lay_big_menu 2130968577, so a new entry needs a value no other field here
         * uses.
         */
        public static int alpha = 2130968576;
        public static int anim_lay_big_menu = 2130968577;
        public static int anim_lst_main_menu = 2130968578;
        public static int anim_slide_lay = 2130968579;
        public static int bounce_up = 2130968580;
        public static int fade_out = 2130968581;
        public static int fly_in = 2130968582;
        public static int grow_from_bottom = 2130968583;
        public static int grow_from_bottomleft_to_topright = 2130968584;
        public static int grow_from_bottomright_to_topleft = 2130968585;
        public static int grow_from_top = 2130968586;
        public static int grow_from_topleft_to_bottomright = 2130968587;
        public static int grow_from_topright_to_bottomleft = 2130968588;
        public static int rail = 2130968589;
        public static int rotate = 2130968590;
        public static int scale = 2130968591;
        public static int shake = 2130968592;
        public static int shrink_from_bottom = 2130968593;
        public static int shrink_from_bottomleft_to_topright = 2130968594;
        public static int shrink_from_bottomright_to_topleft = 2130968595;
        public static int shrink_from_top = 2130968596;
        public static int shrink_from_topleft_to_bottomright = 2130968597;
        public static int shrink_from_topright_to_bottomleft = 2130968598;
        public static int slide_in = 2130968599;
        public static int slide_in_left = 2130968600;
        public static int slide_in_right = 2130968601;
        public static int slide_in_top = 2130968602;
        public static int slide_left_in = 2130968603;
        public static int slide_left_out = 2130968604;
        public static int slide_out_left = 2130968605;
        public static int slide_out_right = 2130968606;
        public static int slide_out_top = 2130968607;
        public static int slide_right = 2130968608;
        public static int slide_right_in = 2130968609;
        public static int slide_right_in2 = 2130968610;
        public static int slide_right_out = 2130968611;
        public static int translate_alpha = 2130968612;

        /**
         * translate_left_anim is 2130968614, two above translate_alpha, and translate_right_anim
         * is two above it again, so the step of one does not hold across this group.
         */
        public static int translate_left_anim = 2130968614;
        public static int translate_right_anim = 2130968616;

        /**
         * The zoom entries return to a step of one, running from 2130968617 to 2130968620.
         */
        public static int zoom_enter = 2130968617;
        public static int zoom_exit = 2130968618;
        public static int zoom_in = 2130968619;
        public static int zoom_out = 2130968620;
        }
