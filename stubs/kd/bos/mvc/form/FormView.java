// Stand-in for the host platform: the runtime of a form or list view; runs its plugins' events and keeps its state.
package kd.bos.mvc.form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.IBillView;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.ComboProp;
import kd.bos.exception.KDBizException;
import kd.bos.ext.form.container.GridContainer;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.container.Container;
import kd.bos.form.container.Tab;
import kd.bos.form.container.TabPage;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Html;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.form.control.events.CellClickEvent;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.AfterMobileListPushDownRefreshEvent;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.BeforeExportFileEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.ListColumnCompareTypesSetEvent;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.list.plugin.AbstractMobListPlugin;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

/**
 * One class for form, bill and list views. Opened by {@link #open}, then driven by the user actions
 * (click, itemClick, invokeOperation, cellClick, ...). Each request catches a KDBizException as an
 * error notification and, when it ends, raises the tab selections made during it.
 */
public class FormView implements IFormView, IBillView, IListView {

    /** Open views by page id. */
    private static final Map<String, FormView> VIEWS = new HashMap<>();
    private static int sequence;

    final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final FormShowParameter parameter;
    private final FormView parent;
    private final FormMetadata metadata;
    private final boolean listMode;
    private final boolean newData;
    private final FormDataModel model;
    private final String pageId;
    private final Map<String, Control> controls = new HashMap<>();
    private final Map<String, String> cache = new HashMap<>();
    private final IPageCache pageCache = new IPageCache() {
        @Override
        public String get(String key) {
            return cache.get(key);
        }

        @Override
        public void put(String key, String value) {
            cache.put(key, value);
        }

        @Override
        public void remove(String key) {
            cache.remove(key);
        }
    };
    private int depth;

    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private final List<FormView> children = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final List<String> tips = new ArrayList<>();
    private final List<String> successes = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    private final Map<String, Boolean> visible = new HashMap<>();
    private final Map<String, Object> controlValues = new HashMap<>();
    private final Map<String, String> activeTabs = new HashMap<>();
    private final Set<String> pendingTabs = new LinkedHashSet<>();
    private final List<FormShowParameter> pendingForms = new ArrayList<>();
    private final Map<String, Map<String, Object>> controlMetadata = new LinkedHashMap<>();
    private String confirmMessage;
    private ConfirmCallBackListener confirmListener;
    private Object returnData;
    private boolean closed;
    private BillOperationStatus billStatus;
    private DynamicObjectCollection listRows = new DynamicObjectCollection();
    private int listCount;
    private List<Object> selectedPks = new ArrayList<>();
    private Object focusRowPkId;

    private FormView(FormShowParameter parameter, FormView parent) {
        this.parameter = parameter;
        this.parent = parent;
        this.listMode = parameter instanceof ListShowParameter;
        String id = listMode ? ((ListShowParameter) parameter).getBillFormId() : parameter.getFormId();
        this.metadata = FormMetadata.load(id);
        if (metadata == null) {
            throw new IllegalArgumentException("no metadata for form " + id);
        }
        if (parameter.getPageId() == null) {
            parameter.setPageId("page" + (++sequence));
        }
        this.pageId = parameter.getPageId();
        DynamicObject loaded = null;
        if (parameter instanceof BillShowParameter && ((BillShowParameter) parameter).getPkId() != null) {
            DynamicObject[] found = DataStore.load(metadata.getEntity(),
                    new QFilter("id", "=", ((BillShowParameter) parameter).getPkId()));
            loaded = found.length == 0 ? null : found[0];
        }
        this.newData = loaded == null;
        this.model = new FormDataModel(this, metadata, loaded);
        VIEWS.put(pageId, this);
    }

