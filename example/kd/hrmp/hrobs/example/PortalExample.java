/*
 * Seeds a store with one signed-in user and the records a small HR portal reads, then opens the PC
 * home form and the mobile home form and prints each view tree. main calls seed before opening
 * either form, so the store already holds these records when each form opens. save builds a typed
 * DynamicObject from alternating field names and values, stores it, and returns the object that
 * later saves reference. row and rows build untyped entry rows for the layouts and app
 * configurations. print walks a view and then each child view, indenting four more spaces per
 * level.
 */
package kd.hrmp.hrobs.example;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.store.DataStore;

/**
 * The start: plays the host platform's part for a small portal. It signs a user in, puts into the
 * stand-in store what the host's database would hold, opens the PC home and the mobile home by their
 * form ids and prints what each shows, cards included.
 */
public class PortalExample {

    /**
     * seed uses this user as the current user and as the person, handler, starter and grantee of
     * the records it saves.
     */
    public static final long USER_ID = 1001L;
    /**
     * seed gives the four cards the ids EMP_CARD_ID + i for i from 0 to 3. The next three
     * constants are right only while they stay consecutive: 2002 is cards[1], 2003 is cards[2] and
     * 2004 is cards[3]. The PC layout's config lists the same four ids.
     */
    public static final long EMP_CARD_ID = 2001L;
    public static final long PROCESS_CARD_ID = 2002L;
    public static final long APP_CARD_ID = 2003L;
    public static final long CUSTOM_CARD_ID = 2004L;
    /**
     * These are the ids given to the two schemes; the layouts refer to the scheme objects that
     * save returns, not to these numbers.
     */
    public static final long PC_SCHEME_ID = 2101L;
    public static final long MOB_SCHEME_ID = 2102L;
    /**
     * layoutRows numbers the card rows from 2301 on PC and from 2311 on mobile, one row per card
     * in card order. The mobile rows are 2311 to 2314, so 2313 is the row of cards[2].
     * MOB_APP_CARD_LAYOUT_ID must keep that value because hrobs_cardlayoutapp stores it as
     * cardlayoutid.
     */
    public static final long PC_LAYOUT_ID = 2201L;
    public static final long MOB_LAYOUT_ID = 2202L;
    /** The mobile layout's row of the common apps card. */
    public static final long MOB_APP_CARD_LAYOUT_ID = 2313L;
    /**
     * Stored as the permitemid of the user's perm_grant record on hspp_leaveapply.
     */
    public static final String PERM_ITEM = "47150e89000000ac";

    public static void main(String[] args) {
        seed();
        // With an empty indent the top view prints flush left, and each child level adds four
        // spaces.
        print(FormView.open("hrobs_pc_portalhome"), "");
        print(FormView.open("hrobs_mob_portalhome"), "");
    }

    /**
     * Prints what a view shows: its values, the texts of the controls built at run time, its errors, then
     * the forms opened in it.
     */
    private static void print(FormView view, String indent) {
        // After the bracketed form id, the line shows "card <id>" only when the view has a cardId
        // custom parameter; otherwise nothing follows.
        System.out.println(indent + "[" + view.getFormShowParameter().getFormId() + "] "
                + (view.getFormShowParameter().getCustomParam("cardId") == null ? ""
                : "card " + view.getFormShowParameter().getCustomParam("cardId")));
        DynamicObject data = view.getModel().getDataEntity();
        // Fields whose value is null or a List are skipped, so only plain values print, each as
        // "name: value".
        data.getPropertyNames().stream().filter(name -> data.get(name) != null && !(data.get(name) instanceof List))
                .forEach(name -> System.out.println(indent + "  " + name + ": " + data.get(name)));
        // The values are copied into a TreeMap so they print sorted by key, whatever order the
        // view's own map keeps.
        new TreeMap<>(view.getControlValues()).forEach((key, value) -> System.out.println(indent + "  " + key + ": " + value));
        view.getControlMetadata().forEach((key, metadata) -> {
            List<String> texts = new ArrayList<>();
            collectTexts(metadata, texts);
            // A control prints only when its metadata yields at least one name.
            if (!texts.isEmpty()) {
                System.out.println(indent + "  " + key + ": " + String.join(" | ", texts));
            }
        });
        view.getErrors().forEach(error -> System.out.println(indent + "  error: " + error));
        view.getChildren().forEach(child -> print(child, indent + "    "));
    }

