/*
 * Adds a two-step sync to a process-config list: it creates a process config for each published,
 * non-discarded workflow-model bill in the HR apps that has no config yet. The sync operation
 * first checks for a running sync, computes the candidates and asks the user to confirm their
 * count. Only the confirm callback takes the shared distributed lock and writes. Candidates are
 * queried again under the lock, because another user may sync between the prompt and the answer.
 * The lock is released in a finally block, and any failure while writing reaches the user as a
 * business exception carrying the original message.
 */
package kd.hrmp.hrobs.formplugin.process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dlock.DLock;
import kd.bos.dlock.DLockInfo;
import kd.bos.exception.KDBizException;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrobs.business.domain.repository.ProcessConfigRepository;
import kd.hrmp.hrobs.business.domain.service.portal.IAppConfigService;

import org.apache.commons.lang3.ObjectUtils;

public class ProcessManagementListPlugin extends AbstractListPlugin {
    private static final Log LOGGER = LogFactory.getLog(ProcessManagementListPlugin.class);
    public static final String ENTRABILL = "entrabill";
    public static final String PUBLISH = "publish";
    public static final String APPLICATIONID = "applicationid";
    public static final String WF_MODEL = "wf_model";
    public static final String BOS_ENTITYOBJECT = "bos_entityobject";
    public static final String HROBS_SYNC_PROCESS = "hrobs_sync_process";
    public static final String SYNC_CONFIRM_CALLBACK = "sync_confirm_callback";
    /**
     * Created once per class and keyed by the same name that syncProcess inspects with
     * getLockInfo, so the early check and the later tryLock refer to the same lock.
     */
    private static final DLock LOCK = DLock.create(HROBS_SYNC_PROCESS, "sync process");
    public static final String BIZCLOUD = "bizcloud";

    @Override
    public void afterDoOperation(final AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        final String operateKey = args.getOperateKey();
        // Only this operation key starts the sync; every other operation gets just the base
        // behaviour.
        if ("donothing_sync".equals(operateKey)) {
            this.syncProcess();
        }
    }

    private void syncProcess() {
        LOGGER.info("ProcessManagementListPlugin_sync1 process lock info : {}", String.valueOf(DLock.getLockInfo(HROBS_SYNC_PROCESS)));
        final DLockInfo dLockInfo = DLock.getLockInfo(HROBS_SYNC_PROCESS);
        // A read-only pre-check: any lock info means a sync is in progress, so the user is stopped
        // before being prompted. It reserves nothing; the real exclusion is the tryLock in
        // confirmCallBack.
        if (!ObjectUtils.isEmpty(dLockInfo)) {
            throw new KDBizException(ResManager.loadKDString("当前有其他用户正在同步HR服务流程对象，无需重复执行。", "ProcessManagementListPlugin_2", "hrmp-hrobs-formplugin"));
        }
        LOGGER.info("ProcessManagementListPlugin_sync process lock info : {}", String.valueOf(DLock.getLockInfo(HROBS_SYNC_PROCESS)));
        final DynamicObject[] syncProcess = this.getSyncProcess();

        // Null comes back when no HR app ids exist, and an empty array when every candidate
        // already has a config; both end the operation with a message saying nothing new needs
        // syncing.
        if (syncProcess == null || ObjectUtils.isEmpty(syncProcess)) {
            throw new KDBizException(ResManager.loadKDString("经检测，暂无新的HR服务流程对象需同步。", "ProcessManagementListPlugin_1", "hrmp-hrobs-formplugin"));
        }

        // The count shown is only a snapshot at prompt time; startSyncProcess queries again before
        // writing.
        this.showConfirmPopup(syncProcess.length);
        LOGGER.info("ProcessManagementListPlugin_will sync process: {} ", syncProcess.length);
    }

    @Override
    public void confirmCallBack(final MessageBoxClosedEvent messageBoxClosedEvent) {
        super.confirmCallBack(messageBoxClosedEvent);
        final String resultValue = messageBoxClosedEvent.getResultValue();
        // Cancel or closing the dialog ends here, so nothing is locked or written.
        if (!MessageBoxResult.Yes.name().equals(resultValue) && !MessageBoxResult.OK.name().equals(resultValue)) {
            return;
        }

        final String actionId = messageBoxClosedEvent.getCallBackId();
        if (SYNC_CONFIRM_CALLBACK.equalsIgnoreCase(actionId)) {
            try {
                // tryLock does not wait: if another user holds the lock, this confirm is refused
                // with the "already syncing" message instead of queuing.
                final boolean locked = LOCK.tryLock();
                if (!locked) {
                    throw new KDBizException(ResManager.loadKDString("当前有其他用户正在同步HR服务流程对象，无需重复执行。", "ProcessManagementListPlugin_4", "hrmp-hrobs-formplugin"));
                }
                this.startSyncProcess();
            } catch (final IllegalStateException e) {
                throw new KDBizException(ResManager.loadKDString("当前有其他用户正在同步HR服务流程对象，无需重复执行。", "ProcessManagementListPlugin_7", "hrmp-hrobs-formplugin"));
            }
        }
    }

