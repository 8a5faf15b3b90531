package com.telvivo.yzw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.telvivo.yzw";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yzw10010000";
  public static final String VERSION_NAME = "1.23.8.03.381";
  public static final Boolean IGNORE_CA = false;
  public static final int VERSION_CODE = 381;
  public static final String SERVER_ADDRESS = "https://app.example/web";
  public static final String SERVER_ADDRESS_2 = "https://app.example/rest";
  public static final String PROTAL_IP = "https://app.example/mserver/rest/ms/";
  public static final boolean DEBUG = false;
  public static final String CA_STATIC_CONFIG_URL = "https://static.app.example/staticez/ca.properties";
  public static final String CURRENT_PRE_WEB_VERSION = "yzw1.23.8";
  public static final String NEW_ADDRESS = "https://static.app.example/staticez/yzw1.23.8.1/index.html#/";
  public static final String ZHITONGCHE_URL = "https://static.app.example/staticez/yzw1.23.8.1/index.html#/notice/list";
  public static final String LIHAN_URL = "https://ots.app.example/h5/pages/index/index";
  public static final String LIHAN_LIST_URL = "https://ots.app.example/h5/";

  public static final String TIANWANG_URL = "http://203.0.113.60:9001/zsjcmobile/index.html#/monitorVideo"; //天网
  public static final String YQ_URL = "http://203.0.113.60:9001/zsjcmobile/index.html#/epidemicStatic"; //华为疫情
  public static final String JUECE_URL = "http://203.0.113.60:9001/zsjcmobile/index.html#/homeMenu"; //智能决策
  public static final String FXT_URL = "http://water.example/ahwater/fxtweb/app/home.html?from=timeline&isappinstalled=0#";
  public static final String XT_ZSJC = "http://203.0.113.60:9001/city-decision-portal/bigScreen/index";//芜湖独立版首页
  public static final String XT_BRIEFING = "http://203.0.113.80:18080/mobi/index#/backwh";
  public static final String XT_YUQING = "http://203.0.113.60:9001/emergency-app/index.html?msgFlag=5&token=";
  public static final String XT_DAKA = "http://203.0.113.60:9001/zsjcmobile/index.html#/punchClock";
  public static final String XT_YQZT = "http://203.0.113.60:9001/zsjcmobile/index.html#/epidemicByCsl";
}
