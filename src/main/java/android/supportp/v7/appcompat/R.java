package android.supportp.v7.appcompat;

import com.gallanex.music.editor.voice.editor.R.string;

/**
 * The app reads its own texts through these names; each points at the string resource of the
 * same name.
 */
public final class R {
    public static final class style {
        public static final int AlertDialog_AppCompat = string.AlertDialog_AppCompat;
        public static final int Base_Animation_AppCompat_Dialog = string.Base_Animation_AppCompat_Dialog;
        public static final int Base_V11_Theme_AppCompat_Dialog = string.Base_V11_Theme_AppCompat_Dialog;
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = string.Base_V11_Theme_AppCompat_Light_Dialog;
        public static final int Base_Widget_AppCompat_Button = string.Base_Widget_AppCompat_Button;
        public static final int Base_Widget_AppCompat_ButtonBar = string.Base_Widget_AppCompat_ButtonBar;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = string.Base_Widget_AppCompat_Button_Borderless_Colored;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = string.Base_Widget_AppCompat_CompoundButton_CheckBox;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = string.Base_Widget_AppCompat_CompoundButton_RadioButton;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = string.Base_Widget_AppCompat_Light_PopupMenu;
        public static final int Base_Widget_AppCompat_ListView = string.Base_Widget_AppCompat_ListView;
        public static final int Base_Widget_AppCompat_RatingBar = string.Base_Widget_AppCompat_RatingBar;
        public static final int Base_Widget_AppCompat_Spinner = string.Base_Widget_AppCompat_Spinner;
        public static final int Platform_V21_AppCompat_Light = string.Platform_V21_AppCompat_Light;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = string.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = string.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = string.RtlOverlay_Widget_AppCompat_Search_DropDown_Query;
        public static final int TextAppearance_AppCompat_Notification_Media = string.TextAppearance_AppCompat_Notification_Media;
        public static final int TextAppearance_StatusBar_EventContent_Time = string.TextAppearance_StatusBar_EventContent_Time;
    }
}
