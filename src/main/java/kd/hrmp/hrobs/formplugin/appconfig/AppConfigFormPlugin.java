/*
 * Drives an application registration form whose entry grid holds two terminal rows, read as index
 * 0 and index 1, each configured either by form, object type and parameters or by a URL, depending
 * on whether appsource is "0" or "1". On load it numbers and pads the rows, shows the stored icon
 * and switches column visibility; save and edit pass through validate, which cancels the operation
 * on the first problem found. Changing appsource asks for confirmation: accepting clears the other
 * source's fields in every row, while cancelling writes the old value back and flags the page
 * cache so that write skips a second prompt. The icon and the per-row parameters are edited in
 * modal forms whose close callbacks write results back into the model.
 */
package kd.hrmp.hrobs.formplugin.appconfig;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.CellClickEvent;
import kd.bos.form.control.events.CellClickListener;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mservice.svc.picture.IImage;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.service.portal.IAppConfigService;

import org.apache.commons.lang3.ObjectUtils;

public class AppConfigFormPlugin extends AbstractFormPlugin implements CellClickListener, BeforeF7SelectListener {

    /**
     * Key read from the map returned by the picture selector to get the chosen image URL.
     */
    public static final String VALUE = "value";
    /**
     * Form id of the picture selector that selectImage opens as a modal dialog.
     */
    public static final String IDE_PICTURESELECTOR = "ide_pictureselector";
    private static final Log LOGGER = LogFactory.getLog(AppConfigFormPlugin.class);
    /**
     * 参数设置回调
     */
    public static final String PARAMETER_CALL_BACK = "parameterCallBack";

    /**
     * 图片回调
     */
    public static final String PIC_CALL_BACK = "picCallBack";

    /**
     * 默认系统图标
     */
    public static final String XZICON_96_96_PNG = "/icons/pc/other/hr_xzicon_96_96.png";

    /**
     * Callback id that ties the appsource switch confirmation to the branch in confirmCallBack.
     */
    public static final String APPSOURCE_CONFIRM_CALLBACK = "appsource_confirm_callback";

    /**
     * Page cache key put by confirmCallBack before it writes back the old appsource;
     * beforePropertyChanged removes it and returns, so the revert does not raise the confirmation
     * again.
     */
    public static final String CHANGE_TYPE = "changeType";

