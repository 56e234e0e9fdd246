/*
 * Applies the same preset-scheme lock as the card page, but starts from the layout named in the
 * record's cardlayoutid field rather than from the record's own id. The page is switched to view
 * mode after data binding when a layout found for that id also sits under a system-preset scheme.
 */
package kd.hrmp.hrobs.formplugin.web;

import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.IBillView;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hrmp.hrobs.business.domain.repository.PortalSchemeLayoutRepository;
import kd.hrmp.hrobs.business.domain.repository.PortalSchemeRepository;

/**
 * hrmp_card单据卡片编辑页面插件扩展
 * 从系统预置中添加的卡片,给锁定住,不允许编辑状态
 */
public class CardLayoutAppFieldLockEdit extends HRDataBaseEdit {

	/**
	 * This field holds the layout id as a string, and it is parsed to a long before the lookup.
	 */
	public static final String CARDLAYOUTID = "cardlayoutid";

	@Override
	public void afterBindData(EventObject e) {
		super.afterBindData(e);
		FormShowParameter form = this.getView().getFormShowParameter();
		if (form.getStatus().equals(OperationStatus.EDIT)) {
			DynamicObject dynamicObject = this.getModel().getDataEntity();
			// Long.valueOf throws NumberFormatException when the field is empty or not numeric, so
			// an EDIT page needs this id filled.
			Long cardlayoutid =Long.valueOf(dynamicObject.getString(CARDLAYOUTID));
			DynamicObject[] schemeCardLayouts = PortalSchemeLayoutRepository.getRepository().findPortalSchemeLayoutByCardLayoutId(cardlayoutid);
			// 从hrmp_cardrel中筛选出用这个hrob_bizcard的方案卡片
			List<Long> layoutIds = Arrays.stream(schemeCardLayouts).map(c -> c.getLong("id")).collect(Collectors.toList());
			// 查出所有系统预置方案
			DynamicObject[] portalscheme = PortalSchemeRepository.getRepository().findIssyspreset();
			List<Long> schemeIds = Arrays.stream(portalscheme).map(p -> p.getLong("id")).collect(Collectors.toList());
			// 系统预置方案中-包含的方案卡片
			DynamicObject[] schemeLayouts = PortalSchemeLayoutRepository.getRepository().findPortalSchemeLayoutBySchemeIds(schemeIds);
			// 获取系统预置方案中方案卡片的id
			List<Long> schemeLayoutIds = Arrays.stream(schemeLayouts).map(s -> s.getLong("id")).collect(Collectors.toList());
			// 遍历,如果存在用户已经引用了这个卡片的话,将单据状态变为view状态
			for (Long schemeLayoutId : schemeLayoutIds) {
				// The contains test scans the list, so cost grows with both list sizes. The first
				// shared id sets both statuses to VIEW and ends the method.
				if (layoutIds.contains(schemeLayoutId)) {
					form.setStatus(OperationStatus.VIEW);
					((IBillView)this.getView()).setBillStatus(BillOperationStatus.VIEW);
					return;
				}
			}
		}
	}



}
