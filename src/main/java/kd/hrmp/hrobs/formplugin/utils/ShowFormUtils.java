/*
 * Builds the platform's show parameters for opening forms, lists, bills and base data on desktop
 * and mobile, and can open a parameter in a main tab. Each low-level builder creates one parameter
 * type and sets the form id (the bill form id for lists), an optional operation status, the target
 * container key and a show type with a fallback default. The model methods choose one of these
 * builders from a show-type code and fix the target and the show type. Callers pass the returned
 * parameter to a view's showForm or to mainTabOpenPage.
 */
package kd.hrmp.hrobs.formplugin.utils;

import java.util.Objects;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.MobileBillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.OpenStyle;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.list.MobileListShowParameter;

public class ShowFormUtils {

    /**
     * 构建一个移动端的弹出参数
     * @param targetKey 视图主键id
     * @param formId 视图表单id
     * @param showType 显示方式 默认ShowType.InContainer
     * @param status 操作状态
     * @return MobileFormShowParameter
     */
    public static MobileFormShowParameter buildMobileFormShowParameter(String targetKey,
                                                                       String formId,
                                                                       ShowType showType,
                                                                       OperationStatus status) {
        // Unlike the desktop builders, a null showType falls back to InContainer here, so the form
        // is embedded in the container named by targetKey.
        MobileFormShowParameter formShowParameter = new MobileFormShowParameter();
        formShowParameter.setFormId(formId);
        // A null status leaves the parameter's default status, and every builder below follows the
        // same rule.
        if (status != null) {
            formShowParameter.setStatus(status);
        }
        OpenStyle openStyle = formShowParameter.getOpenStyle();
        openStyle.setTargetKey(targetKey);
        openStyle.setShowType(showType != null ? showType : ShowType.InContainer);
        return formShowParameter;
    }

    /**
     * 构建一个弹出参数
     * @param targetKey 视图主键id
     * @param formId 视图表单id
     * @param showType 显示方式 默认ShowType.MainNewTabPage
     * @param status 操作状态
     * @return FormShowParameter
     */
    public static FormShowParameter buildFormShowParameter(String targetKey,
                                                           String formId,
                                                           ShowType showType,
                                                           OperationStatus status) {
        // Desktop form: a null showType becomes MainNewTabPage. Unlike the bill and list-page
        // builders, this one sets no requestBeforeClose flag.
        FormShowParameter formShowParameter = new FormShowParameter();
        formShowParameter.setFormId(formId);
        if (status != null) {
            formShowParameter.setStatus(status);
        }
        OpenStyle openStyle = formShowParameter.getOpenStyle();
        openStyle.setTargetKey(targetKey);
        openStyle.setShowType(showType != null ? showType : ShowType.MainNewTabPage);
        return formShowParameter;
    }

    /**
     * 构建一个列表弹出参数
     * @param targetKey 视图主键id
     * @param formId 视图表单id
     * @param showType 显示方式 默认ShowType.MainNewTabPage
     * @param status 操作状态
     * @return ListShowParameter
     */
    public static ListShowParameter buildListShowParameter(String targetKey,
                                                           String formId,
                                                           ShowType showType,
                                                           OperationStatus status) {
        // For a list, formId names the bill whose records are listed, so it goes to setBillFormId.
        // The list page's own form id is not set and keeps the parameter's default.
        ListShowParameter formShowParameter = new ListShowParameter();
        formShowParameter.setBillFormId(formId);
        if (status != null) {
            formShowParameter.setStatus(status);
        }
        OpenStyle openStyle = formShowParameter.getOpenStyle();
        openStyle.setTargetKey(targetKey);
        openStyle.setShowType(showType != null ? showType : ShowType.MainNewTabPage);
        return formShowParameter;
    }

    /**
     * 构建一个移动端的列表弹出参数
     * @param targetKey 视图主键id
     * @param formId 视图表单id
     * @param showType 显示方式 默认ShowType.MainNewTabPage
     * @param status 操作状态
     * @return MobileListShowParameter
     */
    public static MobileListShowParameter buildMobileListShowParameter(String targetKey,
                                                                       String formId,
                                                                       ShowType showType,
                                                                       OperationStatus status) {
        // Mobile counterpart of buildListShowParameter with the same MainNewTabPage fallback. The
        // page form id is again not set, unlike in buildMobListShowParameter, which fixes it to
        // bos_moblist.
        MobileListShowParameter formShowParameter = new MobileListShowParameter();
        formShowParameter.setBillFormId(formId);
        if (status != null) {
            formShowParameter.setStatus(status);
        }
        OpenStyle openStyle = formShowParameter.getOpenStyle();
        openStyle.setTargetKey(targetKey);
        openStyle.setShowType(showType != null ? showType : ShowType.MainNewTabPage);
        return formShowParameter;
    }

