/*
 * Supplies resource identifiers as fixed int literals, grouped into nested classes for strings,
 * drawables, sign-in button entries and styleable attributes. There are no methods and no shared
 * state, so callers read the constants directly by name. The values are literals rather than
 * references to a generated R class, so nothing here changes when resources are rebuilt, and each
 * number has to be kept in step by hand. The styleable group pairs each array of attribute IDs
 * with index constants that point into it.
 */
package app.resources.playservices;

/**
 * Acts only as a namespace: it is final and declares no members besides its nested classes.
 */
public final class PlayServicesResources
{

	/**
	 * String IDs are not listed in numeric order. For example, accept (2131230739) comes after
	 * common_signin_button_text_long (2131230756), which is harmless because each is read by name.
	 */
	public static final class PlayServicesStringResources
	{

		public static final int common_google_play_services_enable_button = 2131230740;
		public static final int common_google_play_services_enable_text = 2131230741;
		public static final int common_google_play_services_enable_title = 2131230742;
		public static final int common_google_play_services_install_button = 2131230743;
		public static final int common_google_play_services_install_text = 2131230744;
		public static final int common_google_play_services_install_title = 2131230745;
		public static final int common_google_play_services_notification_ticker = 2131230746;
		public static final int common_google_play_services_unknown_issue = 2131230747;
		public static final int common_google_play_services_unsupported_text = 2131230748;
		public static final int common_google_play_services_update_button = 2131230749;
		public static final int common_google_play_services_update_text = 2131230750;
		public static final int common_google_play_services_update_title = 2131230751;
		public static final int common_google_play_services_updating_text = 2131230752;
		public static final int common_google_play_services_wear_update_text = 2131230753;
		public static final int common_open_on_phone = 2131230754;
		public static final int common_signin_button_text = 2131230755;
		public static final int common_signin_button_text_long = 2131230756;
		public static final int accept = 2131230739;
		public static final int create_calendar_message = 2131230757;
		public static final int create_calendar_title = 2131230758;
		public static final int debug_menu_ad_information = 2131230759;
		public static final int debug_menu_creative_preview = 2131230760;
		public static final int debug_menu_title = 2131230761;
		public static final int debug_menu_troubleshooting = 2131230762;
		public static final int decline = 2131230763;
		public static final int store_picture_message = 2131230766;
		public static final int store_picture_title = 2131230767;
	}
	
	/**
	 * Each sign-in variant has four state entries plus a base entry listed at the end. The base
	 * value sits just below its states: icon_dark is 2130837605, and icon_dark_disabled starts at
	 * 2130837606.
	 */
	public static final class PlayServicesDrawableResources
	{
		public static final int common_full_open_on_phone = 2130837604;

		public static final int common_google_signin_btn_icon_dark_disabled = 2130837606;
		public static final int common_google_signin_btn_icon_dark_focused = 2130837607;
		public static final int common_google_signin_btn_icon_dark_normal = 2130837608;
		public static final int common_google_signin_btn_icon_dark_pressed = 2130837609;

		public static final int common_google_signin_btn_icon_light_disabled = 2130837611;
		public static final int common_google_signin_btn_icon_light_focused = 2130837612;
		public static final int common_google_signin_btn_icon_light_normal = 2130837613;
		public static final int common_google_signin_btn_icon_light_pressed = 2130837614;

		public static final int common_google_signin_btn_text_dark_disabled = 2130837616;
		public static final int common_google_signin_btn_text_dark_focused = 2130837617;
		public static final int common_google_signin_btn_text_dark_normal = 2130837618;
		public static final int common_google_signin_btn_text_dark_pressed = 2130837619;

		public static final int common_google_signin_btn_text_light_disabled = 2130837621;
		public static final int common_google_signin_btn_text_light_focused = 2130837622;
		public static final int common_google_signin_btn_text_light_normal = 2130837623;
		public static final int common_google_signin_btn_text_light_pressed = 2130837624;
		public static final int common_google_signin_btn_icon_light = 2130837610;
		public static final int common_google_signin_btn_icon_dark = 2130837605;
		public static final int common_google_signin_btn_text_light = 2130837620;
		public static final int common_google_signin_btn_text_dark = 2130837615;
	}
	
	/**
	 * These names repeat those of the drawable group but use a separate number range, so the same
	 * suffix maps to different IDs. For example, text_dark_disabled is 2131623967 here and
	 * 2130837616 among the drawables.
	 */
	public static final class SignInTextResources
	{
		public static final int common_google_signin_btn_text_light_default = 2131623970;

		public static final int common_google_signin_btn_text_dark_default = 2131623966;
		public static final int common_google_signin_btn_text_dark_disabled = 2131623967;
		public static final int common_google_signin_btn_text_dark_focused = 2131623968;
		public static final int common_google_signin_btn_text_dark_pressed = 2131623969;

		public static final int common_google_signin_btn_text_light_disabled = 2131623971;
		public static final int common_google_signin_btn_text_light_focused = 2131623972;
		public static final int common_google_signin_btn_text_light_pressed = 2131623973;
		public static final int common_google_signin_btn_text_light = 2131624073;
		public static final int common_google_signin_btn_text_dark = 2131624072;
	}
	
	/**
	 * Each int array lists attribute IDs, and the constants after it are positions in that array,
	 * so AdsAttrs_adUnitId = 2 selects 2130772003. Reordering an array means renumbering its index
	 * constants.
	 */
	public static final class PlayServicesStyleable
	{
		public static final int[] AdsAttrs = { 2130772001, 2130772002, 2130772003 };
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;

		public static final int[] LoadingImageView = { 2130772196, 2130772197, 2130772198 };
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_circleCrop = 2;

		/**
		 * This follows the same layout as AdsAttrs: SignInButton_buttonSize = 0 selects
		 * 2130772246, and SignInButton_scopeUris = 2 selects 2130772248.
		 */
		public static final int[] SignInButton = { 2130772246, 2130772247, 2130772248 };
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}
}
