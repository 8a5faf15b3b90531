/*
 * Declares constant preference keys. Only IS_APP_FIRST_STATR and LAST_UPDATE_CHECK_DAY_LONG have
 * lowercase values that differ from their names.
 */
package tech.mirovel.dove.util;

public interface SharedPreKeyBase
{
    String TOKEN = "TOKEN";
    String TOKEN_VALID_DATE = "TOKEN_VALID_DATE";
    String COOKIE = "COOKIE";
    String LAST_DAY_TASK_LONG = "LAST_DAY_TASK_LONG";

	String IS_APP_FIRST_STATR = "is_app_first_start";//app首次启动
	String LAST_UPDATE_CHECK_DAY_LONG = "last_update_check_day";
	String BUGLY_USER_ID = "BUGLY_USER_ID";
}