    /**
     * 构建一个单据的弹出参数
     * @param targetKey 视图主键id
     * @param formId 视图表单id
     * @param showType 显示方式 默认ShowType.MainNewTabPage
     * @param status 操作状态
     * @return BillShowParameter
     */
    public static BillShowParameter buildBillShowParameter(String targetKey,
                                                                       String formId,
                                                                       ShowType showType,
                                                                       OperationStatus status) {
        // Bill form with the MainNewTabPage fallback; it also sets the requestBeforeClose client
        // flag to true.
        BillShowParameter showParameter = new BillShowParameter();
        showParameter.setFormId(formId);
        if (status != null) {
            showParameter.setStatus(status);
        }
        OpenStyle openStyle = showParameter.getOpenStyle();
        openStyle.setTargetKey(targetKey);
        openStyle.setShowType(showType != null ? showType : ShowType.MainNewTabPage);
        showParameter.setClientParam("requestBeforeClose", Boolean.TRUE);
        return showParameter;
    }

    /**
     * 构建一个移动端单据的弹出参数
     * @param targetKey 视图主键id
     * @param formId 视图表单id
     * @param showType 显示方式
     * @param status 操作状态
     * @return MobileBillShowParameter
     */
    public static MobileBillShowParameter buildMobileBillShowParameter(String targetKey,
                                                                       String formId,
                                                                       ShowType showType,
                                                                       OperationStatus status) {
        // No target key is set, and showType is written as given with no fallback, so a null
        // showType reaches the open style unchanged. The status check and the requestBeforeClose
        // flag match buildBillShowParameter.
        MobileBillShowParameter showParameter = new MobileBillShowParameter();
        showParameter.setFormId(formId);
        showParameter.getOpenStyle().setShowType(showType);
        if (status != null) {
            showParameter.setStatus(status);
        }
        showParameter.setClientParam("requestBeforeClose", Boolean.TRUE);
        return showParameter;
    }

    /**
     * 在主页签中打开页面
     * @param formView IFormView
     * @param formShowParameter FormShowParameter
     * @param pageId 页面id
     */
    public static void mainTabOpenPage(IFormView formView, FormShowParameter formShowParameter, String pageId) {
        // Any show type already on the parameter is overwritten with MainNewTabPage. pageId is set
        // before showForm, so the new tab gets that id.
        formShowParameter.setPageId(pageId);
        formShowParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        formView.showForm(formShowParameter);
    }

    /***
     * 创建一个基础单据标准列表
     * @param targetKey 父页面id
     * @param formId 界面id
     * @param showType 显示方式
     * @param status 操作状态
     * @return FormShowParameter
     */
    public static FormShowParameter buildBillListShowParameter(String targetKey,
                                                               String formId,
                                                               ShowType showType,
                                                               OperationStatus status) {
        // Here formId is the bill being listed, while the page itself is forced to the bos_list
        // form. buildMobListShowParameter does the same with bos_moblist.
        ListShowParameter listShowParameter = new ListShowParameter();
        listShowParameter.setBillFormId(formId);
        listShowParameter.setFormId("bos_list");
        if (status != null) {
            listShowParameter.setStatus(status);
        }
        OpenStyle openStyle = listShowParameter.getOpenStyle();
        openStyle.setTargetKey(targetKey);
        openStyle.setShowType(showType != null ? showType : ShowType.MainNewTabPage);
        listShowParameter.setClientParam("requestBeforeClose", Boolean.TRUE);
        return listShowParameter;
    }

    /***
     * 创建一个基础单据移动列表
     * @param targetKey 父页面id
     * @param formId 界面id
     * @param showType 显示方式
     * @param status 操作状态
     * @return FormShowParameter
     */
    public static FormShowParameter buildMobListShowParameter(String targetKey,
                                                              String formId,
                                                              ShowType showType,
                                                              OperationStatus status) {
        // Mobile twin of buildBillListShowParameter. Its Floating callers in this class all pass a
        // null targetKey.
        MobileListShowParameter listShowParameter = new MobileListShowParameter();
        listShowParameter.setBillFormId(formId);
        listShowParameter.setFormId("bos_moblist");
        if (status != null) {
            listShowParameter.setStatus(status);
        }
        OpenStyle openStyle = listShowParameter.getOpenStyle();
        openStyle.setTargetKey(targetKey);
        openStyle.setShowType(showType != null ? showType : ShowType.MainNewTabPage);
        listShowParameter.setClientParam("requestBeforeClose", Boolean.TRUE);
        return listShowParameter;
    }

