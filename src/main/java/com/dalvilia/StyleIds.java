/*
 * Maps style names to integer resource ids through public static, non-final fields.
 */
package com.dalvilia;

public final class StyleIds {	

        /**
         * Declaration order is not value order: Animations is 2131361792, while myBackgroundStyle,
         * listed last, holds 2131361793, and DashboardButton 2131361802 sits below CustomButton
         * 2131361803.
         */
        public static int Animations = 2131361792;
        public static int Animations_PopDownMenu = 2131361794;
        public static int Animations_PopDownMenu_Center = 2131361797;
        public static int Animations_PopDownMenu_Left = 2131361795;
        public static int Animations_PopDownMenu_Right = 2131361796;
        public static int Animations_PopUpMenu = 2131361798;
        public static int Animations_PopUpMenu_Center = 2131361801;
        public static int Animations_PopUpMenu_Left = 2131361799;
        public static int Animations_PopUpMenu_Right = 2131361800;
        public static int CustomButton = 2131361803;
        public static int DashboardButton = 2131361802;
        public static int DialogWindowTitle = 2131361805;
        public static int RightJustifyDialogWindowTitle = 2131361806;
        public static int RightJustifyTextView = 2131361804;
        public static int RightJustifyTheme = 2131361807;
        /**
         * SoundSeekBar holds the highest value here, 2131361808.
         */
        public static int SoundSeekBar = 2131361808;
        public static int myBackgroundStyle = 2131361793;
        }
