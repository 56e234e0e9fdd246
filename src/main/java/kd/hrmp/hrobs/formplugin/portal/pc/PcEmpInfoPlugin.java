/*
 * Fills the PC employee header card once new data is created. The person map from IEmpInfoService
 * supplies the avatar, company, admin org, greeting name, position and job labels, and start date.
 * The corporate culture text comes from ICorporateCultureService. Visibility of the position and
 * job icons is decided by the position type, and the culture panel is hidden when there is no
 * culture text.
 */
package kd.hrmp.hrobs.formplugin.portal.pc;

import com.google.common.collect.Lists;

import java.util.Date;
import java.util.EventObject;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.control.Label;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.common.util.LogPrivacyUtil;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.hrmp.hrobs.business.domain.service.corporateculture.ICorporateCultureService;
import kd.hrmp.hrobs.business.domain.service.portal.IEmpInfoService;

import org.apache.commons.lang3.StringUtils;

/**
 * description: 员工信息首页
 */
public class PcEmpInfoPlugin extends HRDynamicFormBasePlugin {

    private static final Log LOGGER = LogFactory.getLog(PcEmpInfoPlugin.class);

    private static final String J_ICON = "j_icon";
    private static final String JOB_ICON = "job_icon";
    private static final String P_ICON = "p_icon";
    private static final String STD_ICON = "std_icon";
    //公司文化区域
    private static final String FLEXPANELAP_11 = "flexpanelap11";


    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        Long startTime = System.currentTimeMillis();
        // 员工信息首页
        initHeadCard();
        Long endTime = System.currentTimeMillis();
        LOGGER.info("PcEmpInfoPlugin_initHeadCard total time : {}", endTime - startTime);
    }

    private void initHeadCard() {
        IDataModel model = getModel();
        IFormView view = getView();
        Long startTime = System.currentTimeMillis();
        //获取当前登录用户的人员信息数据Map
        Map<String, Object> personInfo = IEmpInfoService.getInstance().getPersonInfo();
        Long endTime = System.currentTimeMillis();
        LOGGER.info("PcEmpInfoPlugin_personInfo total time : {}", endTime - startTime);
        // Contact fields and the avatar are filtered out before logging, and this happens before
        // the null check, so a missing map is still logged.
        LOGGER.info("PcEmpInfoPlugin_personInfo:{}", LogPrivacyUtil.filterPrivacyProp(
                personInfo,
                Lists.newArrayList("aphone", "aemail", "bphone", "bemail", "phone", "email", "headsculpture")
        ));
        if (personInfo == null) {
            return;
        }
        //设置头像
        model.setValue("headsculpture", personInfo.get("headsculpture"));
        //设置公司
        Label lblCompany = this.getView().getControl("company");
        // Absent map entries become "" so labels are cleared rather than showing "null".
        String company = personInfo.get("company") == null ? "" : (String) personInfo.get("company");
        lblCompany.setText(company);
        //设置行政组织
        Label lblAdminOrg = this.getView().getControl("adminorg");
        String adminOrg = personInfo.get("adminorg") == null ? "" : (String) personInfo.get("adminorg");
        lblAdminOrg.setText(adminOrg);

        //设置岗位/标准岗位
        String position = personInfo.get("position") == null ? "" : (String) personInfo.get("position");
        String stdposition = personInfo.get("stdposition") == null ? "" : (String) personInfo.get("stdposition");
        String positionType = (String) personInfo.get("apositiontype");
        String job = personInfo.get("job") == null ? "" : (String) personInfo.get("job");

        //设置员工name
        model.setValue("name", "Hi, " + personInfo.get("name"));
        // Every job and position icon is hidden first, and each branch then shows only its own, so
        // no icon from another type stays visible.
        view.setVisible(false, "job", JOB_ICON, STD_ICON, P_ICON, J_ICON);
        //如果岗位类型是标准岗位
        if (HRStringUtils.isNotEmpty(positionType) && HRStringUtils.equals(positionType, "0")) {
            Label lblPosition = this.getView().getControl("position");
            lblPosition.setText(stdposition);
            view.setVisible(true, STD_ICON);
            if (HRStringUtils.isNotEmpty(job)) {
                view.setVisible(true, JOB_ICON, "job");
                Label lblJob = getView().getControl("job");
                lblJob.setText(job);
            }
            //如果岗位类型是自定义岗位
        } else if (HRStringUtils.isNotEmpty(positionType) && HRStringUtils.equals(positionType, "1")) {
            Label lblPosition = this.getView().getControl("position");
            lblPosition.setText(position);
            view.setVisible(true, P_ICON);
            if (HRStringUtils.isNotEmpty(job)) {
                view.setVisible(true, JOB_ICON, "job");
                Label lblJob = getView().getControl("job");
                lblJob.setText(job);
            }
            //如果岗位类型为无需岗位
        } else if (HRStringUtils.isNotEmpty(positionType) && HRStringUtils.equals(positionType, "2")) {
            view.setVisible(true, J_ICON);
            Label lblPosition = this.getView().getControl("position");
            lblPosition.setText(job);
        } else {
            // An unknown or empty type leaves every icon hidden and the position label unchanged.
            LOGGER.error("error when drawing personCard , please check the positionType and the value under this type ");
        }

        //设置入职天数
        model.setValue("entrydays", getEntryDays((Date) personInfo.get("startdate")));
        //设置公司文化
        String corporateculture =ICorporateCultureService.getInstance().getCorporateCulture();
        // A blank culture text hides the whole flexpanelap11 area instead of showing an empty
        // field.
        if(StringUtils.isNotBlank(corporateculture)){
            model.setValue("corporateculture",corporateculture);
        }else{
            view.setVisible(false, FLEXPANELAP_11);
        }
    }


    /**
     * Returns the localized "days together" text. A null start date gives 0.
     */
    public static String getEntryDays(Date startdate) {
        long diffDay;
        if (startdate == null) {
            diffDay = 0;
        } else {
            // The millisecond difference is divided by the milliseconds in a day, truncating
            // partial days, and then 1 is added so the start day counts as day one; for example,
            // 86,400,000 ms gives 1 + 1 = 2.
            diffDay = HRDateTimeUtils.dateDiff(startdate, new Date()) / (24 * 3600 * 1000) + 1;
        }
        return ResManager.loadKDString("我们已携手同行%s天", "PcEmpInfoPlugin_0", "hrmp-hrobs-formplugin", diffDay);
    }


}
