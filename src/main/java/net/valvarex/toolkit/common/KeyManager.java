/*
 * String constants used as shared keys, plus one source tag. As interface fields they are
 * implicitly public static final, so code reads them as KeyManager.KEY_URL without implementing
 * the interface.
 */
package net.valvarex.toolkit.common;

/**
 * key管理
 */
public interface KeyManager {

	/**
	 * Key texts often differ from the constant names; for example, KEY_INDEX is "currentBtnIndex".
	 * The only text that repeats is "notify.what".
	 */
	String KEY_FRAGMENT_SHOW = "fragmentShow"; // fragment显示不显示
	String KEY_GET_DATA_CREATING = "needGetDataCreating"; // fragment是否需要创建时获取数据
	String KEY_HASH_CODE = "hash_code";
	String KEY_FROM = "from"; // 从哪个页面来
	String KEY_TO = "to"; // 到哪个页面去
	String KEY_METHOD_TYPE = "method_type"; //接口标志
	String KEY_LAZY_LOAD = "lazyLoad"; //懒加载
	String KEY_CREATE_AND_LOAD = "createAndLoad"; //View被创建时就直接加载数据
	String KEY_ACTION = "action";
	String KEY_URL = "url";
	String KEY_TITLE = "title";
	String KEY_SUBTITLE = "subtitle";
	String KEY_INDEX = "currentBtnIndex";
	String KEY_DESC = "desc";
	String KEY_WEIGHT = "weight";
	String KEY_MAIN_SKILL = "mainSkill";
	String KEY_SUB_SKILL = "subSkill";
	String KEY_SORT_TYPE = "sort_type";
	String KEY_CLEAR_STATE = "isClearData";

	String KEY_OBJECT = "object";
	String KEY_TYPE = "type";
	String KEY_MSG_TYPE = "msg_type";

	String KEY_WHAT = "what";

	/*通用的字段名*/
	String KEY_ARG = "arg";
	String KEY_ARG1 = "arg1";
	String KEY_ARG2 = "arg2";
	String KEY_ARG3 = "arg3";
	String KEY_ARG4 = "arg4";
	String KEY_ARG5 = "arg5";
	String KEY_ARG6 = "arg6";
	String KEY_ARG7 = "arg7";


	String KEY_NOTIFY_TYPE = "notify.type";
	String KEY_NOTIFY_ID = "notify.id";
	/**
	 * Holds "notify.what", the same text as KEY_NOTIFY_WHAT. Both names therefore address one
	 * entry, and a value written under one is read under the other.
	 */
	String KEY_NOTIFY_ARG = "notify.what";
	String KEY_NOTIFY_TITLE = "notify.title";
	String KEY_NOTIFY_SUBTITLE = "notify.subtitle";
	String KEY_NOTIFY_URL = "notify.url";
	String KEY_NOTIFY_OBJECT = "notify.object";

	/*通知接口的key值*/
	String KEY_NOTIFY_WHAT = "notify.what";

	/*国际指数入口的来源标记*/
	String FROM_INTERNATIONAL_INDEX = "international index";
}
