/*
 * Lets the user edit an ordered list of name/value parameters in the "entryentity" grid and hands
 * them back to the form that opened it as a map. The rows are seeded from a JSON map passed in as
 * the custom parameter "params_tag", and the last row is selected after binding. Adding a row is
 * refused once 99 rows exist. When the OK operation finishes, returnData runs validate over every
 * row. If validate returns a message it is shown and the form stays open; otherwise the trimmed
 * pairs go to the parent in row order and the form closes.
 */
package kd.hrmp.hrobs.formplugin.appconfig;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.util.CollectionUtils;

/**
 * 自定义参数表单插件
 */
public class CustomParamsPlugin extends AbstractFormPlugin {

    /**
     * 合法名称的正则表达式
     */
    public static final String NAME_REGEX = "^[A-Za-z][A-Za-z0-9_]*$";

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        String operateKey = args.getOperateKey();
        // The OK button's key is matched without regard to case, and only this operation validates
        // and returns the rows.
        if ("donothing_btnok".equalsIgnoreCase(operateKey)) {
            returnData();
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        // 获取操作key
        AbstractOperate source = (AbstractOperate) args.getSource();
        if ("newentry".equals(source.getOperateKey())) {
            int entryRowCount = getModel().getEntryRowCount("entryentity");
            // Rows are counted before the new one is added, so at 98 rows the add goes through and
            // makes 99, while at 99 it is cancelled.
            if (entryRowCount >= 99) {
                this.getView().showTipNotification(
                        ResManager.loadKDString("已达到应用参数个数上限%s个，无法继续新增。",
                                "CustomParamsPlugin_4", "hrmp-hrobs-formplugin", 99));
                args.setCancel(true);
            }
        }
    }

    /**
     * 数据校验
     * 
     * @param params 参数
     * @return 校验提示信息
     */
    private String validate(DynamicObjectCollection params) {
        // Each failing row overwrites this, so with several bad rows the last one's message is
        // returned; null means every row passed or there were no rows.
        String validateResult = null;
        if (CollectionUtils.isNotEmpty(params)) {
            List<String> names = new ArrayList<>(params.size());

            for (int i = 0; i < params.size(); i++) {
                DynamicObject dynamicObject = params.get(i);
                String name = dynamicObject.getString("paramname");
                String value = dynamicObject.getString("paramvalue");
                int row = i + 1;
                // Looked up before this row's name is added, so a hit means an earlier row used
                // exactly the same name; the match is case-sensitive, so A1 and a1 both pass.
                int index = names.indexOf(name);
                if (StringUtils.isEmpty(name) && StringUtils.isEmpty(value)) {
                    validateResult =
                            String.format(ResManager.loadKDString("参数名、参数值不能为空。", "CustomParamsPlugin_3",
                                    "hrmp-hrobs-formplugin"), row);
                } else if (StringUtils.isEmpty(name)) {
                    validateResult = String.format(
                            ResManager.loadKDString("参数名不能为空。", "CustomParamsPlugin_2", "hrmp-hrobs-formplugin"), row);
                } else if (StringUtils.isBlank(value)) {
                    validateResult = String.format(
                            ResManager.loadKDString("参数值不能为空。", "CustomParamsPlugin_5", "hrmp-hrobs-formplugin"), row);
                } else if (!name.matches(NAME_REGEX)) {
                    validateResult = String.format(
                            ResManager.loadKDString("参数名只能包含字母、数字、下划线且必须以字母开头，请重新输入。",
                                    "CustomParamsPlugin_0", "hrmp-hrobs-formplugin"), row);
                }

                // This check sits outside the else-if chain, so a duplicate name replaces any
                // other message found on the same row.
                if (index > -1) {
                    validateResult =
                            String.format(ResManager.loadKDString("参数名：%s重复，请重新输入。", "CustomParamsPlugin_1",
                                    "hrmp-hrobs-formplugin"), name);
                }
                names.add(name);
            }
        }

        return validateResult;
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        // Parsing into LinkedHashMap keeps the JSON key order, so rows appear in the order they
        // were passed in.
        String originalParameter = (String) this.getView().getFormShowParameter().getCustomParam("params_tag");
        Map<String, Object> map = new LinkedHashMap<>(16);
        if (StringUtils.isNotBlank(originalParameter)) {
            map = SerializationUtils.fromJsonString(originalParameter, LinkedHashMap.class);
        }
        // A null or empty map falls through to a single blank row, so the grid always starts with
        // at least one row.
        if (map != null && map.size() > 0) {
            // All rows are created first and then filled by position, with the nth entry going to
            // row n-1.
            this.getModel().batchCreateNewEntryRow("entryentity", map.size());
            int index = 0;
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                this.getModel().setValue("paramname", entry.getKey(), index);
                this.getModel().setValue("paramvalue", entry.getValue(), index);
                index++;
            }
        } else {
            this.getModel().createNewEntryRow("entryentity");
        }
        if (this.getView().getFormShowParameter().getStatus().equals(OperationStatus.VIEW)) {
            // 查看状态下显示取消按钮
            this.getView().setVisible(true, "cancel");
        }
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        int rowCount = this.getModel().getEntryRowCount("entryentity");
        EntryGrid entryGrid = this.getView().getControl("entryentity");
        // afterCreateNewData always leaves at least one row, so this index is never below zero on
        // a new form.
        entryGrid.selectRows(rowCount - 1, true);
    }

    /**
     * 将参数名和参数值返回父界面
     */
    private void returnData() {
        DynamicObjectCollection dynamicObjects = this.getModel().getEntryEntity("entryentity");
        String tip = validate(dynamicObjects);
        if (tip != null) {
            this.getView().showTipNotification(tip);
        } else {
            Map<String, Object> map = new LinkedHashMap<>(16);
            for (DynamicObject dynamicObject : dynamicObjects) {
                // The pattern already keeps spaces out of names, so trimming only changes values;
                // duplicate keys cannot overwrite each other because validate rejects them.
                String paramName = dynamicObject.getString("paramname").trim();
                String paramValue = dynamicObject.getString("paramvalue").trim();
                map.put(paramName, paramValue);
            }
            this.getView().returnDataToParent(map);
            this.getView().close();
        }
    }
}