    /**
     * Walks the metadata depth first. A Map adds its name, if set, and then recurses into its
     * items; a List recurses into each element; anything else, null included, adds nothing. For
     * example, {name: A, items: [{name: B}, {name: C}]} yields A, B, C.
     */
    private static void collectTexts(Object metadata, List<String> texts) {
        if (metadata instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) metadata;
            if (map.get("name") != null) {
                texts.add(String.valueOf(map.get("name")));
            }
            collectTexts(map.get("items"), texts);
        } else if (metadata instanceof List) {
            ((List<?>) metadata).forEach(item -> collectTexts(item, texts));
        }
    }

    /**
     * Empties the store and fills it with the example portal, its user signed in.
     */
    public static void seed() {
        DataStore.clear();
        // buildUserFilters falls back to this current user when no user id is passed.
        RequestContext.get().setCurrUserId(USER_ID);
        long now = System.currentTimeMillis();
        // Dates are set relative to the run, in milliseconds: for example, the third pending task
        // is dated now - 3 * 3600000.
        long hour = 3600000L;

        // getHrAppIds selects business apps by the cloud number HR, so the hspp app counts as an
        // HR app.
        DynamicObject cloud = save("bos_devportal_bizcloud", "number", "HR", "name", "人力资源云");
        DynamicObject bizApp = save("bos_devportal_bizapp", "number", "hspp", "name", "员工服务", "bizcloud", cloud);
        DynamicObject leaveForm = save("bos_formmeta", "number", "hspp_leaveapply", "name", "请假申请",
                "modeltype", "BillFormModel", "bizappid", bizApp);
        DynamicObject leaveObject = save("bos_entityobject", "number", "hspp_leaveapply", "name", "请假申请",
                "bizappid", bizApp);
        save("bos_entityobject", "number", "hspp_overtimeapply", "name", "加班申请", "bizappid", bizApp);
        // wf_model's applicationid holds text, so the app's id is stored in string form.
        String appId = String.valueOf(bizApp.getLong("id"));
        save("wf_model", "applicationid", appId, "entrabill", "hspp_leaveapply", "publish", "1", "discard", "0");
        save("wf_model", "applicationid", appId, "entrabill", "hspp_overtimeapply", "publish", "1", "discard", "0");
        // Only the leave application gets an enabled process configuration. When no objects are
        // passed, the workflow filters therefore keep hspp_leaveapply records, and an overtime
        // record would be left out.
        save("hrobs_processconfig", "number", "hspp_leaveapply", "name", "请假申请", "businessobject", leaveObject,
                "appid", "员工服务", "cloudid", "人力资源云", "enable", "1");

        // startdate lies 100 days back, that is 100 * 24 hours.
        save("hrpi_person", "userid", USER_ID, "name", "张三", "headsculpture", "/images/zhangsan.png",
                "company", "总部", "adminorg", "人力资源部", "position", "招聘专员岗", "stdposition", "招聘专员",
                "job", "人力资源", "apositiontype", "0", "startdate", new Date(now - 100 * 24 * hour));
        // This is the only enabled culture, so getCorporateCulture returns its slogan.
        save("hrobs_corporateculture", "number", "C1", "slogan", "成就客户，开放协作", "enable", "1",
                "modifytime", new Date(now));
        save("perm_grant", "userid", USER_ID, "appid", "hssc", "entitynum", "hspp_leaveapply", "permitemid", PERM_ITEM);
        save("hrobs_privacy", "content", "<p>我们依法保护您的个人信息。</p>", "enable", "1");

        for (int i = 1; i <= 3; i++) {
            // Three pending tasks are dated 1, 2 and 3 hours back. Only the third has no mobile
            // handling page, so the MOBILE filter keeps two of them and the PC filter keeps all
            // three.
            save("wf_task", "handlerid", USER_ID, "entitynumber", "hspp_leaveapply", "subject", "请假申请-" + i,
                    "processingpage", "wf_approvalpage_bac", "processingmobilepage", i == 3 ? null : "wf_approvalpagemobile_bac",
                    "handlestate", "willApproval", "createdate", new Date(now - i * hour), "modifydate", new Date(now - i * hour));
        }
        // One handled task, created 48 hours back and modified 47 hours back.
        save("wf_hitaskinst", "handlerid", USER_ID, "entitynumber", "hspp_leaveapply", "subject", "请假申请-0",
                "processingpage", "wf_approvalpage_bac", "processingmobilepage", "wf_approvalpagemobile_bac",
                "handlestate", "approve", "createdate", new Date(now - 48 * hour), "modifydate", new Date(now - 47 * hour));
        // One application still in progress, started 3 hours back.
        save("wf_execution", "starterid", USER_ID, "entitynumber", "hspp_leaveapply", "subject", "我的请假",
                "createdate", new Date(now - 3 * hour), "modifydate", new Date(now - 3 * hour));
        // One finished application, started 30 hours back and ended 24 hours back.
        save("wf_hiprocinst", "starterid", USER_ID, "entitynumber", "hspp_leaveapply", "subject", "上月请假",
                "createdate", new Date(now - 30 * hour), "endtime", new Date(now - 24 * hour), "modifydate", new Date(now - 24 * hour));

        DynamicObject[] cards = new DynamicObject[4];
        String[] cardNames = {"员工信息", "我的流程", "常用应用", "公告"};
        for (int i = 0; i < 4; i++) {
            // Card types get ids and numbers 1010, 1020, 1030 and 1040. Cards get ids 2001 to 2004
            // and numbers card1 to card4, paired by position.
            DynamicObject cardType = save("hrobs_cardtype", "id", 1010L + 10 * i, "number", String.valueOf(1010 + 10 * i),
                    "name", cardNames[i]);
            cards[i] = save("hrobs_card", "id", EMP_CARD_ID + i, "number", "card" + (i + 1), "name", cardNames[i],
                    "cardtype", cardType);
        }
        String[] colors = {"#FF7B00", "#1BA854", "#276FF5", "#666666"};
        for (String terminal : new String[]{"0", "1"}) {
            for (int i = 0; i < 4; i++) {
                // For terminal "0" and then "1", the card cards[1] gets four process rows. Each
                // row has process type i + 1, the color at position i and index i, and
                // queryByCardId orders by that index.
                save("hrobs_cardprocess", "card", cards[1], "terminal", terminal, "processtype", String.valueOf(i + 1),
                        "color", colors[i], "index", i);
            }
        }

        // Only the PC scheme is system preset, so findIssyspreset returns it alone. Both schemes
        // are enabled, one per terminal.
        DynamicObject pcScheme = save("hrmp_portalscheme", "id", PC_SCHEME_ID, "number", "PC01", "name", "PC首页",
                "terminal", "0", "enable", "1", "issyspreset", Boolean.TRUE);
        DynamicObject mobScheme = save("hrmp_portalscheme", "id", MOB_SCHEME_ID, "number", "MOB01", "name", "移动首页",
                "terminal", "1", "enable", "1", "issyspreset", Boolean.FALSE);
        // The PC layout places all four cards, in rows 2301 to 2304.
        save("hrmp_portalschemelayout", "id", PC_LAYOUT_ID, "portalscheme", pcScheme,
                "config", "{\"cols\":12,\"cards\":[2001,2002,2003,2004]}", "entryentity", layoutRows(cards, 2301L));
        // The mobile layout places the same four cards, in rows 2311 to 2314.
        save("hrmp_portalschemelayout", "id", MOB_LAYOUT_ID, "portalscheme", mobScheme,
                "config", "{\"cols\":1}", "entryentity", layoutRows(cards, 2311L));

        // Both terminal rows open the leave form, but only the mobile row carries params_tag.
        // getCustomParams therefore gives leavetype annual for terminal "1" and an empty map for
        // "0".
        DynamicObject leaveApp = save("hrobs_appconfig", "number", "APP01", "name", "请假申请", "appsource", "0",
                "systemicon", "/icons/leave.png", "issyspreset", Boolean.FALSE, "entryentity", rows(
                        row("terminal", "0", "form", leaveForm, "businessobject", "hspp_leaveapply", "businessobjecttype", "0"),
                        row("terminal", "1", "form", leaveForm, "businessobject", "hspp_leaveapply", "businessobjecttype", "0",
                                "params_tag", "{\"leavetype\":\"annual\"}")));
        // Rows with a URL and no form: toAppMap gives this app a null formId.
        DynamicObject handbookApp = save("hrobs_appconfig", "number", "APP02", "name", "员工手册", "appsource", "1",
                "systemicon", "/icons/handbook.png", "issyspreset", Boolean.FALSE, "entryentity", rows(
                        row("terminal", "0", "url", "/hrobs/handbook.html"),
                        row("terminal", "1", "url", "/hrobs/handbook_mob.html")));
        // Links cards[2] and mobile row 2313 to both apps. Their indexes 1 and 2 set the order in
        // which getCardLayoutApps lists them.
        save("hrobs_cardlayoutapp", "card", cards[2], "cardlayoutid", String.valueOf(MOB_APP_CARD_LAYOUT_ID),
                "entryentity", rows(row("appconfig", leaveApp, "index", 1), row("appconfig", handbookApp, "index", 2)));
    }

    /**
     * One untyped row per card, in array order, with ids firstRowId, firstRowId + 1 and so on;
     * 2311 gives 2311 to 2314.
     */
    private static DynamicObjectCollection layoutRows(DynamicObject[] cards, long firstRowId) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (int i = 0; i < cards.length; i++) {
            rows.add(row("id", firstRowId + i, "card", cards[i]));
        }
        return rows;
    }

    /**
     * Keeps the given rows in argument order.
     */
    private static DynamicObjectCollection rows(DynamicObject... rows) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        Collections.addAll(collection, rows);
        return collection;
    }

    /**
     * Untyped, unlike save's objects, because these are entry rows placed inside a saved record.
     */
    private static DynamicObject row(Object... keyValues) {
        return fill(new DynamicObject(), keyValues);
    }

    /**
     * Stores an object of the entity made of the given field names and values, and returns it with its id.
     */
    public static DynamicObject save(String entity, Object... keyValues) {
        // Callers use the returned object: later saves reference it and read its id, as with
        // bizApp.
        return DataStore.save(entity, fill(new DynamicObject(new DynamicObjectType(entity)), keyValues));
    }

    /**
     * Reads the arguments in pairs, a name at each even position and its value after it. An odd
     * count throws ArrayIndexOutOfBoundsException at the last name, and a non-String name throws
     * ClassCastException.
     */
    private static DynamicObject fill(DynamicObject obj, Object[] keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            obj.set((String) keyValues[i], keyValues[i + 1]);
        }
        return obj;
    }
}