    /** Opens a form (new data, status ADDNEW). */
    public static FormView open(String formId) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        return open(parameter);
    }

    /** Opens the list of a bill form. */
    public static FormView openList(String billFormId) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId(billFormId);
        return open(parameter);
    }

    /** A ListShowParameter opens a list; a BillShowParameter with a pk loads that object; else new data. */
    public static FormView open(FormShowParameter parameter) {
        return open(parameter, null);
    }

    private static FormView open(FormShowParameter parameter, FormView parent) {
        FormView view = new FormView(parameter, parent);
        view.request(view::start);
        return view;
    }

    private void start() {
        for (String name : metadata.getPlugins(listMode)) {
            try {
                AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(name).getDeclaredConstructor().newInstance();
                plugin.setView(this);
                plugins.add(plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create plugin " + name, e);
            }
        }
        EventObject e = new EventObject(this);
        plugins.forEach(AbstractFormPlugin::initialize);
        plugins.forEach(p -> p.registerListener(e));
        LoadCustomControlMetasArgs args = new LoadCustomControlMetasArgs(parameter, new ArrayList<>());
        plugins.forEach(p -> p.loadCustomControlMetas(args));
        args.getItems().forEach(item -> controlMetadata.put(String.valueOf(item.get("id")), item));
        if (newData) {
            plugins.forEach(p -> p.afterCreateNewData(e));
        }
        bindData();
        if (listMode) {
            loadList();
        }
    }

    /**
     * Runs a request. The outermost one keeps a KDBizException as an error and, as the client would after
     * the response, raises the pending tab selections and opens the forms shown.
     */
    void request(Runnable action) {
        depth++;
        try {
            action.run();
            while (depth == 1 && !(pendingTabs.isEmpty() && pendingForms.isEmpty())) {
                raisePendingTabs();
                openPendingForms();
            }
        } catch (KDBizException e) {
            if (depth > 1) {
                throw e;
            }
            errors.add(e.getMessage());
        } finally {
            depth--;
        }
    }

    private void raisePendingTabs() {
        while (!pendingTabs.isEmpty()) {
            String tabKey = pendingTabs.iterator().next();
            pendingTabs.remove(tabKey);
            Control tab = getControl(tabKey);
            if (tab instanceof Tab) {
                TabSelectEvent evt = new TabSelectEvent(tab, activeTabs.get(tabKey));
                new LinkedHashSet<>(((Tab) tab).getTabSelectListeners()).forEach(l -> l.tabSelected(evt));
            }
        }
    }

    private void openPendingForms() {
        while (!pendingForms.isEmpty()) {
            FormShowParameter p = pendingForms.remove(0);
            if (!VIEWS.containsKey(p.getPageId())) {
                children.add(open(p, this));
            }
        }
    }

    private void bindData() {
        EventObject e = new EventObject(this);
        plugins.forEach(p -> p.beforeBindData(e));
        plugins.forEach(p -> p.afterBindData(e));
    }

    private List<AbstractListPlugin> listPlugins() {
        return plugins.stream().filter(p -> p instanceof AbstractListPlugin).map(p -> (AbstractListPlugin) p).toList();
    }

    /** Stand-in only: (re)loads the list: setFilter, beforeCreateListDataProvider, then the provider's first page. */
    public void loadList() {
        SetFilterEvent filter = new SetFilterEvent(new ArrayList<>());
        listPlugins().forEach(p -> p.setFilter(filter));
        BeforeCreateListDataProviderArgs args = new BeforeCreateListDataProviderArgs(this);
        listPlugins().forEach(p -> p.beforeCreateListDataProvider(args));
        ListDataProvider provider = args.getListDataProvider() == null ? new ListDataProvider() : args.getListDataProvider();
        provider.setEntityName(metadata.getEntity());
        provider.setQFilters(filter.getCustomQFilters());
        provider.setOrderBy(filter.getOrderBy());
        // Only the first 1000 rows are read here and the list never pages on; the platform list
        // loads further pages as the user moves through them.
        listRows = provider.getData(0, 1000);
        listCount = provider.getRealCount();
    }

    private Control newControl(String key) {
        String kind = metadata.getControls().getString(key);
        if (kind == null) {
            return null;
        }
        Control control = switch (kind) {
            case "Container" -> new Container();
            case "Label" -> new Label();
            case "Html" -> new Html();
            case "Image" -> new Image();
            case "EntryGrid" -> new EntryGrid();
            case "BillList" -> new BillList();
            case "Tab" -> new Tab();
            case "TabPage" -> new TabPage();
            case "GridContainer" -> new GridContainer();
            case "BasedataEdit" -> new BasedataEdit();
            default -> new Control();
        };
        control.setKey(key);
        control.setView(this);
        return control;
    }

    /** The control of the key, or a plain container with that key. */
    private Control sourceOf(String key) {
        Control control = getControl(key);
        if (control == null) {
            control = new Container();
            control.setKey(key);
            control.setView(this);
        }
        return control;
    }

    private static void raiseClosed(CloseCallBack callBack, Object source, Object data) {
        ((FormView) callBack.getPlugin().getView()).request(() -> callBack.getPlugin()
                .closedCallBack(new ClosedCallBackEvent(source, callBack.getActionId(), data)));
    }

    // ---- IFormView, IBillView, IListView

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public FormDataModel getModel() {
        return model;
    }

    /** The control from the metadata (kept per view), then each plugin's onGetControl may supply or replace it. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        Control control = controls.computeIfAbsent(key, this::newControl);
        OnGetControlArgs args = new OnGetControlArgs(this, key, control);
        plugins.forEach(p -> p.onGetControl(args));
        return (T) args.getControl();
    }

    @Override
    public IPageCache getPageCache() {
        return pageCache;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public IFormView getParentView() {
        return parent;
    }

    @Override
    public IFormView getView(String pageId) {
        return VIEWS.get(pageId);
    }

    /**
     * Records the form; when it has metadata it opens as a child view at the end of the request, unless
     * a view of its page id is open by then.
     */
    @Override
    public void showForm(FormShowParameter p) {
        if (p.getPageId() == null) {
            p.setPageId(pageId + "_" + (++sequence));
        }
        p.setParentPageId(pageId);
        shownForms.add(p);
        String id = p instanceof ListShowParameter ? ((ListShowParameter) p).getBillFormId() : p.getFormId();
        // A form with no metadata here is only recorded and never opened, and closeShownForm has
        // to be called to return its data; the platform opens any shown form.
        if (FormMetadata.load(id) != null) {
            request(() -> pendingForms.add(p));
        }
    }

    @Override
    public void showErrorNotification(String message) {
        errors.add(message);
    }

    @Override
    public void showTipNotification(String message) {
        tips.add(message);
    }

    @Override
    public void showTipNotification(String message, int delay) {
        // The delay is dropped in this stub and the tip is only recorded; on the platform this
        // overload sets how long the tip stays on screen.
        tips.add(message);
    }

    @Override
    public void showSuccessNotification(String message) {
        successes.add(message);
    }

    /** Kept pending until {@link #confirm(boolean)}. */
    @Override
    public void showConfirm(String message, MessageBoxOptions options, ConfirmCallBackListener listener) {
        // The options are ignored in this stub; confirm(boolean) always answers with "Yes" or
        // "Cancel", whichever buttons the platform's message box would have offered.
        confirmMessage = message;
        confirmListener = listener;
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            this.visible.put(key, visible);
        }
    }

    /** Binds the data again (beforeBindData, afterBindData); a list reloads too. */
    @Override
    public void updateView() {
        request(() -> {
            bindData();
            if (listMode) {
                loadList();
            }
        });
    }

    /** The control's state already lives in this view: nothing to send. */
    @Override
    public void updateView(String key) {
    }

    @Override
    public void updateControlMetadata(String key, Map<String, Object> metadata) {
        controlMetadata.put(key, metadata);
    }

    /** beforeDoOperation (cancel stops), the operation (save, refresh, newentry), afterDoOperation. */
    @Override
    public void invokeOperation(String operateKey) {
        request(() -> {
            BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(new AbstractOperate(operateKey));
            plugins.forEach(p -> p.beforeDoOperation(before));
            if (before.isCancel()) {
                return;
            }
            switch (operateKey) {
                // Only these three operation keys do anything in this stub, and save writes the
                // data straight to the store without the validators and operation plugins the
                // platform runs.
                case "save" -> DataStore.save(metadata.getEntity(), model.getDataEntity());
                case "refresh" -> {
                    if (listMode) {
                        loadList();
                    } else {
                        updateView();
                    }
                }
                case "newentry" -> model.createNewEntryRow("entryentity");
                default -> {
                }
            }
            // The result is always a success here, whatever happened above; on the platform
            // afterDoOperation gets the operation's real result.
            AfterDoOperationEventArgs after = new AfterDoOperationEventArgs(operateKey, new OperationResult(true));
            plugins.forEach(p -> p.afterDoOperation(after));
        });
    }

    /**
     * Empty in this stub; on the platform this pushes the given view's pending changes to its
     * client page, which this view already holds.
     */
    @Override
    public void sendFormAction(IFormView view) {
    }

    @Override
    public void returnDataToParent(Object returnData) {
        this.returnData = returnData;
    }

    /** Closes; the show parameter's CloseCallBack gets what was returned to the parent. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        VIEWS.remove(pageId);
        if (parameter.getCloseCallBack() != null) {
            raiseClosed(parameter.getCloseCallBack(), this, returnData);
        }
    }

    @Override
    public void openUrl(String url) {
        // The url is only recorded; the platform opens it in the user's browser.
        urls.add(url);
    }

    @Override
    public void setBillStatus(BillOperationStatus status) {
        billStatus = status;
    }

    @Override
    public Object getFocusRowPkId() {
        return focusRowPkId;
    }

    // ---- user actions (stand-in)

    /** A click on the control: to its click listeners and to the plugins that called addClickListeners(key). */
    public void click(String key) {
        request(() -> {
            Control source = sourceOf(key);
            EventObject evt = new EventObject(source);
            Set<ClickListener> listeners = new LinkedHashSet<>(source.getClickListeners());
            plugins.stream().filter(p -> p.getClickKeys().contains(key)).forEach(listeners::add);
            listeners.forEach(l -> l.click(evt));
        });
    }

    /** A toolbar item click: to the plugins that called addItemClickListeners(key). */
    public void itemClick(String key) {
        request(() -> {
            ItemClickEvent evt = new ItemClickEvent(sourceOf(key), key);
            plugins.stream().filter(p -> p.getItemClickKeys().contains(key)).forEach(p -> p.itemClick(evt));
        });
    }

    /** A click on a cell: the row becomes the entry's current row, then the grid's listeners are told. */
    public void cellClick(String entryKey, String fieldKey, int row) {
        request(() -> {
            model.setEntryCurrentRowIndex(entryKey, row);
            EntryGrid grid = getControl(entryKey);
            CellClickEvent evt = new CellClickEvent(grid, fieldKey, row);
            grid.getCellClickListeners().forEach(l -> l.cellClick(evt));
        });
    }

    /** Opens the selection list of a basedata field: its objects under the listeners' filters. */
    public List<DynamicObject> openF7(String fieldKey) {
        List<DynamicObject> result = new ArrayList<>();
        request(() -> {
            Control edit = sourceOf(fieldKey);
            BeforeF7SelectEvent evt = new BeforeF7SelectEvent(edit, model.getProperty(fieldKey));
            if (edit instanceof BasedataEdit) {
                ((BasedataEdit) edit).getBeforeF7SelectListeners().forEach(l -> l.beforeF7Select(evt));
            }
            String ref = metadata.getField(fieldKey).getString("ref");
            result.addAll(Arrays.asList(DataStore.load(ref, evt.getCustomQFilters().toArray(new QFilter[0]))));
        });
        return result;
    }

    /** The user selects a page of a tab (the tab key may be unknown to this form). */
    public void fireTabSelected(String tabKey, String pageKey) {
        request(() -> {
            activeTabs.put(tabKey, pageKey);
            Control tab = sourceOf(tabKey);
            Set<TabSelectListener> listeners = new LinkedHashSet<>();
            if (tab instanceof Tab) {
                listeners.addAll(((Tab) tab).getTabSelectListeners());
            }
            plugins.stream().filter(p -> p instanceof TabSelectListener).forEach(p -> listeners.add((TabSelectListener) p));
            TabSelectEvent evt = new TabSelectEvent(tab, pageKey);
            listeners.forEach(l -> l.tabSelected(evt));
        });
    }

    /** Answers the pending confirm: "Yes" when ok, else "Cancel". */
    public void confirm(boolean ok) {
        ConfirmCallBackListener listener = confirmListener;
        confirmMessage = null;
        confirmListener = null;
        if (listener != null) {
            request(() -> listener.getPlugin().confirmCallBack(
                    new MessageBoxClosedEvent(this, listener.getCallBackId(), ok ? "Yes" : "Cancel")));
        }
    }

    /** Selects list rows by primary key. */
    public void selectRows(Object... pks) {
        selectedPks = new ArrayList<>(Arrays.asList(pks));
    }

    /** A click on a list row's link. */
    public void hyperLinkClick(Object pk) {
        focusRowPkId = pk;
        request(() -> {
            HyperLinkClickArgs args = new HyperLinkClickArgs(this);
            listPlugins().forEach(p -> p.billListHyperLinkClick(args));
        });
    }

    /** Exports the list; returns the file name. */
    public String exportList() {
        BeforeExportFileEvent evt = new BeforeExportFileEvent(this, metadata.getId());
        request(() -> listPlugins().forEach(p -> p.beforeExportFile(evt)));
        return evt.getFileName();
    }

    /** The mobile list pulled down: reload, then afterPushDownRefresh. */
    public void pushDownRefresh() {
        request(() -> {
            loadList();
            AfterMobileListPushDownRefreshEvent evt = new AfterMobileListPushDownRefreshEvent(this);
            plugins.stream().filter(p -> p instanceof AbstractMobListPlugin)
                    .forEach(p -> ((AbstractMobListPlugin) p).afterPushDownRefresh(evt));
        });
    }

    /** The options a list column's filter offers: the listed entity's field items as the plugins leave them. */
    public List<ValueMapItem> columnCompareTypes(String fieldKey) {
        IDataEntityProperty property = EntityMetadataCache.getDataEntityType(metadata.getEntity()).getProperty(fieldKey);
        List<ValueMapItem> items = property instanceof ComboProp
                ? new ArrayList<>(((ComboProp) property).getComboItems()) : new ArrayList<>();
        ListColumnCompareTypesSetEvent evt = new ListColumnCompareTypesSetEvent(this, fieldKey, items);
        request(() -> listPlugins().forEach(p -> p.listColumnCompareTypesSet(evt)));
        return items;
    }

    /** A shown platform form without metadata returns data and closes: its CloseCallBack is raised. */
    public void closeShownForm(FormShowParameter p, Object returnData) {
        if (p.getCloseCallBack() != null) {
            raiseClosed(p.getCloseCallBack(), this, returnData);
        }
    }

    // ---- control state (stand-in, set through the controls)

    public void setControlValue(String key, Object value) {
        controlValues.put(key, value);
    }

    /** Makes the page current and raises the selection when the request ends. */
    public void activateTab(String tabKey, String pageKey) {
        activeTabs.put(tabKey, pageKey);
        pendingTabs.add(tabKey);
    }

    public List<Object> getSelectedPks() {
        return selectedPks;
    }

    // ---- recorded state (stand-in accessors)

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    public List<String> getErrors() {
        return errors;
    }

    public List<String> getTips() {
        return tips;
    }

    public List<String> getSuccesses() {
        return successes;
    }

    /** The confirm waiting for an answer, or null. */
    public String getConfirmMessage() {
        return confirmMessage;
    }

    public Boolean getVisible(String key) {
        return visible.get(key);
    }

    /** The last text, content, url, grid config or selected row set through each control, by key. */
    public Map<String, Object> getControlValues() {
        return controlValues;
    }

    public Object getControlValue(String key) {
        return controlValues.get(key);
    }

    public String getActiveTab(String tabKey) {
        return activeTabs.get(tabKey);
    }

    public Map<String, Map<String, Object>> getControlMetadata() {
        return controlMetadata;
    }

    public List<String> getUrls() {
        return urls;
    }

    public Object getReturnData() {
        return returnData;
    }

    public boolean isClosed() {
        return closed;
    }

    public BillOperationStatus getBillStatus() {
        return billStatus;
    }

    public DynamicObjectCollection getListRows() {
        return listRows;
    }

    public int getListCount() {
        return listCount;
    }

    public FormView getParent() {
        return parent;
    }

    public List<FormView> getChildren() {
        return children;
    }
}
