/*
 * Re-exports selected string and drawable IDs of the app's generated R class under grouped names,
 * with no logic or state. Each field copies its R value when the class is initialized. These stay
 * in step with the resource table for as long as the referenced names exist in R.
 */
package app.resources.update;

import com.elbetia.root.busybox.complete.R;

public final class UpdateResources
{

	public static final class UpdateStringResources
	{

		public static final int loading = R.string.loading;

		public static final int last_update_test_preferences = R.string.last_update_test_preferences;
		public static final int you_are_not_updated_message = R.string.you_are_not_updated_message;
		public static final int you_are_not_updated_title = R.string.you_are_not_updated_title;

		public static final int you_are_updated_message = R.string.you_are_updated_message;
		public static final int you_are_updated_title = R.string.you_are_updated_title;
		public static final int update_test = R.string.update_test;
		public static final int please_wait = R.string.please_wait;
		public static final int ok = R.string.ok;
		public static final int no = R.string.no;
		public static final int yes = R.string.yes;
	}

	public static final class UpdateDrawableResources
	{
		public static final int ic_action_collections_cloud_light = R.drawable.ic_action_collections_cloud_light;
		public static final int ic_action_collections_cloud_dark = R.drawable.ic_action_collections_cloud_dark;
	}
}
