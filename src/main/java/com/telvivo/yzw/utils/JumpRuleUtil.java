/*
 * Loads page routing rules from the jumpRule.xml asset into LocationJumpEntity objects, and
 * replays one rule as a stack of activities. initJumpRuleFromXml parses each jumpItem together
 * with its parameter lists and its page stack. doJump reads the list held by the application
 * through getJumpRules and picks a rule by uid. It then either sends a logged-out user to
 * LoginActivity, or builds one Intent per stack page and starts them together. The two methods
 * share state only through the application instance, so doJump finds nothing until a loaded list
 * is available from getJumpRules.
 */
package com.telvivo.yzw.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.android.framework.util.StringUtils;
import com.telvivo.yzw.bean.JumpPageStackEntity;
import com.telvivo.yzw.bean.JumpParamEntity;
import com.telvivo.yzw.bean.LocationJumpEntity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.login_register.LoginActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 页面路由管理类
 */
public class JumpRuleUtil {

    /**
     * 根据jumpRule.xml初始化页面路由规则
     *
     * @param context
     */
    public static List<LocationJumpEntity> initJumpRuleFromXml(Context context) {
        // Filled in document order, one entity per jumpItem; stays empty when the asset has no
        // jumpItem, which differs from the null returned on failure.
        List<LocationJumpEntity> mJumpRules = new ArrayList<>();   // 页面路由规则集合
        // 实例化页面路由规则配置文件的解析工厂
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Declared outside the try so the finally block can close it whichever step fails.
        InputStream is = null;

        try {
            // newDocumentBuilder can throw ParserConfigurationException, which is caught below and
            // turns the result into null.
            DocumentBuilder db = dbFactory.newDocumentBuilder();
            is = context.getResources().getAssets().open("jumpRule.xml");
            // Parses the whole asset at once; a missing asset raises IOException from open, and
            // malformed XML raises SAXException, both ending in a null result.
            Document document = db.parse(is);

            Element element = document.getDocumentElement();
            // 返回jumpItem子元素集合
            NodeList jumpItemList = element.getElementsByTagName("jumpItem");
            for (int i = 0; i < jumpItemList.getLength(); i++) {

                LocationJumpEntity locationJumpEntity = new LocationJumpEntity();

                Element jumpItem = (Element) jumpItemList.item(i);
                // getAttribute yields an empty string for an absent attribute, so a missing flag
                // never equals "1" and behaves as off.
                locationJumpEntity.setUid(jumpItem.getAttribute("uid"));
                locationJumpEntity.setType(jumpItem.getAttribute("type"));
                // Read before the children are walked, because the externalParams branch below
                // tests this flag.
                locationJumpEntity.setIsProvideExternalParams(jumpItem.getAttribute("isProvideExternalParams"));
                locationJumpEntity.setIsAuth(jumpItem.getAttribute("isAuth"));
                locationJumpEntity.setJumpToActivityName(jumpItem.getAttribute("jumpToActivityName"));
                locationJumpEntity.setJumpFromActivityName(jumpItem.getAttribute("jumpFromActivityName"));
                locationJumpEntity.setReturnActivityName(jumpItem.getAttribute("returnActivityName"));

                NodeList jumpItemChildNodes = jumpItem.getChildNodes();
                for (int j = 0; j < jumpItemChildNodes.getLength(); j++) {

                    Node jumpItemChildNode = jumpItemChildNodes.item(j);
                    // Child lists include whitespace text and comment nodes, so only elements are
                    // examined; element names matching no branch fall through and are ignored.
                    if (jumpItemChildNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element jumpItemChild = (Element) jumpItemChildNode;
                        LogUtil.i("fw", "element.getNodeName()=" + jumpItemChild.getNodeName());

                        if ("noLoginParams".equals(jumpItemChild.getNodeName())) {
                            NodeList noLoginParamList = jumpItemChild.getChildNodes();
                            for (int k = 0; k < noLoginParamList.getLength(); k++) {
                                Node noLoginParamNode = noLoginParamList.item(k);
                                if (noLoginParamNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element noLoginParam = (Element) noLoginParamNode;
                                    JumpParamEntity jumpParamEntity = new JumpParamEntity();
                                    jumpParamEntity.setParamName(noLoginParam.getAttribute("name"));
                                    jumpParamEntity.setParamValue(noLoginParam.getAttribute("value"));
                                    // Each element inside noLoginParams becomes a name/value pair
                                    // whatever its tag name, and duplicate names are kept as
                                    // separate entries.
                                    locationJumpEntity.getNoLoginParams().add(jumpParamEntity);
                                }
                            }
                        } else if ("noAuthParams".equals(jumpItemChild.getNodeName())) {
                            NodeList noAuthParamList = jumpItemChild.getChildNodes();
                            for (int k = 0; k < noAuthParamList.getLength(); k++) {
                                Node noAuthParamNode = noAuthParamList.item(k);
                                if (noAuthParamNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element noAuthParam = (Element) noAuthParamNode;
                                    JumpParamEntity jumpParamEntity = new JumpParamEntity();
                                    jumpParamEntity.setParamName(noAuthParam.getAttribute("name"));
                                    jumpParamEntity.setParamValue(noAuthParam.getAttribute("value"));
                                    locationJumpEntity.getNoAuthParams().add(jumpParamEntity);
                                }
                            }
                        } else if ("externalParams".equals(jumpItemChild.getNodeName())) {
                            if ("1".equals(locationJumpEntity.getIsProvideExternalParams())) {   // 跳转类型是需要外部参数传入的，才去读取外部参数的配置
                                // When the item flag is not "1", the whole externalParams block is
                                // skipped, leaving getExternalParams as the entity created it.
                                NodeList externalParamList = jumpItemChild.getChildNodes();
                                for (int k = 0; k < externalParamList.getLength(); k++) {
                                    Node externalParamNode = externalParamList.item(k);
                                    if (externalParamNode.getNodeType() == Node.ELEMENT_NODE) {
                                        Element externalParam = (Element) externalParamNode;
                                        JumpParamEntity jumpParamEntity = new JumpParamEntity();
                                        jumpParamEntity.setParamName(externalParam.getAttribute("name"));
                                        jumpParamEntity.setParamValue(externalParam.getAttribute("value"));
                                        // The value read here is only a default; doJump replaces
                                        // it from the caller's map when the item needs external
                                        // parameters.
                                        locationJumpEntity.getExternalParams().add(jumpParamEntity);
                                    }
                                }
                            }
                        } else if ("pageStack".equals(jumpItemChild.getNodeName())) {
                            // Page order here is the order of the intents doJump starts, so the
                            // last page listed ends up on top.
                            NodeList jumpPageStackList = jumpItemChild.getChildNodes();
                            for (int k = 0; k < jumpPageStackList.getLength(); k++) {
                                Node jumpPageStackNode = jumpPageStackList.item(k);
                                if (jumpPageStackNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element jumpPageStack = (Element) jumpPageStackNode;
                                    JumpPageStackEntity jumpPageStackEntity = new JumpPageStackEntity();
                                    jumpPageStackEntity.setPageName(jumpPageStack.getAttribute("name"));
                                    jumpPageStackEntity.setIsProvideInsideParams(jumpPageStack.getAttribute("isProvideInsideParams"));
                                    jumpPageStackEntity.setIsProvideExternalParams(jumpPageStack.getAttribute("isProvideExternalParams"));

                                    if ("1".equals(jumpPageStackEntity.getIsProvideInsideParams())) {   // 如果是需要内部参数的，则读取内部参数的配置
                                        NodeList jumpPageStackChildrenList = jumpPageStack.getChildNodes();
                                        for (int l = 0; l < jumpPageStackChildrenList.getLength(); l++) {
                                            Node jumpPageStackChildrenNode = jumpPageStackChildrenList.item(l);
                                            if (jumpPageStackChildrenNode.getNodeType() == Node.ELEMENT_NODE) {
                                                // Only an insideParams child contributes parameters;
                                                // its elements are gathered the same way as the
                                                // item-level lists.
                                                if ("insideParams".equals(jumpPageStackChildrenNode.getNodeName())) {
                                                    NodeList insideParamsNodeList = jumpPageStackChildrenNode.getChildNodes();
                                                    for (int m = 0; m < insideParamsNodeList.getLength(); m++) {
                                                        Node insideParamNode = insideParamsNodeList.item(m);
                                                        if (insideParamNode.getNodeType() == Node.ELEMENT_NODE) {
                                                            Element insideParam = (Element) insideParamNode;
                                                            JumpParamEntity jumpParamEntity = new JumpParamEntity();
                                                            jumpParamEntity.setParamName(insideParam.getAttribute("name"));
                                                            jumpParamEntity.setParamValue(insideParam.getAttribute("value"));
                                                            jumpPageStackEntity.getInsideParams().add(jumpParamEntity);
                                                        }
                                                    }
                                                } else if ("1".equals(jumpPageStackChildrenNode.getNodeName())) {
                                                }
                                            }
                                        }
                                    }
                                    /**
                                     * 将解析到的页面栈配置信息实体加入页面跳转实体中去
                                     */
                                    locationJumpEntity.getJumpPageStackEntities().add(jumpPageStackEntity);
                                }
                            }
                        }
                    }
                }

                // Added even when it has no pageStack, in which case doJump later returns false
                // for its uid.
                mJumpRules.add(locationJumpEntity);

                LogUtil.i("fw", "读取xml=" + locationJumpEntity.getUid());
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Any failure discards the partly built list and returns null, so callers must tell
            // null (error) apart from an empty list (no rules).
            return null;
        } catch (SAXException e) {
            e.printStackTrace();
            return null;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return null;
        } finally {
            // 不管是否出现异常，都关闭流
            try {
                // Runs after the normal return and after each error return; a failure to close is
                // only printed.
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return mJumpRules;
    }

    /**
     * Returns true only when the configured page stack was started. It returns false when rules
     * are not loaded, the uid is unknown, the user is not logged in, the stack is empty, or a page
     * class of the stack cannot be resolved. uid
     * must not be null, because uid.equals is called on it.
     */
    public static boolean doJump(Context context, String uid, Map<String, String> parameters) {

        // Rules come from the application singleton rather than from a parameter, so this works
        // only once the parsed list is available there.
        YzwApplication mApplication = YzwApplication.getInstance();

        // A null application, a null list and an empty list are all treated as nothing to jump to.
        if (null == mApplication || null == mApplication.getJumpRules() || mApplication.getJumpRules().size() == 0) {
            return false;
        }

        LocationJumpEntity locationJumpEntity = null;   // 获取的配置实体
        /**
         * 通过uid获取指定跳转配置
         */
        for (LocationJumpEntity lje : mApplication.getJumpRules()) {
            // The first rule with a matching uid wins; later duplicates are never reached.
            if (uid.equals(lje.getUid())) {
                locationJumpEntity = lje;
                break;
            }
        }

        LogUtil.i("fw", "doJump====>" + "获取指定跳转配置");

        // Unknown uid: nothing is started.
        if (null == locationJumpEntity) return false;

        // One slot per configured page. With three pages, intents[0..2] are filled below, and
        // startActivities opens all three with the third visible and the other two behind it in
        // the back stack.
        Intent[] intents = new Intent[locationJumpEntity.getJumpPageStackEntities().size()]; // 跳转页面栈数组

        LogUtil.i("fw", "doJump====>" + "初始化页面堆栈数量,只要没有登录、未实名认证、没有堆栈页面的，只构建一个页面跳转");
        /**
         * 只要没有登录、未实名认证、没有堆栈页面的，只构建一个页面跳转
         */
        /**
         * 1、先添加跳转前参数和跳转返回界面信息
         */
        /**
         * 如果用户未登录
         */
        if (StringUtils.isBlank(mApplication.getUserId_2())) {
            /**
             * 将未登录参数通过bundle传递给登录界面
             */
            Bundle noLoginParamsBundle = null;
            // Reached only when the user id is blank, meaning logged out. The bundle is created
            // lazily, so a rule with no noLoginParams starts the login screen with no extras; a
            // repeated name keeps its last value, because Bundle.putString replaces.
            for (JumpParamEntity jumpParamEntity : locationJumpEntity.getNoLoginParams()) {
                if (null == noLoginParamsBundle)
                    noLoginParamsBundle = new Bundle();
                noLoginParamsBundle.putString(jumpParamEntity.getParamName(), jumpParamEntity.getParamValue());
            }

            Intent loginIntent = new Intent(context, LoginActivity.class);  // 登录界面
            if (null != noLoginParamsBundle)
                loginIntent.putExtras(noLoginParamsBundle);

            context.startActivity(loginIntent);
            // False tells the caller the requested stack was not opened, even though the login
            // screen was.
            return false;
        } else {
            LogUtil.i("fw", "doJump====>" + "未登录要求登录，且不执行堆栈跳转");

            // Logged in: jumpUid on the application is cleared before the stack is built.
            mApplication.jumpUid = "";
            LogUtil.i("fw", "doJump====>" + "如果是从注册进入注册的引导页后，则不执行跳转操作，并且设置显示注册引导状态使之跳过后恢复正常");
        }
        LogUtil.i("fw", "doJump====>" + "需要实名认证却未未实名认证处理");

        /**
         * 3、获取外部参数,将外部参数添加到locationJumpEntity中
         */
        /**
         * 获取跳转配置外部参数赋值
         */
        if ("1".equals(locationJumpEntity.getIsProvideExternalParams())) {   // 跳转配置需要jumpParams的，才去解析外部传入参数;parameters为调用者传入参数,即外部参数
            // With a null map, the values read from the XML stay as they are. With a map, each
            // external parameter takes the map's value for its name, or null when the key is
            // missing. That value is written onto the rule entity held by the application, so it
            // is still there on the next call.
            if (null != parameters) {
                for (JumpParamEntity jumpParamEntity : locationJumpEntity.getExternalParams()) {
                    jumpParamEntity.setParamValue(parameters.get(jumpParamEntity.getParamName()));
                }
            }
        }

        LogUtil.i("fw", "doJump====>" + "获取外部参数");

        if ("1".equals(locationJumpEntity.getType())
                || "2".equals(locationJumpEntity.getType())
                || "3".equals(locationJumpEntity.getType()))
            ;
        else if ("4".equals(locationJumpEntity.getType()))
            ;
        LogUtil.i("fw", "doJump====>" + "根据跳转类型（原生跳原生=1,外部web跳原生=2,内部web跳原生=3,外部app跳本app=4）判断是否需要封装外部参数");

        /**
         * 每一个页面栈跳转的时候，都会有对应的外部参数，则将外部参数封装入内部参数中
         */
        Bundle internalBundle = null;
        // Builds intents[i] for page i, keeping the stack order from the XML.
        for (int i = 0; i < locationJumpEntity.getJumpPageStackEntities().size(); i++) {
            JumpPageStackEntity jumpPageStackEntity = locationJumpEntity.getJumpPageStackEntities().get(i);
            // Reset per page so that one page's bundle is never attached to the next page's
            // intent.
            internalBundle = null;

            Class<?> activityClass = null;
            try {
                // The page name must be a fully qualified class name; if any page fails to
                // resolve, the method returns false and none of the intents built so far are
                // started.
                activityClass = Class.forName(jumpPageStackEntity.getPageName());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            if (activityClass != null) {
                intents[i] = new Intent(context, activityClass);
                /**
                 * 如果跳转页面栈依赖内部参数，则将内部参数传递至下一个页面
                 */
                if ("1".equals(jumpPageStackEntity.getIsProvideInsideParams())) {
                    for (JumpParamEntity configParam : jumpPageStackEntity.getInsideParams()) {
                        // Works on a copy so the stack entity's own configured value is not
                        // changed when the caller's value is applied below.
                        JumpParamEntity internalParam = new JumpParamEntity();
                        internalParam.setParamName(configParam.getParamName());
                        internalParam.setParamValue(configParam.getParamValue());
                        internalBundle = new Bundle();
                        /**
                         * 总配置依赖外部参数、且当前页面栈也依赖外部参数传入，则将该外部参数也封装放入内部参数中
                         */
                        if ("1".equals(locationJumpEntity.getIsProvideExternalParams())
                                && "1".equals(jumpPageStackEntity.getIsProvideExternalParams())) {
                            // Caller values override inside parameters only when the rule and this
                            // page both have the external flag set to "1" and a map was passed.
                            if (null != parameters) {
                                internalParam.setParamValue(parameters.get(internalParam.getParamName()),
                                        internalParam.getParamValue());
                            }
                        }

                        LogUtil.i("fw", "跳转堆栈内部参数===>"
                                + "param.getParamName()=" + internalParam.getParamName()
                                + "param.getParamValue()=" + internalParam.getParamValue());

                        internalBundle.putString(internalParam.getParamName(), internalParam.getParamValue());
                        // Each parameter is also put on the intent directly, under the same name
                        // as in the bundle.
                        intents[i].putExtra(internalParam.getParamName(), internalParam.getParamValue());
                    }
                }
                if (null != internalBundle)
                    intents[i].putExtras(internalBundle);
            }
        }

        LogUtil.i("fw", "doJump====>" + "上述情况都ok的，则封装配置文件中的跳转堆栈和跳转参数");
        // Checked only after the loop; with an empty stack the loop does nothing, so this returns
        // false before startActivities could be called with an empty array.
        if (locationJumpEntity.getJumpPageStackEntities() == null || locationJumpEntity.getJumpPageStackEntities().size() == 0) {
            LogUtil.i("fw", "doJump====>" + "堆栈为空，执行跳转失败");
            return false;   // 由于无跳转堆栈，则直接退出该方法
        }
        // Starts the whole stack in one call; the caller gets true only on this path.
        context.startActivities(intents);
        return true;
    }
}