    /***
     * 创建一个弹出界面
     * @param targetKey 视图主键id
     * @param formId 视图表单id
     * @param showType 显示方式
     * @param status 操作状态
     * @return FormShowParameter
     */
    public static FormShowParameter buildBaseFormShowParameter(String targetKey,
                                                               String formId,
                                                               ShowType showType,
                                                               OperationStatus status) {
        // The instance is a BaseShowParameter but is returned as a FormShowParameter. Otherwise
        // the steps match buildFormShowParameter, including the MainNewTabPage fallback.
        FormShowParameter formShowParameter = new BaseShowParameter();
        formShowParameter.setFormId(formId);
        if (status != null) {
            formShowParameter.setStatus(status);
        }
        OpenStyle openStyle = formShowParameter.getOpenStyle();
        openStyle.setTargetKey(targetKey);
        openStyle.setShowType(showType != null ? showType : ShowType.MainNewTabPage);
        return formShowParameter;
    }

    public static FormShowParameter buildDynamicModel(String formId) {
        // Opens formId as a floating window aimed at the _submaintab_ container, with no status.
        return buildFormShowParameter("_submaintab_", formId, ShowType.Floating, null);
    }


    public static FormShowParameter buildBaseModel(String showType, String formId) {
        // showType is a code here, not a ShowType. With 0 a base-data form opens and with 1 its
        // list opens, both as new main tabs in _submaintab_. Any other value, null included,
        // returns null, so callers must check the result.
        if (Objects.equals(showType, "0")) {
            return buildBaseFormShowParameter("_submaintab_", formId, ShowType.MainNewTabPage, null);
        } else {
            if (Objects.equals(showType, "1")) {
                return buildListShowParameter("_submaintab_", formId, ShowType.MainNewTabPage, null);
            }
        }
        return null;
    }

    /***
     * 构建一个单据或单据标准列表的弹出参数
     * @param showType 显示类型 0：单据 1：列表
     * @param formId formId
     * @return FormShowParameter
     */
    public static FormShowParameter buildBillModel(String showType, String formId) {
        // Same dispatch as buildBaseModel, except that 0 opens the bill form and 1 opens the
        // bos_list page for that bill, both with requestBeforeClose set.
        if (Objects.equals(showType, "0")) {
            return buildBillShowParameter("_submaintab_", formId, ShowType.MainNewTabPage, null);
        } else {
            if (Objects.equals(showType, "1")) {
                return buildBillListShowParameter("_submaintab_", formId, ShowType.MainNewTabPage, null);
            }
        }
        return null;
    }

    public static FormShowParameter buildBaseFormMobModel(String showType, String formId) {
        // Dispatches on 0 or 1 like buildBaseModel, but both results float and carry no target
        // key. Any other code yields null.
        if (Objects.equals(showType, "0")) {
            // Mobile base-data forms use a _mob-suffixed form id: for formId abc, the form opened
            // is abc_mob. The list branch below keeps the plain id, because there it is the bill
            // form id shown in bos_moblist.
            formId = String.format("%s_mob", formId);
            return buildMobileFormShowParameter(null, formId, ShowType.Floating, null);
        } else {
            if (Objects.equals(showType, "1")) {
                return buildMobListShowParameter(null, formId, ShowType.Floating, null);
            }
        }
        return null;
    }

    /**
     * Floating desktop list for formId, targeting _submaintab_, with no status and no
     * requestBeforeClose flag.
     */
    public static FormShowParameter buildQueryListFormModel(String formId) {
        return buildListShowParameter("_submaintab_", formId, ShowType.Floating, null);
    }

    public static FormShowParameter buildBillFormModel(String showType, String formId) {
        if (Objects.equals(showType, "0")) {
            // Same _mob suffix rule as in buildBaseFormMobModel, applied to a mobile bill: abc
            // opens abc_mob as a floating window. Code 1 gives the floating bos_moblist page for
            // the unsuffixed id.
            formId = String.format("%s_mob", formId);
            return buildMobileBillShowParameter(null, formId, ShowType.Floating, null);
        } else {
            if (Objects.equals(showType, "1")) {
                return buildMobListShowParameter(null, formId, ShowType.Floating, null);
            }
        }
        return null;
    }

    public static FormShowParameter buildMobileBillFormModel(String showType, String formId) {
        // Unlike buildBillFormModel, formId is used unchanged for the mobile bill. Code 1 and all
        // other codes behave the same as there.
        if (Objects.equals(showType, "0")) {
            return buildMobileBillShowParameter(null, formId, ShowType.Floating, null);
        } else {
            if (Objects.equals(showType, "1")) {
                return buildMobListShowParameter(null, formId, ShowType.Floating, null);
            }
        }
        return null;
    }

    public static FormShowParameter buildMobileFormModel(String formId) {
        // Floating mobile form with no target key. Because a showType is given, the InContainer
        // fallback never applies.
        return buildMobileFormShowParameter(null, formId, ShowType.Floating, null);
    }

}