    /**
     * Key of the image control that displays the application icon.
     */
    public static final String IMAGEAP = "imageap";


    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        IDataModel model = this.getModel();
        FormShowParameter parameter = this.getView().getFormShowParameter();
        Set<OperationStatus> sets = new HashSet<>();
        Collections.addAll(sets, OperationStatus.ADDNEW, OperationStatus.VIEW, OperationStatus.EDIT);
        OperationStatus status = parameter.getStatus();
        if (sets.contains(status)) {
            DynamicObject dataEntity = model.getDataEntity();
            List<DynamicObject> objectList = dataEntity.getDynamicObjectCollection("entryentity");
            // Numbers the terminal by row position, so the first row gets "0" and the second gets "1".
            // This runs only in ADDNEW, VIEW or EDIT status.
            for (int i = 0; i < objectList.size(); i++) {
                objectList.get(i).set("terminal", String.valueOf(i));
            }
        }
    }

    /**
     * Brings the view in line with the bound data: column visibility follows appsource, the icon
     * control shows the stored icon, and the entry ends with exactly the two terminal rows
     * validate expects when it started with zero or one.
     */
    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);

        IDataModel model = this.getModel();
        DynamicObject dataEntity = model.getDataEntity();

        String appSource = dataEntity.getString("appsource");
        this.setVisible(appSource);
        // An empty systemicon leaves the image control unchanged, so it keeps whatever image it
        // already shows.
        this.setImageAp(dataEntity.getString("systemicon"));

        List<DynamicObject> entryentity = dataEntity.getDynamicObjectCollection("entryentity");
        LOGGER.info("AppConfigFormPlugin_entryentity:{}", entryentity.size());
        // Pads an entry of no or one row to two rows with terminal "0" first and "1" second, because
        // validate reads index 0 and index 1. With no rows, the terminal "0" row is created first.
        if (entryentity.isEmpty()) {
            model.setValue("terminal", "0", model.createNewEntryRow("entryentity"));
        }
        // With one row, a terminal "0" row gets a terminal "1" row appended; any other row is
        // removed, a new terminal "0" row is created and the removed row is put back at index 1,
        // so a lone terminal "1" row ends up second behind the new row.
        if (entryentity.size() < 2) {
            DynamicObject dynamicObject = entryentity.get(0);
            if (dynamicObject.get("terminal").equals("0")) {
                int index = model.createNewEntryRow("entryentity");
                model.setValue("terminal", "1", index);
            } else {
                // The row is kept before deleting it so the same object can be reinserted at index
                // 1 below.
                DynamicObject object = entryentity.get(0);
                model.deleteEntryRow("entryentity", 0);

                int row = model.createNewEntryRow("entryentity");
                model.setValue("terminal", "0", row);
                model.createNewEntryRow("entryentity", 1, object);
            }
        }

    }


    /**
     * Only a non-empty URL is pushed to the image control.
     */
    private void setImageAp(String imageUrl) {
        IImage imageAp = (IImage) this.getControl(IMAGEAP);
        if (ObjectUtils.isNotEmpty(imageUrl)) {
            imageAp.setUrl(imageUrl);
        }
    }


    /**
     * 弹出图标选择界面，系统预置时只读
     *
     * @param isSysPreset 是否系统预置
     */
    private void selectImage(boolean isSysPreset) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setFormId(IDE_PICTURESELECTOR);
        // A preset application gets a read-only selector; otherwise the selector opens in the same
        // status as this form.
        if (isSysPreset) {
            parameter.setStatus(OperationStatus.VIEW);
        } else {
            parameter.setStatus(this.getView().getFormShowParameter().getStatus());
        }
        // 设置回调
        CloseCallBack closeCallBack = new CloseCallBack(this, PIC_CALL_BACK);
        // The chosen picture comes back through closedCallBack under PIC_CALL_BACK.
        parameter.setCloseCallBack(closeCallBack);
        this.getView().showForm(parameter);
    }

    /**
     * 保存及修改校验
     *
     * @param args args
     */
    public void validate(BeforeDoOperationEventArgs args) {
        IDataModel model = this.getModel();
        DynamicObject dataEntity = model.getDataEntity();
        // 应用图标校验
        String systemIcon = dataEntity.getString("systemicon");
        // The placeholder path counts as no icon, so both an unset icon and the empty string
        // stored when the selector returns a blank URL block the save; returning here shows only
        // this one message.
        if (StringUtils.isEmpty(systemIcon) || XZICON_96_96_PNG.equals(systemIcon)) {
            this.getView().showErrorNotification(ResManager.loadKDString("应用图标不能为空", "AppConfigFormPlugin_0", "hrmp-hrobs-formplugin"));
            args.setCancel(true);
            return;
        }
        DynamicObjectCollection entryEntity = model.getEntryEntity("entryentity");
        String appSource = dataEntity.getString("appsource");
        // Fewer than two rows fails at once; with more than two rows none of the per-row checks
        // below run.
        if (ObjectUtils.isEmpty(entryEntity) || entryEntity.size() < 2) {
            this.getView().showErrorNotification(ResManager.loadKDString("应用配置信息不能为空，注册应用时至少封装一个终端的配置信息。",
                    "AppConfigFormPlugin_1", "hrmp-hrobs-formplugin"));
            args.setCancel(true);
        } else if (entryEntity.size() == 2) {
            // Row 0 and row 1 are checked the same way; each boolean below is true when that field
            // of the row is empty.
            DynamicObject pc = entryEntity.get(0);
            pc.getDataEntityState().setBizChanged(true);
            boolean pcRemark = ObjectUtils.isEmpty(pc.get("remark"));
            boolean pcForm = ObjectUtils.isEmpty(pc.get("form"));
            boolean pcBusinessObjectType = ObjectUtils.isEmpty(pc.get("businessobjecttype"));
            boolean pcParamsTag = ObjectUtils.isEmpty(pc.get("params_tag"));
            boolean pcUrl = ObjectUtils.isEmpty(pc.get("url"));

            DynamicObject mob = entryEntity.get(1);
            mob.getDataEntityState().setBizChanged(true);
            boolean mobRemark = ObjectUtils.isEmpty(mob.get("remark"));
            boolean mobForm = ObjectUtils.isEmpty(mob.get("form"));
            boolean mobBusinessObjectType = ObjectUtils.isEmpty(mob.get("businessobjecttype"));
            boolean mobParamsTag = ObjectUtils.isEmpty(mob.get("params_tag"));
            boolean mobUrl = ObjectUtils.isEmpty(mob.get("url"));

            // For source "0" a row counts as started when remark, params_tag or one of form and
            // object type is filled, and a started row then needs both form and object type.
            // Example: row 0 with only a remark gives pcBusValid true and pcForm true, so the
            // processing page message is shown; a row left wholly empty passes.
            if (HRObjectUtils.equals(appSource, "0")) {
                boolean pcBusValid = !pcRemark || !pcParamsTag || !pcBusinessObjectType;
                boolean pcBusTypeValid = !pcRemark || !pcParamsTag || !pcForm;
                boolean mobBusValid = !mobRemark || !mobParamsTag || !mobBusinessObjectType;
                boolean mobBusTypeValid = !mobRemark || !mobParamsTag || !mobForm;
                // Only when all four fields are empty in both rows is the whole configuration
                // reported as missing.
                if (pcRemark && mobRemark && pcForm && mobForm && pcBusinessObjectType && mobBusinessObjectType && pcParamsTag && mobParamsTag) {
                    this.getView().showErrorNotification(ResManager.loadKDString("应用配置信息不能为空，注册应用时至少封装一个终端的配置信息。",
                            "AppConfigFormPlugin_1", "hrmp-hrobs-formplugin"));
                    args.setCancel(true);
                } else if (pcBusValid && pcForm) {
                    this.getView().showErrorNotification(ResManager.loadKDString("服务处理终端存在必填字段为空：处理页面。",
                            "AppConfigFormPlugin_2", "hrmp-hrobs-formplugin"));
                    args.setCancel(true);
                } else if (pcBusTypeValid && pcBusinessObjectType) {
                    this.getView().showErrorNotification(ResManager.loadKDString("服务处理终端存在必填字段为空：对象类型。",
                            "AppConfigFormPlugin_3", "hrmp-hrobs-formplugin"));
                    args.setCancel(true);
                } else if (mobBusValid && mobForm) {
                    this.getView().showErrorNotification(ResManager.loadKDString("服务处理终端存在必填字段为空：处理页面。",
                            "AppConfigFormPlugin_2", "hrmp-hrobs-formplugin"));
                    args.setCancel(true);
                } else if (mobBusTypeValid && mobBusinessObjectType) {
                    this.getView().showErrorNotification(ResManager.loadKDString("服务处理终端存在必填字段为空：对象类型。",
                            "AppConfigFormPlugin_3", "hrmp-hrobs-formplugin"));
                    args.setCancel(true);
                }
            } else if (HRObjectUtils.equals(appSource, "1")) {
                if (pcRemark && mobRemark && pcUrl && mobUrl) {
                    this.getView().showErrorNotification(ResManager.loadKDString("应用配置信息不能为空，注册应用时至少封装一个终端的配置信息。",
                            "AppConfigFormPlugin_1", "hrmp-hrobs-formplugin"));
                    args.setCancel(true);
                } else if (!pcRemark && pcUrl) {
                    this.getView().showErrorNotification(ResManager.loadKDString("服务处理终端存在必填字段为空：跳转地址。",
                            "AppConfigFormPlugin_7", "hrmp-hrobs-formplugin"));
                    args.setCancel(true);
                } else if (!mobRemark && mobUrl) {
                    this.getView().showErrorNotification(ResManager.loadKDString("服务处理终端存在必填字段为空：跳转地址。",
                            "AppConfigFormPlugin_7", "hrmp-hrobs-formplugin"));
                    args.setCancel(true);
                }
            } else {
                this.getView().showErrorNotification(ResManager.loadKDString("未定义的数据类型，请联系系统管理员。",
                        "AppConfigFormPlugin_5", "hrmp-hrobs-formplugin"));
                args.setCancel(true);
            }
        }
    }


    /**
     * Save and edit go through validate, which may cancel them. donothing_pic only opens the icon
     * selector and is always cancelled afterwards, so it never runs as a real operation.
     */
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        // 获取操作事件
        AbstractOperate source = (AbstractOperate) args.getSource();
        String operateKey = source.getOperateKey();
        if (HRStringUtils.equals(operateKey, "save") || HRStringUtils.equals(operateKey, "edit")) {
            this.validate(args);
        } else if ("donothing_pic".equals(operateKey)) {
            IDataModel model = this.getModel();
            DynamicObject dataEntity = model.getDataEntity();
            boolean isSysPreset = dataEntity.getBoolean("issyspreset");
            this.selectImage(isSysPreset);
            args.setCancel(true);
        }

    }


    /**
     * Grid clicks are routed to cellClick and cellDoubleClick; the F7 filter is attached only when
     * the form has a control keyed "form".
     */
    @Override
    public void registerListener(EventObject eventObject) {
        super.registerListener(eventObject);
        EntryGrid entryGrid = this.getControl("entryentity");
        entryGrid.addCellClickListener(this);
        BasedataEdit formEdit = this.getView().getControl("form");
        if (formEdit != null) {
            formEdit.addBeforeF7SelectListener(this);
        }
    }

    /**
     * Writes the results of the two modal dialogs back into the model, matching them by action id
     * without regard to case.
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent event) {
        super.closedCallBack(event);
        String actionId = event.getActionId();
        Object returnData = event.getReturnData();
        IDataModel model = this.getModel();
        if (PARAMETER_CALL_BACK.equalsIgnoreCase(actionId)) {
            // Non-empty data is stored as JSON; data that is present but empty, such as an empty
            // map, clears params_tag; null data, as when the dialog closes without returning
            // anything, leaves it unchanged.
            if (ObjectUtils.isNotEmpty(returnData)) {
                String jsonString = SerializationUtils.toJsonString(returnData);
                // 赋值到当前行的自定义参数
                model.setValue("params_tag", jsonString);
            } else if (returnData != null) {
                model.setValue("params_tag", null);
            }
        } else if (PIC_CALL_BACK.equalsIgnoreCase(actionId)) {
            // A null map changes nothing. A blank URL shows the placeholder image but stores an
            // empty systemicon, which validate then rejects.
            Map picMap = (Map) returnData;
            if (picMap != null) {
                String imageUrl = (String) picMap.get(VALUE);
                IImage backImageAp = (IImage) this.getControl(IMAGEAP);
                if (StringUtils.isNotBlank(imageUrl)) {
                    backImageAp.setUrl(imageUrl);
                    model.setValue("systemicon", imageUrl);
                } else {
                    backImageAp.setUrl(XZICON_96_96_PNG);
                    model.setValue("systemicon", "");
                }
            }
        }
    }

    /**
     * Handles only appsource edits: a cached CHANGE_TYPE marks the code's own revert and is
     * consumed silently, while any other edit shows an OK/Cancel prompt answered in
     * confirmCallBack.
     */
    @Override
    public void beforePropertyChanged(PropertyChangedArgs e) {
        super.beforePropertyChanged(e);
        IDataEntityProperty property = e.getProperty();
        IDataModel model = this.getModel();
        DynamicObject dataEntity = model.getDataEntity();
        if ("appsource".equals(property.getName())) {
            String appSource = dataEntity.getString("appsource");
            this.setVisible(appSource);
            IPageCache pageCache = this.getPageCache();
            // 取消切换时由代码回退的修改，直接返回
            String changeType = pageCache.get(CHANGE_TYPE);
            if (changeType != null) {
                pageCache.remove(CHANGE_TYPE);
                return;
            }

            ConfirmCallBackListener confirm = new ConfirmCallBackListener(APPSOURCE_CONFIRM_CALLBACK, this);
            this.getView().showConfirm(ResManager.loadKDString("应用来源切换，将清除应用配置信息，是否确认切换？",
                    "AppConfigFormPlugin_6", "hrmp-hrobs-formplugin"), MessageBoxOptions.OKCancel, confirm);
        }
    }

    /**
     * When a row's form changes, its number is copied into businessobject of the current entry
     * row, and businessobject is cleared when the form is cleared; the current row index is
     * assumed to be the edited row.
     */
    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        super.propertyChanged(args);
        IDataEntityProperty property = args.getProperty();
        if (HRStringUtils.equals(property.getName(), "form")) {
            IDataModel dataModel = this.getModel();
            int entryCurrentRowIndex = dataModel.getEntryCurrentRowIndex("entryentity");
            DynamicObject form = (DynamicObject) dataModel.getValue("form", entryCurrentRowIndex);
            dataModel.setValue("businessobject", form == null ? null : form.getString("number"), entryCurrentRowIndex);
        }
    }

    /**
     * Limits the form lookup to entries whose bizappid is in the HR application ids from
     * IAppConfigService; when the service returns no ids, no filter is added and the lookup is not
     * limited.
     */
    @Override
    public void beforeF7Select(final BeforeF7SelectEvent evt) {
        String fieldKey = evt.getProperty().getName();

        if (HRStringUtils.equals(fieldKey, "form")) {
            final List<String> bizAppIds = IAppConfigService.getInstance().getHrAppIds();
            if (!CollectionUtils.isEmpty(bizAppIds)) {
                evt.addCustomQFilter(new QFilter("bizappid", "in", bizAppIds));
            }

        }
    }

    /**
     * "1" shows url and hides the form, object type and parameter columns, "0" does the reverse,
     * and any other value leaves visibility as it is.
     */
    private void setVisible(String appSource) {
        IFormView view = this.getView();
        if ("1".equals(appSource)) {
            view.setVisible(true, "url");
            view.setVisible(false, "form", "businessobjecttype", "params_tag");
        } else if ("0".equals(appSource)) {
            view.setVisible(false, "url");
            view.setVisible(true, "form", "businessobjecttype", "params_tag");
        }
    }

    /**
     * On Yes the current appsource is applied and the other source's fields are cleared. On any
     * other answer CHANGE_TYPE is cached first, then the value is flipped back, e.g. "1" back to
     * "0"; caching before setValue is what lets beforePropertyChanged skip the prompt for this
     * write.
     */
    @Override
    public void confirmCallBack(MessageBoxClosedEvent e) {
        super.confirmCallBack(e);
        IDataModel model = this.getModel();
        DynamicObject dataEntity = model.getDataEntity();
        String callBackId = e.getCallBackId();
        String appsource = dataEntity.getString("appsource");
        if (APPSOURCE_CONFIRM_CALLBACK.equalsIgnoreCase(callBackId)) {
            if (MessageBoxResult.Yes.toString().equals(e.getResultValue())) {
                this.setModelProperty(appsource);
            } else {
                this.getPageCache().put(CHANGE_TYPE, "0");
                appsource = appsource.equals("0") ? "1" : "0";
                this.getModel().setValue("appsource", appsource);
                this.setVisible(appsource);
            }
        }
    }

    /**
     * Clears, in every entry row, the fields that belong to the source not chosen, plus remark:
     * "1" clears businessobject, form, businessobjecttype, remark and params_tag, and "0" clears
     * url and remark.
     */
    private void setModelProperty(String appSource) {
        IFormView view = this.getView();
        IDataModel model = this.getModel();
        DynamicObjectCollection entryEntity = model.getEntryEntity("entryentity");

        if ("1".equals(appSource)) {
            view.setVisible(true, "url");
            view.setVisible(false, "form", "businessobjecttype", "params_tag");
            for (int i = 0; i < entryEntity.size(); i++) {
                setFieldsNull(Lists.newArrayList("businessobject", "form", "businessobjecttype", "remark", "params_tag"), i);
            }
        } else if ("0".equals(appSource)) {
            view.setVisible(false, "url");
            view.setVisible(true, "form", "businessobjecttype", "params_tag");
            for (int i = 0; i < entryEntity.size(); i++) {
                setFieldsNull(Lists.newArrayList("url", "remark"), i);
            }
        } else {
            view.showErrorNotification(ResManager.loadKDString("未定义的数据类型，请联系系统管理员。",
                    "AppConfigFormPlugin_5", "hrmp-hrobs-formplugin"));
        }
    }

    /**
     * Sets each listed field to null in the given row, one setValue call per field, in list order.
     */
    private void setFieldsNull(List<String> fields, int index) {
        for (String field : fields) {
            this.getModel().setValue(field, null, index);
        }
    }


    /**
     * A single click and a double click on params_tag both open the parameter dialog.
     */
    @Override
    public void cellClick(CellClickEvent cellClickEvent) {
        String fieldKey = cellClickEvent.getFieldKey();
        if ("params_tag".equalsIgnoreCase(fieldKey)) {
            this.showCustomParams(cellClickEvent.getRow(), fieldKey);
        }
    }

    @Override
    public void cellDoubleClick(CellClickEvent cellClickEvent) {
        String fieldKey = cellClickEvent.getFieldKey();
        if ("params_tag".equalsIgnoreCase(fieldKey)) {
            this.showCustomParams(cellClickEvent.getRow(), cellClickEvent.getFieldKey());
        }
    }

    /**
     * 自定义参数界面
     *
     * @param row 行
     * @param fieldKey 字段标识
     */
    private void showCustomParams(int row, String fieldKey) {
        // 模型数据
        DynamicObject dataEntity = this.getModel().getDataEntity();
        // 界面显示参数
        FormShowParameter parameter = this.getView().getFormShowParameter();
        // 父级参数状态
        OperationStatus parentStatus = parameter.getStatus();
        // 获取原始参数
        String originalParameter = (String) this.getModel().getValue("params_tag");
        FormShowParameter formShowParameter = new FormShowParameter();
        formShowParameter.setFormId("hrobs_customparams");
        formShowParameter.getOpenStyle().setShowType(ShowType.Modal);
        // The dialog receives the params_tag value read without a row index, along with the
        // clicked row and field key; its result comes back through closedCallBack, which also
        // writes without a row index.
        formShowParameter.setCustomParam("params_tag", originalParameter);
        formShowParameter.setCustomParam("row", row);
        formShowParameter.setCustomParam("key", fieldKey);
        // 标识是否是预置应用，预置应用不可编辑
        boolean isSysPreset = dataEntity.getBoolean("issyspreset");
        // A preset application's parameters open read-only; otherwise the dialog follows this
        // form's status.
        if (isSysPreset) {
            formShowParameter.setStatus(OperationStatus.VIEW);
        } else {
            formShowParameter.setStatus(parentStatus);
        }
        formShowParameter.setCloseCallBack(new CloseCallBack(this, PARAMETER_CALL_BACK));
        this.getView().showForm(formShowParameter);
    }
}