    private void startSyncProcess() {
        try {
            final DynamicObject[] syncProcess = this.getSyncProcess();
            // Empty here, after the prompt showed candidates, means another user synced them in
            // between, so the message says they were already synced. This throw is itself caught
            // below and rethrown with the same text.
            if (syncProcess == null || ObjectUtils.isEmpty(syncProcess)) {
                throw new KDBizException(ResManager.loadKDString("当前有其他用户已同步当前的HR服务流程对象，无需重复执行。", "ProcessManagementListPlugin_6", "hrmp-hrobs-formplugin"));
            }
            this.doSyncProcess(syncProcess);
        } catch (final Exception e) {
            // Every failure, including the throw above, is rethrown as a business exception built
            // from the original message only.
            throw new KDBizException(e.getMessage());
        } finally {
            // Runs on success and on failure, so a failed save does not leave the lock held; it is
            // reached only after tryLock succeeded, since confirmCallBack is the sole caller.
            LOCK.unlock();
        }
        // Reached only when nothing was thrown; updateView reloads the list so the new rows
        // appear.
        this.getView().showSuccessNotification(ResManager.loadKDString("同步成功", "ProcessManagementListPlugin_3", "hrmp-hrobs-formplugin"));
        this.getView().updateView();
    }


    /**
     * Excludes business objects that configs already reference. Example: if configs point to
     * objects numbered A and B, only workflow bills other than A and B come back as candidates.
     */
    private DynamicObject[] getSyncProcess() {
        // 查询已经存在的流程
        final List<DynamicObject> existProcess = this.queryExistProcess();

        List<String> existProcessNumbers = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(existProcess)) {
            // Configs without a business object map to null in queryExistProcess and are dropped
            // here, as are objects without a number.
            existProcessNumbers = existProcess.stream()
                    .filter(e -> e != null && e.get("number") != null)
                    .map(e -> String.valueOf(e.get("number")))
                    .collect(Collectors.toList());
        }
        return this.querySyncProcess(existProcessNumbers);
    }

    private void showConfirmPopup(final int length) {
        final ConfirmCallBackListener confirm = new ConfirmCallBackListener(SYNC_CONFIRM_CALLBACK, this);
        this.getView().showConfirm(ResManager.loadKDString("本次执行【同步流程】后增加：%s个【使用状态=待启用】HR服务流程对象，是否继续？", "ProcessManagementListPlugin_5", "hrmp-hrobs-formplugin", length), MessageBoxOptions.OKCancel, confirm);
    }

    /**
     * 查询已经存在的流程
     */
    private List<DynamicObject> queryExistProcess() {
        // An empty filter array loads every process config.
        final DynamicObject[] dynamicObjects = ProcessConfigRepository.getRepository().loadDynamicObjectArray(new QFilter[0]);
        return Arrays.stream(dynamicObjects).filter(Objects::nonNull)
                .map(e -> e.getDynamicObject("businessobject"))
                .collect(Collectors.toList());
    }


    private DynamicObject[] querySyncProcess(final List<String> existProcessNumbers) {
        final List<String> appIds = IAppConfigService.getInstance().getHrAppIds();

        if (CollectionUtils.isEmpty(appIds)) {
            // Callers treat this null the same as an empty result.
            return null;
        }
        final HRBaseServiceHelper modelServiceHelper = new HRBaseServiceHelper(WF_MODEL);
        QFilter appIdFilter = new QFilter(APPLICATIONID, "in", appIds);
        QFilter publishFilter = new QFilter(PUBLISH, "=", "1");
        QFilter discardFilter = new QFilter("discard", "=", "0");
        // Several models can share one bill, so the set below collapses them into distinct bill
        // numbers.
        QFilter entraBillFilter = new QFilter(ENTRABILL, "not in", existProcessNumbers);
        final DynamicObject[] dynamicObjects = modelServiceHelper.loadDynamicObjectArray(new QFilter[]{appIdFilter, publishFilter, discardFilter, entraBillFilter});
        // 获取entrabill
        final Set<String> set = Arrays.stream(dynamicObjects).map(e -> e.getString(ENTRABILL)).collect(Collectors.toSet());
        // 查询实体对象
        final HRBaseServiceHelper entityObjectHelper = new HRBaseServiceHelper(BOS_ENTITYOBJECT);
        QFilter numFilter = new QFilter("number", "in", set);
        // Entity objects without a business app are dropped, which doSyncProcess relies on when it
        // reads bizappid.
        QFilter appFilter = new QFilter("bizappid", "!=", null);
        final DynamicObject[] entityObjects = entityObjectHelper.loadDynamicObjectArray(new QFilter[]{numFilter, appFilter});
        // Logs the model count, which can exceed the number of entity objects returned.
        LOGGER.info("ProcessManagementListPlugin_wf_model list: {} ", dynamicObjects.length);
        return entityObjects;
    }


    /**
     * Builds one new config per entity object and saves them all in one repository call. Number,
     * name and the entity reference are copied, app and cloud are stored by name, and enable is
     * the fixed code "10" on every new row.
     */
    private void doSyncProcess(final DynamicObject[] syncProcess) {
        final DynamicObjectCollection processConfigs = new DynamicObjectCollection();
        for (DynamicObject entityObject : syncProcess) {
            final DynamicObject processConfig = ProcessConfigRepository.getRepository().generateEmptyDynamicObject();

            final DynamicObject bizappid = entityObject.getDynamicObject("bizappid");
            final DynamicObject bizcloud = bizappid.getDynamicObject(BIZCLOUD);
            processConfig.set("number", entityObject.get("number"));
            processConfig.set("name", entityObject.get("name"));
            processConfig.set("businessobject", entityObject);
            processConfig.set("appid", bizappid.get("name"));
            processConfig.set("cloudid", bizcloud.get("name"));
            processConfig.set("enable", "10");
            processConfigs.add(processConfig);
        }
        LOGGER.info("ProcessManagementListPlugin_processConfigs: {} ", processConfigs.size());
        ProcessConfigRepository.getRepository().save(processConfigs);
    }
}
