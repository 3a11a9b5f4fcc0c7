/*
 * Maps each style resource name to the integer identifier under which the packaged resource table
 * stores that style, and holds nothing else: 279 public static final int fields and no methods.
 * Callers read a field and pass the number to platform calls that take a style resource ID. The
 * platform looks that number up in the resource table, so each value has to equal the table's
 * entry exactly. The values run from 2131623936 to 2131624214, but the order of fields on the page
 * is not the order of their values, so no value can be inferred from its position.
 */
package com.fenratix.pasteasy;

/**
 * The class is final and has only static members, so it cannot be subclassed and an instance would
 * carry no state. Every field is a compile-time constant, which javac copies into each class that
 * reads it. Altering a number here without recompiling those readers leaves them holding the old
 * value.
 */
public final class R$style {
    /**
     * This is the lowest value in the class, 2131623936. The next three fields add one each,
     * reaching 2131623939 at AppTheme, so these four names take the bottom of the numbering ahead
     * of the Base_ groups.
     */
    public static final int AppBarStyle = 2131623936;
    public static final int AppBarTitleTextStyle = 2131623937;
    public static final int AppBaseTheme = 2131623938;
    public static final int AppTheme = 2131623939;
    /**
     * The Base_TextAppearance fields below form one unbroken run from 2131623940 to 2131623980,
     * each one higher than the field above. Every number is a literal, not derived from its
     * neighbour. Adding or removing a name inside this run renumbers nothing, so each affected
     * literal has to be matched to the resource table on its own.
     */
    public static final int Base_TextAppearance_AppCompat = 2131623940;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131623941;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131623942;
    public static final int Base_TextAppearance_AppCompat_Button = 2131623943;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131623944;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131623945;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131623946;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131623947;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131623948;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131623949;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131623950;
    public static final int Base_TextAppearance_AppCompat_Large = 2131623951;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131623952;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131623953;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131623954;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131623955;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131623956;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131623957;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131623958;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131623959;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131623960;
    public static final int Base_TextAppearance_AppCompat_Small = 2131623961;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131623962;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131623963;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131623964;
    public static final int Base_TextAppearance_AppCompat_Title = 2131623965;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131623966;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131623967;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131623968;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131623969;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131623970;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131623971;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131623972;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131623973;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131623974;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131623975;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131623976;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131623977;
    /**
     * The Base_TextAppearance_Widget names sort after the Base_TextAppearance_AppCompat names and
     * also follow them in value, 2131623978 to 2131623980, so in this run listing order and value
     * order still agree.
     */
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131623978;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131623979;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131623980;
    /**
     * Listing order and value order part ways here. The Base_ThemeOverlay fields appear above the
     * Base_Theme fields because the character O (code 79) sorts before the underscore (code 95).
     * Yet their values, 2131623991 to 2131623995, sit above the Base_Theme run, which starts at
     * 2131623981 on Base_Theme_AppCompat below. Reading IDs off the page in order would therefore
     * misplace both groups.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131623991;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131623992;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131623993;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131623994;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131623995;
    public static final int Base_Theme_AppCompat = 2131623981;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131623982;
    public static final int Base_Theme_AppCompat_Dialog = 2131623983;
    /**
     * Page and value swap again: Base_Theme_AppCompat_DialogWhenLarge holds 2131623985, while the
     * Dialog_FixedSize field listed after it holds 2131623984. The values put Dialog (2131623983)
     * and its FixedSize extension first, then DialogWhenLarge. The Light variants below repeat the
     * pattern with 2131623988, 2131623989 and 2131623990.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131623985;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131623984;
    public static final int Base_Theme_AppCompat_Light = 2131623986;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131623987;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131623988;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131623990;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131623989;
    /**
     * The Base_V11, Base_V14 and Base_V21 fields hold the highest values in the class, 2131624203
     * through 2131624214, above even Widget_TabPageIndicator at 2131624202, although they are
     * listed in the middle. The largest single value is Base_V21_Theme_AppCompat_Light_Dialog at
     * 2131624214, three above Base_V21_Theme_AppCompat at 2131624211.
     */
    public static final int Base_V11_Theme_AppCompat = 2131624203;
    public static final int Base_V11_Theme_AppCompat_Dialog = 2131624204;
    public static final int Base_V11_Theme_AppCompat_Light = 2131624205;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131624206;
    public static final int Base_V14_Theme_AppCompat = 2131624207;
    public static final int Base_V14_Theme_AppCompat_Dialog = 2131624208;
    public static final int Base_V14_Theme_AppCompat_Light = 2131624209;
    public static final int Base_V14_Theme_AppCompat_Light_Dialog = 2131624210;
    public static final int Base_V21_Theme_AppCompat = 2131624211;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131624212;
    public static final int Base_V21_Theme_AppCompat_Light = 2131624213;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131624214;
    /**
     * Base_V7 picks up the low run again at 2131623996, one above
     * Base_ThemeOverlay_AppCompat_Light at 2131623995. This shows that the V11 to V21 block above
     * lies outside this sequence and not between its neighbours.
     */
    public static final int Base_V7_Theme_AppCompat = 2131623996;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131623997;
    public static final int Base_V7_Theme_AppCompat_Light = 2131623998;
    /**
     * The Base_Widget_AppCompat run spans 2131623999 to 2131624036 in listing order, with the
     * Light variants placed alphabetically among the others. For example,
     * Base_Widget_AppCompat_Light_ActionBar at 2131624014 sits between EditText at 2131624013 and
     * the next Light field at 2131624015.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 2131623999;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131624000;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131624001;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131624002;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131624003;
    public static final int Base_Widget_AppCompat_ActionButton = 2131624004;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131624005;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131624006;
    public static final int Base_Widget_AppCompat_ActionMode = 2131624007;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131624008;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131624009;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131624010;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131624011;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131624012;
    public static final int Base_Widget_AppCompat_EditText = 2131624013;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131624014;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131624015;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131624016;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131624017;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131624018;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131624019;
    public static final int Base_Widget_AppCompat_Light_ActivityChooserView = 2131624020;
    public static final int Base_Widget_AppCompat_Light_AutoCompleteTextView = 2131624021;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131624022;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131624023;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131624024;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131624025;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131624026;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131624027;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131624028;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131624029;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131624030;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131624031;
    public static final int Base_Widget_AppCompat_SearchView = 2131624032;
    public static final int Base_Widget_AppCompat_Spinner = 2131624033;
    public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar = 2131624034;
    public static final int Base_Widget_AppCompat_Toolbar = 2131624035;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131624036;
    /**
     * Names without the AppCompat prefixes begin here and continue the same count: ContentStyle is
     * 2131624037, one above Base_Widget_AppCompat_Toolbar_Button_Navigation at 2131624036. From
     * here to NoActionBarTheme at 2131624059, each field is one higher than the field above.
     */
    public static final int ContentStyle = 2131624037;
    public static final int ContextMenuTextStyle = 2131624038;
    public static final int CustomTabBarTheme = 2131624039;
    public static final int DebugPanelTextStyle = 2131624040;
    public static final int DetailsContentTextStyle = 2131624041;
    public static final int DirectoryListViewStyle = 2131624042;
    public static final int DirectoryNameStyle = 2131624043;
    public static final int FeedContentImageStyle = 2131624044;
    public static final int FeedContentTextStyle = 2131624045;
    public static final int FeedDateTextStyle = 2131624046;
    public static final int FeedHostnameTextStyle = 2131624047;
    public static final int FeedListViewStyle = 2131624048;
    public static final int GroupListItemTextStyle = 2131624049;
    public static final int GroupListViewStyle = 2131624050;
    public static final int IabListViewStyle = 2131624051;
    public static final int IabPriceTextStyle = 2131624052;
    public static final int IabSummaryTextStyle = 2131624053;
    public static final int IabTitleTextStyle = 2131624054;
    public static final int LicenseContentTextStyle = 2131624055;
    public static final int LicenseListViewStyle = 2131624056;
    public static final int LicenseSubtitleTextStyle = 2131624057;
    public static final int LicenseTitleTextStyle = 2131624058;
    public static final int NoActionBarTheme = 2131624059;
    /**
     * The four Platform_AppCompat fields take 2131624060 to 2131624063. The Pref and ProPack names
     * after them carry on without a gap up to 2131624073.
     */
    public static final int Platform_AppCompat = 2131624060;
    public static final int Platform_AppCompat_Dialog = 2131624061;
    public static final int Platform_AppCompat_Light = 2131624062;
    public static final int Platform_AppCompat_Light_Dialog = 2131624063;
    public static final int PrefCategoryTitleTextStyle = 2131624064;
    public static final int PrefInformationSummaryTextStyle = 2131624065;
    public static final int PrefInformationTitleTextStyle = 2131624066;
    public static final int PrefListItemSummaryTextStyle = 2131624067;
    public static final int PrefListItemTitleTextStyle = 2131624068;
    public static final int ProPackFragmentErrorTextStyle = 2131624069;
    public static final int ProPackFragmentTitleTextStyle = 2131624070;
    public static final int ProPackItemSummaryTextStyle = 2131624071;
    public static final int ProPackItemTitleTextStyle = 2131624072;
    public static final int ProPackListViewStyle = 2131624073;
    /**
     * The RtlOverlay fields start at 2131624074 and keep listing order until the search entries
     * just below.
     */
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131624074;
    public static final int RtlOverlay_Widget_AppCompat_ActionButton_CloseMode = 2131624075;
    public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 2131624076;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131624077;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131624078;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131624079;
    /**
     * RtlOverlay_Widget_AppCompat_SearchView_MagIcon is listed first among the search entries yet
     * holds the highest of them, 2131624085, while the Search_DropDown fields after it hold
     * 2131624080 to 2131624084. As with ThemeOverlay, the letter V (code 86) sorts ahead of the
     * underscore on the page, while the values put the shorter Search name first.
     */
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131624085;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131624080;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131624081;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131624082;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131624083;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131624084;
    /**
     * TextAppearance_AppCompat starts at 2131624086, one above the MagIcon value. The
     * TextAppearance fields then form an unbroken run, each one higher than the field above, up to
     * TextAppearance_Widget_AppCompat_Toolbar_Title at 2131624130.
     */
    public static final int TextAppearance_AppCompat = 2131624086;
    public static final int TextAppearance_AppCompat_Body1 = 2131624087;
    public static final int TextAppearance_AppCompat_Body2 = 2131624088;
    public static final int TextAppearance_AppCompat_Button = 2131624089;
    public static final int TextAppearance_AppCompat_Caption = 2131624090;
    public static final int TextAppearance_AppCompat_Display1 = 2131624091;
    public static final int TextAppearance_AppCompat_Display2 = 2131624092;
    public static final int TextAppearance_AppCompat_Display3 = 2131624093;
    public static final int TextAppearance_AppCompat_Display4 = 2131624094;
    public static final int TextAppearance_AppCompat_Headline = 2131624095;
    public static final int TextAppearance_AppCompat_Inverse = 2131624096;
    public static final int TextAppearance_AppCompat_Large = 2131624097;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131624098;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131624099;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131624100;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131624101;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131624102;
    public static final int TextAppearance_AppCompat_Medium = 2131624103;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131624104;
    public static final int TextAppearance_AppCompat_Menu = 2131624105;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131624106;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131624107;
    public static final int TextAppearance_AppCompat_Small = 2131624108;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131624109;
    public static final int TextAppearance_AppCompat_Subhead = 2131624110;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131624111;
    public static final int TextAppearance_AppCompat_Title = 2131624112;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131624113;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131624114;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131624115;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131624116;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131624117;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131624118;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131624119;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131624120;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131624121;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131624122;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131624123;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131624124;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131624125;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131624126;
    public static final int TextAppearance_TabPageIndicator = 2131624127;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131624128;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131624129;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131624130;
    /**
     * The same overlay swap seen in the Base_ fields happens here. ThemeOverlay_AppCompat through
     * ThemeOverlay_AppCompat_Light hold 2131624142 to 2131624146, though they are listed first,
     * while the Theme_ fields below hold 2131624131 to 2131624141, ending with
     * Theme_PageIndicatorDefaults. Counting from the page would give ThemeOverlay_AppCompat
     * 2131624131, eleven below its real value.
     */
    public static final int ThemeOverlay_AppCompat = 2131624142;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131624143;
    public static final int ThemeOverlay_AppCompat_Dark = 2131624144;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131624145;
    public static final int ThemeOverlay_AppCompat_Light = 2131624146;
    public static final int Theme_AppCompat = 2131624131;
    public static final int Theme_AppCompat_CompactMenu = 2131624132;
    public static final int Theme_AppCompat_Dialog = 2131624133;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131624134;
    public static final int Theme_AppCompat_Light = 2131624135;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131624136;
    public static final int Theme_AppCompat_Light_Dialog = 2131624137;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131624138;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131624139;
    public static final int Theme_AppCompat_NoActionBar = 2131624140;
    public static final int Theme_PageIndicatorDefaults = 2131624141;
    /**
     * WebSummaryTextStyle resumes at 2131624147, directly after ThemeOverlay_AppCompat_Light at
     * 2131624146, so the ThemeOverlay block fills the space between Theme_PageIndicatorDefaults
     * and the Web names.
     */
    public static final int WebSummaryTextStyle = 2131624147;
    public static final int WebTitleTextStyle = 2131624148;
    /**
     * The bare Widget field holds 2131624149. The Widget_AppCompat fields follow from 2131624150,
     * each one higher than the field above, through Widget_AppCompat_Toolbar_Button_Navigation at
     * 2131624200.
     */
    public static final int Widget = 2131624149;
    public static final int Widget_AppCompat_ActionBar = 2131624150;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131624151;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131624152;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131624153;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131624154;
    public static final int Widget_AppCompat_ActionButton = 2131624155;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131624156;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131624157;
    public static final int Widget_AppCompat_ActionMode = 2131624158;
    public static final int Widget_AppCompat_ActivityChooserView = 2131624159;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131624160;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131624161;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131624162;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131624163;
    public static final int Widget_AppCompat_EditText = 2131624164;
    public static final int Widget_AppCompat_Light_ActionBar = 2131624165;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131624166;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131624167;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131624168;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131624169;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131624170;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131624171;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131624172;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131624173;
    public static final int Widget_AppCompat_Light_ActionButton = 2131624174;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131624175;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131624176;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131624177;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131624178;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131624179;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131624180;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131624181;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131624182;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131624183;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131624184;
    public static final int Widget_AppCompat_Light_SearchView = 2131624185;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131624186;
    public static final int Widget_AppCompat_ListPopupWindow = 2131624187;
    public static final int Widget_AppCompat_ListView_DropDown = 2131624188;
    public static final int Widget_AppCompat_ListView_Menu = 2131624189;
    public static final int Widget_AppCompat_PopupMenu = 2131624190;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131624191;
    public static final int Widget_AppCompat_PopupWindow = 2131624192;
    public static final int Widget_AppCompat_ProgressBar = 2131624193;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131624194;
    public static final int Widget_AppCompat_SearchView = 2131624195;
    public static final int Widget_AppCompat_Spinner = 2131624196;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131624197;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131624198;
    public static final int Widget_AppCompat_Toolbar = 2131624199;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131624200;
    /**
     * Widget_IconPageIndicator and Widget_TabPageIndicator close the listing at 2131624201 and
     * 2131624202. The only larger values in the class are the Base_V11 to Base_V21 theme fields
     * listed near the top.
     */
    public static final int Widget_IconPageIndicator = 2131624201;
    public static final int Widget_TabPageIndicator = 2131624202;
}
